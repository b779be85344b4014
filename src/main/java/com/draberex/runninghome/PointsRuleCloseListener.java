/*
 * Finishes PointsRuleActivity when the view this listener is attached to is clicked.
 */
package com.draberex.runninghome;

import android.view.View;

class PointsRuleCloseListener implements View.OnClickListener {

   final PointsRuleActivity activity;

   PointsRuleCloseListener(PointsRuleActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
