/*
 * Scroll listener with an extra callback that receives the footer view when it becomes visible.
 */
package com.draberex.runninghome.view;

import android.view.View;
import android.widget.AbsListView;

public interface XScrollListener extends AbsListView.OnScrollListener {
    void onFooterVisible(View view);
}
