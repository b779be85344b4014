/*
 * Handles taps on the emoji grid that feeds SpaceAddActivity's content editor. A normal cell's
 * filename is looked up by reflection as a field of SmileUtils, and the smiley text built from
 * that field's value is appended. The delete cell removes whatever sits just left of the cursor: a
 * whole smiley token if one ends there, otherwise a single character.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.emadapter.EmojiGridAdapter;
import com.draberex.runninghome.emutils.SmileUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.lang.reflect.Field;

class SmileGridClickListener implements
AdapterView.OnItemClickListener {
final SpaceAddActivity activity;

private final EmojiGridAdapter adapter;

SmileGridClickListener(SpaceAddActivity adapty,EmojiGridAdapter adapter) {
 activity = adapty;
 this.adapter=adapter;
}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		String filename = adapter.getItem(position);
		try {
             if (filename != "delete_expression") { // 不是删除键，显示表情
                 // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                 @SuppressWarnings("rawtypes")
				Class clz = Class.forName("com.draberex.runninghome.emutils.SmileUtils");
                 // getField finds only public fields, and field.get(null) needs a static one, so
                 // the adapter's filename must match a public static SmileUtils field name
                 // exactly.
                 Field field = clz.getField(filename);
                 activity.contentEdit.append(SmileUtils.getSmiledText(activity,
                         (String) field.get(null)));
             } else { // 删除文字或者表情
                 if (!StringUtils.isEmpty(activity.contentEdit.getText())) {

                     // Deletion looks only at the text before the cursor, so editing in the middle
                     // of the text removes what is left of the cursor, not the end of the text.
                     int selectionStart = activity.contentEdit
                             .getSelectionStart();// 获取光标的位置
                     // A cursor at position 0 has nothing to its left, so nothing is deleted.
                     if (selectionStart > 0) {
                         String body = activity.contentEdit.getText().toString()
                                 .substring(0, selectionStart);
                         // For example, "hi[smile]" with the cursor at 9 gives lastIndex 2 and
                         // candidate "[smile]". That candidate is removed whole if SmileUtils has
                         // it as a key; otherwise only the character at 8 is removed.
                         int lastIndex = body.lastIndexOf("[");// 获取最后一个表情的位置
                         if (lastIndex != -1) {
                             CharSequence cs = body.substring(lastIndex,
                                     selectionStart).toString();
                             if (SmileUtils.containsKey(cs.toString()))
                                 activity.contentEdit.getEditableText().delete(
                                         lastIndex, selectionStart);
                             else
                                 activity.contentEdit.getEditableText().delete(
                                         selectionStart - 1, selectionStart);

                         } else {
                             activity.contentEdit.getEditableText().delete(
                                     selectionStart - 1, selectionStart);
                         }
                     }
                 }

             }
         } catch (Exception e) {
         }
	}
}
