package com.draberex.runninghome;

import android.view.View;

/**
 * The summary's refresh button: loads the totals again.
 */
class SumRecordClickListener implements View.OnClickListener {
    final SumRecordFragment fragment;

    SumRecordClickListener(SumRecordFragment fragment) {
        super();

        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.loadSummary();
    }
}
