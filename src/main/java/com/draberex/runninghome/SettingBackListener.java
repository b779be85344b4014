/*
 * Back-button handler for the settings screen: any click on the attached view finishes the
 * SettingActivity passed in.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 
 * 返回按钮 点击事件
 * 
 */
class SettingBackListener implements View.OnClickListener {

    SettingBackListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SettingActivity activity;
}
