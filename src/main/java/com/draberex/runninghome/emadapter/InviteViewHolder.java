/*
 * Plain holder for one invitation row's views, filled elsewhere and read by the click listeners,
 * for example acceptButton and statusLayout.
 */
package com.draberex.runninghome.emadapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InviteViewHolder {
   ImageView avatar;
   TextView nameView;
   TextView reasonView;
   Button acceptButton;
   LinearLayout actionLayout;
   LinearLayout statusLayout;
   TextView statusText;
   Button refuseButton;
   Button ignoreButton;
}
