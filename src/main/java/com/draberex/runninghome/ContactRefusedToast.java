/*
 * Shows a long toast on the UI thread telling the user that a friend request was refused; it is
 * posted by ContactEventListener.onContactRefused.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class ContactRefusedToast implements Runnable {
    final ContactEventListener contactListener;

    ContactRefusedToast(ContactEventListener contactListener) {
        this.contactListener = contactListener;
    }

    @Override
    public void run() {
        Toast.makeText(contactListener.activity, "拒绝了您的好友请求", Toast.LENGTH_LONG)
                .show();

    }
}
