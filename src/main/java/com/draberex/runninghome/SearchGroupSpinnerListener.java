/*
 * Applies a choice from the group-name pop-up: the picked position i is looked up in the
 * activity's spinnerItems when the choice is made and shown on its spinnerView.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.ItemSelectListener;

/**
 * 
 * 搜索群名字按钮  弹框选择
 * 
 */
class SearchGroupSpinnerListener implements ItemSelectListener {

    SearchGroupSpinnerListener(SearchGroupActivity searchGroupActivity) {
        this.activity = searchGroupActivity;
    }

    public void onItemSelected(int i) {
        activity.spinnerView.setText((CharSequence)activity.spinnerItems.get(i));
    }

    final SearchGroupActivity activity;
}
