/*
 * Posted to the UI thread after a successful chat login; its run method does nothing.
 */
package com.draberex.runninghome;

class LoginUiRefreshTask implements Runnable {
    final LoginCallback loginCallback;

    LoginUiRefreshTask(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
    }
}
