/*
 * Callback through which the long-click listeners report a row position and a message type
 * ordinal.
 */
package com.draberex.runninghome.emadapter;

public interface OnItemChangeListener {
    public void onItemChanged(int viewId, int msgType);
}
