/*
 * Shows the countdown layout with no behaviour attached.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;

public class DjsActivityNew extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_countdown);
	}

}
