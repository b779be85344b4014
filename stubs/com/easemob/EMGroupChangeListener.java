package com.easemob;

/** Stand-in for the chat SDK and its server (com.easemob): events of the user's chat groups. */
public interface EMGroupChangeListener {
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	void onInvitationAccpted(String groupId, String inviter, String reason);

	void onInvitationDeclined(String groupId, String invitee, String reason);

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);

	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

	void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

	void onApplicationAccept(String groupId, String groupName, String accepter);
}
