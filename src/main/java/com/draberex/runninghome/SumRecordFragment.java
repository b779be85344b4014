/*
 * Fetches a user's running totals and shows them as time, distance, calories, average speed, pace
 * and top speed. onCreateView binds the views and calls loadSummary. When the network is up,
 * loadSummary starts a SumRecordLoadTask on the total-records URL for the stored user id.
 * showResult picks its branch from the package-visible resultCode. It either shows a toast or
 * parses the JSON reply and fills the views with the asset font. The refresh button's listener is
 * built with this fragment.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.DurationFormatter;
import com.draberex.runninghome.utils.track.TrackFormatter;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class SumRecordFragment extends Fragment{
	private View rootView;
	Dialog loadingDialog;
	//时间
	private TextView timeText;
	//距离
	private TextView distanceText;
	//卡路里
	private TextView calorieText;
	//平均速度
	private TextView avgSpeedText;
	//配速
	private TextView paceText;
	//最大速度
	private TextView maxSpeedText;
	//卡路里单位
	private TextView calorieUnitText;
	//刷新按钮
	private Button refreshButton;
	private String requestUrl;
	/**
	 * showResult acts only on 1001 (parse and display), 1002 (timeout toast) and 1003 (server
	 * message toast); 1000 or any other value leaves the screen unchanged.
	 */
	int resultCode = 1000;
	//用户
	private String userId;
	//查询任务
	private SumRecordLoadTask queryTask;
	//用户登录信息
	private UserSession userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_team_run_receive, null);

		loadingDialog = new Dialog(getActivity(),R.style.loading_dialog);
		timeText = (TextView) rootView.findViewById(R.id.modetime);
		distanceText = (TextView) rootView.findViewById(R.id.modedistance);
		calorieText = (TextView) rootView.findViewById(R.id.modecalorie);
		avgSpeedText = (TextView) rootView.findViewById(R.id.modeavgspeed);
		paceText = (TextView) rootView.findViewById(R.id.modepace);
		maxSpeedText = (TextView) rootView.findViewById(R.id.maxSpeed);
		calorieUnitText = (TextView) rootView.findViewById(R.id.calorieunit);
		refreshButton = (Button) rootView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new SumRecordClickListener(this));

		userInfo= new UserSession(getActivity());
		// getUserInfo's id entry is cast to String. If it is absent, null is what
		// buildTotalRunningRecordUrl receives.
		userId= (String) userInfo.getUserInfo().get("id");
		// The summary is requested every time the view is created.
		loadSummary();
		return rootView;
	}

	void loadSummary(){
		// When offline only a dialog is shown and no task starts, so the fields keep their layout
		// defaults.
		if (!ServerApi.isNetworkAvailable(getActivity())) {
			DialogUtils.showMessageDialog(getActivity(), "请检查您的网络");
		} else {
			// A new task is made on each load, because an AsyncTask instance can be executed only
			// once.
			queryTask=new SumRecordLoadTask(this);
			requestUrl=ServerApi.buildTotalRunningRecordUrl(userId);
			// The URL is the task's only parameter.
			queryTask.execute(new String[] { requestUrl });
			System.out.println(requestUrl);
		}
	}

	/**
	 * 展示结果并更新ui
	 */
	final void showResult(String message, String responseStr) {
		// The task may finish after the fragment is detached. Then there is no activity for toasts
		// or assets, so nothing is done.
		if (getActivity() == null)
			return;

		if (resultCode == 1002) {
			Toast.makeText(getActivity(), "服务器响应超时,查询失败", Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode == 1003) {
			// An empty server message falls back to the same timeout toast as 1002.
			if (StringUtils.isEmpty(message)) {
				Toast.makeText(getActivity(), "服务器响应超时,查询失败",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}

		} else if (resultCode == 1001) {
			try {
				// A body that is not JSON, including null, throws and goes to the catch. The asset
				// font loaded next is reused for every number on each call.
				JSONObject d = new JSONObject(responseStr);
				//修改字体
				Typeface typefaceTimer = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IMPACT.TTF");

				// A missing or non-integer value throws here; the catch below then skips every
				// later field.
				int sumTime=Integer.parseInt(d.optString("sumTimes"));
				//设置总时间
				// 显示总记录时间
				timeText.setText("" + DurationFormatter.formatHms(sumTime,"s"));
				timeText.setTypeface(typefaceTimer);

				// Distance arrives in metres. Dividing by 1000 as float gives kilometres, so 5230
				// reaches the formatter as 5.23 with 2 digits.
				int sumDistance=Integer.parseInt(d.optString("sumDistance"));
				//设置总公里数  m转换
				distanceText.setText(TrackFormatter.formatDecimal(
						(float) sumDistance / 1000, 2));
				distanceText.setTypeface(typefaceTimer);

				int sumCalorie=Integer.parseInt(d.optString("sumCalorie"));
				//设置消耗的总卡路里
				String calorie=TrackFormatter.formatDistanceScaled(sumCalorie, 2, "", "", "");
				calorieText.setText(calorie);
				// The unit is picked apart from the formatted number. Below 1000 gets the first
				// unit, 1000 up to 999999 the second, and 1000000 and above the third, so 2500
				// takes the middle one.
				calorieText.setTypeface(typefaceTimer);
				//设置卡路里的单位
				if(sumCalorie<1000){
					calorieUnitText.setText("卡");
				}else if(sumCalorie<1000000){
					calorieUnitText.setText("千卡");
				}else{
					calorieUnitText.setText("大卡");
				}

				// This always gives two decimals and at least one integer digit, e.g. 0.5 shows as
				// "0.50".
				DecimalFormat df = new DecimalFormat("######0.00");

				//平均速度 = 总公里数(米)/总时间(秒)
				double avgSpeed=0;
				if (sumTime>0){
					// Metres per second times 3.6 gives km/h, e.g. 5000 m in 1500 s is 3.333 m/s,
					// shown as 12.00. A zero time shows 0.00.
					avgSpeed=((double)sumDistance/sumTime)*3.6;//转换公式
				}
				avgSpeedText.setText(df.format(avgSpeed) + "");
				avgSpeedText.setTypeface(typefaceTimer);

				//计算配速  单位时间除总路程
				String pace = "--:--";

				// Seconds per metre ×1000 gives seconds per km, and a further ×1000 gives
				// milliseconds per km, e.g. 1500 s over 5000 m is 300 s/km, passed as 300000. A
				// zero distance keeps "--:--".
				if (sumDistance > 0) {
					//配速:多少时间跑道1000M,
					pace = DurationFormatter.formatElapsed((int) (((double) sumTime
							/ (double) sumDistance)*1000*1000));
				}
				paceText.setText(pace);
				paceText.setTypeface(typefaceTimer);

				// getString throws if the key is absent, unlike optString above. The value is
				// shown unrounded.
				double maxhigh=Double.parseDouble(d.getString("maxHighSpeed"));
				maxSpeedText.setText(String.valueOf(maxhigh));
				maxSpeedText.setTypeface(typefaceTimer);

			} catch (Exception e) {
				// Any failure is only logged. Fields set before the failure keep their new text,
				// and the rest keep what they showed before.
				e.printStackTrace();
			}
		}
	}

}
