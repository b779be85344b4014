/*
 * Opens the activity's member list with argument 0 when the bound view is clicked.
 */
package com.draberex.runninghome;

import android.view.View;

class ActiveInfoTabListener
implements View.OnClickListener {
    final MyActiveInfoActivity activity;

    ActiveInfoTabListener(MyActiveInfoActivity myActiveInfoActivity) {
        this.activity = myActiveInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openMemberList(0);
    }
}
