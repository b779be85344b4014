/*
 * Forwards every completed text edit to MyEditText.updateClearIcon. The other two callbacks do
 * nothing, because only the text after a change matters.
 */
package com.draberex.runninghome.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon while the field holds text and hides it when empty.
 */
class MyEditTextWatcher implements TextWatcher {
    final MyEditText editText;

    MyEditTextWatcher(MyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.editText.updateClearIcon();
    }
}
