/*
 * Shows the join prompt: a themed dialog whose body is a format string resource filled with text,
 * part of it tappable to open the detail screen for aid. The buttons are relabelled to join and
 * not join. Joining starts JoinActivityTask through JoinConfirmClickListener, and the other button
 * only dismisses.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draberex.runninghome.R;

class JoinPromptDialog implements Runnable {
    final ActiveClickListener parent;
    private final String text;
    private final String aid;
    private final String groupId;

    JoinPromptDialog(ActiveClickListener roote,String text,String aid,String groupId) {
        parent = roote;
        this.text = text;
        this.aid = aid;
        this.groupId = groupId;
    }
    @Override
    public void run() {
        final Dialog d = new Dialog(parent.outer.activity, 2131361818);
        View diaview = View.inflate(parent.outer.context, 2130903230, null);
        d.setContentView(diaview);
        TextView body = (TextView) diaview.findViewById(R.id.body);
        String bodyStr = String.format(parent.outer.getStringRes(parent.outer.context, 2131296625), text);
        SpannableString ss = new SpannableString(bodyStr);
        // The link runs from index 9 up to but excluding the last character, so for a 20-character
        // body it covers characters 9 to 18. The formatted body must be at least 10 characters
        // long, or setSpan throws.
        ss.setSpan(new JoinPromptLinkSpan(this, aid), 9, bodyStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        body.setHighlightColor(Color.TRANSPARENT);
        body.append(ss);
        body.setMovementMethod(LinkMovementMethod.getInstance());

        Button ok = (Button) diaview.findViewById(R.id.ok);
        ok.setText("参加");
        Button cancel = (Button) diaview.findViewById(R.id.cancel);
        cancel.setText("不参加");
        // Passes groupId and then aid into the positions JoinConfirmClickListener calls text and
        // groupId.
        ok.setOnClickListener(new JoinConfirmClickListener(this, groupId, aid, d));
        cancel.setOnClickListener(new CancelDismissListener(this, d));

        d.show();
    }
}
