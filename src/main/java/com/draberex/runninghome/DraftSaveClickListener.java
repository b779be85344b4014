/*
 * On click, saves any typed chat text as a draft keyed by the current user's id and the chat
 * target, shows a toast saying whether the save worked, then closes the chat screen.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.Toast;

import com.draberex.runninghome.entity.Draft;

class DraftSaveClickListener implements View.OnClickListener {
    DraftSaveClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onClick(View v) {
        // Empty input skips the save but still reaches finish below.
        if (!ChatActivity.inputText.getText().toString()
                .equals("")) {
            String msg = ChatActivity.inputText.getText()
                    .toString();
            // The user id is the toString of the user map's id entry.
            Draft draft = new Draft(activity.userInfo.getUserMap().get("id").toString(),
                    activity.toChatUsername, msg);
            // saveDraft returning -1 counts as failure; any other value counts as success.
            if (activity.draftDao.saveDraft(draft) == -1) {
                Toast.makeText(activity, "草稿保存失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "草稿保存成功", Toast.LENGTH_LONG)
                        .show();
            }
        }
        activity.finish();
    }
}
