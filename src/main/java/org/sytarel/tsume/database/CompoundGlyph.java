package org.sytarel.tsume.database;

/**
 * A compound kanji element glyph. The actual strokes that make 
 * up the glyph are contained in lower-leveled glyphs.
 */
public class CompoundGlyph extends Glyph
{
	public int[] pGlyphVariant;
	public int[] pX;
	public int[] pY;
	public int[] pWidth;
	public int[] pHeight;
	
	/**
	 * Entry q of each of the five arrays describes the same sub-element, so all five share one
	 * length.
	 */
	public CompoundGlyph(int nSubElements)
	{
		pGlyphVariant = new int[nSubElements];
		pX = new int[nSubElements];
		pY = new int[nSubElements];
		pWidth = new int[nSubElements];
		pHeight = new int[nSubElements];
	}
}
