/*
 * Reloads the space list with argument 1, dismisses the static loading dialog if it is showing,
 * marks the static adapter's data invalid and ends the refresh indicator. It touches views, so it
 * must run on the UI thread.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class SpaceListInvalidateRunnable implements Runnable {
    final SpaceListActivity activity;

    SpaceListInvalidateRunnable(SpaceListActivity activity) {
        this.activity = activity;
    }

    public void run() {
            activity.loadSpaces(1);

                if (SpaceListActivity.loadingDialog != null) {
                    if (SpaceListActivity.loadingDialog.isShowing()) {
                        DialogUtils.dismissDialog(SpaceListActivity.loadingDialog);
                    }
                }

                SpaceListActivity.spaceListAdapter.notifyDataSetInvalidated();
                activity.stopRefreshing();
    }
}
