/*
 * Copies the button's checked state into RegisterActivity2.locationReady on each change, true when
 * checked and false when not.
 */
package com.draberex.runninghome;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

   final RegisterActivity2 activity;

   AgreementCheckListener(RegisterActivity2 activity) {
      this.activity = activity;
   }

   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      this.activity.locationReady = isChecked;
   }
}
