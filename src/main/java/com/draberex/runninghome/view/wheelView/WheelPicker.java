/*
 * Fills a NumberPicker, found by the id wheel, with labelled options and reads back the position
 * the user chose. setData must run before getSelectedIndex gives a useful answer. screenHeight
 * only affects text size if it is set above zero before setData runs.
 */
package com.draberex.runninghome.view.wheelView;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.draberex.runninghome.R;

import java.util.List;

/**
 * Drives the wheel (a NumberPicker, id wheel) of a picker dialog's view: one option list, read
 * back as the chosen index.
 */
public class WheelPicker {
	/**
	 * Screen height in px; the wheel's text is 3% of it.
	 */
	public int screenHeight;
	private final NumberPicker wheel;

	public WheelPicker(View view) {
		wheel = (NumberPicker) view.findViewById(R.id.wheel);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// wheel can only be scrolled, not typed into.
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Shows the options (each followed by label), starting at index; cyclic lets the wheel run on
	 * from the last option to the first.
	 */
	public void setData(int index, List<String> items, String label, boolean cyclic) {
		String[] values = new String[items.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = items.get(i) + label;
		}
		// The text size is only set on API 29 and up, and only when screenHeight was given. For
		// example, a 2000 px screen gives 2000 * 3 / 100 = 60 px text.
		if (screenHeight > 0 && Build.VERSION.SDK_INT >= 29) {
			wheel.setTextSize(screenHeight * 3 / 100F);
		}
		// The old labels are cleared before the range changes, so the new range never meets a
		// shorter old array. Say the old list had 3 labels and the new one has 5: setMaxValue(4)
		// would otherwise run against an array of 3 entries.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(values.length - 1);
		wheel.setDisplayedValues(values);
		wheel.setWrapSelectorWheel(cyclic);
		wheel.setValue(index);
	}

	public String getSelectedIndex() {
		// Returns the position as text, so the second item gives "1". Callers get the index, not
		// the label.
		return String.valueOf(wheel.getValue());
	}
}
