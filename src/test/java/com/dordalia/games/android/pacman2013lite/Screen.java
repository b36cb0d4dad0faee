package com.dordalia.games.android.pacman2013lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;

/** What a player sees and does: the screen's scenes and texts, touches on the game's view, time passing. */
public final class Screen {
	private Screen() {
	}

	/** Reads a field that the program keeps to itself, by name, from the object's class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T get(final Object pObject, final String pName) {
		// Passing a Class reads a static field; passing an instance reads that instance's field.
		// The first class up the hierarchy that declares the name wins, so a subclass field hides
		// a superclass field of the same name.
		for (Class<?> type = pObject instanceof Class ? (Class<?>) pObject : pObject.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				// A static field is read with a null receiver.
				return (T) field.get(pObject instanceof Class ? null : pObject);
			} catch (final NoSuchFieldException e) {
				continue;
			} catch (final IllegalAccessException e) {
				// A failed read becomes an AssertionError so the test fails instead of going on
				// with a wrong value.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("No field " + pName);
	}

	/** Forgets the sound setting that SharedResourcesFactory keeps for the whole process, as a new process would. */
	public static void forgetSoundSetting() throws ReflectiveOperationException {
		final Field field = com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory.class.getDeclaredField("_isSoundEnabled");
		field.setAccessible(true);
		// Clearing the field gives each test its own start, so a sound toggle in one test does not
		// carry into the next.
		field.set(null, null);
	}

	/** Lets the main looper run for the given seconds of game time. */
	public static void idle(final double pSeconds) {
		// Fractions are cut to whole milliseconds: 1.2 becomes 1200 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** Sends a touch at a point of the 800x480 camera to the game's view. */
	public static void touch(final BaseGameActivity pActivity, final int pAction, final float pX, final float pY) {
		final View view = pActivity.findViewById(android.R.id.content);
		// The game's view is taken to be the first child of the content view.
		final View gameView = ((android.view.ViewGroup) view).getChildAt(0);
		final long now = SystemClock.uptimeMillis();
		// Scales camera points to view pixels. On a 1600x960 view, camera (400, 240) becomes (800,
		// 480). The metastate is 0.
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * gameView.getWidth() / 800f, pY * gameView.getHeight() / 480f, 0);
		gameView.dispatchTouchEvent(event);
		// The event goes back to the pool only after dispatch, so it must not be kept.
		event.recycle();
	}

	/** A press and a release at the same point. */
	public static void tap(final BaseGameActivity pActivity, final float pX, final float pY) {
		touch(pActivity, MotionEvent.ACTION_DOWN, pX, pY);
		touch(pActivity, MotionEvent.ACTION_UP, pX, pY);
	}

	/** The scene on screen with its child scenes, then the HUD's, then every visible text. */
	public static String describe(final BaseGameActivity pActivity) {
		final StringBuilder out = new StringBuilder("scene: ").append(chain(pActivity.getEngine().getScene()));
		final Scene hud = pActivity.getEngine().getCamera().getHUD();
		if (hud != null) {
			out.append(" | hud: ").append(chain(hud));
		}
		out.append(" | texts:");
		// The on-screen scene and the HUD are separate chains, so both are walked.
		for (Scene scene = pActivity.getEngine().getScene(); scene != null; scene = scene.getChildScene()) {
			texts(scene, out);
		}
		for (Scene scene = hud; scene != null; scene = scene.getChildScene()) {
			texts(scene, out);
		}
		return out.toString();
	}

	private static String chain(final Scene pScene) {
		final StringBuilder out = new StringBuilder();
		for (Scene scene = pScene; scene != null; scene = scene.getChildScene()) {
			out.append(out.length() == 0 ? "" : " > ").append(scene.getClass().getSimpleName()).append(scene.isVisible() ? "" : " (hidden)");
		}
		return out.toString();
	}

	private static void texts(final IEntity pEntity, final StringBuilder pOut) {
		// A hidden entity hides its whole subtree, so its children are skipped too.
		if (!pEntity.isVisible()) {
			return;
		}
		// Every child is taken to be an Entity; any other IEntity would throw ClassCastException.
		final Entity entity = (Entity) pEntity;
		// Texts with alpha 0 have faded out and are not listed.
		if (pEntity instanceof Text && entity.getAlpha() > 0) {
			pOut.append(" [").append(((Text) pEntity).getText()).append(']');
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			texts(entity.getChildByIndex(i), pOut);
		}
	}
}
