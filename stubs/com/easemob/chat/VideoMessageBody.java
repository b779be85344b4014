package com.easemob.chat;

import java.io.File;
import java.net.URL;

/** Stand-in for the chat SDK and its server (com.easemob): a video message with its thumbnail. */
public class VideoMessageBody extends FileMessageBody {
	private String localThumb;
	private String thumbnailUrl;
	private final int length;
	private final long fileLength;

	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
		this.fileLength = fileLength;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}

	@Override
	void upload() throws Exception {
		if (remoteUrl == null && localThumb != null && new File(localThumb).isFile()) {
			thumbnailUrl = store(localThumb);
		}
		super.upload();
	}

	@Override
	void download(File dir) throws Exception {
		super.download(dir);
		if (thumbnailUrl != null) {
			File thumb = new File(dir, "th" + new File(localUrl).getName());
			copy(new URL(thumbnailUrl).openStream(), thumb);
			localThumb = thumb.getAbsolutePath();
		}
	}
}
