/*
 * Closes the about screen: a click on the attached view finishes the owning activity.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 关闭页面按钮的点击事件处理类
 */
class AboutCloseListener implements View.OnClickListener {
  final AbountActivity owner;

  AboutCloseListener(AbountActivity abountActivity) {
    owner = abountActivity;
  }

  public void onClick(View v) {
    owner.finish();
  }
}
