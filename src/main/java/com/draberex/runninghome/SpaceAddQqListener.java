/*
 * Tencent callback b for a SpaceAddActivity. Completion calls loadSpaceData, while cancel and
 * error show long toasts from the cancel and failure string resources, unlike
 * SpaceAddQqEmptyListener.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

class SpaceAddQqListener implements b {

    final SpaceAddActivity activity;

    SpaceAddQqListener(SpaceAddActivity spaceAddActivity) {
        activity = spaceAddActivity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.editinfo_share_fail_cancle), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object obj) {
        activity.loadSpaceData();
    }

    @Override
    public void onError(d error) {
        Toast.makeText(activity, activity.getString(R.string.editinfo_share_fail_fail), Toast.LENGTH_LONG).show();
        System.out.println();
    }
}
