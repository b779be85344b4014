/*
 * Opens GroupPickContactsActivity for the member screen's group, passing groupId as the "groupid"
 * extra with request code 1011, so the picked result returns to that activity's onActivityResult.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.emactivity.GroupPickContactsActivity;

class AddMemberClickListener implements View.OnClickListener {

    final MemberAdapter adapter;

    AddMemberClickListener(MemberAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GroupPickContactsActivity.class).putExtra("groupid", adapter.activity.groupId);
        adapter.activity.startActivityForResult(intent,1011);
    }
}
