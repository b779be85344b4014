/*
 * Calls loadSpaces with argument 2, dismisses the static loading dialog if it is showing, tells
 * the static adapter its data changed so visible rows are rebound, and stops the refresh
 * indicator. It updates views, so it must run on the UI thread.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class SpaceListNotifyRunnable implements Runnable {
    final SpaceListActivity activity;

    SpaceListNotifyRunnable(SpaceListActivity activity) {
        this.activity = activity;
    }

    public void run() {
            activity.loadSpaces(2);

                if (SpaceListActivity.loadingDialog != null) {
                    if (SpaceListActivity.loadingDialog.isShowing()) {
                        DialogUtils.dismissDialog(SpaceListActivity.loadingDialog);
                    }
                }

                SpaceListActivity.spaceListAdapter.notifyDataSetChanged();
                activity.stopRefreshing();
    }
}
