/*
 * Checks the star count Level derives from its highscore against its topscore, with everything
 * else fixed.
 */
package com.dordalia.games.android.pacman2013lite.db.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {
	private static int stars(final int pHighscore, final int pTopscore) {
		return new Level(1, "Level 1", "world1_level1.xml", 1, 1, pHighscore, pTopscore, null).getStarCount();
	}

	@Test
	public void starsComeFromTheHighscoreAgainstTheTopscore() {
		assertEquals(3, stars(1200, 1200));
		// Two stars start at exactly 960 of 1200, which is 80 percent, and one star needs a
		// highscore above 1.
		assertEquals(2, stars(960, 1200));
		assertEquals(1, stars(959, 1200));
		assertEquals(1, stars(2, 1200));
		assertEquals(0, stars(1, 1200));
		assertEquals(0, stars(0, 1200));
	}
}
