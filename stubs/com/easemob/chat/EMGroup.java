package com.easemob.chat;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for the chat SDK and its server (com.easemob): a chat group. */
public class EMGroup implements Serializable {
	private final String groupId;
	private final String groupName;
	/**
	 * The SDK's group has public getOwner and getMembers; these are package-only.
	 */
	final String owner;
	final ArrayList<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, String owner) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/** The client's copy. */
	EMGroup copy() {
		return EMChatDB.object(EMChatDB.bytes(this));
	}
}
