/*
 * On the UI thread, reacts to a group being dissolved. When the group id matches the open chat, it
 * shows a notice, closes the group info screen if one is open and finishes the chat.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class GroupDestroyRunnable implements Runnable {
    GroupDestroyRunnable(final GroupRemoveListener owner, final String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    final GroupRemoveListener owner;

    private final String groupId;

    @Override
    public void run() {
        // Events for any other group are ignored.
        if (owner.activity.toChatUsername.equals(groupId)) {
            Toast.makeText(owner.activity, "当前群聊已被群创建者解散",
                    Toast.LENGTH_LONG).show();
            if (GroupInfoActivity.instance != null) {
                GroupInfoActivity.instance.finish();
            }
            owner.activity.finish();
        }
    }
}
