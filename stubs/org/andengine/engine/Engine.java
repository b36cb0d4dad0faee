/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game loop on the main looper, about 60 frames a second: the runnables posted to run on it, its own update
 * handlers, then the scene, then the camera and its HUD. Touches on its view are mapped onto the camera and go to the
 * HUD first, then to the scene; it takes every touch on its view.
 */
public class Engine implements View.OnTouchListener {
	public static final long FRAME_MILLISECONDS = 1000 / 60;

	/** Counts the frames of all engines, so that a scene shown under two parents is updated once a frame. */
	private static long sFrameCount;

	private final Camera mCamera;
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	/**
	 * Frames run on the main looper, unlike AndEngine, which updates on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				final long now = SystemClock.uptimeMillis();
				onUpdate((now - mLastTick) / 1000f);
				mLastTick = now;
				mHandler.postDelayed(this, FRAME_MILLISECONDS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public static long getFrameCount() {
		return sFrameCount;
	}

	protected void onUpdate(final float pSecondsElapsed) {
		sFrameCount++;
		if (!mUpdateThreadRunnables.isEmpty()) {
			final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
		}
		mUpdateHandlers.onUpdate(pSecondsElapsed);
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		if (!mRunning || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return true;
		}
		final float cameraX = pMotionEvent.getX() * mCamera.getWidth() / pView.getWidth();
		final float cameraY = pMotionEvent.getY() * mCamera.getHeight() / pView.getHeight();
		final TouchEvent event = new TouchEvent(cameraX, cameraY, action, pMotionEvent.getPointerId(0), true);
		if ((mCamera.getHUD() == null || !mCamera.getHUD().onSceneTouchEvent(event)) && mScene != null) {
			event.set(cameraX + mCamera.getXMin(), cameraY + mCamera.getYMin(), false);
			mScene.onSceneTouchEvent(event);
		}
		return true;
	}
}
