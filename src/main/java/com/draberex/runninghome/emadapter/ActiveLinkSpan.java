/*
 * Clickable text span that opens NotMyActiveInfoActivity with the aid it was built with, reaching
 * the activity through its ActiveInfoDialog and that dialog's ActiveClickListener.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.draberex.runninghome.NotMyActiveInfoActivity;

class ActiveLinkSpan extends ClickableSpan {
    final ActiveInfoDialog parent;
    private final String aid;

    ActiveLinkSpan(ActiveInfoDialog roote, String aid) {
        this.parent = roote;
        this.aid = aid;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(parent.parent.outer.activity, NotMyActiveInfoActivity.class);
        intent.putExtra("aid", aid);
        parent.parent.outer.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, and the colour resource and
        // removed underline then override it.
        super.updateDrawState(ds);
        ds.setColor(parent.parent.outer.activity.getResources().getColor(2131099649));
        ds.setUnderlineText(false);
    }
}
