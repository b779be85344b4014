/*
 * Runnable that asks SearchResultGroup to request page 1 and then calls finishRefresh, in that
 * order.
 */
package com.draberex.runninghome;

class SearchResultGroupRefreshOne implements Runnable {

    SearchResultGroupRefreshOne(SearchResultGroup searchGroupResultActivity) {
        this.activity = searchGroupResultActivity;
    }

    public void run() {
        activity.requestPage(1);
        activity.finishRefresh();
    }

    final SearchResultGroup activity;
}
