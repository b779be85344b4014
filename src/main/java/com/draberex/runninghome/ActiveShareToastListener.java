/*
 * Shows the Tencent share SDK's result on screen: a completed share refreshes the activity through
 * fetchShareInfo, while a cancel or an error shows a long toast with the t_1_common_false or
 * t_1_common_fail string, using the activity's activity field as context.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ActiveShareToastListener implements IUiListener {
    final ActiveShareActivity activity;

    ActiveShareToastListener(ActiveShareActivity activeShareActivity) {
        this.activity = activeShareActivity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.activity.activity, this.activity.getString(R.string.t_1_common_false), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object o) {
        this.activity.fetchShareInfo();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(this.activity.activity, this.activity.getString(R.string.t_1_common_fail), Toast.LENGTH_LONG).show();
    }
}
