/*
 * Listens for results from the Tencent share SDK: a completed share refreshes the activity through
 * fetchShareInfo, while a cancel or an error is only printed to standard output and nothing is
 * shown to the user.
 */
package com.draberex.runninghome;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ActiveShareLogListener implements IUiListener {
    final ActiveShareActivity activity;

    ActiveShareLogListener(ActiveShareActivity activeShareActivity) {
        this.activity = activeShareActivity;
    }

    @Override
    public void onCancel() {
        System.out.println("取消");
    }

    @Override
    public void onComplete(Object o) {
        this.activity.fetchShareInfo();
    }

    @Override
    public void onError(UiError error) {
        System.out.println(this.activity.getString(R.string.t_1_common_fail));
    }
}
