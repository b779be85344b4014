/*
 * Finishes the capture screen when its dialog is cancelled, for example with the back key.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;

/**
 * 对话框取消时关闭页面
 */
class CaptureCancelListener implements DialogInterface.OnCancelListener {
  final CaptureActivity owner;

  CaptureCancelListener(CaptureActivity captureActivity) {
    owner = captureActivity;
  }

  public void onCancel(DialogInterface dialog) {
    owner.finish();
  }
}
