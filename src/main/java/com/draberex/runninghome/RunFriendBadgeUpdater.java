package com.draberex.runninghome;

import android.view.View;

/**
 * Shows or hides the unread and new-friend badges. INVISIBLE keeps their layout space. Touches
 * views, so it must run on the UI thread.
 */
class RunFriendBadgeUpdater implements Runnable {
    /**
     * This is only read. The badge views must already exist, which onCreate ensures.
     */
    final RunFriendActivity activity;
    /**
     * The unread count is fixed when the updater is built. Only the new-friend count is read at
     * run time.
     */
    private final int count;

    RunFriendBadgeUpdater(final RunFriendActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        // Zero or a negative count hides the unread badge.
        if (count > 0) {
            System.out.println("count" + count);
            activity.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            activity.unreadBadge.setVisibility(View.INVISIBLE);
        }

        if (MainActivityNew.getNewFriendCount() > 0) {
            activity.newFriendBadge.setVisibility(View.VISIBLE);
        } else {
            activity.newFriendBadge.setVisibility(View.INVISIBLE);
        }
    }
}
