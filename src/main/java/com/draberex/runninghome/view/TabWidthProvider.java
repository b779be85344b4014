/*
 * Supplies the width for the tab at a given position.
 */
package com.draberex.runninghome.view;

public interface TabWidthProvider {
    int getTabWidth(int position);
}
