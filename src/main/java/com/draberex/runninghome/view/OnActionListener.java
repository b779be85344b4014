/*
 * Callback with no arguments that signals one action.
 */
package com.draberex.runninghome.view;

public interface OnActionListener {
    void onAction();
}
