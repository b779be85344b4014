/*
 * Sends a friend request from a worker runnable and reports back on the UI thread. It closes the
 * activity's progress dialog, packs the current user's profile into JSON and calls addContact. It
 * then posts either PersonalMsgAddContactSuccessRunnable or AddContactErrorRunnable to the UI
 * thread.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMContactManager;

import org.json.JSONObject;

/**
 * Sends a friend request to activity.toChatUsername. The current user's id, nickname, gender,
 * number and head URL go along as JSON text in the reason argument.
 */
class PersonalMsgAddContactRunnable implements Runnable {

   final PersonalMsgActivity activity;


   PersonalMsgAddContactRunnable(PersonalMsgActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // The progress dialog is closed before the request is sent, so nothing shows progress while
      // addContact runs.
      this.activity.progressDialog.dismiss();

      try {
         JSONObject object = new JSONObject();
         object.put("runuid", activity.accountPrefs.getUserInfo().get("id"));
         // The greeting text is fixed and always goes as "reason" inside the JSON.
         object.put("reason", "加个好友吧！");
         object.put("nickname", activity.accountPrefs.getUserInfo().get("nickname"));
         object.put("gender", activity.accountPrefs.getUserInfo().get("gender"));
         object.put("userNumber", activity.accountPrefs.getUserInfo().get("usernumber"));
         object.put("headurl", activity.accountPrefs.getUserInfo().get("headurl"));
         // addContact runs on this thread. The success runnable is posted only if it returns
         // without throwing.
         EMContactManager.getInstance().addContact(this.activity.toChatUsername, object.toString());
         this.activity.runOnUiThread(new PersonalMsgAddContactSuccessRunnable(this));
      } catch (Exception e) {
         // Any exception from building the JSON or sending the request is shown through
         // AddContactErrorRunnable on the UI thread.
         this.activity.runOnUiThread(new AddContactErrorRunnable(this, e));
      }

   }
}
