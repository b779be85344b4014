/*
 * Click handler that starts the NearByMap activity from the fragment's host activity, passing no
 * extras.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class OpenMapClickListener implements View.OnClickListener {
	final NearbyPersonFrag fragment;

	OpenMapClickListener(NearbyPersonFrag fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Intent localIntent = new Intent(fragment.getActivity(), NearByMap.class);
		fragment.startActivity(localIntent);
	}
}
