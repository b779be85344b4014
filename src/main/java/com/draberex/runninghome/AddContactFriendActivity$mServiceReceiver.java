package com.draberex.runninghome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

/**
 * 短信发送状态广播接受者
 */
public class AddContactFriendActivity$mServiceReceiver extends BroadcastReceiver {
	final AddContactFriendActivity activity;

	public AddContactFriendActivity$mServiceReceiver(AddContactFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * On a successful send, updates the buttons of the last inviteView and marks contacts at
	 * selectedPosition, an index into contacts, not filteredContacts. Exceptions are swallowed, so
	 * a bad index just skips the rest. Delivery reports trigger no action.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AddContactFriendActivity.smsSendAction)) {
			try {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(activity, "发送邀请成功！",
							Toast.LENGTH_SHORT).show();
					activity.inviteView.secondButton.setVisibility(View.GONE);
					activity.inviteView.thirdButton.setVisibility(View.VISIBLE);
					activity.contacts.get(activity.selectedPosition).setInvited(true);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					// 发送失败
					System.out.println("发送失败!");
					Toast.makeText(activity, "发送失败!",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}

		} else if (intent.getAction().equals(AddContactFriendActivity.smsDeliveredAction)) {
			try {
				switch (getResultCode()) {
				default:
					break;
				}
			} catch (Exception e) {
				e.getStackTrace();
			}

		}
	}

}
