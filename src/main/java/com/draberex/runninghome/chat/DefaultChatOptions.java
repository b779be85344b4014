/*
 * Chat options that only keep a reference to the owning ChatHelper.
 */
package com.draberex.runninghome.chat;

class DefaultChatOptions extends ChatOptions {

	final ChatHelper helper;

	DefaultChatOptions(ChatHelper mHelper) {
		helper = mHelper;
	}

}
