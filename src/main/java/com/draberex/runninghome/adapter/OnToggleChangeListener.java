/*
 * Callback that reports a toggle button change together with its row position, a state string and
 * a flag.
 */
package com.draberex.runninghome.adapter;

import android.widget.ToggleButton;

public interface OnToggleChangeListener {
    void onToggle(ToggleButton toggleButton, int position, String state,
            boolean flag);
}
