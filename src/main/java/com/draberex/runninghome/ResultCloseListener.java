/*
 * Finishes ResultActivity when the view this listener is attached to is clicked, closing that
 * screen.
 */
package com.draberex.runninghome;

import android.view.View;

class ResultCloseListener implements View.OnClickListener {

   final ResultActivity activity;

   ResultCloseListener(ResultActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
