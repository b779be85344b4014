/*
 * Extracts nickname, head image URL and gender from the QQ response on a worker thread. It sends
 * them to LoginActivity's handler as message 2 under the three bundle keys that LoginHandler
 * reads.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Message;

import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.txl.LogUtils;

import org.json.JSONObject;

class QqUserInfoRunnable implements Runnable {
    final QqLoginListener owner;
    private final Object data;

    QqUserInfoRunnable(QqLoginListener listener, Object data) {
        owner = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // The cast happens before the try, so a response that is not a JSONObject fails without
        // sending the message.
        JSONObject response = (JSONObject) data;
        String gender = "";
        String nickname = "";
        String headurl = "";
        System.out.println(response + "QQ");
        try {
            // The URL is read from figureurl_qq_2 only when figureurl is present; optString gives
            // "" if figureurl_qq_2 itself is absent.
            if (response.has("figureurl")) {
                headurl = response.optString("figureurl_qq_2");
            }
            if (response.has("nickname")) {
                nickname = response.optString("nickname");
            }
            if (response.has("gender")) {
                gender = response.optString("gender");
                if (!StringUtils.isEmpty(gender)) {
                    // Only the female and male strings map to localized labels; any other
                    // non-empty value becomes "".
                    if (gender.equals("女")) {
                        gender = owner.activity.getString(R.string.lable_gender_female);
                    } else if (gender.equals("男")) {
                        gender = owner.activity.getString(R.string.lable_gender_male);
                    } else {
                        gender = "";
                    }
                }
            }
        } finally {
            // The finally block sends the message even if a step above throws, so the handler
            // always receives all three keys, each defaulting to "".
            LogUtils.release();
            Message msg = new Message();
            msg.what = 2;
            Bundle bundel = new Bundle();
            bundel.putString("nickname", nickname);
            bundel.putString("headurl", headurl);
            bundel.putString("gender", gender);
            msg.setData(bundel);
            owner.activity.handler.sendMessage(msg);
        }
    }
}
