/*
 * Holds everything one file download needs, so the call can be queued on another thread. run
 * passes the stored URL, local path, params and callback to HttpFileManager.downloadFile, together
 * with the app key it reads at that moment.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

/**
 * Wraps one HttpFileManager download so it can be handed to another thread. Results arrive through
 * callback.
 */
class PersonSelfMsgDownloadRunnable implements Runnable {
    final PersonSelfMsgActivity activity;
    private final HttpFileManager manager;
    private final String remoteUrl;
    private final String localPath;
    /**
     * This is a raw Map that goes to downloadFile as given. The constructor checks none of the
     * stored values.
     */
    private final Map params;
    private final CloudOperationCallback callback;

    PersonSelfMsgDownloadRunnable(
            PersonSelfMsgActivity activity,
            HttpFileManager manager,
            String remoteUrl,
            String localPath,
            Map params,
            CloudOperationCallback callback) {
        this.activity = activity;
        this.manager = manager;
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.params = params;
        this.callback = callback;
    }

    /**
     * This runs on whichever thread executes the runnable. Progress and the outcome go only to
     * callback, and nothing is returned here.
     */
    @Override
    public void run() {
        // The app key is read from EMChatConfig when run, not at construction.
        manager.downloadFile(remoteUrl, localPath, EMChatConfig.getInstance().APPKEY,
                params, callback);
    }
}
