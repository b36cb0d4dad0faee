package com.dordalia.games.android.pacman2013lite;

import com.dordalia.games.android.pacman2013lite.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would: Robolectric builds the launcher activity, MainMenuActivity, and runs its main
 * looper for -Dseconds (default 10), printing what the screen holds each second.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() {
		final MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Reads the system property "seconds". It falls back to 10 when the property is unset or
		// not a number.
		final int seconds = Integer.getInteger("seconds", 10);
		System.out.println("0s " + Screen.describe(activity));
		for (int second = 1; second <= seconds; second++) {
			// Each pass advances the main looper's clock by one second, so timed game callbacks
			// fire as in real play.
			Screen.idle(1);
			System.out.println(second + "s " + Screen.describe(activity));
		}
	}
}
