/*
 * Runnable that has SearchResultActive load page 2 and then call stopListLoading, in that order.
 */
package com.draberex.runninghome;

class SearchResultActiveRefreshTwo implements Runnable {

    SearchResultActiveRefreshTwo(SearchResultActive searchActiveActitvity) {
        this.activity = searchActiveActitvity;
    }

    public void run() {
        activity.loadPage(2);
        activity.stopListLoading();

    }

    final SearchResultActive activity;
}
