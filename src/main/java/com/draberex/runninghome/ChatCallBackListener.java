/*
 * Relays the outcome of a chat SDK send to the activity held by the listener, posting the failure
 * or success runnable onto the UI thread; progress reports are ignored.
 */
package com.draberex.runninghome;

import com.easemob.EMCallBack;

class ChatCallBackListener
        implements EMCallBack
{
    final ActiveMemberTransferListener holder;

    ChatCallBackListener(ActiveMemberTransferListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onError(int code, String message)
    {
        this.holder.activity.runOnUiThread(new SendMessageFailRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status)
    {
    }

    @Override
    public void onSuccess()
    {
        this.holder.activity.runOnUiThread(new ToastSuccessRunnable(this));
    }
}
