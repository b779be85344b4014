/*
 * Listens for Easemob group events on behalf of MainActivityNew. Removal, dissolution and
 * acceptance events post small Runnables to the UI thread. Join applications are parsed into an
 * InviteMessage and passed to activity.handleInviteMessage. An accepted application is also stored
 * as a local group text message and announced through the SDK's notifier. The remaining callbacks
 * change no state.
 */
package com.draberex.runninghome;

import com.easemob.EMGroupChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emdomain.InviteMessage.InviteMesageStatus;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class GroupChangeListener implements  EMGroupChangeListener{

    final MainActivityNew activity;

    GroupChangeListener(MainActivityNew activity){
        this.activity = activity;
    }
    @Override
    public void onInvitationReceived(String groupId, String groupName,
                                     String inviter, String reason) {
        // the lookup result is not used any further
        boolean hasGroup = false;
        for (EMGroup group : EMChatManager.getInstance().getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                hasGroup = true;
                break;
            }
        }
    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter,
                                    String reason) {

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee,
                                     String reason) {

    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        activity.runOnUiThread(new UserRemovedTask(this));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        activity.runOnUiThread(new GroupDestroyedTask(this));
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
        // reason arrives as a JSON string. optString yields "" for a missing key, so only
        // unparsable text reaches the catch, where the application is logged and dropped without
        // reaching the activity.
        try {
            JSONObject jb = new JSONObject(reason);
            String runuid = jb.optString("runuid");
            String headurl = jb.optString("headurl");
            String nickname = jb.optString("nickname");
            String gender = jb.optString("gender");
            String memberNumber = jb.optString("userNumber");
            String groupname1 = jb.optString("groupname");
            String groupid1 = jb.optString("grouid");
            String reason1 = jb.optString("reason");

            InviteMessage msg = new InviteMessage();
            msg.setFrom(applyer);
            // The receipt time is stamped locally. Profile fields the payload does not carry
            // (signature, age, height, weight, province and city) are set to empty strings.
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupname1);
            msg.setReason(reason1);
            msg.setRunUid(runuid);
            msg.setHeadUrl(headurl);
            msg.setNickname(nickname);
            msg.setSignature("");
            msg.setGender(gender);
            msg.setAge("");
            msg.setHeight("");
            msg.setWeight("");
            msg.setProvince("");
            msg.setCity("");
            msg.setUserNumber(memberNumber);
            msg.setStatus(InviteMesageStatus.BEAPPLYED);
            // setGroupId takes the Easemob group id from the callback, while setRunGroupId takes
            // the app's id read from the payload's "grouid" key.
            msg.setRunGroupId(groupid1);
            activity.handleInviteMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
        String st4 = activity.getResources().getString(R.string.Agreed_to_your_group_chat_application);
        // 加群申请被同意
        EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
        msg.setChatType(ChatType.GroupChat);
        msg.setFrom(accepter);
        msg.setTo(groupId);
        // The id is a random UUID because the message is built locally.
        msg.setMsgId(UUID.randomUUID().toString());
        msg.addBody(new TextMessageBody(accepter + st4));
        // 保存同意消息
        EMChatManager.getInstance().saveMessage(msg);
        // 提醒新消息
        ChatSdkHelper.getInstance().getOptions().notifyNewMessage(msg);

        // The toast goes through runOnUiThread so it can be shown from whatever thread delivers
        // this callback.
        activity.runOnUiThread(new ApplicationAcceptedTask(this));
    }

}
