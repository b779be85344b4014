package com.easemob;

/** Stand-in for the chat SDK and its server (com.easemob): receives message and ack events. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
