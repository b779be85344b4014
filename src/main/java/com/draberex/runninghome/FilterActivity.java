/*
 * Product filter screen. It lists four categories (price, colour, brand, size) through
 * StringListAdapter, and item taps go to FilterItemClickListener. showFilterDialog opens a dialog
 * with a radio-style list of price ranges, and taps there go to FilterSelectionListener.
 * setItemChecked flips a row's radio icon by editing the map behind that row. The header's confirm
 * button is hidden, and only the back area is handled in onClick.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.draberex.runninghome.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 商品筛选Activity
 */
public class FilterActivity extends Activity implements View.OnClickListener {
	private ListView filterList;
	private LinearLayout confirmLayout;
	private TextView confirmText;

	/**
	 * 商品筛选条目集合
	 */
	private ArrayList<String> filterItems;

	/**
	 * 商品筛选列表的Adapter
	 */
	private StringListAdapter filterAdapter;

	/**
	 * 下拉列表的Adapter
	 */
	SimpleAdapter dialogAdapter;

	private Context context;

	/**
	 * Starts at -1, which is below every valid list position.
	 */
	int selectedIndex = -1;

	// 商品筛选数据
	private String[] filterLabels = new String[] { "全部", "0~199", "200~300",
			"300~400", "400~500", "600~700", "800~900" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filter);
		context = this;
		initViews();
	}

	/**
	 * 创建适配器返回
	 * 
	 * @param srcImage
	 * @param labels
	 * @return
	 */
	private SimpleAdapter createAdapter(int srcImage,
			String[] labels) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < labels.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemRadioImg", srcImage);
			map.put("itemRadioText", labels[i]);
			listItem.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(FilterActivity.this,
				listItem, R.layout.radio_listview_item, new String[] {
						"itemRadioImg", "itemRadioText" }, new int[] {
						R.id.radio_item_img, R.id.radio_item_text });
		return adapter;
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		filterList = (ListView) findViewById(R.id.filter_list);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_layout_title_right);
		confirmText = (TextView) findViewById(R.id.tv_layout_title_right);
		// The hidden confirm button still has a click listener, but its clicks fall through to the
		// default branch of onClick.
		confirmLayout.setVisibility(View.GONE);
		confirmText.setText("确定");
		// 初始化条目集合
		initItems();
		filterAdapter = new StringListAdapter(FilterActivity.this, filterItems);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));
		findViewById(R.id.ll_layout_title_left).setOnClickListener(this);
		findViewById(R.id.ll_layout_title_right).setOnClickListener(this);
	}

	/**
	 * 显示过滤下拉框
	 * 
	 * @param label
	 *            对应标签
	 */
	final void showFilterDialog(int label) {
		// A new dialog and adapter are built on every call, so all radio icons start off and the
		// earlier choice is not shown again. The label parameter is not used.
		Dialog dialog = new Dialog(context, R.style.WeChatDialog);
		View view = View.inflate(context, R.layout.layout_listview_radio, null);
		dialog.setContentView(view);
		// 显示项目和原点
		dialogAdapter = createAdapter(
				R.drawable.btn_radio_off_holo_light,
				filterLabels);

		// 商品筛选下拉ListView
		ListView dialogList = (ListView) view
				.findViewById(R.id.filter_list);
		dialogList.setAdapter(dialogAdapter);
		dialogList.requestFocus();

		dialogList.setOnItemClickListener(new FilterSelectionListener(this));
		dialog.show();
	}

	/**
	 * 修改选择值
	 * 
	 * @param adapter
	 * @param position
	 * @param isChecked
	 */
	final void setItemChecked(SimpleAdapter adapter, int position,
			boolean isChecked) {
		// SimpleAdapter.getItem returns the row's own map, so changing it here changes what the
		// row shows once the adapter is notified.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(position);
		if (isChecked) {
			map.put("itemRadioImg",
					R.drawable.btn_radio_on_holo_light);
		} else {
			map.put("itemRadioImg",
					R.drawable.btn_radio_off_holo_light);
		}
		// Redraws the rows so the new icon appears.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化条目集合
	 */
	private void initItems() {
		// Insertion order sets the list positions 0 to 3.
		filterItems = new ArrayList<String>();
		filterItems.add("价格");
		filterItems.add("颜色");
		filterItems.add("品牌");
		filterItems.add("尺码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout_title_left:
			finish();
			break;

		default:
			break;
		}
	}
}
