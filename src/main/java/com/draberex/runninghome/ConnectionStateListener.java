/*
 * Forwards chat connection drops to the UI thread, where ConnectionErrorHandler reacts to the
 * error code; a successful connection triggers nothing.
 */
package com.draberex.runninghome;

import com.easemob.EMConnectionListener;

class ConnectionStateListener implements EMConnectionListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    ConnectionStateListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(final int error) {
        activity.runOnUiThread(new ConnectionErrorHandler(this, error));
    }
}
