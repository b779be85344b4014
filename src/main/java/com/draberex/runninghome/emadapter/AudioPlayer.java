/*
 * Each voice row has its own AudioPlayer as click listener, but three static fields hold the one
 * player that is playing, so a tap first stops any current playback. After the file is prepared
 * and started, the chat screen's pendingMessage records the message id, the icon animates, and a
 * received message is marked listened and, in a single chat, acknowledged as read. stopPlayback
 * and onPlaybackFinished undo all of this. activity must be a ChatActivity, since it is cast
 * without a check.
 */
package com.draberex.runninghome.emadapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.R;

import java.io.File;

/**
 * Plays a voice message on a tap and animates its icon meanwhile. One message plays at a time; the
 * chat screen's pendingMessage holds its id. A received message counts as heard (and read) once
 * played.
 */
public class AudioPlayer implements View.OnClickListener {
	/**
	 * Shared by every AudioPlayer instance, so these describe the single playback in progress
	 * across all rows.
	 */
	public static boolean isPlaying;
	public static MediaPlayer player;
	public static AudioPlayer currentPlayer;

	/**
	 * This row's own player; it is set only between a successful prepare and the stop or the end
	 * of playback.
	 */
	MediaPlayer mediaPlayer;
	private final EMMessage message;
	private final ImageView voiceIv;
	private final ImageView unreadIv;
	private final MessageAdapter adapter;
	private final Activity activity;
	private final String chatterId;

	public AudioPlayer(EMMessage message, ImageView voiceIv, ImageView unreadIv, MessageAdapter adapter,
			Activity activity, String chatterId) {
		this.message = message;
		this.voiceIv = voiceIv;
		this.unreadIv = unreadIv;
		this.adapter = adapter;
		this.activity = activity;
		this.chatterId = chatterId;
	}

	@Override
	public void onClick(View v) {
		// A tap on the message playing stops it; a tap on another one switches to that.
		if (isPlaying) {
			// Compared before stopping, because stopPlayback clears pendingMessage and the
			// comparison would then never match.
			boolean same = message.getMsgId().equals(((ChatActivity) activity).pendingMessage);
			currentPlayer.stopPlayback();
			if (same) {
				return;
			}
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer = new MediaPlayer();
		// prepare() runs synchronously; on any failure the player is released at once and no
		// static state is changed.
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.start();
		// The static state is published only after start() succeeds, so a failed attempt leaves
		// nothing marked as playing.
		player = mediaPlayer;
		currentPlayer = this;
		isPlaying = true;
		((ChatActivity) activity).pendingMessage = message.getMsgId();
		// Received and sent messages use different animation resources, matching the bubble's
		// side.
		voiceIv.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.anim.voice_from_icon : R.anim.voice_to_icon);
		((AnimationDrawable) voiceIv.getDrawable()).start();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The unread dot is hidden and the listened flag stored only the first time the
			// message is played.
			if (!message.isListened()) {
				unreadIv.setVisibility(View.INVISIBLE);
				EMChatManager.getInstance().setMessageListened(message);
			}
			// The read acknowledgement is sent only for single chats, and isAcked is set only when
			// ackMessageRead returns, so a failed acknowledgement is tried again on the next play.
			if (!message.isAcked && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					EMChatManager.getInstance().ackMessageRead(chatterId, message.getMsgId());
					message.isAcked = true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Runs even when mediaPlayer is already null, so the shared state and the icon are always
		// reset.
		onPlaybackFinished();
	}

	/**
	 * Resets the shared state and the chat screen's pendingMessage, restores the still voice icon
	 * and redraws every row through the adapter.
	 */
	void onPlaybackFinished() {
		isPlaying = false;
		player = null;
		currentPlayer = null;
		((ChatActivity) activity).pendingMessage = null;
		voiceIv.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing
				: R.drawable.chatto_voice_playing);
		adapter.notifyDataSetChanged();
	}
}
