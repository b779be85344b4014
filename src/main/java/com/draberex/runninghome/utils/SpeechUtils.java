/*
 * Keeps a single TextToSpeech in a static field, made by the first instance from the application
 * context. speak does nothing while enabled is false, before any instance exists, or for empty
 * text. Each phrase is queued behind those still being spoken.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the run's spoken prompts through the system TextToSpeech, while enabled (the speaker
 * setting). The LocationService makes the engine once.
 */
public class SpeechUtils implements TextToSpeech.OnInitListener {
	public static boolean enabled = true;
	private static TextToSpeech tts;

	public SpeechUtils(Context context) {
		if (tts == null)
			tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	@Override
	public void onInit(int status) {
		// A failed init is only logged.
		if (status != TextToSpeech.SUCCESS)
			StringUtils.logMessage("TextToSpeech init failed: " + status);
	}

	public static void speak(String text) {
		if (enabled && tts != null && !StringUtils.isEmpty(text))
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}
}
