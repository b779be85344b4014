/*
 * Shows a long join-success toast. As a Runnable it can be posted to the UI thread, which a toast
 * needs.
 */
package com.draberex.runninghome.emadapter;

import android.widget.Toast;

class JoinSuccessToast implements Runnable {
    final MessageAdapter outer;

    JoinSuccessToast(MessageAdapter roote) {
        this.outer = roote;
    }

    @Override
    public void run() {
        Toast.makeText(outer.context, "参加成功", Toast.LENGTH_LONG).show();
    }
}
