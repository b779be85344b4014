/*
 * Subclasses do their work in onHandleMessage. handleMessage is final, so the context check always
 * runs first. The check only sees whether the context has been collected, not whether an activity
 * has finished.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its Context weakly, so pending messages do not keep it alive; messages
 * that arrive after the Context is gone are dropped.
 */
public abstract class WeakContextHandler extends Handler {
	private final WeakReference<Context> contextRef;

	public WeakContextHandler(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (contextRef.get() != null)
			onHandleMessage(msg);
	}

	public abstract void onHandleMessage(Message msg);
}
