/*
 * An empty support-library Fragment with only a no-argument constructor.
 */
package com.draberex.runninghome;

import android.support.v4.app.Fragment;

public class ParameterFragment extends Fragment {

	public ParameterFragment() {
		super();
	}


}
