/*
 * Consumes every long press without acting, because returning true marks the event as handled.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final MessageAdapter outer;

    ConsumeLongClickListener(MessageAdapter roote) {
        this.outer = roote;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
