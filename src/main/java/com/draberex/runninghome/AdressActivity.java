/*
 * Lets the user pick a province, city and district and type a detail address, then returns them to
 * the caller as the activity result. onCreate loads the region name table and the incoming ids,
 * replacing any 0 id with the first AddressData entry. initViews then builds the three drop-down
 * buttons and labels them from that table. showPopup anchors a ListMenuPopup under a given button
 * and hands the pick to AddressPickListener along with the button, options and level type.
 * Confirming composes an address string and returns it with the three ids and the detail text.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draberex.runninghome.data.address.AddressData;
import com.draberex.runninghome.entity.UserProfile;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.ListMenuPopup;
import com.draberex.runninghome.view.PullDowmButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdressActivity extends Activity implements View.OnClickListener {
	public static AdressActivity instance = null;
	private Activity activity = this;
	private String orderName;
	private String orderPhone;
	private int resultCode = 1003;
	private String fromPage;
	private String selectedAddress = "";
	private String detailAddr = "";
	private String provinceName = "";
	private String cityName = "";
	private String districtName = "";
	private LinearLayout provinceContainer;
	private LinearLayout cityContainer;
	private LinearLayout districtContainer;
	PullDowmButton provinceButton;
	PullDowmButton cityButton;
	PullDowmButton districtButton;
	
	private EditText detailAddrInput;
	int provinceId;
	int cityId;
	int districtId;
	int provinceIndex;
	int cityIndex;
	private ListMenuPopup dropDownMenu;
	private EditText orderNameInput;
	private EditText orderPhoneInput;
	private LinearLayout orderInfoContainer;
	/**
	 * Loaded in onCreate; initViews looks up province, city and district ids alike in this one
	 * map.
	 */
	private Map<Integer, String> provinceNames;

	/** Kept here for its callers; the table is read by UserProfile.loadRegions. */
	public static Map<Integer, String> loadRegions(Context context,
			String file_name) {
		return UserProfile.loadRegions(context, file_name);
	}

	private void initViews() {
		detailAddrInput = (EditText) findViewById(R.id.adreetr_detail);
		orderInfoContainer = (LinearLayout) findViewById(R.id.order_info);
		provinceContainer = (LinearLayout) findViewById(R.id.province_button_container);
		cityContainer = (LinearLayout) findViewById(R.id.city_button_container);
		districtContainer = (LinearLayout) findViewById(R.id.district_button_container);

		orderNameInput = (EditText) findViewById(R.id.order_name);
		orderPhoneInput = (EditText) findViewById(R.id.order_tel);

		// The order name and phone block appears only when the "from" extra is "order", prefilled
		// with orderName and orderPhone.
		if (fromPage.equals("order")) {
			orderInfoContainer.setVisibility(View.VISIBLE);
			orderNameInput.setText(orderName);
			orderPhoneInput.setText(orderPhone);
		} else {
			orderInfoContainer.setVisibility(View.GONE);
		}
		
		// Labels start with the first AddressData entries and are replaced below only when the id
		// is found in provinceNames.
		provinceButton = new PullDowmButton(activity, AddressData.PROVINCES[0],
				R.drawable.pull_down, new ProvinceClickListener(
						AdressActivity.this));
		provinceContainer.addView(provinceButton);

		cityButton = new PullDowmButton(activity, AddressData.CITIES[0][0],
				R.drawable.drop_down_button, new CityClickListener(
						AdressActivity.this));
		cityContainer.addView(cityButton);

		districtButton = new PullDowmButton(activity, AddressData.DISTRICTS[0][0][0],
				R.drawable.drop_down_button, new DistrictClickListener(
						AdressActivity.this));

		districtContainer.addView(districtButton);
		if (!StringUtils.isEmpty(detailAddr)) {
			detailAddrInput.setText(detailAddr);
		}
		provinceName = provinceNames.get(provinceId);
		cityName = provinceNames.get(cityId);
		districtName = provinceNames.get(districtId);
		if (!StringUtils.isEmpty(provinceName)) {
			provinceButton.setText(provinceName);
		}
		if (!StringUtils.isEmpty(cityName)) {
			cityButton.setText(cityName);
		}
		if (!StringUtils.isEmpty(districtName)) {
			districtButton.setText(districtName);
		}
	}

	/**
	 * The popup takes the button's width and opens anchored below it; AddressPickListener gets the
	 * button, the option list and the type to act on a pick.
	 */
	final void showPopup(List<String> content, int viewId, final PullDowmButton butn,
			final int type) {

		dropDownMenu = new ListMenuPopup(activity, content);
		dropDownMenu
				.setItemSelectListener(new AddressPickListener(AdressActivity.this,
						butn, content, type));
		LinearLayout button_container = (LinearLayout) findViewById(viewId);
		dropDownMenu.setWidth(butn.getWidth());
		dropDownMenu.showAsDropDown(butn);

	}
	private void bindClicks() {
		findViewById(R.id.left_title_text).setOnClickListener(this);
		findViewById(R.id.confrim_adress).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_title_text:
			finish();
			break;
		case R.id.confrim_adress:
			String add;
			// Three cases: with all three button labels empty the address is only the detail text;
			// with empty detail text it is the three labels joined by spaces; otherwise labels and
			// detail, e.g. "A B C D".
			if (StringUtils.isEmpty(provinceButton.getText())&&StringUtils.isEmpty(cityButton.getText())&&StringUtils.isEmpty(districtButton
					.getText())) {
				add = detailAddrInput.getText().toString();
			} else if (detailAddrInput.getText().toString().equals("")) {
				add = provinceButton.getText().toString() + " "
						+ cityButton.getText().toString() + " "
						+ districtButton.getText().toString();
			} else {
				add = provinceButton.getText().toString() + " "
						+ cityButton.getText().toString() + " "
						+ districtButton.getText().toString() + " "
						+ detailAddrInput.getText().toString();
			}

			// The extra keys p_id, c_id and c_c_id match the ones onCreate reads, so the returned
			// ids can be passed back in to reopen at the same place.
			Intent intent = new Intent(this, PersonSelfMsgActivity.class);
			intent.putExtra("adress", add);
			intent.putExtra("p_id", provinceId);
			intent.putExtra("c_id", cityId);
			intent.putExtra("c_c_id", districtId);
			intent.putExtra("detailAddr", detailAddrInput.getText().toString());

			// Every confirm returns the resultCode field, 1003.
			setResult(resultCode, intent);
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_add);
		instance = this;
		// The table must be loaded before initViews, which looks ids up in it.
		provinceNames = AdressActivity.loadRegions(this,
				"region.js");
		fromPage = getIntent().getStringExtra("from");
		// The incoming key is "detailaddr" in lower case, while the result carries "detailAddr".
		detailAddr = getIntent().getStringExtra("detailaddr");
		// A 0 id, whether passed or defaulted, is treated as unset and replaced by the first
		// AddressData entry.
		provinceId = getIntent().getIntExtra("p_id", AddressData.PROVINCE_IDS[0]);
		cityId = getIntent().getIntExtra("c_id", AddressData.CITY_IDS[0][0]);
		districtId = getIntent().getIntExtra("c_c_id", AddressData.DISTRICT_IDS[0][0][0]);
		if(provinceId == 0){
			provinceId = AddressData.PROVINCE_IDS[0];
		}
		if(cityId == 0){
			cityId = AddressData.CITY_IDS[0][0];
		}
		if(districtId == 0){
			districtId = AddressData.DISTRICT_IDS[0][0][0];
		}
		// initViews needs fromPage, the three ids and provinceNames set above.
		initViews();
		bindClicks();

	}

}
