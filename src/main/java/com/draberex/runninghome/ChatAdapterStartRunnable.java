/*
 * Calls refresh on the chat activity's message adapter when run; the body is the same as in
 * ChatAdapterRefreshRunnable.
 */
package com.draberex.runninghome;

class ChatAdapterStartRunnable implements Runnable {
    ChatAdapterStartRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void run() {
        activity.messageAdapter.refresh();
    }
}
