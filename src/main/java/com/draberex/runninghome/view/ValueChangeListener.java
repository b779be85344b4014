package com.draberex.runninghome.view;

public interface ValueChangeListener {
    /**
     * Value is the counter's displayed text, e.g. "3", not a number.
     */
    void onValueChanged(String value);
}
