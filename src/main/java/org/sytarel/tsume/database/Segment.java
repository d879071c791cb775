package org.sytarel.tsume.database;

/**
 *	The Segment class is the lowest-level class of a stroke. It encapsulates the underlying
 *	bezigon segment of a stroke.
 */	
public class Segment implements Cloneable
{
	public char type;
	public int[] points;
	
	protected Object clone() throws CloneNotSupportedException
	{
		Segment cloneSegment = (Segment)super.clone();
		cloneSegment.points = new int[this.points.length];
		
		for(int i = 0; i < 6; ++i)
		{
			cloneSegment.points[i] = this.points[i];
		}
	
		return cloneSegment;
	}
	
	/**
	 * Six slots hold a C segment's three points; clone copies all six.
	 */
	public Segment()
	{
		points = new int[6];
	}
}
