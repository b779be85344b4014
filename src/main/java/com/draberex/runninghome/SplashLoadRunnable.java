/*
 * Decides where the splash screen leads and keeps it visible for about 2.5 seconds. When the chat
 * helper reports a login, groups and conversations are loaded first, and only the time left of
 * 2500 ms is slept. Speech is then set from preferences, the chat SDK is marked initialised and
 * the main screen starts. A load failure, or no login, waits the full 2500 ms and opens the guide
 * on first launch or login otherwise. The splash activity is finished on every path. It sleeps, so
 * it must not run on the UI thread.
 */
package com.draberex.runninghome;

import android.content.Intent;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.utils.SpeechUtils;

class SplashLoadRunnable implements Runnable {
    final SplashActivity activity;

    SplashLoadRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (ChatHelper.getInstance().isLoggedIn()) {
            long start = System.currentTimeMillis();
            try {
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed load, the full delay is slept, because the time spent loading is
                // not subtracted.
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e1) {
                }

                if (activity.preferences.isFirstLaunch()) {
                    activity.startActivity(new Intent(activity, GuideActvity.class));
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                activity.finish();
                return;
            }
            // If loading took 900 ms, the sleep is 2500 − 900 = 1600 ms. A load of 2500 ms or more
            // skips the sleep entirely.
            long costTime = System.currentTimeMillis() - start;
            //等待sleeptime时长
            if (2500 - costTime > 0) {
                try {
                    Thread.sleep(2500 - costTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            SpeechUtils.enabled = activity.preferences.isSpeechEnabled();
            //进入主页面
            EMChat.getInstance().setAppInited();

            activity.startActivity(new Intent(activity, MainActivityNew.class));
            activity.finish();

        } else {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
            }
            if (activity.preferences.isFirstLaunch()) {
                activity.startActivity(new Intent(activity, GuideActvity.class));
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            activity.finish();
        }
    }
}
