/*
 * Finishes ChangeGroupIntroduceActivity when the attached view is clicked; nothing else runs.
 */
package com.draberex.runninghome;

import android.view.View;

class GroupIntroduceCloseListener implements View.OnClickListener {
    GroupIntroduceCloseListener(final ChangeGroupIntroduceActivity activity) {
        this.activity = activity;
    }

    final ChangeGroupIntroduceActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
