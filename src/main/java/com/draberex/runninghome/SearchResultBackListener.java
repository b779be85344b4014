/*
 * Back-button handler for the user search result screen: any click on the attached view finishes
 * the SearchResultActivity passed in.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 
 * 搜索结果的返回按钮监听事件
 * 
 */
class SearchResultBackListener implements View.OnClickListener {

    SearchResultBackListener(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SearchResultActivity activity;
}
