package com.easemob.chat;

import java.io.File;

/** Stand-in for the chat SDK and its server (com.easemob): an image message; its thumbnail is the image. */
public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File file) {
		super(file);
	}

	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
