/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.audio.music;

import android.media.MediaPlayer;

import org.andengine.audio.BaseAudioEntity;

/** A piece of music, with the media player it would play on. */
public class Music extends BaseAudioEntity {
	/**
	 * A fresh player with no data source, unlike AndEngine, which loads the asset into it.
	 */
	private final MediaPlayer mMediaPlayer = new MediaPlayer();

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}
}
