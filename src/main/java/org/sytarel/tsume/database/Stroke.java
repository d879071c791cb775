package org.sytarel.tsume.database;

/**
 * A stroke element is composed of Segments, a number of which are used to describe the stroke. <br>
 * Stroke objects support cloning
 */
public class Stroke implements Cloneable
{
	public Segment[] segments;

	public Stroke(int nSegments)
	{
		segments = new Segment[nSegments];
	}

	/**
	 * Deep copy: each segment is cloned too, so transforming the copy leaves the original's points
	 * untouched.
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		Stroke cloneStroke = (Stroke)super.clone();
		cloneStroke.segments = new Segment[this.segments.length];
		
		for(int i = 0; i < this.segments.length; ++i)
		{
			cloneStroke.segments[i] = (Segment)this.segments[i].clone();
		}
	
		return cloneStroke;
	}
}
