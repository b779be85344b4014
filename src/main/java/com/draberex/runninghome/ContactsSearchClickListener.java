/*
 * Opens SearchFriendActivity when the attached view is clicked, using the contacts fragment's
 * activity as the intent's context.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class ContactsSearchClickListener implements View.OnClickListener {
    final TXLFrag fragment;

    ContactsSearchClickListener (TXLFrag frag) {
        this.fragment = frag;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchFriendActivity.class);
        fragment.startActivity(intent);
    }
}
