/*
 * Runs on the UI thread to show a long toast telling the user that their request to join a group
 * was accepted.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class ApplicationAcceptedTask implements Runnable {

    final GroupChangeListener parent;

    ApplicationAcceptedTask(GroupChangeListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        Toast.makeText(parent.activity, "同意了您的加群申请", Toast.LENGTH_LONG).show();
    }
}
