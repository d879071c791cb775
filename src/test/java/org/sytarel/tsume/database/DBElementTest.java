package org.sytarel.tsume.database;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class DBElementTest
{
	private DBController dbcontroller;

	@Before
	public void setUp()
	{
		DBController.createInstance();
		dbcontroller = DBController.getInstance();
	}

	private StrokeList strokes(int characterId)
	{
		// Variant 0 of the character's element.
		return dbcontroller.getElement(dbcontroller.getCharacter(characterId).elementId).getStrokes(0);
	}

	private void assertStartsAt(int x, int y, Stroke stroke)
	{
		// A stroke starts with an 'M' segment whose first two points are x and y.
		assertEquals('M', stroke.segments[0].type);
		assertEquals(x, stroke.segments[0].points[0]);
		assertEquals(y, stroke.segments[0].points[1]);
	}

	@Test
	public void nichiPutsItsInnerStrokeBeforeTheClosingStrokeOfKuchi()
	{
		StrokeList nichi = strokes(0x467C);
		// Strokes 0 and 1 are 口's first two, then 一, then 口's closing stroke.
		assertEquals(4, nichi.length());
		// 一 (10, 52) scaled to 52 wide at x 24; 口's bottom (22, 78) scaled to 70x90 at (15, 5); all times 256
		assertStartsAt(10 * 256 * 52 / 100 + 24 * 256, 52 * 256, nichi.get(2));
		// Integer division truncates: 22 * 256 * 70 / 100 is 3942, and adding 15 * 256 gives 7782.
		assertStartsAt(22 * 256 * 70 / 100 + 15 * 256, 78 * 256 * 90 / 100 + 5 * 256, nichi.get(3));
		// composing left the stored 口 as it was
		assertStartsAt(22 * 256, 78 * 256, strokes(0x387D).get(2));
	}

	@Test
	public void compoundsScaleAndPlaceTheChosenVariantOfEachPart()
	{
		StrokeList hayashi = strokes(0x4E53);
		// Two 4-stroke 木, so indices 3 and 7 are the last stroke of each.
		assertEquals(8, hayashi.length());
		// left 木 is variant 2, whose last stroke is a dot at (55, 44); right 木 is variant 1, sweep from (52, 34)
		assertStartsAt(55 * 256 * 48 / 100 + 2 * 256, 44 * 256 * 90 / 100 + 5 * 256, hayashi.get(3));
		assertStartsAt(52 * 256 * 48 / 100 + 50 * 256, 34 * 256 * 90 / 100 + 5 * 256, hayashi.get(7));
		// 中 is no E pattern: 口's centre point is ignored and the vertical comes last
		StrokeList naka = strokes(0x4366);
		assertEquals(4, naka.length());
		// This start point is not scaled: (50, 4) times 256.
		assertStartsAt(50 * 256, 4 * 256, naka.get(3));
	}
}
