/*
 * Callbacks for a list's refresh request and load-more request.
 */
package com.draberex.runninghome.view;

public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
