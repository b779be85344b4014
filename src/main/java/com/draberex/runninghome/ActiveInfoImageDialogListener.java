/*
 * Handles a choice from the cover image dialog. Index 0 starts taking a photo with request code
 * 1007, index 1 picks an existing image with 1008, and any other index opens ShowBigImage on the
 * remote image.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.tools.http.ServerApi;

class ActiveInfoImageDialogListener
implements DialogInterface.OnClickListener {
    final MyActiveInfoActivity activity;

    ActiveInfoImageDialogListener(MyActiveInfoActivity myActiveInfoActivity) {
        this.activity = myActiveInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.takePhoto(1007);
        } else if (which == 1) {
            this.activity.pickImage(1008);
        } else {
            Intent i = new Intent(this.activity, ShowBigImage.class);
            // The full address is uploadBaseUrl followed by the relative path kept in bgImageUrl.
            i.putExtra("remotepath", ServerApi.uploadBaseUrl + this.activity.bgImageUrl);
            this.activity.startActivity(i);
        }
    }
}
