/*
 * Intercepts only the paste menu action. If the clipboard text carries the picture marker, the
 * confirm screen is started for result 11 and nothing is pasted. Every other action, and any other
 * clipboard text, goes to EditText as usual.
 */
package com.draberex.runninghome.emwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input. Pasting a copied picture ("EASEMOBIMG" + its path) asks first on the confirm
 * screen instead of pasting the text; ChatActivity sends the picture on its answer (request 11).
 */
public class PasteEditText extends EditText {
	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			CharSequence text = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getText();
			// The Activity check is needed because startActivityForResult exists only on Activity;
			// in any other context the text pastes normally.
			if (text != null && text.toString().startsWith("EASEMOBIMG") && getContext() instanceof Activity) {
				Intent intent = new Intent().setClassName(getContext(), "com.draberex.runninghome.emactivity.AlertDialog");
				intent.putExtra("msg", "发送以下图片？").putExtra("cancel", true);
				((Activity) getContext()).startActivityForResult(intent, 11);
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
