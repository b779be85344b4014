package com.draberex.runninghome;

import android.view.View;

/**
 * Click listener bound to a SumRecordFragmeng.
 */
class SumRecordClickListener implements View.OnClickListener {
    final SumRecordFragmeng fragment;

    SumRecordClickListener(SumRecordFragmeng fragment) {
        super();

        this.fragment = fragment;
    }

    public void onClick(View v) {
    }
}
