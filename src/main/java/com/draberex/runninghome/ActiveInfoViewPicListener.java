/*
 * Opens ShowActivePic for this activity's id, marked as the user's own, and waits for the result
 * under request code 1023.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class ActiveInfoViewPicListener
implements View.OnClickListener {
    final MyActiveInfoActivity activity;

    ActiveInfoViewPicListener(MyActiveInfoActivity myActiveInfoActivity) {
        this.activity = myActiveInfoActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, ShowActivePic.class);
        intent.putExtra("aid", this.activity.activeId);
        intent.putExtra("isMyactive", true);
        this.activity.startActivityForResult(intent, 1023);
    }
}
