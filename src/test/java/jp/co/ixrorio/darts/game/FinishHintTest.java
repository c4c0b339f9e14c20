/*
 * Checks the finishing hints of two game modes: ZeroOneGame.GetArrangeTable gives a list of
 * targets for a remaining score, and CountUpGame.GetArrangeTableCU gives one target for the last
 * dart. The points helper turns a target name back into its value, so the first test can sum each
 * hint list against its score, while the second pins down the table's ends and its string form.
 */
package jp.co.ixrorio.darts.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class FinishHintTest {

	/**
	 * "DB" is 50 and "B" 25; otherwise a leading T or D triples or doubles the number after it,
	 * e.g. "T20" gives 3 * 20 = 60 and "D1" gives 2.
	 */
	private static int points(String hint) {
		if (hint.equals("DB")) return 50;
		if (hint.equals("B")) return 25;
		int times = hint.startsWith("T") ? 3 : hint.startsWith("D") ? 2 : 1;
		return times * Integer.parseInt(hint.replaceFirst("^[TD]", ""));
	}

	@Test
	public void zeroOneHintsAddUpAndFinishOnADouble() {
		// Scores with no hint give an empty list and are skipped, so only the hints that exist are
		// checked here.
		for (int score = 2; score <= 170; score++) {
			ArrayList<String> hints = ZeroOneGame.GetArrangeTable(score);
			if (hints.isEmpty()) continue;
			int sum = 0;
			for (String hint : hints) sum += points(hint);
			assertEquals("score " + score + " " + hints, score, sum);
			String last = hints.get(hints.size() - 1);
			// "DB" starts with D as well, so a finish on the bull counts as a double.
			assertTrue("score " + score + " ends on " + last, last.startsWith("D"));
		}
	}

	@Test
	public void zeroOneHintsForRowsAndScoresOutsideTheTable() {
		// 170 = 60 + 60 + 50 is the top entry; 169, 171 and 1 get no hint.
		assertEquals(Arrays.asList("T20", "T20", "DB"), ZeroOneGame.GetArrangeTable(170));
		assertEquals(Arrays.asList("D1"), ZeroOneGame.GetArrangeTable(2));
		assertTrue(ZeroOneGame.GetArrangeTable(169).isEmpty());
		assertTrue(ZeroOneGame.GetArrangeTable(171).isEmpty());
		assertTrue(ZeroOneGame.GetArrangeTable(1).isEmpty());
		// Each target is written with two spaces before it.
		assertEquals("  T20  T20  DB", ZeroOneGame.GetArrangeString(ZeroOneGame.GetArrangeTable(170)));
	}

	@Test
	public void countUpTargetForTheLastDart() {
		assertEquals("T20", CountUpGame.GetArrangeTableCU(40));
		assertEquals("T20", CountUpGame.GetArrangeTableCU(-1));
		assertEquals("D20", CountUpGame.GetArrangeTableCU(39));
		assertEquals("1", CountUpGame.GetArrangeTableCU(0));
	}
}
