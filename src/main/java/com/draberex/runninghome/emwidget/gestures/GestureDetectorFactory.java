/*
 * Picks the richest detector the running system supports, single-touch before Eclair, multi-touch
 * before Froyo and pinch-aware from Froyo on, then attaches the listener.
 */
package com.draberex.runninghome.emwidget.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

	public static GestureDetector2 create(Context context,OnGestureListener listener) {
		GestureDetector2 detector = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new BaseGestureDetector(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			detector = new ExtendedGestureDetector(context);
		} else {
			detector = new ScaleAwareGestureDetector(context);
		}
		detector.setListener(listener);
		return detector ;
	}
}
