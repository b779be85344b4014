/*
 * Shows a long transfer-success toast. As a Runnable it can be posted to the UI thread, which a
 * toast needs.
 */
package com.draberex.runninghome.emadapter;

import android.widget.Toast;

class TransferSuccessToast implements Runnable {
    final MessageAdapter outer;

    TransferSuccessToast(MessageAdapter roote) {
        this.outer = roote;
    }

    @Override
    public void run() {
        Toast.makeText(outer.context, "转让成功", Toast.LENGTH_LONG).show();
    }
}
