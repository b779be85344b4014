/*
 * Acts on the item chosen in ShowActivePicPickClickListener's list. It reaches the activity two
 * fields deep, through the click listener and then its adapter. The camera and album paths use
 * different request codes, so their results return under distinct codes.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ShowActivePicPickDialogListener implements DialogInterface.OnClickListener {

    /**
     * This holds the click listener, not an adapter; adapter.adapter is the ShowActivePicAdapter.
     */
    final ShowActivePicPickClickListener adapter;

    ShowActivePicPickDialogListener(ShowActivePicPickClickListener photoPickClickListener) {
        adapter = photoPickClickListener;
    }

    /**
     * index follows strMenuArray. 0 starts the camera with request code 1022. 1 opens
     * AlbumActivity with 1021, passing the current URL list, logTag as REQUEST and activeId as
     * aid.
     */
    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Any index other than 0 or 1 does nothing.
        if (index == 0) {
            adapter.adapter.activity.takePhoto(1022);
        } else if (index == 1) {
            Intent intent = new Intent(adapter.adapter.context, AlbumActivity.class);
            Bundle bundle = new Bundle();
            // Passes the static MyActiveInfoActivity.pictureUrls list, the same field every other
            // reader of it sees.
            bundle.putStringArrayList("dataList", MyActiveInfoActivity.pictureUrls);
            bundle.putString("REQUEST", adapter.adapter.activity.logTag);
            bundle.putString("aid", adapter.adapter.activity.activeId);
            intent.putExtras(bundle);
            adapter.adapter.activity.startActivityForResult(intent, 1021);
        }
    }
}
