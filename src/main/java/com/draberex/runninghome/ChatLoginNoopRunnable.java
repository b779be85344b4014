/*
 * An empty task that ChatLoginCallback posts to the UI thread after a successful chat login.
 */
package com.draberex.runninghome;

class ChatLoginNoopRunnable implements Runnable {
    final ChatLoginCallback owner;

    ChatLoginNoopRunnable(ChatLoginCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
    }
}
