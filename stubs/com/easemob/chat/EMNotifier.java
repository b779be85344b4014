package com.easemob.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/** Stand-in for the chat SDK and its server (com.easemob): sound and vibration for news, as the options say. */
public class EMNotifier {
	private static EMNotifier instance;
	private final Context context;
	private Ringtone ringtone;
	private long lastTime;

	private EMNotifier(Context context) {
		this.context = context;
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new EMNotifier(context.getApplicationContext());
		}
		return instance;
	}

	/** At most once a second. */
	public void notifyOnNewMsg() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		long now = System.currentTimeMillis();
		if (!options.notifyBySoundAndVibrate || now - lastTime < 1000) {
			return;
		}
		lastTime = now;
		if (options.noticedByVibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
		}
		if (options.noticeBySound) {
			ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	void stopSound() {
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
	}
}
