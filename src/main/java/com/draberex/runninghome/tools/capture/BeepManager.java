/*
 * Plays one short tone and a 200 ms vibration per call. The ToneGenerator is made lazily on first
 * use and kept until close. Both methods are synchronized, so close cannot release the generator
 * in the middle of a beep.
 */
package com.draberex.runninghome.tools.capture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates once when the scanner reads a code.
 */
public final class BeepManager {
	private final Activity activity;
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public synchronized void playBeepSoundAndVibrate() {
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		}
		// The tone lasts 200 ms on the music stream at volume 80; a call after close makes a new
		// generator.
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null, and then the beep plays without vibration.
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	public synchronized void close() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
