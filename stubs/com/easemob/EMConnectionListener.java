package com.easemob;

/**
 * Stand-in for the chat SDK and its server (com.easemob): connection state. onDisconnected gets
 * -1014 when the account logged in elsewhere, -1023 when the account was removed.
 */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
