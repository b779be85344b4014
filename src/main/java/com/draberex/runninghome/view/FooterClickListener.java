/*
 * Click handler that asks the XListView it holds to load more items whenever the view it is
 * attached to is clicked.
 */
package com.draberex.runninghome.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        this.listView.loadMore();
    }
}
