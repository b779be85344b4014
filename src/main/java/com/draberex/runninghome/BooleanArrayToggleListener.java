/*
 * Copies each check-box change into the adapter's checked array at the row position given when the
 * listener is built, so there is one listener per row and the position must lie within the array.
 */
package com.draberex.runninghome;

import android.widget.CompoundButton;

class BooleanArrayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PickContactsAdapter adapter;
    private final int pos;

    BooleanArrayToggleListener(PickContactsAdapter pickContactsAdapter, int i) {
        this.adapter = pickContactsAdapter;
        this.pos = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.checked[this.pos] = isChecked;
    }
}
