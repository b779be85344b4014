/*
 * Shows the session user's running distance for seven days in a fixed grid of date, weekday and
 * distance text views. onCreateView binds the 21 views and calls loadRecords, which starts
 * WeekRecordFetchTask on the weekly record URL. onRecordsLoaded branches on responseCode, turns
 * the JSON array into WeekRecordItem entries and calls bindRecords to fill the grid in order.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.auth.WeekRecordItem;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周跑步数据记录
 */
public class WeekRecordFragment extends Fragment{

	private View rootView;
	private PersonalRecordActivity recordActivity = (PersonalRecordActivity) getActivity();
	private UserSession userHelper;
	private String userId;
	private String requestUrl;
	
	private WeekRecordFetchTask recordsTask;
	private List<WeekRecordItem> records = new ArrayList<WeekRecordItem>();
	Dialog loadingDialog;
	
	private TextView firstDateText;
    private TextView secondDateText;
    private TextView thirdDateText;
    private TextView fourthDateText;
    private TextView fifthDateText;
    private TextView sixthDateText;
    private TextView seventhDateText;
    private TextView firstWeekdayText;
    private TextView secondWeekdayText;
    private TextView thirdWeekdayText;
    private TextView fourthWeekdayText;
    private TextView fifthWeekdayText;
    private TextView sixthWeekdayText;
    private TextView seventhWeekdayText;
    private TextView firstDistanceText;
    private TextView secondDistanceText;
    private TextView thirdDistanceText;
    private TextView fourthDistanceText;
    private TextView fifthDistanceText;
    private TextView sixthDistanceText;
    private TextView seventhDistanceText;

	/**
	 * Status of the fetch, read by onRecordsLoaded. Per its comments, 1001 is success, 1002 a
	 * timeout and 1003 an error. The starting 1000 matches none of them, so nothing is shown.
	 */
	int responseCode = 1000;

