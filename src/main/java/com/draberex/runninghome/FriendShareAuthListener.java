/*
 * Reports the outcome of a share through the Tencent SDK's UI callback. Cancel and error each show
 * a long toast from string resources, and completion does nothing.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class FriendShareAuthListener implements IUiListener {
    final SearchFriendActivity activity;

    FriendShareAuthListener(final SearchFriendActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        Toast.makeText(this.activity, this.activity.getString(R.string.friend_share_cancel), Toast.LENGTH_LONG).show();
    }

    public void onComplete(Object response) {
    }

    public void onError(UiError error) {
        Toast.makeText(this.activity, this.activity.getString(R.string.friend_share_error), Toast.LENGTH_LONG).show();
    }
}
