/*
 * Forwards the chat SDK's group removal events to the chat activity's UI thread. A user-removed
 * event posts UserRemovedRunnable, and a dissolved group posts GroupDestroyRunnable, each carrying
 * the group id.
 */
package com.draberex.runninghome;

import com.easemob.chat.GroupReomveListener;

class GroupRemoveListener extends GroupReomveListener {
    GroupRemoveListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        activity.runOnUiThread(new UserRemovedRunnable(this, groupId));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        // 群被解散
        // 提示用户群被解散,离开该页面
        activity.runOnUiThread(new GroupDestroyRunnable(this, groupId));
    }
}
