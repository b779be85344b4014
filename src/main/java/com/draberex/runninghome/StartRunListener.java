/*
 * Starts a run from the confirm dialog. It posts a StringHolder event with the "start running"
 * text on the default EventBus, opens DjsActivity with "isbegin" set to true, and then dismisses
 * the dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.utils.holder.StringHolder;

import de.greenrobot.event.EventBus;

class StartRunListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final Dialog dialog;

    StartRunListener(MainActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The event is posted before DjsActivity is started.
        EventBus.getDefault().post(new StringHolder("开始跑步"));
        Intent intent = new Intent();
        intent.setClass(activity, DjsActivity.class);
        intent.putExtra("isbegin", true);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
