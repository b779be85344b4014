/*
 * Shows a side-by-side comparison of running totals between the logged-in user (left column) and
 * another user passed in through the launching intent (right column). onCreate reads the intent
 * extras and the session's login id, binds the avatar and text views, and then starts two
 * asynchronous tasks that each fetch a total running record. Results come back through
 * handleResponse. It checks the shared requestType field to choose between an error dialog and
 * filling one column, and whichTask 2 selects the right column.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.TrackFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class PKActivity extends Activity {
    /**
     * Built while the activity is being constructed, with the activity as context; getUserInfo is
     * first called from onCreate.
     */
    private UserSession session = new UserSession(this);
    /**
     * Assigned in onCreate so other classes can reach the running activity.
     */
    public static PKActivity instance = null;

    private String userId;
    private String headPortraitUrl;
    private String loginId;
    private BitmapUtils bitmapUtils;

    // 双方头像
    private ImageView headImage;
    private ImageView portraitImage;

    // 里程
    private TextView distanceText;
    private TextView distanceTextAlt;

    // 次数
    private TextView countText;
    private TextView countTextAlt;

    // 消耗
    private TextView calorieText;
    private TextView calorieTextAlt;

    // 1000 初始, 1001 成功, 1002 超时, 1003 失败
    int requestType = 1000;

    /**
     * Reused for both requests in loadData.
     */
    private String encodedParam;

    private PkActionTask userInfoTask; // 获取个人数据
    private PkStatusTask trackTask;
    Dialog loadingDialog;

    private String distanceUnit = "公里";
    private String shortDistanceUnit = "米";
    private String calorieUnitSmall = "卡";
    private String calorieUnitMedium = "千卡";
    private String calorieUnitLarge = "大卡";


    /**
     * Must run before initViews and loadData, which read userId, headPortraitUrl and loginId.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("uid");
            headPortraitUrl = intent.getStringExtra("headPortraitAddress");
        }
        loginId = session.getUserInfo().get("id").toString();
    }


    /**
     * For 1003, an empty status shows the same timeout text as 1002, and a non-empty status is
     * shown as it is. For 1001, the fields are read as strings and parsed. A missing key raises
     * JSONException, which ends in the parse-error toast and leaves the column partly filled.
     */
    final void handleResponse(int whichTask, String status, String jsonStr) {
        if (requestType == 1002) {
            DialogUtils.showMessageDialog(PKActivity.this, "服务器响应超时,登录失败");
        } else if (requestType == 1003) {
            if (StringUtils.isEmpty(status)) {
                DialogUtils.showMessageDialog(PKActivity.this, "服务器响应超时,登录失败");
            } else {
                DialogUtils.showMessageDialog(PKActivity.this, status);
            }
        } else if (requestType == 1001) {
            JSONObject object;

            try {
                object = new JSONObject(jsonStr);
                if (whichTask == 2) {
                    // 对方数据
                    int distance = Integer.parseInt(object
                            .getString("sumDistance"));

                    distanceTextAlt.setText(TrackFormatter
                            .formatKilometersWithUnit(distance, 2, distanceUnit));

                    countTextAlt.setText(object
                            .getString("totalDegree") + "次");
                    double totalCalorie = Double.parseDouble(object.getString("sumCalorie"));
                    // The formatter is given three calorie units of increasing size, plus the
                    // precision 2.
                    calorieTextAlt.setText(TrackFormatter.formatDistanceScaled(totalCalorie, 2, calorieUnitSmall, calorieUnitMedium, calorieUnitLarge));
                } else {
                    // 个人数据
                    int distance = Integer.parseInt(object
                            .getString("sumDistance"));
                    distanceText.setText(TrackFormatter
                            .formatKilometersWithUnit(distance, 2, distanceUnit));
                    countText.setText(object
                            .getString("totalDegree") + "次");
                    double totalCalorie = Double.parseDouble(object.getString("sumCalorie"));
                    calorieText.setText(TrackFormatter.formatDistanceScaled(totalCalorie, 2, calorieUnitSmall, calorieUnitMedium, calorieUnitLarge));

                }
            } catch (JSONException e) {
                Toast.makeText(PKActivity.this, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Each avatar is resolved the same way. An empty value uses the bundled default image, and a
     * value containing the http scheme is loaded as given. Anything else counts as a relative
     * path, so "a/1.png" becomes uploadBaseUrl followed by "a/1.png".
     */
    private void initViews() {
        bitmapUtils = new BitmapUtils(this);

        // 头像
        headImage = (ImageView) findViewById(R.id.ivPortraitLeft);

        // 设置头像
        String headPortrait = session.getUserInfo().get("headurl").toString();

        if (StringUtils.isEmpty(headPortrait))
            headImage.setImageResource(R.drawable.cat_default);
        else if (headPortrait.contains(ServerApi.httpScheme))
            bitmapUtils.display(headImage, headPortrait);
        else
            bitmapUtils.display(headImage,
                    new StringBuilder(String.valueOf(ServerApi.uploadBaseUrl)).append(headPortrait)
                            .toString());

        // 头像
        portraitImage = (ImageView) findViewById(R.id.ivPortraitRight);
        // The opponent avatar comes from the intent extra rather than the session.
        if (StringUtils.isEmpty(headPortraitUrl))
            portraitImage.setImageResource(R.drawable.cat_default);
        else if (headPortraitUrl.contains(ServerApi.httpScheme))
            bitmapUtils.display(portraitImage, headPortraitUrl);
        else
            bitmapUtils.display(portraitImage,
                    new StringBuilder(String.valueOf(ServerApi.uploadBaseUrl)).append(headPortraitUrl)
                            .toString());

        // 我的里程
        distanceText = (TextView) findViewById(R.id.tvMyMileageLeft);

        // 对方里程
        distanceTextAlt = (TextView) findViewById(R.id.tvMyMileageRight);

        // 我的PK次数
        countText = (TextView) findViewById(R.id.tvMyPkCountLeft);

        // 对方PK次数
        countTextAlt = (TextView) findViewById(R.id.tvMyPkCountRight);

        // 我的消耗
        calorieText = (TextView) findViewById(R.id.tvMyPkPerformanceLeft);

        // 对方消耗
        calorieTextAlt = (TextView) findViewById(R.id.tvMyPkPerformanceRight);
    }

    /**
     * With no network, or with no uid extra, no request is sent and the columns keep their layout
     * defaults. The opponent's record is requested first, then the user's own, through the same
     * URL builder.
     */
    private void loadData() {
        if (ServerApi.isNetworkAvailable(this)) {
            if (userId != null) {
                trackTask = new PkStatusTask(PKActivity.this);
                encodedParam = ServerApi.buildTotalRunningRecordUrl(userId);
                trackTask.execute(encodedParam);

                userInfoTask = new PkActionTask(PKActivity.this);
                // The first task has already received its argument, so overwriting encodedParam
                // here does not change it.
                encodedParam = ServerApi.buildTotalRunningRecordUrl(loginId);
                userInfoTask.execute(encodedParam);
            } else
                Toast.makeText(PKActivity.this, "id为空", Toast.LENGTH_LONG).show();
        } else {
            DialogUtils.showMessageDialog(PKActivity.this, "您的网络没连接好，请检查后重试！");
        }
    }


    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        instance = this;
        loadingDialog = new Dialog(this, R.style.ThemeDialogCustom);


        // readIntentData must come first, because initViews and loadData use the ids and avatar
        // URL it stores.
        readIntentData();

        initViews();

        loadData();
        // 返回按钮
        findViewById(R.id.btnPkFinishLeft).setOnClickListener(new PkFinishClickListener(this));
    };
}
