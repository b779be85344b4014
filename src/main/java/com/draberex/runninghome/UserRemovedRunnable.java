/*
 * When a user-removed event names the group open in the chat, closes the group info screen if one
 * is open and finishes the chat. Unlike the group destroy case, no toast is shown. Events for
 * other groups are ignored.
 */
package com.draberex.runninghome;

class UserRemovedRunnable implements Runnable {
    UserRemovedRunnable(final GroupRemoveListener owner, final String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    final GroupRemoveListener owner;

    private final String groupId;

    @Override
    public void run() {
        if (owner.activity.toChatUsername.equals(groupId)) {
            if (GroupInfoActivity.instance != null) {
                GroupInfoActivity.instance.finish();
            }
            owner.activity.finish();
        }
    }
}
