/*
 * Shows a list of users decoded from a JSON array that the starting intent passes as the
 * "returnData" string extra. onCreate must load that string and the region-name map before
 * populateList runs. populateList then turns each array entry into a UserLevel and rebinds the
 * ListView through SimpleRecordAdapter. The static activeInstance field exposes the running screen
 * to other classes.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.draberex.runninghome.adapter.SimpleRecordAdapter;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends Activity {

	public static SearchResultActivity activeInstance = null;
	private ListView listView;
	private SimpleRecordAdapter adapter;
	String userNumberMd5;
	private String returnData = "";
	LinkedList<UserLevel> resultList = new LinkedList<UserLevel>();
	private int provinceId, cityId, districtId;
	private String provinceName = "", cityName = "", districtName = "";
	private Map<Integer, String> regionMap = new HashMap<Integer, String>();
	private String tel;

	/**
	 * Entries are stored in UserLevel setters whose names differ from the JSON keys: for example
	 * uid goes into exp and nickname into nextExp, so the adapter has to read them by the same
	 * mapping. A missing "userNumber" makes getString throw, which ends the loop and shows the
	 * parse-error toast. Entries added before the failure stay in resultList.
	 */
	private void populateList() {
		listView = (ListView) findViewById(R.id.resultList);
		findViewById(R.id.searchActBack).setOnClickListener(
				new SearchResultBackListener(this));

		// Clearing first keeps a repeat call from appending to entries left over from an earlier
		// call.
		resultList.clear();
		try {
			JSONArray array = new JSONArray(returnData);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject detail = (JSONObject) array.getJSONObject(i);
					// tel and userNumberMd5 are fields, so after the loop they hold the values of
					// the last entry only.
					tel = detail.optString("tel");

					userNumberMd5 = EncryptUtils.encrypt(
							detail.getString("userNumber"), "running", "md5");
					String uid = detail.optString("uid");
					String nickName = detail.optString("nickname");
					String countTotalReach = detail.optString("mileage");
					String gender = detail.optString("gender");
					String age = detail.optString("age");
					String sign = detail.optString("sign");
					String weekDis = detail.optString("theDailyRunning");
					String lvl = detail.optString("lvl");
					String userNumber = detail.optString("userNumber");

					provinceId = detail.optInt("p_id");
					cityId = detail.optInt("c_id");
					districtId = detail.optInt("c_c_id");
					// The names are reset for every entry so that a region id missing from the map
					// cannot reuse the previous entry's name.
					provinceName = "";
					cityName = "";
					districtName = "";
					if (!StringUtils.isEmpty((CharSequence) regionMap
							.get(provinceId))) {
						provinceName = regionMap.get(provinceId);
					}
					if (!StringUtils
							.isEmpty((CharSequence) regionMap.get(cityId))) {
						cityName = regionMap.get(cityId);
					}
					if (!StringUtils.isEmpty((CharSequence) regionMap
							.get(districtId))) {
						districtName = regionMap.get(districtId);
					}

					UserLevel model = new UserLevel();
					model.setExp(uid);
					model.setNextExp(nickName);
					model.setRank(countTotalReach);// rank字段
					model.setIconUrl(age);
					model.setTitle(gender);
					model.setTotalDistance(sign);
					model.setWeekDistance(weekDis);
					model.setWeekRuns(lvl);
					model.setMonthRuns(userNumber);
					// The three names are joined with no separator: province "A", city "B" and no
					// district give "AB".
					model.setGlobalRank("" + provinceName + cityName
							+ districtName);
					// headPicture is itself a JSON object encoded as a string. Only its picAddr is
					// kept, and an empty value stores "". A value that is not valid JSON throws
					// and stops the whole loop.
					String hear = detail.optString("headPicture", "");

					if (StringUtils.isEmpty(hear)) {
						model.setTotalRuns("");
					} else {
						JSONObject json = new JSONObject(hear);
						String headV = json.optString("picAddr");
						model.setTotalRuns(headV);
					}
					resultList.add(model);

					adapter = new SimpleRecordAdapter(this, resultList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new SearchResultUserItemClickListener(this));
				}
			}
		} catch (JSONException e) {
			Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		activeInstance = this;

		// returnData and regionMap are read here because populateList depends on both.
		returnData = this.getIntent().getStringExtra("returnData");
		regionMap = AdressActivity.loadRegions(this, "region.js");
		this.populateList();
	}
}
