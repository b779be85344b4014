/*
 * Turns the what==1 messages posted by RunApplication into tracking changes: an arg1 of 0 sets
 * locationActive to true and starts tracking, and any other arg1 sets it to false and stops
 * tracking. Messages with any other what value are ignored.
 */
package com.draberex.runninghome.app;

import android.content.Context;
import android.os.Message;

import com.draberex.runninghome.utils.WeakContextHandler;

class ServiceStateHandler extends WeakContextHandler {
	final RunApplication application;

	ServiceStateHandler(RunApplication application, Context context) {
		super(context);
		this.application = application;
	}

	@Override
	public void onHandleMessage(Message message) {
		switch (message.what) {
		case 1:
			// The conditional reduces to arg1 == 0.
			this.application.locationActive =  ((message.arg1 == 0) ? 1: 0)!= 0;
			if (this.application.locationActive)
				this.application.startLocation();
			else
				this.application.stopLocation();
			break;
		default:
			break;
		}
	}
}
