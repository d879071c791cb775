/*
 * Holds an ordered list of strokes and transforms their coordinates in place. Every method that
 * takes in or hands out strokes copies them through Stroke.clone, so no Stroke object is shared
 * between this list and its callers. scale and translate change the stored copies directly.
 * DBElement.getStrokes calls scale before translate on each sub-element's strokes when placing
 * them in a compound glyph.
 */
package org.sytarel.tsume.database;

import java.util.ArrayList;

/**
 * A StrokeList is a class which can contain multiple Stroke objects and perform
 * transformations on those strokes. It forms a convenient way to represent a
 * kanji element. <br>
 * StrokeList objects support cloning
 */
public class StrokeList implements Cloneable
{
	private ArrayList strokes = new ArrayList();

	protected Object clone() throws CloneNotSupportedException
	{
		StrokeList cloneStrokeList = (StrokeList)super.clone();
		// super.clone copies only the field reference, so a fresh ArrayList keeps the clone from
		// sharing the original's backing list.
		cloneStrokeList.strokes = new ArrayList(this.strokes.size());
		
		for(int i = 0; i < this.strokes.size(); ++i)
		{
			cloneStrokeList.add((Stroke)((Stroke)this.strokes.get(i)).clone());
		}
	
		return cloneStrokeList;
	}

	public Stroke get(int strokeIndex)
	{
		try
		{
			return (Stroke)((Stroke)strokes.get(strokeIndex)).clone();
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void add(Stroke stroke)
	{
		try
		{
			strokes.add( stroke.clone() );
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
	}

	public void insert(int insertPoint, StrokeList insertStrokes)
	{
		try
		{
			// insertPoint must lie between 0 and length(), or ArrayList.addAll throws
			// IndexOutOfBoundsException.
			strokes.addAll(insertPoint, ((StrokeList)insertStrokes.clone()).strokes);
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
	}

	public void append(StrokeList appendStrokes)
	{
		try
		{
			strokes.addAll( ((StrokeList)appendStrokes.clone()).strokes);
		}
		catch(java.lang.CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
	}
	
	public int length()
	{
		return strokes.size();
	}
	
	public void scale(int width0, int width1, int height0, int height1)
	{
		for(int i = 0; i < strokes.size(); ++i)
		{
			Stroke stroke = (Stroke)strokes.get(i);
			
			for(int j = 0; j < stroke.segments.length; ++j)
			{
				Segment segment = stroke.segments[j];
				for(int k = 0; k < segment.points.length; k += 2)
				{
					// Integer division truncates: an x of 150 with width1 50 and width0 100
					// becomes 75, and a width0 of zero throws ArithmeticException.
					segment.points[k] = (segment.points[k] * width1) / width0;
					segment.points[k + 1] = (segment.points[k + 1] * height1) / height0;
				}
			}
		}
	}
	
	public void translate(int translateX, int translateY)
	{
		for(int i = 0; i < strokes.size(); ++i)
		{
			Stroke stroke = (Stroke)strokes.get(i);
			
			for(int j = 0; j < stroke.segments.length; ++j)
			{
				Segment segment = stroke.segments[j];
				for(int k = 0; k < segment.points.length; k += 2)
				{
					// The offset is shifted left by 8, so a translateX of 3 adds 768 to every x
					// value.
					segment.points[k] += (translateX << 8);
					segment.points[k + 1] += (translateY << 8);
				}
			}
		}
	}
}
