/*
 * Back-button handler for the group search screen: any click on the attached view finishes the
 * SearchGroupActivity passed in.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 
 * 返回按钮
 * 
 */
class SearchGroupBackListener implements View.OnClickListener {

    SearchGroupBackListener(SearchGroupActivity searchGroupActivity) {
        this.activity = searchGroupActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SearchGroupActivity activity;
}
