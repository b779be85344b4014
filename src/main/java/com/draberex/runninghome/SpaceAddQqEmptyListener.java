/*
 * Tencent callback b that reacts only to completion, by calling loadSpaceData. Cancel and error
 * are ignored and show no message.
 */
package com.draberex.runninghome;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

class SpaceAddQqEmptyListener implements b {

    final SpaceAddActivity activity;

    SpaceAddQqEmptyListener(SpaceAddActivity spaceAddActivity) {
        activity = spaceAddActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object obj) {
        activity.loadSpaceData();
    }

    @Override
    public void onError(d error) {
    }
}
