/*
 * Checks, on a Robolectric application, that the database lists worlds 1 to 3 with their images
 * and ten levels each, and keeps one level's highscore apart from every other level.
 */
package com.dordalia.games.android.pacman2013lite.db;

import static org.junit.Assert.assertEquals;

import com.dordalia.games.android.pacman2013lite.db.model.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacManDatabaseTest {
	@Test
	public void holdsThreeWorldsOfTenLevelsAndEachLevelsOwnHighscore() {
		final PacManDatabase db = new PacManDatabase(RuntimeEnvironment.getApplication());

		int number = 0;
		for (final World world : db.getWorlds()) {
			// The pre-increment makes the first expected number 1, so the worlds must come in
			// ascending order starting at 1.
			assertEquals(++number, world.getNumber());
			assertEquals("world" + number + ".png", world.getImageFileName());
			assertEquals(10, db.getLevelsCount(number));
		}
		assertEquals(3, number);
		// Arguments run level, then world; getLevels below counts from 0, so its index 1 is level
		// 2.
		assertEquals("world1_level2.xml", db.getLevel(2, 1).getXmlFileName());
		assertEquals(0, db.getLevelHighscore(11, 1));

		db.setLevelHighscore(2, 1, 700);

		assertEquals(700, db.getLevelHighscore(2, 1));
		assertEquals(700, db.getLevels(1).get(1).getHighscore());
		assertEquals(0, db.getLevelHighscore(2, 2));
		assertEquals(0, db.getLevelHighscore(3, 1));
	}
}
