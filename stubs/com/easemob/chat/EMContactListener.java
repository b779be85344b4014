package com.easemob.chat;

import java.util.List;

/** Stand-in for the chat SDK and its server (com.easemob): contact events of the logged-in user. */
public interface EMContactListener {
	void onContactAdded(List<String> usernameList);

	void onContactDeleted(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
