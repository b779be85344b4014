/*
 * Relays the result of a chat-SDK call to the picking activity's handler: an error sends a Message
 * with what=1, and a success sends what=2 carrying the activity's index and selected-user count.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Message;

import com.easemob.EMCallBack;

class ActivePickContactsCallback implements  EMCallBack {
	final ActivePickContactsActivity activity;
	
	ActivePickContactsCallback(ActivePickContactsActivity adapty){
		activity = adapty;
	
	}
	@Override
	public void onError(int arg0, String arg1) {
		Message message=new Message();
		message.what=1;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess() {
		Message message=new Message();
		message.what=2;
		Bundle bundle=new Bundle();
	
		// Both "j" and "tochatnamessize" are read from the activity when the callback fires, not
		// when it was built.
		bundle.putInt("j", activity.index);
	
		bundle.putInt("tochatnamessize", activity.selectedUsers.size());
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}

}
