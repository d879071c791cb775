package org.sytarel.tsume.database;

/**
 * Base class for glyphs describing a kanji element.
 * Standalone glyphs hold a list of strokes; compound glyphs
 * refer to sub-element glyphs with their placements.
 */
public abstract class Glyph
{
	/**
	 * DBElement.getStrokes multiplies coordinates by 100/width and 100/height, so the default 100
	 * leaves them unchanged.
	 */
	public int width = 100;
	public int height = 100;

	/**
	 * Stroke position at which the strokes of the following
	 * sub-element are inserted when the parent is an E pattern.
	 */
	public int centrePoint = 0;
	
	public StrokeList getStrokes()
	{
		return new StrokeList();
	}
}
