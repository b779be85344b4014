/*
 * Subclasses inherit back(View), which only finishes the current screen and returns to the screen
 * beneath it.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.view.View;

/** Base of the chat-area screens; their title bars' back button calls back(View). */
public class EmBaseActivity extends Activity {
	public void back(View view) {
		finish();
	}
}
