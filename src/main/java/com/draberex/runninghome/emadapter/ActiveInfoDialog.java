/*
 * Builds and shows a themed dialog whose body is a fixed string resource followed by text as a
 * tappable link to the detail screen for aid. Its ok button starts ActivitySubmitTask through
 * JoinConfirmListener, and cancel only dismisses. run() touches views, so ActiveClickListener
 * posts it through runOnUiThread.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.draberex.runninghome.R;

class ActiveInfoDialog implements Runnable {
    final ActiveClickListener parent;
    private final String text;
    private final String aid;
    private final String groupId;
    private final String activityId;

    ActiveInfoDialog(ActiveClickListener roote, String text, String aid, String groupId,String activityId) {
        this.parent = roote;
        this.text = text;
        this.aid = aid;
        this.groupId = groupId;
        this.activityId = activityId;
    }

    @Override
    public void run() {
        final Dialog d = new Dialog(parent.outer.activity, 2131361818);
        View diaview = View.inflate(parent.outer.context,
                2130903230, null);
        d.setContentView(diaview);
        TextView body = (TextView) diaview.findViewById(R.id.body);
        body.setText(parent.outer.activity.getString(2131296624));
        SpannableString ss = new SpannableString(text);
        ActiveLinkSpan clickable = new ActiveLinkSpan(this, aid);
        // The span covers the whole of text, so text must be non-null.
        ss.setSpan(clickable, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        body.setHighlightColor(Color.TRANSPARENT);
        body.append(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight hides the tap background.
        body.setMovementMethod(LinkMovementMethod.getInstance());

        diaview.findViewById(R.id.ok).setOnClickListener(new JoinConfirmListener(this, aid, groupId, activityId, d));
        diaview.findViewById(R.id.cancel).setOnClickListener(new DismissListener(this, d));
        d.show();
    }
}
