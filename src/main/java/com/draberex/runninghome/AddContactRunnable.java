/*
 * Sends a friend request to the activity's current chat partner. The signed-in user's profile
 * fields are read from the user store and packed into a JSON string, and that string goes out as
 * the request reason. The outcome returns to the UI thread through AddContactSuccessRunnable or
 * AddContactFailureRunnable, and both of them close the loading dialog.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMContactManager;

import org.json.JSONObject;

class AddContactRunnable implements Runnable {
    final MainActivityNew activity;

    AddContactRunnable(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonir = new JSONObject();
            jsonir.put("runuid", activity.userStore.getUserInfo().get("id"));
            jsonir.put("reason", "加个好友吧！");
            jsonir.put("nickname", activity.userStore.getUserInfo().get("nickname"));
            jsonir.put("gender", activity.userStore.getUserInfo().get("gender"));
            jsonir.put("userNumber", activity.userStore.getUserInfo().get("usernumber"));
            jsonir.put("headurl", activity.userStore.getUserInfo().get("headurl"));
            // The whole JSON text travels as the reason argument; the stored key "usernumber" goes
            // out as "userNumber".
            EMContactManager.getInstance().addContact(activity.chatUserId, jsonir.toString());
            activity.runOnUiThread(new AddContactSuccessRunnable(this));
        } catch (final Exception e) {
            activity.runOnUiThread(new AddContactFailureRunnable(this, e));
        }
    }
}
