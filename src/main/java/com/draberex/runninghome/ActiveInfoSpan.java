/*
 * Makes a span of join-dialog text clickable. A click opens NotMyActiveInfoActivity with the
 * dialog's activeId as the "aid" extra. The span is drawn in the share colour with no underline.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ActiveInfoSpan extends ClickableSpan {
    final JoinDialogActivity activity;

    ActiveInfoSpan(JoinDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, NotMyActiveInfoActivity.class);
        intent.putExtra("aid", activity.activeId);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the default link colour and underline first, so the two lines below
        // override them.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(
                R.color.join_active_dialog_tour_share_color));
        ds.setUnderlineText(false);
    }
}
