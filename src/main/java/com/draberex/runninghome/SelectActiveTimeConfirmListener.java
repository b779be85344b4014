/*
 * Returns the picked date and time to the caller. The five picker button texts go into the year,
 * month, day, hour and minute extras, and the result code depends on the activity's type.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class SelectActiveTimeConfirmListener implements View.OnClickListener {

    SelectActiveTimeConfirmListener(SelectActiveTimeActivity selectActiveTimeActivity) {
        this.activity = selectActiveTimeActivity;
    }

    public void onClick(View view) {
        String year = activity.yearButton.getText();
        String month = activity.monthButton.getText();
        String day = activity.dayButton.getText();
        String hour = activity.hourButton.getText();
        String minute = activity.minuteButton.getText();
        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        // Type "start" gives result code 1013 and "end" gives 1015; any other value gives 1018.
        if (activity.type.equals("start"))
            activity.setResult(1013, intent);
        else if (activity.type.equals("end"))
            activity.setResult(1015, intent);
        else
            activity.setResult(1018, intent);
        activity.finish();
    }

    final SelectActiveTimeActivity activity;
}
