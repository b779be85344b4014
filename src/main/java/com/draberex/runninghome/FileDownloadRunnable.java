/*
 * Runs one file download through the chat SDK's HttpFileManager, writing to the chat activity's
 * downloadPath and reporting through the given callback. The app key from the SDK config is sent
 * along with the URL and params. The download call sits inside run, so the work happens on
 * whichever thread executes this runnable.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class FileDownloadRunnable implements Runnable {

    private final HttpFileManager manager;
    private final String url;
    private final Map params;
    private final CloudOperationCallback callback;

    FileDownloadRunnable(final ChatActivity activity, final HttpFileManager manager, final String url, final Map params,
                         final CloudOperationCallback callback) {
        this.activity = activity;
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    final ChatActivity activity;

    @Override
    public void run() {
        manager.downloadFile(url, activity.downloadPath,
                EMChatConfig.getInstance().APPKEY, params, callback);
    }
}
