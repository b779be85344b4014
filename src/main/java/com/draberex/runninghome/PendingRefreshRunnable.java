/*
 * Refreshes the user list for the tab on screen: tab 2 refreshes the certified list, tab 1 the
 * general one, and any other tab nothing.
 */
package com.draberex.runninghome;

class PendingRefreshRunnable implements Runnable {
    final RunFriendActivity activity;

    PendingRefreshRunnable(final RunFriendActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.currentTab == 2) {
            // Both lists are static fields and are checked for null before refresh.
            if (RunFriendActivity.certifiedUserList != null) {
                RunFriendActivity.certifiedUserList.refresh();
            }
            return;
        }

        if (this.activity.currentTab == 1 && RunFriendActivity.userList != null) {
            RunFriendActivity.userList.refresh();
        }
    }
}
