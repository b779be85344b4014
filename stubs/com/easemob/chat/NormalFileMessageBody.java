package com.easemob.chat;

import java.io.File;

/** Stand-in for the chat SDK and its server (com.easemob): a message carrying any file. */
public class NormalFileMessageBody extends FileMessageBody {
	private final long fileSize;

	public NormalFileMessageBody(File file) {
		super(file);
		fileSize = file.length();
	}

	public long getFileSize() {
		return fileSize;
	}
}
