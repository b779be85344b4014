package com.sina.weibo.sdk.net;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): f under its plain name. */
public interface RequestListener extends f {
}
