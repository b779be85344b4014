/*
 * Finishes ChangeNickNameInGroupActivity when the attached view is clicked; nothing is saved and
 * nothing else runs.
 */
package com.draberex.runninghome;

import android.view.View;

class NickNameInGroupCloseListener implements View.OnClickListener {
    NickNameInGroupCloseListener(final ChangeNickNameInGroupActivity activity) {
        this.activity = activity;
    }

    final ChangeNickNameInGroupActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
