/*
 * A popup for one post with two actions, placed to the left of an anchor view and centred
 * vertically on it. Callers set the post id, like state and comment count, call show to inflate
 * and configure the content, and then call showAnchoredTo to display it. The two click listeners
 * read those fields back when tapped. show reads liked when it is called, so setLiked has to come
 * first for the label to match.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class LikePopupWindow extends PopupWindow {
    private Context context;
    private int width;
    private int height;
    protected final int margin = 10;
    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    private int offset = 0;

    int postId;
    boolean liked = false;
    int commentCount = 0;

    /**
     * Width and height are only stored here. They are applied to the window in show.
     */
    public LikePopupWindow(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void show () {
        View popView = View.inflate(context, R.layout.layout_like_popwindow, null);

        View layoutFirst = popView.findViewById(R.id.llayout_primary_comment);
        layoutFirst.setOnClickListener(new LikePopupPrimaryListener(this));
        TextView tvSecond = (TextView) popView.findViewById(R.id.tv_secondary);

        // The secondary label offers to undo the like when liked is true, and to like otherwise.
        if (liked) {
            tvSecond.setText("取消");
        } else {
            tvSecond.setText("赞");
        }

        View layoutSecond = popView.findViewById(R.id.llayout_secondary_comment);
        layoutSecond.setOnClickListener(new LikePopupSecondaryListener(this));

        setContentView(popView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
    }

    public void setPostId (int postId) {
        this.postId = postId;
    }

    public void showAnchoredTo (View view) {
        view.getLocationOnScreen(location);

        anchorRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        Log.e("", "333  " + this.getHeight());
        Log.e("", "333  " + view.getHeight());
        Log.e("", "333  " + this.getWidth());
        Log.e("", "333  " + location[1]);

        // Places the popup's right edge 10 px left of the anchor and centres it vertically.
        // Example: an anchor at (500, 300) that is 40 px tall, with a 200×100 popup, gives x = 500
        // − 200 − 10 = 290 and y = 300 − (100 − 40)/2 = 270.
        int xPos = location[0] - this.getWidth() - 10;
        int yPos = location[1] - (this.getHeight() - view.getHeight()) / 2;

        this.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void setLiked (boolean liked) {
        this.liked = liked;
    }

    public void setCommentCount (int commentCount) {
        this.commentCount = commentCount;
    }
}
