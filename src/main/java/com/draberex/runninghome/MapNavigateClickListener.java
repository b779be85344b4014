/*
 * Chooses how to start navigation by checking which of two map apps are installed, by package
 * name, through the activity. With both or neither installed, it shows the activity's navigation
 * dialog. Otherwise it launches the one app present directly. The last branch is reached only when
 * the Baidu package alone is installed.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 导航点击监听
 */
class MapNavigateClickListener implements View.OnClickListener {
	final GDMapActivity activity;

	MapNavigateClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 先判断是否安装了导航应用
		if (activity.isAppInstalled("com.baidu.BaiduMap")
				&& activity.isAppInstalled("com.autonavi.minimap")) {
			// 两者都安装，用户选择
			activity.showNaviDialog();

		} else if (!activity.isAppInstalled("com.baidu.BaiduMap")
				&& !activity.isAppInstalled("com.autonavi.minimap")) {
			// 两者都未安装
			activity.showNaviDialog();
		} else if (activity.isAppInstalled("com.autonavi.minimap")) {
			// 高德地图启动
			activity.navigateGaode();
		} else if (activity.isAppInstalled("com.baidu.BaiduMap")) {
			// 百度地图启动
			activity.navigateBaidu();
		}
	}

}