	/**
	 * Turns the date part of "A-B-C rest" into "A年B月C日", dropping anything after the first space
	 * in C. Null input or fewer than three dash-separated parts throws inside the try, and the
	 * method returns "0".
	 */
	private String formatDate(String date)
	{
		String dateStr ="0";
		try{
			dateStr = date.split("-")[0]+"年"+date.split("-")[1]+"月"+date.split("-")[2].split(" ")[0]+"日";
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return dateStr;
	}
	final void onRecordsLoaded(String response,String data)
	{
		// The fetch may finish after the fragment is detached. Without an activity there is no
		// context for toasts or assets, so the result is dropped.
		if(getActivity() == null)
			return;
		if(responseCode == 1002){
			//服务器响应超时
			Toast.makeText(getActivity(), "服务器响应超时,查询失败", Toast.LENGTH_SHORT).show();
		}else if(responseCode == 1003 ){
			//异常
			if(StringUtils.isEmpty(response))
				Toast.makeText(getActivity(), "服务器响应超时,查询失败", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
		}else if(responseCode == 1001){
			//成功
			try {
				// Here response carries the error text and data the JSON array; optString gives an
				// empty string for a missing key. Entries are appended to records, and bindRecords
				// reads them by position, so the server's order decides which row each day lands
				// in.
				JSONArray dataArr = new JSONArray(data);
				for(int i=0;i<dataArr.length();i++){
					JSONObject json = dataArr.getJSONObject(i);
					WeekRecordItem record = new WeekRecordItem(
							json.optString("distance"),
							json.optString("date"),
							json.optString("weekday")
							);
					records.add(record);
				}
				// bindRecords needs at least seven entries. With fewer, get() throws
				// IndexOutOfBoundsException, which the JSONException catch does not cover. Entries
				// past the seventh are not shown.
				bindRecords();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void bindRecords()
	{
		// A missing or unreadable font only leaves font null, and the weekday views keep their
		// default typeface. Only the weekday views get this font; dates and distances never do.
		Typeface font = null;
		try{
			font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IMPACT.TTF");
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		//显示数据
		this.firstDateText.setText(this.formatDate(records.get(0).getDate()));
		this.secondDateText.setText(this.formatDate(records.get(1).getDate()));
		this.thirdDateText.setText(this.formatDate(records.get(2).getDate()));
		this.fourthDateText.setText(this.formatDate(records.get(3).getDate()));
		this.fifthDateText.setText(this.formatDate(records.get(4).getDate()));
		this.sixthDateText.setText(this.formatDate(records.get(5).getDate()));
		this.seventhDateText.setText(this.formatDate(records.get(6).getDate()));
		
		this.firstWeekdayText.setText(records.get(0).getWeekday());
		this.secondWeekdayText.setText(records.get(1).getWeekday());
		this.thirdWeekdayText.setText(records.get(2).getWeekday());
		this.fourthWeekdayText.setText(records.get(3).getWeekday());
		this.fifthWeekdayText.setText(records.get(4).getWeekday());
		this.sixthWeekdayText.setText(records.get(5).getWeekday());
		this.seventhWeekdayText.setText(records.get(6).getWeekday());
		
		this.firstDistanceText.setText(records.get(0).getDistance());
		this.secondDistanceText.setText(records.get(1).getDistance());
		this.thirdDistanceText.setText(records.get(2).getDistance());
		this.fourthDistanceText.setText(records.get(3).getDistance());
		this.fifthDistanceText.setText(records.get(4).getDistance());
		this.sixthDistanceText.setText(records.get(5).getDistance());
		this.seventhDistanceText.setText(records.get(6).getDistance());
		
		if(font != null){
			this.firstWeekdayText.setTypeface(font);
			this.secondWeekdayText.setTypeface(font);
			this.thirdWeekdayText.setTypeface(font);
			this.fourthWeekdayText.setTypeface(font);
			this.fifthWeekdayText.setTypeface(font);
			this.sixthWeekdayText.setTypeface(font);
			this.seventhWeekdayText.setTypeface(font);
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadRecords(){
		
		// Nothing is requested offline. The user id, task and URL are kept in fields, and the task
		// is constructed with this fragment.
		if(!ServerApi.isNetworkAvailable(this.getActivity())){
    		DialogUtils.showMessageDialog(getActivity(), "请检查您的网络");
    	}else{
    		  userHelper = new UserSession(getActivity());
    		  userId = userHelper.getUserInfo().get("id").toString();
    		  recordsTask = new WeekRecordFetchTask(this);
    		  requestUrl =ServerApi.buildWeeklyRunningRecordUrl(userId);
    		  System.out.println(requestUrl);
    		  recordsTask.execute(requestUrl);
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent view; the loading dialog is built with the loading_dialog
		// style.
		rootView = inflater.inflate(R.layout.fragment_week_record, null);
		
		loadingDialog = new Dialog(getActivity(),R.style.loading_dialog);
		
		firstDateText     = (TextView) rootView.findViewById(R.id.text_first_date);
		secondDateText    = (TextView) rootView.findViewById(R.id.text_second_date);
		thirdDateText     = (TextView) rootView.findViewById(R.id.text_third_date);
		fourthDateText    = (TextView) rootView.findViewById(R.id.text_fourth_date);
		fifthDateText     = (TextView) rootView.findViewById(R.id.text_fifth_date);
		sixthDateText     = (TextView) rootView.findViewById(R.id.text_sixth_date);
		seventhDateText   = (TextView) rootView.findViewById(R.id.text_seventh_date);
		
		firstWeekdayText   = (TextView) rootView.findViewById(R.id.text_first_weekday);
		secondWeekdayText  = (TextView) rootView.findViewById(R.id.text_second_weekday);
		thirdWeekdayText   = (TextView) rootView.findViewById(R.id.text_third_weekday);
		fourthWeekdayText  = (TextView) rootView.findViewById(R.id.text_fourth_weekday);
		fifthWeekdayText   = (TextView) rootView.findViewById(R.id.text_fifth_weekday);
		sixthWeekdayText   = (TextView) rootView.findViewById(R.id.text_sisth_weekday);
		seventhWeekdayText = (TextView) rootView.findViewById(R.id.text_seventh_weekday);

		
		
		// All 21 views must be bound before loadRecords below, since the fetch result is written
		// into them through bindRecords.
		firstDistanceText   = (TextView) rootView.findViewById(R.id.text_first_distance);
		secondDistanceText  = (TextView) rootView.findViewById(R.id.text_second_distance);
		thirdDistanceText   = (TextView) rootView.findViewById(R.id.text_third_distance);
		fourthDistanceText  = (TextView) rootView.findViewById(R.id.text_fourth_distance);
		fifthDistanceText   = (TextView) rootView.findViewById(R.id.text_fifth_distance);
		sixthDistanceText   = (TextView) rootView.findViewById(R.id.text_sisth_distance);
		seventhDistanceText = (TextView) rootView.findViewById(R.id.text_seventh_distance);
		
		//加载数据记录
		loadRecords();
		return rootView;
	}
}
