/*
 * Adapts SDK connection events onto ChatSdkHelper's hooks: connections go to onConnected,
 * disconnect code -1014 goes to onConflict, and every other code goes to onDisconnectError with
 * the code passed through.
 */
package com.draberex.runninghome.sdkhelper;

import com.easemob.EMConnectionListener;

class ConnectionEventListener implements EMConnectionListener {
    final ChatSdkHelper helper;

    ConnectionEventListener(ChatSdkHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConnected() {
        helper.onConnected();
    }

    @Override
    public void onDisconnected(int error) {
        if (error == -1014) {
            helper.onConflict();
        } else {
            helper.onDisconnectError(error);
        }
    }
}
