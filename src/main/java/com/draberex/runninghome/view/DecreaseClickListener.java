/*
 * Click handler that lowers the counter by one, never below 1, shows the new count and reports the
 * shown text to the value-change listener.
 */
package com.draberex.runninghome.view;

import android.view.View;

class DecreaseClickListener implements View.OnClickListener {
    final MyAdd myAdd;

    DecreaseClickListener(MyAdd myAdd) {
        this.myAdd = myAdd;
    }

    @Override
    public void onClick(View view) {
        if (this.myAdd.count > 1) {
            --this.myAdd.count;
            this.myAdd.countText.setText(new StringBuilder(String.valueOf(this.myAdd.count)).toString());
        }

        // This call also runs at count 1, so the listener still hears "1".
        this.myAdd.valueChangeListener.onValueChanged(this.myAdd.countText.getText().toString());
    }
}
