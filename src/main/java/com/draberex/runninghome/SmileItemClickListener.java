/*
 * Handles taps on the chat screen's emoji grid. A normal item looks up the SmileUtils static field
 * named by the grid item's filename, turns that field's string into smiley text and appends it to
 * the shared input box. The delete item removes the emoji code or the single character just before
 * the cursor. Taps do nothing while the keyboard-mode button is visible, and every exception is
 * swallowed.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.emadapter.EmojiGridAdapter;
import com.draberex.runninghome.emutils.SmileUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
    SmileItemClickListener(final ChatActivity activity,
                           final EmojiGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    final ChatActivity activity;

    private final EmojiGridAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> l, View v,
                            int position, long id) {
        String filename = adapter.getItem(position);
        try {
            if (activity.buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {
                if (filename != "delete_expression") {
                    // Reflection maps the item name to a public static field, so a name with no
                    // matching field throws and the catch ignores the tap.
                    Class<?> c = Class.forName("com.draberex.runninghome.emutils.SmileUtils");
                    Field field = c.getField(filename);
                    ChatActivity.inputText
                            .append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                } else {
                    if (!StringUtils.isEmpty(ChatActivity.inputText
                            .getText())) {
                        int selectionStart = ChatActivity.inputText
                                .getSelectionStart();
                        // At cursor position 0 there is nothing before the cursor to delete.
                        if (selectionStart > 0) {
                            String body = ChatActivity.inputText.getText()
                                    .toString()
                                    .substring(0, selectionStart);
                            // Finds the last [ before the cursor. If the text from there to the
                            // cursor is a known smiley key, the whole code goes; e.g. for text
                            // hi[x] with the cursor at 5, characters 2 to 4 go if [x] is a key,
                            // otherwise only the character at 4.
                            int lastIndex_ = body.lastIndexOf("[");
                            if (lastIndex_ != -1) {
                                CharSequence cs = body.substring(
                                        lastIndex_, selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    ChatActivity.inputText
                                            .getEditableText()
                                            .delete(lastIndex_,
                                                    selectionStart);
                                else
                                    ChatActivity.inputText
                                            .getEditableText()
                                            .delete(selectionStart - 1,
                                                    selectionStart);
                            } else {
                                // With no [ before the cursor, only the one preceding character is
                                // removed.
                                ChatActivity.inputText
                                        .getEditableText()
                                        .delete(selectionStart - 1,
                                                selectionStart);
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {
        }
    }
}
