/*
 * When playback ends, it releases the owner's MediaPlayer, clears that field so the player is not
 * reused, and then notifies the owner.
 */
package com.draberex.runninghome.emadapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
   final AudioPlayer owner;

   PlaybackCompletionListener(AudioPlayer audioPlayer) {
      owner = audioPlayer;
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      owner.mediaPlayer.release();
      owner.mediaPlayer = null;
      owner.onPlaybackFinished();
   }
}
