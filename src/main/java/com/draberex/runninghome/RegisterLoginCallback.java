/*
 * Handles the chat SDK's login result after registration. Failure shows LoginFailRunnable's
 * message on the UI thread. Success stores session values, loads groups, conversations and
 * contacts into a username-keyed EMUser map, sets the user's chat nickname, and then replaces the
 * login and registration screens with MainActivityNew. Both outcomes check the activity's
 * loggingIn flag first.
 */
package com.draberex.runninghome;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Chat login callback for RegisterActivity2. Both outcomes are dropped while loggingIn is false.
 */
class RegisterLoginCallback implements EMCallBack {
    private final String password;
    private final String username;
    final RegisterActivity2 activity;

    RegisterLoginCallback(RegisterActivity2 activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    public void onError(int code, String message) {
        if (this.activity.loggingIn) {
            // The SDK's error text goes to LoginFailRunnable, which runs on the UI thread. The
            // error code is not used.
            this.activity.runOnUiThread(new LoginFailRunnable(this, message));
        }

    }

    /**
     * Progress reports are ignored.
     */
    public void onProgress(int progress, String status) {
    }

    public void onSuccess() {
        if (this.activity.loggingIn) {
            RunApplication.getInstance().saveSessionKey(this.username);
            RunApplication.getInstance().saveUsername(this.password);
            // The loading text is posted before the slower loading below, so the user sees it
            // while contacts load.
            this.activity.runOnUiThread(new LoadingTextRunnable(this));

            try {
                // Local groups and conversations load before contact names are read. Any exception
                // in this block skips everything after it up to the catch, but the login still
                // carries on.
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                List contactUsernames = EMContactManager.getInstance().getContactUserNames();
                EMUser newFriend = null;
                EMLog.d("roster", "contacts size: " + contactUsernames.size());
                HashMap users = new HashMap();
                Iterator contactUser = contactUsernames.iterator();

                // One EMUser per contact, keyed by username, with the sort letter set by the
                // activity. A repeated name overwrites the earlier entry.
                while (contactUser.hasNext()) {
                    String contactName = (String) contactUser.next();
                    EMUser user = new EMUser();
                    user.setUsername(contactName);
                    this.activity.setSortLetter(contactName, user);
                    // For example, contacts ["a","b"] end up as four entries: a, b,
                    // item_new_friends and item_groups.
                    users.put(contactName, user);
                }

                // Fixed entries for requests and group chats, with empty sort letters. A contact
                // named "item_new_friends" or "item_groups" would be replaced by them.
                newFriend = new EMUser();
                newFriend.setUsername("item_new_friends");
                newFriend.setNick("申请与通知");
                newFriend.setSortLetter("");
                users.put("item_new_friends", newFriend);
                EMUser groupUser = new EMUser();
                groupUser.setUsername("item_groups");
                groupUser.setNick("群聊");
                groupUser.setSortLetter("");
                users.put("item_groups", groupUser);
                // The map is handed over only after the two fixed entries are in it, so saveUsers
                // always gets them.
                RunApplication.getInstance().saveUsers(users);
                new UserDao(this.activity);
                new ArrayList(users.values());

                // The server group fetch runs last, so a failure here still leaves the users
                // already saved.
                EMGroupManager.getInstance().getGroupsFromServer();
            } catch (Exception e) {
                // The error is only printed. The nickname update and navigation still run.
                e.printStackTrace();
            }

            // The nickname is taken from RunApplication.sessionKey. A failed update is only
            // logged.
            boolean isUpdatenick = EMChatManager.getInstance().updateCurrentUserNick(RunApplication.sessionKey);
            if (!isUpdatenick) {
                EMLog.e("RegisterActivity2", "update current user nick fail");
            }

            // Skipped while the activity is already finishing.
            if (!this.activity.isFinishing()) {
                this.activity.progressDialog.dismiss();
            }

            // This is set even when loading failed above, because it depends only on the login
            // having succeeded.
            this.activity.loginSucceeded = true;

            // LoginActivity.instance may be null or already gone, so any exception here is
            // ignored.
            try {
                LoginActivity.instance.finish();
            } catch (Exception e) {
            }

            // The main screen opens and this activity finishes, so Back does not return to
            // registration.
            this.activity.startActivity(new Intent(this.activity, MainActivityNew.class));
            this.activity.finish();
        }

    }
}
