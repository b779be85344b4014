/*
 * Click listener that closes JoinDialogActivity by finishing it, without setting a result.
 */
package com.draberex.runninghome;

import android.view.View;

class JoinDialogCloseListener implements View.OnClickListener {
    final JoinDialogActivity activity;

    JoinDialogCloseListener(JoinDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
