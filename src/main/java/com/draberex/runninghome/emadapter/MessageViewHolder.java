/*
 * Holds the views of one chat row and has no logic of its own. Its fields are package-private, so
 * classes in this package use them directly; for example, AtMentionLongClickListener reads
 * contentView.
 */
package com.draberex.runninghome.emadapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageViewHolder {
    ImageView avatarView;
    ImageView iconView;
    ProgressBar progressBar;
    TextView nameView;
    TextView timeView;
    TextView tipView;
    ImageView statusIcon;
    TextView dateView;
    TextView contentView;
    ImageView imageView;
    ImageView photoView;

    LinearLayout leftLayout;
    LinearLayout rightLayout;

    TextView titleView;
    TextView subView;
    TextView infoView;
    ImageView arrowView;
    LinearLayout footer;

    TextView subTitleView;
    TextView descView;

    TextView countView;
}
