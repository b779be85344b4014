/*
 * Opens a picture-source list when the adapter's add cell is tapped. It builds a centred,
 * title-less dialog with a camera item and an album item from the adapter's context, then shows
 * it. The tapped index goes to ShowActivePicPickDialogListener, which reaches the adapter through
 * this listener's field.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * Click listener of the add cell. The chosen item index reaches ShowActivePicPickDialogListener in
 * strMenuArray order.
 */
class ShowActivePicPickClickListener implements View.OnClickListener {

    /**
     * Read by ShowActivePicPickDialogListener to reach the adapter's context and activity.
     */
    final ShowActivePicAdapter adapter;

    ShowActivePicPickClickListener(ShowActivePicAdapter showActivePicAdapter) {
        adapter = showActivePicAdapter;
    }

    @Override
    public void onClick(View v) {
        // The order fixes the indexes: 0 is the camera item and 1 the album item.
        final String[] strMenuArray = { "拍照", "相册" };
        final AlertDialog builder = new AlertDialog.Builder(adapter.context)
                .setItems(strMenuArray, new ShowActivePicPickDialogListener(this))
                .create();
        builder.getWindow().setGravity(Gravity.CENTER);
        // Touching outside dismisses the list with no index reported.
        builder.setCanceledOnTouchOutside(true);
        // Requested before show(), because window features cannot be requested once the dialog
        // content is set.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.show();
    }
}
