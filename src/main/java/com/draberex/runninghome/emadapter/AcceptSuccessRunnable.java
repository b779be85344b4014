/*
 * Runs on the UI thread after an accept through the chat SDK. It marks the row as agreed and saves
 * the new status through the adapter's DAO. It then sends an "addfriend" command message back to
 * the inviter, carrying the local user's profile, last known location and a formatted timestamp,
 * with AcceptSendCallback handling the send result.
 */
package com.draberex.runninghome.emadapter;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emdomain.InviteMessage.InviteMesageStatus;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.track.TrackFormatter;
import com.draberex.runninghome.emutils.EncryptUtils;

class AcceptSuccessRunnable implements Runnable {
   
   final AcceptInvitationRunnable runnable;
   private final LinearLayout layout;
   private final Button button;
   private final InviteMessage message;

   AcceptSuccessRunnable(AcceptInvitationRunnable notused, LinearLayout lay, Button b, InviteMessage msg) {
	   runnable = notused;
	   layout = lay;
	   button = b;
	   message = msg;
	   
   }

   public void run() {
	  // Profile fields are read from the session's user-info map, and each get(...).toString()
	  // needs that key to be present and non-null.
	  UserSession session = new UserSession(runnable.adapter.context);
      layout.setVisibility(View.GONE);
      button.setText("已同意");
      button.setTextColor(-7829368);
      message.setStatus(InviteMesageStatus.AGREED);
      ContentValues values = new ContentValues();
      // The status is stored as the enum ordinal, so reordering InviteMesageStatus would change
      // the meaning of rows already saved.
      values.put("status", message.getStatus().ordinal());
      runnable.adapter.inviteDao.updateMessage(message.getId(), values);
      button.setBackgroundDrawable((Drawable)null);
      button.setEnabled(false);
      
		// Both coordinates stay empty strings and are sent that way when no location has been
		// recorded yet.
		String locationLatitude = "";// 纬度
		String locationLongitude = "";// 经度
		if (LocationTracker.getInstance().getLastLocation() != null) {
			// Concatenating with "" turns the double into its decimal text, so 31.2 becomes
			// "31.2".
			locationLatitude = LocationTracker.getInstance().getLastLocation().getLatitude() + "";// 纬度
			locationLongitude = LocationTracker.getInstance()
					.getLastLocation().getLongitude() + "";// 经度
		}

		// The current epoch milliseconds are passed to the formatter as a string, and the result
		// is sent as posTime.
		String locationDate = TrackFormatter.formatTimestamp(String.valueOf(System.currentTimeMillis()));
	      //回复环信，告知同意了
			final EMMessage emMessage = EMMessage.createSendMessage(Type.CMD);
			CmdMessageBody body = new CmdMessageBody("addfriend");
			// The receipt is the invitation's sender, so the command goes back to whoever sent the
			// invitation.
			emMessage.setReceipt(message.getFrom());
			emMessage.setAttribute("usernumber",session.getUserInfo().get("usernumber").toString());
			emMessage.setAttribute("runuid",session.getUserInfo().get("id").toString());
			emMessage.setAttribute("headpic",session.getUserInfo().get("headurl").toString());
			emMessage.setAttribute("nickname",session.getUserInfo().get("nickname").toString());
			emMessage.setAttribute("gender",session.getUserInfo().get("gender").toString());
			
			
			// The username attribute is derived from the user number through EncryptUtils rather
			// than sent as is.
			emMessage.setAttribute("username", EncryptUtils.encrypt(session.getUserInfo().get("usernumber").toString(),"running","md5"));
			emMessage.setAttribute("latitude",locationLatitude);
			emMessage.setAttribute("longitude", locationLongitude);
			emMessage.setAttribute("posTime",locationDate);
			emMessage.addBody(body);
			EMChatManager.getInstance().sendMessage(emMessage,new AcceptSendCallback(this));
	   
   }
   
}
