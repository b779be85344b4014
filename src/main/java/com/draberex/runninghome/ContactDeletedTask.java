/*
 * Updates open screens on the UI thread after contacts are removed. If a chat with a removed user
 * is open, it shows a toast and closes that chat. If the personal-message or more screen shows a
 * removed user, their buttons switch back to temporary-chat or add-friend text. The main
 * activity's session button and temporary-session layout are reset on every run, whether or not
 * any screen matched.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.Toast;

import java.util.List;

class ContactDeletedTask implements Runnable {
    final ContactEventListener contactListener;
    // 被删除的用户
    private final List deletedUsers;

    ContactDeletedTask(ContactEventListener contactListener, List deletedUsers) {
        this.contactListener = contactListener;
        this.deletedUsers = deletedUsers;
    }

    @Override
    public void run() {
        // 如果正在与此用户的聊天页面
        if (ChatActivity.instance != null
                && deletedUsers.contains(ChatActivity.instance
                .getConversationId())) {
            Toast.makeText(
                    contactListener.activity,
                    ChatActivity.instance.getDisplayName() + "已把你从他好友列表里移除",
                    Toast.LENGTH_LONG).show();
            ChatActivity.instance.finish();
        }

        if ((PersonalMsgActivity.instance != null) && deletedUsers.contains(PersonalMsgActivity.instance
                .getToChatUsername())) {
            // Each static-view update sits in its own try block, so a failure there is only logged
            // and does not stop the later updates from running.
            try {
                PersonalMsgActivity.chatButton.setText("临时对话");
                PersonalMsgActivity.tempSessionLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((MoreActivity.instance != null) && deletedUsers.contains(MoreActivity.instance
                .getFriendUsername())) {
            try {
                MoreActivity.actionButton.setText("加为好友");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            MainActivityNew.sessionButton.setText("临时对话");
            MainActivityNew.tempSessionLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
