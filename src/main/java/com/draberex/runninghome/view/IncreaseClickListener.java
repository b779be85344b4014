/*
 * Click handler that raises the counter with no upper bound, shows it and passes the new text to
 * the value-change listener, which must be set beforehand.
 */
package com.draberex.runninghome.view;

import android.view.View;

class IncreaseClickListener implements View.OnClickListener {
    final MyAdd myAdd;

    IncreaseClickListener(MyAdd myAdd) {
        this.myAdd = myAdd;
    }

    @Override
    public void onClick(View view) {
        ++this.myAdd.count;
        this.myAdd.countText.setText(new StringBuilder(String.valueOf(this.myAdd.count)).toString());
        this.myAdd.valueChangeListener.onValueChanged(this.myAdd.countText.getText().toString());
    }
}
