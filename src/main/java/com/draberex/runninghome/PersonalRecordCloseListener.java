/*
 * Finishes PersonalRecordActivity whenever the view this listener is set on is clicked, closing
 * that screen.
 */
package com.draberex.runninghome;

import android.view.View;

class PersonalRecordCloseListener implements View.OnClickListener {

   final PersonalRecordActivity activity;

   PersonalRecordCloseListener(PersonalRecordActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
