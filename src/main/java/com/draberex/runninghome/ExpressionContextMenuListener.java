/*
 * When an expression item changes, opens the ContextMenu activity for a result, passing the item
 * position and the mode as the position and type extras.
 */
package com.draberex.runninghome;

import android.content.Intent;

import com.draberex.runninghome.emactivity.ContextMenu;
import com.draberex.runninghome.emadapter.OnItemChangeListener;

class ExpressionContextMenuListener implements OnItemChangeListener {
    ExpressionContextMenuListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onItemChanged(int pos, int mode) {
        // Request code 3 lets the chat activity tell this result apart from its other results.
        activity.startActivityForResult(
                (new Intent(activity, ContextMenu.class)).putExtra(
                        "position", pos).putExtra("type", mode), 3);
    }
}
