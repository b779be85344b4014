/*
 * Sets the chat activity's mic image to the smileIcons drawable at index msg.what, so each sender
 * picks the frame by that code, which must be a valid index.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

class AnimationFrameHandler extends Handler {
    AnimationFrameHandler(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void handleMessage(Message msg) {
        activity.micImage.setImageDrawable(activity.smileIcons[msg.what]);
    }
}
