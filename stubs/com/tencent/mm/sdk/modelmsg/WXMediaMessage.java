package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a message to share. */
public class WXMediaMessage {

	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
