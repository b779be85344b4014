/*
 * Holder with one public TextView reference, filled in by the code that uses it.
 */
package com.draberex.runninghome.view;

import android.widget.TextView;

public class TextHolder {
    public TextView textView;

    public TextHolder() {
    }
}
