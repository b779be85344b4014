/*
 * Click handler with an empty body, so taps on the view it is attached to do nothing.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MessageAdapter outer;

    EmptyClickListener(MessageAdapter roote) {
        this.outer = roote;
    }

    @Override
    public void onClick(View v) {
    }
}
