/*
 * Makes a span of RegisterActivity2 text open XieyiActivity when tapped, drawn in a resource
 * colour without an underline.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreementSpan extends ClickableSpan {

   final RegisterActivity2 activity;

   AgreementSpan(RegisterActivity2 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      Intent intent = new Intent(this.activity, XieyiActivity.class);
      this.activity.startActivity(intent);
   }

   public void updateDrawState(TextPaint paint) {
      // The base call sets the link colour and underline, which the next two lines override.
      super.updateDrawState(paint);
      paint.setColor(this.activity.getResources().getColor(2131099649));
      paint.setUnderlineText(false);
   }
}
