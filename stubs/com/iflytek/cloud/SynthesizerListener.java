package com.iflytek.cloud;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): progress of one text spoken. */
public interface SynthesizerListener {
	void onSpeakBegin();

	/** error is null when the text was spoken. */
	void onCompleted(SpeechError error);
}
