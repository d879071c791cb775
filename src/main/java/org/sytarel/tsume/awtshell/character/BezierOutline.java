/*
 * Samples a cubic Bezier curve given by four fixed-point control points into a polyline, then
 * derives the stroke's filled polygon and per-fragment lengths from those samples. The constructor
 * must call split first, since createOutline and calculateFragmentLengths both read linePoints;
 * step 64 yields 33 samples, 32 fragments and a 66-point polygon.
 */
package org.sytarel.tsume.awtshell.character;

public class BezierOutline extends Outline
{
	private int p0x = 0;
	private int p0y = 0;
	private int p1x = 0;
	private int p1y = 0;
	private int p2x = 0;
	private int p2y = 0;
	private int p3x = 0;
	private int p3y = 0;	
	
	/**
	 * Evaluates the curve at t = distance/2048 by nested fixed-point linear interpolation, once
	 * for x and once for y. Each product is up to 2048 times a coordinate, so coordinates must
	 * stay under 2^20 in magnitude to fit an int. Example: step 64 gives 2048/64+1 = 33 samples.
	 */
	public int[][] split(int step)
	{
		int nsteps = (2048 / step) + 1;
		int results[][] = new int[2][nsteps];
		
		// Step 0 is p0.
		results[0][0] = p0x;
		results[1][0] = p0y;
		int distance = step;
		
		for (int i=1; i<nsteps; i++)
		{
			int inv_distance = 2048-distance;
			
			int f000 = p0x;
			int f001 = p1x;
			int f011 = p2x;
			int f111 = p3x;
			
		    int f00t = ((inv_distance * f000) + (distance * f001)) >> CharacterAnimator.FIXED_SHIFT;
		    int f01t = ((inv_distance * f001) + (distance * f011)) >> CharacterAnimator.FIXED_SHIFT;
		    int f11t = ((inv_distance * f011) + (distance * f111)) >> CharacterAnimator.FIXED_SHIFT;

		    int f0tt = ((inv_distance * f00t) + (distance * f01t)) >> CharacterAnimator.FIXED_SHIFT;
		    int f1tt = ((inv_distance * f01t) + (distance * f11t)) >> CharacterAnimator.FIXED_SHIFT;

		    int fttt = ((inv_distance * f0tt) + (distance * f1tt)) >> CharacterAnimator.FIXED_SHIFT;
		    
		    results[0][i] = fttt;

			f000 = p0y;
			f001 = p1y;
			f011 = p2y;
			f111 = p3y;
			
		    f00t = ((inv_distance * f000) + (distance * f001)) >> CharacterAnimator.FIXED_SHIFT;
		    f01t = ((inv_distance * f001) + (distance * f011)) >> CharacterAnimator.FIXED_SHIFT;
		    f11t = ((inv_distance * f011) + (distance * f111)) >> CharacterAnimator.FIXED_SHIFT;

		    f0tt = ((inv_distance * f00t) + (distance * f01t)) >> CharacterAnimator.FIXED_SHIFT;
		    f1tt = ((inv_distance * f01t) + (distance * f11t)) >> CharacterAnimator.FIXED_SHIFT;

		    fttt = ((inv_distance * f0tt) + (distance * f1tt)) >> CharacterAnimator.FIXED_SHIFT;
		    
		    results[1][i] = fttt;
		    
		    // The clamp keeps t at or below 1; with step 64 the last sample lands on 2048, where
		    // inv_distance is 0 and the result equals p3.
		    distance = Math.min(distance+step, 2048);
		}
		
		return results;
	}
	
	/**
	 * Sums the chord lengths between consecutive samples, in the same fixed-point units as the
	 * coordinates.
	 */
	public int arcLength(int step)
	{
		int length = 0;
		int[][] split_bezier = split(step);
		
		for (int i=0; i<split_bezier[0].length-1; i++)
		{
			int dx = Math.abs(split_bezier[0][i+1] - split_bezier[0][i]);
			int dy = Math.abs(split_bezier[1][i+1] - split_bezier[1][i]);
			
			length += Outline.pythag(dx, dy);
		}
		
		return length;
	}
	
	/**
	 * Offsets each sample half a stroke width to either side of the chord to its next sample: one
	 * side fills indices 0..npoints-1, the other fills from polysize-1 downward, so the array runs
	 * out along one edge and back along the other. Needs at least two samples and no two equal
	 * neighbours, since scaleLine divides by the chord length.
	 */
	public void createOutline()
	{
		int npoints = linePoints[0].length;
		int polysize = 2*npoints; 
		outlinePoints = new int[2][polysize];
		
		int tangent[] = new int[0];
		
		for (int i=0; i<npoints-1; i++)
		{
			int x1 = linePoints[0][i];
			int y1 = linePoints[1][i];
			int x2 = linePoints[0][i+1];
			int y2 = linePoints[1][i+1];		
			
			tangent = Outline.scaleLine(x2-x1, y2-y1, CharacterAnimator.HALF_STROKE_WIDTH<<CharacterAnimator.FIXED_SHIFT);
			 
			// Rotate the point clockwise around x1, y1
			
			int t0x = x1 + tangent[1];
			int t0y = y1 - tangent[0];
			outlinePoints[0][i] = t0x >> CharacterAnimator.FIXED_SHIFT;
			outlinePoints[1][i] = t0y >> CharacterAnimator.FIXED_SHIFT;
			
			// Rotate the point counterclockwise around x1, y1
			
			int u0x = x1 - tangent[1];
			int u0y = y1 + tangent[0];
			outlinePoints[0][polysize-1-i] = u0x >> CharacterAnimator.FIXED_SHIFT;
			outlinePoints[1][polysize-1-i] = u0y >> CharacterAnimator.FIXED_SHIFT;
		}
		
		// Rotate the point clockwise around the last point
		
		outlinePoints[0][npoints-1] = (linePoints[0][npoints-1] + tangent[1])  >> CharacterAnimator.FIXED_SHIFT;
		outlinePoints[1][npoints-1] = (linePoints[1][npoints-1] - tangent[0])  >> CharacterAnimator.FIXED_SHIFT;
		
		// Rotate the point counterclockwise around the last point

		outlinePoints[0][npoints] = (linePoints[0][npoints-1] - tangent[1])  >> CharacterAnimator.FIXED_SHIFT;
		outlinePoints[1][npoints] = (linePoints[1][npoints-1] + tangent[0])  >> CharacterAnimator.FIXED_SHIFT;
	}
	
	/**
	 * Fixed-point distances between consecutive samples, against which the renderer spends its
	 * per-tick distance.
	 */
	public void calculateFragmentLengths()
	{
		fragmentLengths = new int[linePoints[0].length-1];	  	        	        
	     	        
		for (int i=0; i<linePoints[0].length-1; i++)
	     	{	     		
	     		int dx = Math.abs(linePoints[0][i+1] - linePoints[0][i]);
	     		int dy = Math.abs(linePoints[1][i+1] - linePoints[1][i]);
	        		     		
	     		fragmentLengths[i] = Outline.pythag(dx, dy);
	     	}
	}
	
	
	public BezierOutline(int _p0x, int _p0y, int _p1x, int _p1y, int _p2x, int _p2y, int _p3x, int _p3y)
	{
		p0x = _p0x;
		p0y = _p0y;
		p1x = _p1x;
		p1y = _p1y;
		p2x = _p2x;
		p2y = _p2y;
		p3x = _p3x;
		p3y = _p3y;
		
		linePoints = split(64);
		
		// Turn linePoints into outlinePoints
		
		createOutline();
		
		calculateFragmentLengths();
	}
}
