/*
 * Calls requestList(1) on LaunchActiveFragment, closes the static loading dialog if it is showing,
 * invalidates the adapter and calls onRefreshComplete. JoinActiveInvalidateTask does the same for
 * the join list.
 */
package com.draberex.runninghome;

class LaunchActiveInvalidateTask implements Runnable {
    final LaunchActiveFragment fragment;

    LaunchActiveInvalidateTask(LaunchActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestList(1);
        if (ActiveActivity.loadingDialog != null
                && ActiveActivity.loadingDialog.isShowing())
            ActiveActivity.loadingDialog.dismiss();
        fragment.adapter.notifyDataSetInvalidated();
        fragment.onRefreshComplete();
    }
}
