package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's speech synthesizer (com.iflytek.cloud, not served): hands the text on to
 * android.speech.tts.TextToSpeech; texts given before the engine is ready are spoken once it is.
 */
public class SpeechSynthesizer {

	private static SpeechSynthesizer synthesizer;
	private final Context app;
	private final TextToSpeech tts;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, SynthesizerListener> listeners = new HashMap<String, SynthesizerListener>();
	private final Map<String, String> waiting = new LinkedHashMap<String, String>();
	private final Bundle params = new Bundle();
	private boolean ready;
	private int count;

	private SpeechSynthesizer(Context app, final InitListener listener) {
		this.app = app;
		tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (ready) {
					for (Map.Entry<String, String> w : waiting.entrySet()) {
						tts.speak(w.getValue(), TextToSpeech.QUEUE_ADD, params, w.getKey());
					}
				}
				waiting.clear();
				if (listener != null) {
					listener.onInit(ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				answer(id, false, null);
			}

			public void onDone(String id) {
				answer(id, true, null);
			}

			public void onError(String id) {
				answer(id, true, new SpeechError(ErrorCode.ERROR_ENGINE_BUSY, "speech failed"));
			}
		});
	}

	/** One per app; null until SpeechUtility.createUtility has set the engine up. */
	public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		if ((synthesizer == null || synthesizer.app != context.getApplicationContext()) && SpeechUtility.getUtility() != null) {
			synthesizer = new SpeechSynthesizer(context.getApplicationContext(), listener);
		}
		return synthesizer;
	}

	public static SpeechSynthesizer getSynthesizer() {
		return synthesizer;
	}

	/** SPEED, PITCH ("0".."100", 50 = normal) and VOLUME ("0".."100"). */
	public boolean setParameter(String key, String value) {
		float v = Integer.parseInt(value) / 50f;
		if (SpeechConstant.SPEED.equals(key)) {
			tts.setSpeechRate(v);
		} else if (SpeechConstant.PITCH.equals(key)) {
			tts.setPitch(v);
		} else if (SpeechConstant.VOLUME.equals(key)) {
			params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, v / 2);
		} else {
			return false;
		}
		return true;
	}

	public synchronized int startSpeaking(String text, SynthesizerListener listener) {
		String id = "iflytek" + (++count);
		listeners.put(id, listener);
		if (tts.speak(text, TextToSpeech.QUEUE_ADD, params, id) == TextToSpeech.SUCCESS) {
			return ErrorCode.SUCCESS;
		}
		if (!ready) {
			waiting.put(id, text);
			return ErrorCode.SUCCESS;
		}
		answer(id, true, new SpeechError(ErrorCode.ERROR_ENGINE_BUSY, "speech failed"));
		return ErrorCode.ERROR_ENGINE_BUSY;
	}

	public void stopSpeaking() {
		tts.stop();
	}

	public boolean destroy() {
		tts.shutdown();
		synchronized (SpeechSynthesizer.class) {
			synthesizer = null;
		}
		return true;
	}

	private void answer(final String id, final boolean done, final SpeechError error) {
		main.post(new Runnable() {
			public void run() {
				SynthesizerListener l = done ? listeners.remove(id) : listeners.get(id);
				if (l != null && done) {
					l.onCompleted(error);
				} else if (l != null) {
					l.onSpeakBegin();
				}
			}
		});
	}
}
