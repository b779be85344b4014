/*
 * Handles the popup's secondary action: it passes the popup's post id, like state and comment
 * count to SpaceItemActivity.toggleLike, then closes the popup.
 */
package com.draberex.runninghome;

import android.view.View;

class LikePopupSecondaryListener implements View.OnClickListener {
    final LikePopupWindow popup;

    LikePopupSecondaryListener(LikePopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        SpaceItemActivity.toggleLike(popup.postId, popup.liked, popup.commentCount);
        popup.dismiss();
    }
}
