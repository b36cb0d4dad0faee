/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.audio;

/** A sound or a piece of music. Nothing is played (audio is a device); it keeps its own play and loop state. */
public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	/**
	 * Only marks the entity as playing; AndEngine would start the sound or music on the device.
	 */
	public void play() {
		mPlaying = true;
	}

	public void resume() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
	}
}
