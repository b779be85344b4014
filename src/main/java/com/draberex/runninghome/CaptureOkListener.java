/*
 * Finishes the capture screen when any dialog button is clicked; the which argument is ignored.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;

/**
 * 点击对话框按钮后关闭页面
 */
class CaptureOkListener implements DialogInterface.OnClickListener {
  final CaptureActivity owner;

  CaptureOkListener(CaptureActivity captureActivity) {
    owner = captureActivity;
  }

  public void onClick(DialogInterface dialog, int which) {
    owner.finish();
  }
}
