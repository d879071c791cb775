/*
 * Converts a StrokeList into one OutlineList per stroke, turning 'M' moves, 'L' lines and 'C'
 * cubic curves into LineOutline and BezierOutline pieces in canvas fixed point. The pen position
 * x0, y0 carries over from segment to segment and from stroke to stroke, so a stroke that does not
 * begin with 'M' starts where the previous one ended; other segment types are skipped.
 */
package org.sytarel.tsume.awtshell.character;

import java.util.ArrayList;

import org.sytarel.tsume.database.Segment;
import org.sytarel.tsume.database.StrokeList;

public class GlyphProgressiveOutline extends ArrayList
{ 
	private static final long serialVersionUID = 0x001;

	// We store the glyph coordinates as a fixed point number
	// to 8 bits.
	
	private static final int STORAGE_FIXED_SHIFT = 8;
	
	public GlyphProgressiveOutline(StrokeList strokeList)
	{
		int x0 = 0;
		int y0 = 0;
				
		// Scale the coordinates to 11 bits.
		
		int shiftAdjust = CharacterAnimator.FIXED_SHIFT-STORAGE_FIXED_SHIFT;
		
		for (int i=0; i<strokeList.length(); i++)
		{
			OutlineList newOutlineList = new OutlineList();
			
			Segment[] segments = strokeList.get(i).segments;
			
			for (int j=0; (j<segments.length); j++)
			{
				if (segments[j].type == 'M')
				{				
					// Multiplying before dividing keeps the fraction; the value stays 8-bit fixed
					// point until shiftAdjust (3) moves it to 11 bits. Example: 50<<8 = 12800
					// becomes 20480, then 163840, which is pixel 80 at the canvas centre.
					x0 = segments[j].points[0] * CharacterAnimator.CANVAS_DIMENSION / 100;
					y0 = segments[j].points[1] * CharacterAnimator.CANVAS_DIMENSION / 100;
				}
				else if (segments[j].type == 'L')
				{			
					int x1 = segments[j].points[0] * CharacterAnimator.CANVAS_DIMENSION / 100;
					int y1 = segments[j].points[1] * CharacterAnimator.CANVAS_DIMENSION / 100;
					
					newOutlineList.add(new LineOutline(x0<<shiftAdjust, y0<<shiftAdjust, x1<<shiftAdjust, y1<<shiftAdjust));

					x0 = x1;
					y0 = y1;
				}
				else if (segments[j].type == 'C')
				{			    				
					int x1 = segments[j].points[0] * CharacterAnimator.CANVAS_DIMENSION / 100;
					int y1 = segments[j].points[1] * CharacterAnimator.CANVAS_DIMENSION / 100;
						
					int x2 = segments[j].points[2] * CharacterAnimator.CANVAS_DIMENSION / 100;
					int y2 = segments[j].points[3] * CharacterAnimator.CANVAS_DIMENSION / 100;

					int x3 = segments[j].points[4] * CharacterAnimator.CANVAS_DIMENSION / 100;
					int y3 = segments[j].points[5] * CharacterAnimator.CANVAS_DIMENSION / 100;
					
					newOutlineList.add(new BezierOutline(x0<<shiftAdjust, y0<<shiftAdjust, x1<<shiftAdjust, y1<<shiftAdjust, x2<<shiftAdjust, y2<<shiftAdjust, x3<<shiftAdjust, y3<<shiftAdjust));
								
					x0 = x3;
					y0 = y3;
				}
			}
			
			add(newOutlineList);			
		}		
	}	
}
