package org.sytarel.tsume.database;

/**
 * A stand-alone kanji element glyph. The strokes that
 * make up the glyph are contained within this object.
 */
public class StandaloneGlyph extends Glyph
{
	public StrokeList strokeList = new StrokeList();
	
	public StandaloneGlyph(int nStrokes)
	{
	}
	
	/**
	 * Returns the stored list itself, so changes to it alter this glyph.
	 */
	public StrokeList getStrokes()
	{
		return strokeList;
	}
}
