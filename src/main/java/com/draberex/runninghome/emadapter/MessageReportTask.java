/*
 * Reports how a sent message went: the milliseconds elapsed since startTime and a success or
 * failure status, keyed by message type. Each is passed to f.a twice, once with the status map and
 * once without it.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.chat.EMMessage;
import com.umeng.analytics.f;

import java.util.HashMap;
import java.util.Map;

class MessageReportTask implements Runnable {
    final MessageAdapter outer;
    private final long startTime;
    private final EMMessage message;

    MessageReportTask(MessageAdapter roote, long startTime, EMMessage message) {
        this.outer = roote;
        this.startTime = startTime;
        this.message = message;
    }

    @Override
    public void run() {
        // This is cast to int below, so a duration above 2147483647 ms, about 24.8 days, would
        // wrap to a negative value.
        long costTime = System.currentTimeMillis() - startTime;
        Map<String, String> repotMap = new HashMap<String, String>();
        // Any status other than SUCCESS, including one still in progress, is reported as failure.
        if (message.status == EMMessage.Status.SUCCESS) {
            repotMap.put("status", "success");
        } else {
            repotMap.put("status", "failure");
        }
        switch (message.getType()) {
            case TXT:
            // Location messages are counted under the text event, and types without a case send
            // nothing.
            case LOCATION:
                f.a(outer.activity, "text_msg", repotMap, (int) costTime);
                f.a(outer.activity, "text_msg", (int) costTime);
                break;
            case IMAGE:
                f.a(outer.activity, "img_msg", repotMap, (int) costTime);
                f.a(outer.activity, "img_msg", (int) costTime);
                break;
            case VIDEO:
                f.a(outer.activity, "video_msg", repotMap, (int) costTime);
                f.a(outer.activity, "video_msg", (int) costTime);
                break;
            case VOICE:
                f.a(outer.activity, "voice_msg", repotMap, (int) costTime);
                f.a(outer.activity, "voice_msg", (int) costTime);
                break;
            default:
                break;
        }
    }
}
