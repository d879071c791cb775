package org.sytarel.tsume.database;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A kanji element, made up of glyph variants.
 */
public class DBElement
{
	/*
	 * Get a reference to the database controller
	 */
	private DBController dbcontroller = DBController.getInstance();

	/**
	 * Element ID of this element.
	 */
	public int elementId;

	/**
	 * An array of the Element IDs of the elements that
	 * combine to form this Element.
	 */
	public int[] pElementId;

	/**
	 * The list of glyphs that exist for this element.
	 */
	public Glyph[] glyphs;
	
	/**
	 * If true, the strokes of the second sub-element are inserted
	 * at the centre point of the first sub-element's glyph.
	 */
	public boolean isEPattern;
	
	/**
	 * Loads a segment from the stream
	 */
	private static Segment readSegment(DataInputStream dataInputStream) throws IOException
	{
		// Every segment has six point slots. M and L fill the first two. C fills all six. Any
		// other type byte returns null.
		int nPoints = 0;
		Segment segment = new Segment();
		
		segment.type = (char)dataInputStream.readByte();

		if (segment.type == 'M' || segment.type == 'L')
			nPoints = 2;
		else if (segment.type == 'C')
			nPoints = 6;
		else
		{
			System.out.println("readSegment(): Failed");
			return null;
		}

		for(int i = 0; i < nPoints; ++i)
		{
			segment.points[i] = dataInputStream.readShort();
		}
		
		return segment;
	}
	
	/**
	 * Loads a stroke from the stream
	 */
	private static Stroke readStroke(DataInputStream dataInputStream) throws IOException
	{
		// The segment count is a single signed byte.
		int nSegments = dataInputStream.readByte();
		Stroke stroke = new Stroke(nSegments);
		
		for (int i = 0; i < nSegments; ++i)
			stroke.segments[i] = readSegment(dataInputStream);

		return stroke;
	}

	/**
	 * Loads a glyph from the stream. Depending on the type of glyph,
	 * reads either a standalone glyph or a compound glyph.
	 */
	public static Glyph readGlyph(DataInputStream dataInputStream, int nSubElements) throws IOException
	{
		int width = 0;
		int height = 0;
		int centrePoint = 0;
		// An 'S' glyph stores its own strokes. A 'C' glyph stores one placement record per
		// sub-element, so nSubElements must match the element header. Any other type returns null.
		char glyphType = (char)dataInputStream.readByte();
		
		if(glyphType == 'S')
		{
			width = dataInputStream.readByte();
			height = dataInputStream.readByte();
			centrePoint = dataInputStream.readByte();

			int nStrokes = dataInputStream.readByte();
			StandaloneGlyph sGlyph = new StandaloneGlyph(nStrokes);
			sGlyph.width = width;
			sGlyph.height = height;
			sGlyph.centrePoint = centrePoint;
			for (int m = 0; m < nStrokes; ++m)
				sGlyph.strokeList.add(readStroke(dataInputStream));
			
			return sGlyph;
		}
		else if(glyphType == 'C')
		{
			width = dataInputStream.readByte();
			height = dataInputStream.readByte();
			centrePoint = dataInputStream.readByte();

			CompoundGlyph cGlyph = new CompoundGlyph(nSubElements);
			cGlyph.width = width;
			cGlyph.height = height;
			cGlyph.centrePoint = centrePoint;
			for(int q = 0; q < nSubElements; ++q)
			{
				// The variant number is 1-based; getStrokes subtracts 1 before indexing glyphs.
				cGlyph.pGlyphVariant[q] = dataInputStream.readByte();
				cGlyph.pX[q] = dataInputStream.readShort();
				cGlyph.pY[q] = dataInputStream.readShort();
				cGlyph.pWidth[q] = dataInputStream.readShort();
				cGlyph.pHeight[q] = dataInputStream.readShort();
			}
			
			return cGlyph;
		}
		else
		{
			System.err.println("readGlyph(): failed");
		}
		
		return null;
	}
	
	/**
	 * Loads an element from the stream
	 */
	public static DBElement readElement(DataInputStream dataInputStream) throws IOException
	{
		// Record order: ID, glyph count, sub-element count, E-pattern flag, sub-element IDs, then
		// the glyphs.
		int elementId = dataInputStream.readShort();
		
		int nGlyphs = dataInputStream.readByte();
		int nSubElements = dataInputStream.readByte();
		
		DBElement element = new DBElement(nGlyphs, nSubElements);
		element.elementId = elementId;
		element.isEPattern = dataInputStream.readBoolean();
		
		for (int j = 0; j < nSubElements; ++j)
		{
			element.pElementId[j] = dataInputStream.readShort();
		}
		
		for (int k = 0; k < nGlyphs; ++k)
		{
			element.glyphs[k] = readGlyph(dataInputStream, nSubElements);
		}
		
		return element;
	}
	
	/**
	 * Return a specific set of strokes
	 */
	public StrokeList getStrokes(int glyphVariant)
	{
		// Sub-element strokes are scaled by pWidth/100 and pHeight/100 and then shifted by pX and
		// pY times 256. The result is scaled by 100/width and 100/height. Example: pWidth 50 turns
		// x 2000 into 1000, and pX 10 then adds 2560.
		StrokeList returnStrokeList = new StrokeList();
		Glyph glyph = glyphs[glyphVariant];
		
		try
		{
			int splitGlyphAt = 0;
			
			if(glyph instanceof StandaloneGlyph)
			{
				// Cloned so the final scaling does not alter the stored strokes.
				returnStrokeList = (StrokeList)((StandaloneGlyph)glyph).strokeList.clone();
			}
			else if(glyph instanceof CompoundGlyph)
			{
				CompoundGlyph cGlyph = (CompoundGlyph)glyph;

				for(int i = 0; i < pElementId.length; ++i)
				{
					// Recurses through the controller, so every sub-element ID must already be
					// loaded.
					DBElement subElement = dbcontroller.getElement( pElementId[i] );
					int subGlyphVariant = cGlyph.pGlyphVariant[i] - 1;
					StrokeList subStrokeList = subElement.getStrokes( subGlyphVariant );
					subStrokeList.scale(100, cGlyph.pWidth[i], 100, cGlyph.pHeight[i]);
					subStrokeList.translate(cGlyph.pX[i], cGlyph.pY[i]);
					Glyph subGlyph = subElement.glyphs[subGlyphVariant];
					
					// Only the first sub-element's centrePoint counts, and only in an E pattern.
					if (i == 0 && subGlyph != null && subGlyph.centrePoint > 0 && isEPattern)
					{
						splitGlyphAt = subGlyph.centrePoint;
					}
					
					// centrePoint is 1-based. A value of 3 inserts the second sub-element's
					// strokes at index 2, before the first sub-element's third stroke. Values past
					// the current length fall back to appending.
					if (i == 1 && splitGlyphAt > 0 && splitGlyphAt <= returnStrokeList.length())
					{
						returnStrokeList.insert(splitGlyphAt - 1, subStrokeList);
					}
					else
					{
						returnStrokeList.append(subStrokeList);
					}
				}
			}
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		
		returnStrokeList.scale(glyph.width, 100, glyph.height, 100);
		
		return returnStrokeList;
	}
	
	private DBElement(int nGlyphs, int nSubElements)
	{
		pElementId = new int[nSubElements];
		glyphs = new Glyph[nGlyphs];
	}
}
