/*
 * Picks a gesture detector by platform level and wires the given listener into it before returning
 * it.
 */
package com.draberex.runninghome.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
    public static GestureDetector2 create(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT, eclair = Build.VERSION_CODES.ECLAIR, froyo = Build.VERSION_CODES.FROYO;
        GestureDetector2 detector=null;
        // Below Eclair the detector handles single-pointer drag and fling only. From Eclair up to
        // Froyo it adds pointer tracking, and Froyo and later also detect pinch scaling.
        if (sdkVersion < eclair)
            detector = new BaseGestureDetector(context);
        else if (sdkVersion < froyo)
            detector = new MultiPointerGestureDetector(context);
        else
            detector = new ScaleDragGestureDetector(context);
        detector.setOnGestureListener(listener);
        return detector;
    }
}
