/*
 * Click listener that closes the owning ShareToSinaweibo screen by calling finish on it.
 */
package com.draberex.runninghome;

import android.view.View;

class ShareSinaweiboCloseListener implements View.OnClickListener {

    final ShareToSinaweibo activity;

    ShareSinaweiboCloseListener(ShareToSinaweibo shareTosina) {
        activity = shareTosina;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
