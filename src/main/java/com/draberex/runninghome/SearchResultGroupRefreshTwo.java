/*
 * Runnable that asks SearchResultGroup to request page 2 and then calls finishRefresh, in that
 * order.
 */
package com.draberex.runninghome;

class SearchResultGroupRefreshTwo implements Runnable {

    SearchResultGroupRefreshTwo(SearchResultGroup searchGroupResultActivity) {
        this.activity = searchGroupResultActivity;
    }

    public void run() {
        activity.requestPage(2);
        activity.finishRefresh();
    }

    final SearchResultGroup activity;
}
