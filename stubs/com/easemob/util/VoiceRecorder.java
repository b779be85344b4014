package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the chat SDK and its server (com.easemob): records a voice message with
 * MediaRecorder into the chat's voice folder. While recording, the handler gets the input level
 * (0..13) as message.what every 100 ms.
 */
public class VoiceRecorder {
	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String appKey, String chatUser, Context context) throws IOException {
		discardRecording();
		startTime = System.currentTimeMillis();
		file = new File(PathUtil.getInstance().dir("voice"), getVoiceFileName(chatUser));
		final MediaRecorder r = new MediaRecorder();
		r.setAudioSource(MediaRecorder.AudioSource.MIC);
		r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		r.setAudioChannels(1);
		r.setAudioSamplingRate(8000);
		r.setOutputFile(file.getAbsolutePath());
		r.prepare();
		r.start();
		recorder = r;
		recording = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					while (recording && recorder == r) {
						handler.sendEmptyMessage(Math.min(13, r.getMaxAmplitude() * 13 / 0x7FFF));
						Thread.sleep(100);
					}
				} catch (Exception e) {
					EMLog.e("VoiceRecorder", "level: " + e);
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	/** Seconds recorded, or -1011 when no sound was written (no permission to record). */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			EMLog.e("VoiceRecorder", "stop: " + e);
		}
		recorder.release();
		recorder = null;
		if (!file.isFile() || file.length() == 0) {
			return -1011;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public void discardRecording() {
		if (recorder != null) {
			recording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				EMLog.e("VoiceRecorder", "discard: " + e);
			}
			recorder.release();
			recorder = null;
			file.delete();
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String chatUser) {
		return chatUser + startTime + ".amr";
	}
}
