/*
 * Lets the user give some of their points to another user, either for a screen that reads the
 * result or through a chat message. onCreate reads the recipient's extras and starts a load task
 * for the user's own points, and onPointsResult fills in the balance. The give button checks the
 * amount against that balance and starts a submit task, and onGiveResult then hands the amount
 * back as the result or sends a chat message, lowers the locally stored points, and closes. Both
 * result handlers branch on the shared responseCode field, which the tasks must set before calling
 * them.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiveAwardActivity extends Activity implements View.OnClickListener {
    public static GiveAwardActivity instance = null;
    Activity activity = this;
    private String uid;
    private String toChatUsername;
    private TextView myPointsText, canGiveText;
    /**
     * myPoints and canGive come from the server reply; giveAmount is the parsed input and is
     * reused by the result handler and the message text.
     */
    private int myPoints, giveAmount = 0, canGive = 0;
    private EditText pointsInput;
    private UserSession userManager;
    private GiveAwardSubmitTask givePointsTask;
    private GiveAwardLoadTask getPointsTask;
    private String requestUrl;
    /**
     * Status read by both result handlers: 1001 is success, 1002 a timeout and 1003 an error with
     * a message; the initial 1000 matches none of them, so a handler does nothing until it is
     * changed.
     */
    int responseCode = 1000;
    Dialog dialog;
    private Map<String, EMUser> userMap;
    private EMConversation conversation;
    private String toNickname;
    private String toHeadUrl;
    private String toGender;

    /**
     * Shows a network message when offline; otherwise builds the points URL from the session user
     * id and runs the load task, whose result reaches onPointsResult.
     */
    private void requestPoints() {
        // 判断网络是否可用
        if (!ServerApi.isNetworkAvailable(this)) {
            DialogUtils.showMessageDialog(GiveAwardActivity.this, "请检查您的网络");
        } else {
            String userId = userManager.getUserInfo().get("id").toString();
            getPointsTask = new GiveAwardLoadTask(this);
            requestUrl = ServerApi.buildUserPointsUrl(userId);
            getPointsTask.execute(requestUrl);
            System.out.println(requestUrl);
        }
    }

    private void bindClicks() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.giveAwardBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giveAwardBtn:
                // Blank or whitespace-only input is refused before parsing.
                if (pointsInput.getText().toString().trim().equals("")) {
                    Toast.makeText(GiveAwardActivity.this, "请输入要要赠送的积分数！",
                            Toast.LENGTH_LONG).show();
                } else {
                    giveAmount = Integer.parseInt(pointsInput.getText().toString().trim());
                    // Only the full balance is checked, not canGive; for example with myPoints 50
                    // an input of 80 shows the "not enough points" message and nothing is sent.
                    if (giveAmount > myPoints) {
                        Toast.makeText(GiveAwardActivity.this, "您的积分不足！", Toast.LENGTH_LONG).show();
                    } else {
                        // 判断网络是否可用
                        if (!ServerApi.isNetworkAvailable(this)) {
                            DialogUtils.showMessageDialog(GiveAwardActivity.this, "请检查您的网络");
                        } else {
                            String userId = userManager.getUserInfo().get("id").toString();
                            givePointsTask = new GiveAwardSubmitTask(this);
                            // The URL carries the giver's id, the recipient uid from the intent
                            // and the amount as text.
                            requestUrl = ServerApi.buildGivePointsUrl(userId, uid, giveAmount + "");
                            givePointsTask.execute(requestUrl);
                        }
                    }
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 声明使用无标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giveaward);
        instance = this;
        dialog = new Dialog(this, R.style.dialog);
        uid = getIntent().getStringExtra("uid");
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        toNickname = getIntent().getStringExtra("nickname");
        toHeadUrl = getIntent().getStringExtra("headPortraitAddress");
        toGender = getIntent().getStringExtra("gender");
        userManager = new UserSession(this);
        myPointsText = (TextView) findViewById(R.id.my_points_text);
        canGiveText = (TextView) findViewById(R.id.can_give_text);
        // Started before the input field is looked up; the reply arrives later through
        // onPointsResult.
        requestPoints();
        pointsInput = (EditText) findViewById(R.id.points_input);
        bindClicks();
    }

    final void onPointsResult(String key, String response) {
        if (responseCode == 1002)// 超时
        {
            DialogUtils.showMessageDialog(GiveAwardActivity.this, "服务器响应超时,查询失败");
        } else if (responseCode == 1003) {

            // An error without a message text falls back to the timeout wording.
            if (StringUtils.isEmpty(key)) {
                DialogUtils.showMessageDialog(GiveAwardActivity.this, "服务器响应超时,查询失败");

            } else {

                DialogUtils.showMessageDialog(GiveAwardActivity.this, key);
            }

        } else if (responseCode == 1001) {// 正常执行

            try {
                JSONObject jsonObject = new JSONObject(response);
                myPoints = jsonObject.optInt("amount");
                canGive = jsonObject.optInt("canGive");
                myPointsText.setText("我的积分:" + myPoints + "分");
                canGiveText.setText("可赠积分:" + canGive + "分");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GiveAwardActivity.this, "解析异常", Toast.LENGTH_LONG).show();
            }
            // The dialog is dismissed only on the success path, also after a parse failure.
            DialogUtils.dismissDialog(dialog);
        }

    }

    final void onGiveResult(String key, String response) {
        if (responseCode == 1002) {
            DialogUtils.showMessageDialog(GiveAwardActivity.this, "服务器响应超时,查询失败");
        } else if (responseCode == 1003) {
            if (StringUtils.isEmpty(key)) {
                DialogUtils.showMessageDialog(GiveAwardActivity.this, "服务器响应超时,查询失败");
            } else {
                DialogUtils.showMessageDialog(GiveAwardActivity.this, key);
            }
        } else if (responseCode == 1001) {
            // Without a chat partner the amount and a success flag of 1 go back to the caller;
            // with one, a chat message announces the award instead.
            if (toChatUsername == null) {
                Intent intent = getIntent();
                intent.putExtra("gaward", giveAmount);
                intent.putExtra("isSuccess", 1);
                setResult(RESULT_OK, intent);
            } else {
                sendAwardMessage(toChatUsername);
            }
            // Lowers the stored balance locally without reloading; for example 120 points minus a
            // gift of 30 stores 90.
            userManager.updatePoints(myPoints - giveAmount);
            Toast.makeText(activity, "送积分成功！", Toast.LENGTH_LONG).show();


            DialogUtils.dismissDialog(dialog);
            finish();
        }

    }

    /**
     * Builds a text message whose body is the parameter map's toString form, tags it with the
     * "award" attribute, adds it to the local conversation so it appears at once, and sends it
     * with a callback for the outcome.
     */
    private void sendAwardMessage(String toChatUsername) {
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        userMap = RunApplication.getInstance().getUsers();

        Map<String, String> awardParams = buildAwardParams(toChatUsername);
        String content = "送给你" + this.giveAmount + "个积分，注意查收。";

        awardParams.put("content", content);
        EMMessage message = EMMessage.createSendMessage(Type.TXT);
        message.addBody(new TextMessageBody(awardParams.toString()));
        message.setAttribute("award", "award");
        message.setReceipt(toChatUsername);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this));
    }

    /**
     * Collects the giver's fields from the session, using the user number as display name when the
     * nickname is null. Recipient fields come from the cached user map when it holds the chat
     * name, and otherwise from the intent extras, which is the only branch that adds an empty
     * tousernumber.
     */
    private Map<String, String> buildAwardParams(String mChatWith) {
        String userId = userManager.getUserInfo().get("id").toString();
        String nickName = userManager.getUserInfo().get("nickname").toString();
        String username = userManager.getUserInfo().get("usernumber").toString();
        String headPortraitAddress = userManager.getUserInfo().get("headurl").toString();
        Map<String, String> awardParams = new HashMap<String, String>();
        awardParams.put("award", giveAmount + "");
        awardParams.put("fromuid", userId);
        awardParams.put("fromheadPortraitAddress", headPortraitAddress);
        if (nickName == null) {
            awardParams.put("fromrunname", username);
        } else {
            awardParams.put("fromrunname", nickName);
        }

        if (userMap.containsKey(mChatWith)) {
            EMUser mChatWithUser = userMap.get(mChatWith);
            awardParams.put("touid", mChatWithUser.getUid());
            awardParams.put("torunname", mChatWithUser.getNickname());
            awardParams.put("toheadPortraitAddress", mChatWithUser.getInfo()
                    .getAvatarUrl());
            awardParams.put("togender", mChatWithUser.getInfo().getGender());

        } else {
            awardParams.put("touid", uid);
            awardParams.put("torunname", toNickname);
            awardParams.put("tousernumber", "");
            awardParams.put("toheadPortraitAddress", toHeadUrl);
            awardParams.put("togender", toGender);
        }
        return awardParams;
    }

}
