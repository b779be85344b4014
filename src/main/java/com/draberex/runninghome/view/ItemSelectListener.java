/*
 * Callback that receives the position of the row picked in a list menu.
 */
package com.draberex.runninghome.view;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
