/*
 * Works like JoinActiveInvalidateTask but calls requestList(2) and notifyDataSetChanged, so the
 * list redraws changed data. It also closes the static loading dialog if it is showing and calls
 * onRefreshComplete.
 */
package com.draberex.runninghome;

class JoinActiveNotifyTask implements Runnable {
    final JoinActiveFragment fragment;

    JoinActiveNotifyTask(JoinActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestList(2);
        if (ActiveActivity.loadingDialog != null
                && ActiveActivity.loadingDialog.isShowing())
            ActiveActivity.loadingDialog.dismiss();
        fragment.adapter.notifyDataSetChanged();
        fragment.onRefreshComplete();
    }
}
