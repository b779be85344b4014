/*
 * Press-and-hold voice recording for the chat screen. Pressing stops any audio that is playing,
 * takes the wake lock and starts recording. Dragging above the button switches the hint to
 * release-to-cancel. Lifting the finger releases the wake lock and either discards the clip, if
 * the finger is above the view, or stops the recording and sends it. Any other action hides the
 * panel and discards the recording.
 */
package com.draberex.runninghome;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.draberex.runninghome.emadapter.AudioPlayer;
import com.draberex.runninghome.utils.StorageUtils;

class VoiceRecordTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	VoiceRecordTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without mounted external storage the down event is not consumed, so the rest of this
			// gesture is not delivered here.
			if (!StorageUtils.isExternalStorageMounted()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return false;
			}

			try {
				v.setPressed(true);
				activity.wakeLock.acquire();
				if (AudioPlayer.isPlaying) {
					AudioPlayer.currentPlayer.stopPlayback();
				}
				activity.recordingContainer.setVisibility(View.VISIBLE);
				activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
				activity.voiceRecorder.startRecording(null, activity.toChatUsername, activity.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null)
					activity.voiceRecorder.discardRecording();
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		case MotionEvent.ACTION_MOVE: {
			// A negative Y means the finger is above the view's top edge; the release branch uses
			// the same test to choose between discarding and sending.
			if (event.getY() < 0) {
				activity.recordingHint.setText(activity.getString(R.string.release_to_cancel));
				activity.recordingHint.setBackgroundResource(R.drawable.right_voice_bg);
			} else {
				activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.recordingContainer.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (event.getY() < 0) {
				// discard the recorded audio.
				activity.voiceRecorder.discardRecording();

			} else {
				// stop recording and send voice file
				try {
					// A positive result is sent as the clip length. -1011 shows a no-permission
					// toast, and any other value, such as 0, is reported as too short.
					int length = activity.voiceRecorder.stopRecoding();
					if (length > 0) {
						activity.sendVoiceMessage(activity.voiceRecorder.getVoiceFilePath(), activity.voiceRecorder.getVoiceFileName(activity.toChatUsername), Integer.toString(length), false);
					} else if (length == -1011) {
						Toast.makeText(activity.getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
				}

			}
			return true;
		// This covers ACTION_CANCEL and any other action: the panel is hidden, any recording is
		// dropped and the event is not consumed.
		default:
			activity.recordingContainer.setVisibility(View.INVISIBLE);
			if (activity.voiceRecorder != null)
				activity.voiceRecorder.discardRecording();
			return false;
		}
	}
}
