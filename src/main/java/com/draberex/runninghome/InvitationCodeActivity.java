/*
 * Shows the invitation code screen by setting its layout, with no other logic.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;

public class InvitationCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitationcode);
	}
}
