package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivityNew$MessageReceiver extends BroadcastReceiver {
	final MainActivityNew activity;

	public MainActivityNew$MessageReceiver(MainActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.draberex.runninghome.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String messge = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuilder showMsg = new StringBuilder();
		}
	}
}
