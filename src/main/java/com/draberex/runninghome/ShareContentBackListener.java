/*
 * Back-button handler for the shared content screen: any click finishes the ShareContentShow
 * activity passed in.
 */
package com.draberex.runninghome;

import android.view.View;

class ShareContentBackListener implements View.OnClickListener {

    ShareContentBackListener(ShareContentShow shareContentShow) {
        this.activity = shareContentShow;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final ShareContentShow activity;
}
