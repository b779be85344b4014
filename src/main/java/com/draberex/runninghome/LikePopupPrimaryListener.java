/*
 * Handles the popup's primary action: it resets the comment input for the popup's post through
 * SpaceItemActivity, then closes the popup.
 */
package com.draberex.runninghome;

import android.view.View;

class LikePopupPrimaryListener implements View.OnClickListener {
    final LikePopupWindow popup;

    LikePopupPrimaryListener(LikePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        SpaceItemActivity.resetCommentInput(popup.postId);
        popup.dismiss();
    }
}
