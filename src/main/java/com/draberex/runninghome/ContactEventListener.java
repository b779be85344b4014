/*
 * Reacts to contact events from the chat SDK. An added contact is matched against stored invite
 * messages and, when found and the network is up, synced to the server through
 * ContactAddedSyncTask. Deleted contacts are dropped from the in-memory user map, the user table,
 * invite messages and conversations, and then screens are updated on the UI thread. Invitations
 * whose reason is JSON with a runuid become InviteMessage records passed to handleInviteMessage,
 * while a refusal only shows a toast.
 */
package com.draberex.runninghome;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emdomain.InviteMessage.InviteMesageStatus;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ContactEventListener implements EMContactListener {
    // 外部类引用
    final MainActivityNew activity;

    ContactEventListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onContactAdded(List<String> usernameList) {
        // 处理被加为好友事件
        List<InviteMessage> inviteMessages = activity.chatDb.getMessages();
        // Usernames with no stored invite are skipped, so only contacts that arrived through a
        // stored invitation are reported to the server.
        for (final String username : usernameList) {
            InviteMessage msg4add_user = null;

            // The first invite whose sender equals the username wins; later invites from the same
            // sender are not looked at.
            for (InviteMessage inviteMessage : inviteMessages) {
                if (inviteMessage.getFrom().equals(username)) {
                    // 如果进来这里，说明您在列表中已经加了这个好友
                    msg4add_user = inviteMessage;
                    break;
                }
            }

            //向服务器添加好友
            if (msg4add_user != null) {
                String friend_uid = msg4add_user.getRunUid();
                boolean isNetworkAvailable = ServerApi.isNetworkAvailable(activity);
                // Without network, a dialog is shown for each matched contact and no request is
                // sent for it.
                if (!isNetworkAvailable) {
                    // 无网不能操作
                    DialogUtils
                            .showMessageDialog(activity, "请检查您的网络");
                } else {
                    // Each matched friend gets its own add request built from the stored "id" and
                    // the invitation's runuid; replies go to handleAddFriendResult.
                    new ContactAddedSyncTask(activity)
                            .execute(ServerApi.buildAddFriendUrl(
                                    activity.userStore.getAll().get("id").toString(),
                                    friend_uid));
                }
            }
        }
    }

    @Override
    public void onContactDeleted(final List<String> usernameList) {
        // 被删除
        UserDao dao = new UserDao(MainActivityNew.instance);
        // All removal work runs on the calling thread. Only the screen updates are posted to the
        // UI thread afterwards, so they run after the data has been cleaned.
        Map<String, EMUser> localUsers = RunApplication.getInstance()
                .getUsers();
        for (String username : usernameList) {
            // Each username is removed from the cached user map, the user table, the stored invite
            // messages and its chat conversation.
            localUsers.remove(username);
            dao.deleteUser(username);
            activity.chatDb.deleteMessage(username);
            EMChatManager.getInstance().clearConversation(username);
        }

        activity.runOnUiThread(new ContactDeletedTask(this, usernameList));
    }

    @Override
    public void onContactInvited(String username, String reason) {
        // 收到好友邀请
        Log.e("邀请消息", reason);
        List<InviteMessage> msgs = activity.chatDb.getMessages();
        // 已有该用户的好友请求时先删除
        for (InviteMessage inviteMessage : msgs) {
            if (inviteMessage.getGroupId() == null
                    && inviteMessage.getFrom().equals(username)) {
                activity.chatDb.deleteMessage(username);
            }
        }
        // 自己封装的javabean
        JSONObject obj_reason;
        try {
            // Reasons without the text runuid are ignored. A reason that contains it but is not
            // valid JSON, or that lacks a "reason" key, throws JSONException and is only logged.
            // Example: {"runuid":"12","reason":"hi"} builds a message, while a plain text reason
            // is dropped.
            if (reason.contains("runuid")) {
                obj_reason = new JSONObject(reason);
                String friend_uid = obj_reason.optString("runuid");
                String pathPicture = obj_reason.optString("headurl");
                // optString returns an empty string for a missing runuid, so such invites stop
                // here and nothing is stored.
                if (!StringUtils.isEmpty(friend_uid)) {
                    InviteMessage msg = new InviteMessage();
                    msg.setFrom(username);
                    // The encrypted id is derived from the local user's own usernumber, not from
                    // the inviter's data.
                    msg.setEncryptedId(EncryptUtils
                            .encrypt(
                                    activity.userStore.getAll().get("usernumber")
                                            .toString(),
                                    "running", "md5"));// 加密以后的用户id

                    msg.setTime(System.currentTimeMillis());
                    msg.setRunUid(friend_uid);
                    msg.setHeadPortraitUrl(pathPicture);
                    msg.setNickname(obj_reason.optString("nickname"));
                    // Fields the invite does not carry are set to empty strings rather than left
                    // null.
                    msg.setRemark("");
                    msg.setGender(obj_reason.optString("gender"));
                    msg.setGroupName("");
                    msg.setGroupMember("");
                    msg.setLocation("");
                    msg.setSignature("");
                    msg.setTag("");
                    msg.setUserNumber(obj_reason.optString("userNumber"));
                    msg.setStatus(InviteMesageStatus.BEINVITEED);
                    msg.setReason(obj_reason.getString("reason"));

                    activity.handleInviteMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContactAgreed(String username) {
        // 另外一方接受了您的好友请求
    }

    @Override
    public void onContactRefused(String username) {
        // 另外一方拒绝了您的好友请求
        activity.runOnUiThread(new ContactRefusedToast(this));
    }
}
