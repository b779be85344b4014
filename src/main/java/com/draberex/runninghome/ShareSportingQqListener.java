/*
 * Callback for the Tencent SDK interface b. Completion calls fetchSharePoints; cancel and error
 * each show a long toast taken from the cancel or the failure string resource.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

class ShareSportingQqListener implements b {

    final ShareSportingActivity activity;

    ShareSportingQqListener(ShareSportingActivity shareSportingActivity) {
        activity = shareSportingActivity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.editinfo_share_fail_cancle), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object obj) {
        activity.fetchSharePoints();
    }

    @Override
    public void onError(d error) {
        Toast.makeText(activity, activity.getString(R.string.editinfo_share_fail_fail), Toast.LENGTH_LONG).show();
        System.out.println();
    }
}
