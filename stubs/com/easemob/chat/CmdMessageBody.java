package com.easemob.chat;

/** Stand-in for the chat SDK and its server (com.easemob): a command message, never shown or stored. */
public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
