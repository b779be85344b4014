package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): g under its plain name. */
public interface IWeiboShareAPI extends g {
}
