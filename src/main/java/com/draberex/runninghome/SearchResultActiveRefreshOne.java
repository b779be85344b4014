/*
 * Runnable that has SearchResultActive load page 1 and then call stopListLoading, in that order.
 */
package com.draberex.runninghome;

class SearchResultActiveRefreshOne implements Runnable {

    SearchResultActiveRefreshOne(SearchResultActive searchActiveActitvity) {
        this.activity = searchActiveActitvity;
    }

    public void run() {
        activity.loadPage(1);
        activity.stopListLoading();

    }

    final SearchResultActive activity;
}
