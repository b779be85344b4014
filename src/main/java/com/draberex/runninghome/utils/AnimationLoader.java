/*
 * Builds horizontal slides measured in parent widths, each lasting the platform's medium animation
 * time. In the forward pair the new page enters from the right as the old one leaves to the left;
 * the back pair mirrors this.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides for ViewFlipper pages, built in code. */
public class AnimationLoader {
	private static Animation slide(Context context, float fromX, float toX) {
		// x moves from fromX to toX parent widths while y stays 0, so (1, 0) starts one full width
		// to the right and ends in place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		// The duration is read from the system resource on every call, so all four slides share
		// it.
		anim.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		return anim;
	}

	public static Animation inFromRight(Context context) {
		return slide(context, 1, 0);
	}

	public static Animation outToLeft(Context context) {
		return slide(context, 0, -1);
	}

	public static Animation inFromLeft(Context context) {
		return slide(context, -1, 0);
	}

	public static Animation outToRight(Context context) {
		return slide(context, 0, 1);
	}

	/** Forward pair: loadEnterAnimation with loadReverseExitAnimation. */
	public static Animation loadEnterAnimation(Context context) {
		return inFromRight(context);
	}

	public static Animation loadReverseExitAnimation(Context context) {
		return outToLeft(context);
	}

	/** Back pair: loadExitAnimation with loadReverseEnterAnimation. */
	public static Animation loadExitAnimation(Context context) {
		// Enters from the left: the page coming back into view on a back step.
		return inFromLeft(context);
	}

	public static Animation loadReverseEnterAnimation(Context context) {
		return outToRight(context);
	}
}
