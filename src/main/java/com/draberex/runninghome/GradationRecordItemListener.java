/*
 * Opens ShareMytrack for a tapped gradation record and waits for a result with request code 10000.
 * The record's fields go in as extras and the type is set to "gradation".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.auth.MediaItem;

class GradationRecordItemListener implements AdapterView.OnItemClickListener {
	final GradationRecordFragment fragment;

	GradationRecordItemListener(GradationRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is not a record and is ignored. Rows map to records shifted by one, so tapping
		// position 3 opens records.get(2).
		if (position > 0) {
			Intent intent = new Intent();
			intent.setClass(this.fragment.getActivity(), ShareMytrack.class);
			// The extra keys do not follow the getter names. totaltime comes from getMimeType,
			// totaldis from getUrl, rid from getId and trackid from getSize.
			intent.putExtra("totaltime", ((MediaItem) this.fragment.records.get(position - 1)).getMimeType());
			intent.putExtra("totaldis", ((MediaItem) this.fragment.records.get(position - 1)).getUrl());
			intent.putExtra("rid", ((MediaItem) this.fragment.records.get(position - 1)).getId());
			intent.putExtra("type", "gradation");
			intent.putExtra("trackid", ((MediaItem) this.fragment.records.get(position - 1)).getSize());
			this.fragment.startActivityForResult(intent, 10000);
		}
	}
}
