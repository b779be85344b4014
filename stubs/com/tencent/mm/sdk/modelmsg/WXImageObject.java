package com.tencent.mm.sdk.modelmsg;

import java.io.File;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a picture file to share. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	private String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}

	/**
	 * Only a path naming an existing file passes here; the WeChat SDK also accepts imageData.
	 */
	public boolean checkArgs() {
		return imagePath != null && new File(imagePath).isFile();
	}
}
