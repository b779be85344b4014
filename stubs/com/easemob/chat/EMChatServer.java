package com.easemob.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat service's server side (com.easemob is not served): the accounts that
 * the app's server creates, shared by every app process in this JVM.
 */
public class EMChatServer {

	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	/** Creates the chat account, as the app's server does when it creates a user. */
	public static void createAccount(String username, String password) {
		accounts.put(username, password);
	}

	public static boolean checkPassword(String username, String password) {
		return password != null && password.equals(accounts.get(username));
	}
}
