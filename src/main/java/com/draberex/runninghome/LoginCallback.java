/*
 * Handles the result of the chat-server login. On success it stores session values in
 * RunApplication and picks a display name: the stored nickname, or the usernumber when the
 * nickname is empty. It pushes that name as the chat nick, posts a UI refresh, and loads groups,
 * conversations and the friend list. It then sets the nick a second time and logs if that fails.
 * On failure it posts LoginErrorToast to the UI thread with the server message.
 */
package com.draberex.runninghome;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.draberex.runninghome.app.RunApplication;

class LoginCallback implements EMCallBack {
    // 登录用户名
    private final String userName;
    // 外部类引用
    final MainActivityNew activity;

    LoginCallback(MainActivityNew activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onSuccess() {
        // 保存用户名密码
        RunApplication.getInstance().saveSessionKey(userName);
        RunApplication.getInstance().saveUsername(activity.password);
        // sessionKey is cleared before the display name is chosen and then set to that name, so
        // the nick update at the end reads the chosen name.
        RunApplication.getInstance().sessionKey = "";

        // The "nickname" entry, and "usernumber" when the nickname is empty, must exist in
        // userStore, because toString on a missing entry throws.
        String runname = activity.userStore.getAll().get("nickname").toString();

        if (TextUtils.isEmpty(runname)) {
            runname = activity.userStore.getAll().get("usernumber").toString();
        }

        RunApplication.getInstance().sessionKey = runname;
        EMChatManager.getInstance().updateCurrentUserNick(
                runname);
        activity.runOnUiThread(new LoginUiRefreshTask(this));
        // Loading failures are only logged, so the final nick update still runs even if groups,
        // conversations or friends fail to load.
        try {
            // ** manually load all local groups and
            // conversations
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
            EMLog.d("roster",
                    "contacts size: "
                            + EMContactManager
                            .getInstance()
                            .getContactUserNames()
                            .size());
            // 加载好友列表
            activity.loadFriendList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新当前用户的nickname
        boolean updatenick = EMChatManager.getInstance()
                .updateCurrentUserNick(
                        RunApplication.sessionKey);
        if (!updatenick) {
            EMLog.e("LoginActivity", "update current user nick fail");
        }
    }

    @Override
    public void onError(int i, final String message) {
        activity.runOnUiThread(new LoginErrorToast(this, message));
    }

    @Override
    public void onProgress(int i, String s) {
    }
}
