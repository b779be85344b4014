/*
 * Adds nothing to SpaceGridView. Only the two-argument constructor exists, so the view can be
 * inflated from XML but not built from a context alone.
 */
package com.draberex.runninghome.emwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.draberex.runninghome.view.SpaceGridView;

/**
 * The full-height grid (view.SpaceGridView) under the name the emoji pages give it.
 */
public class ExpandGridView extends SpaceGridView {
	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
