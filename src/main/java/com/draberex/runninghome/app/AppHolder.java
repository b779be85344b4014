/*
 * Exposes the running RunApplication and its Resources through a static volatile field that
 * RunApplication sets in onCreate and clears in onTerminate.
 */
package com.draberex.runninghome.app;

import android.content.res.Resources;

public class AppHolder {

    public static volatile RunApplication instance;

    public static final Resources getResources() {
        // While instance is null, this throws NullPointerException.
        return instance.getResources();
    }
}
