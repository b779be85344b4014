/*
 * Brings up the soft keyboard for the friend search input when the bound view is clicked.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

class FriendSearchClickListener implements OnClickListener {
    final SearchFriendActivity activity;

    FriendSearchClickListener(final SearchFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showKeyboard(this.activity.searchInput);
    }
}
