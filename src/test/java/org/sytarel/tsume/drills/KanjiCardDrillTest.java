/*
 * Tests KanjiCardDrill directly, without UI. One full pass over the deck for argument 1 meets 12
 * distinct cards with a 1-based index. After getDrillSize advances the index wraps to 1, and a
 * second pass yields the same set. Scoring counts results added by hand: an empty drill reports
 * 100, and reset clears both the score and the review list.
 */
package org.sytarel.tsume.drills;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.sytarel.tsume.database.DBController;

public class KanjiCardDrillTest
{
	@Before
	public void setUp()
	{
		DBController.createInstance();
	}

	@Test
	public void advancingPastTheLastCardWrapsToTheFirstOfTheSameDeck()
	{
		KanjiCardDrill drill = new KanjiCardDrill(1);
		HashSet deck = new HashSet();
		for (int i = 0; i < drill.getDrillSize(); i++) {
			assertEquals(i + 1, drill.getCurrentDrillIndex());
			deck.add(new Integer(drill.getCurrentDrillCard()));
			drill.advanceDrill();
		}
		// The set holds 12 cards, so no card repeats within one pass.
		assertEquals(12, deck.size());
		assertEquals(1, drill.getCurrentDrillIndex());
		HashSet again = new HashSet();
		for (int i = 0; i < drill.getDrillSize(); i++) {
			again.add(new Integer(drill.getCurrentDrillCard()));
			drill.advanceDrill();
		}
		assertEquals(deck, again);
	}

	@Test
	public void successPercentageRoundsDownAndResetClearsTheMisses()
	{
		KanjiCardDrill drill = new KanjiCardDrill(1, false);
		assertEquals(100, drill.getSuccessPercentage());
		drill.addResult(1, true, new HashSet(), new HashSet());
		drill.addResult(2, false, new HashSet(), new HashSet());
		drill.addResult(3, false, new HashSet(), new HashSet());
		// One right out of three: 100 / 3 = 33.3, rounded down to 33; the two misses make up the
		// review.
		assertEquals(33, drill.getSuccessPercentage());
		assertEquals(2, drill.getReviewSize());
		drill.reset();
		assertEquals(100, drill.getSuccessPercentage());
		assertEquals(0, drill.getReviewSize());
	}
}
