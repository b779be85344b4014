/*
 * Shows or hides the unread badge from the sum of unread messages and pending requests, and
 * refreshes markerAdapter only when something is unread. Example: 0 messages and 2 requests show
 * the badge, while 0 and 0 hide it.
 */
package com.draberex.runninghome;

import android.view.View;

class UnreadBadgeUpdater implements Runnable {
    final MainActivityNew activity;
    // 未读数量
    private final int messageCount;
    private final int requestCount;

    UnreadBadgeUpdater(MainActivityNew activity, int messageCount, int requestCount) {
        this.activity = activity;
        this.messageCount = messageCount;
        this.requestCount = requestCount;
    }

    @Override
    public void run() {
        if (this.messageCount + this.requestCount > 0) {
            activity.unreadBadge.setVisibility(View.VISIBLE);
            activity.markerAdapter.notifyDataSetChanged();
        } else {
            // INVISIBLE keeps the badge's layout space, so surrounding views do not shift when it
            // hides.
            activity.unreadBadge.setVisibility(View.INVISIBLE);
        }
    }
}
