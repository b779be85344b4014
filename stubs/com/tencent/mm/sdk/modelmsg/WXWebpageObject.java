package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a web page to share. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public boolean checkArgs() {
		// Unlike the SDK, this does not check an upper limit on the URL length.
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
