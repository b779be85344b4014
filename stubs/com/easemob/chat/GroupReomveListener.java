package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

/**
 * Stand-in for the chat SDK and its server (com.easemob): a group listener for screens that only
 * care about leaving a group (removed, or the group destroyed).
 */
public abstract class GroupReomveListener implements EMGroupChangeListener {
	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);

	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	}

	public void onInvitationAccpted(String groupId, String inviter, String reason) {
	}

	public void onInvitationDeclined(String groupId, String invitee, String reason) {
	}

	public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	}

	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	}

	public void onApplicationAccept(String groupId, String groupName, String accepter) {
	}
}
