/*
 * Click listener that hands the share request to ShareToSinaweibo.shareToWeibo and keeps no state
 * of its own.
 */
package com.draberex.runninghome;

import android.view.View;

class ShareSinaweiboPostClickListener implements View.OnClickListener {

    final ShareToSinaweibo activity;

    ShareSinaweiboPostClickListener(ShareToSinaweibo shareTosina) {
        activity = shareTosina;
    }

    @Override
    public void onClick(View view) {
        // 发送分享信息
        activity.shareToWeibo();
    }
}
