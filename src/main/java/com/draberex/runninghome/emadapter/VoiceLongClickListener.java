/*
 * Long-press handler for a voice row. It hands the row position and the voice type ordinal to the
 * adapter's listener, so the caller can act on that message.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class VoiceLongClickListener implements View.OnLongClickListener {
    final MessageAdapter outer;
    private final int position;

    VoiceLongClickListener(MessageAdapter roote, int position) {
        this.outer = roote;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Reports the row position and the VOICE ordinal. Returning true consumes the press.
        outer.listener.onItemChanged(position, EMMessage.Type.VOICE.ordinal());
        return true;
    }
}
