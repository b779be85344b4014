/*
 * Handles the result of logging in to the chat server for LoginActivity. Both callbacks return
 * early unless the activity's loggingIn flag is still set. On success it stores the user id and
 * the encrypted password in RunApplication, sets the chat nickname, and loads groups,
 * conversations and the user info. On failure it hands the message to ChatLoginFailRunnable on the
 * UI thread.
 */
package com.draberex.runninghome;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.draberex.runninghome.app.RunApplication;

class ChatLoginCallback implements EMCallBack {
    final LoginActivity activity;
    private final String userId;

    ChatLoginCallback(LoginActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        if (!activity.loggingIn) {
            return;
        }
        // 记住用户名和密码
        RunApplication.getInstance().saveSessionKey(userId);
        RunApplication.getInstance().saveUsername(
                activity.encryptedPassword);
        // sessionKey is cleared here and then holds the chosen nickname, which the second
        // updateCurrentUserNick call below reads.
        RunApplication.getInstance().sessionKey = "";

        String nickname = activity.userSession.getUserInfo()
                .get("nickname").toString();
        // An empty nickname falls back to the user number, so a user whose nickname is "" is shown
        // by number.
        if (TextUtils.isEmpty(nickname)) {
            nickname = activity.userSession.getUserInfo()
                    .get("usernumber").toString();
        }
        // 更新当前用户的nickname
        RunApplication.getInstance().sessionKey = nickname;
        EMChatManager.getInstance().updateCurrentUserNick(nickname);
        activity.runOnUiThread(new ChatLoginNoopRunnable(this));
        // ** 从DB加载联系人和群 ***
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
            EMLog.d("roster",
                    "contacts size: "
                            + EMContactManager.getInstance()
                            .getContactUserNames().size());
            activity.loadUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新当前用户的nickname
        boolean updatenick = EMChatManager.getInstance()
                .updateCurrentUserNick(RunApplication.sessionKey);
        // A failed nick update is only logged; the login is not undone.
        if (!updatenick) {
            EMLog.e("LoginActivity", "update current user nick fail");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!activity.loggingIn)
            return;

        activity.runOnUiThread(new ChatLoginFailRunnable(this, message));
    }
}
