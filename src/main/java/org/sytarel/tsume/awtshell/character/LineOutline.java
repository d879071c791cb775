/*
 * Represents a straight segment in the same sampled form as a curve: 33 evenly spaced fixed-point
 * samples, a constant-width polygon around them and equal fragment lengths, built by the
 * constructor in that order.
 */
package org.sytarel.tsume.awtshell.character;

public class LineOutline extends Outline
{
	private int x0 = 0;
	private int y0 = 0;
	private int x1 = 0;
	private int y1 = 0;	
	
	/**
	 * Linear interpolation x0 + dx*t with t = distance/2048; dx times distance must fit an int, so
	 * the span must stay below 2^20 units.
	 */
	public int[][] split(int step)
	{
		int nsteps = (2048 / step) + 1;
		int results[][] = new int[2][nsteps];

		results[0][0] = x0;
		results[1][0] = y0;
		
		int dx = x1 - x0;
		int dy = y1 - y0;		
		int distance = step;
		
		for (int i=1; i<nsteps; i++)
		{
		    results[0][i] = x0 + ((dx * distance) >> CharacterAnimator.FIXED_SHIFT);
		    results[1][i] = y0 + ((dy * distance) >> CharacterAnimator.FIXED_SHIFT);
		    
		    distance = Math.min(distance+step, 2048);
		}
		
		return results;
	}
	
	public void createOutline()
	{
		int npoints = linePoints[0].length;
		int polysize = 2*npoints; 
		outlinePoints = new int[2][polysize];		
		int tangent[] = new int[0];
		
		// linePoints is already in fixed point.
		
		tangent = Outline.scaleLine(linePoints[0][1] - linePoints[0][0], linePoints[1][1] - linePoints[1][0], CharacterAnimator.HALF_STROKE_WIDTH<<CharacterAnimator.FIXED_SHIFT);

		// One tangent from the first two samples serves every point, since the direction never
		// changes; those samples must differ or scaleLine divides by zero.
		for (int i=0; i<npoints; i++)
		{
			int x1 = linePoints[0][i];
			int y1 = linePoints[1][i];
			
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
	}
	
	public void calculateFragmentLengths()
	{
		fragmentLengths = new int[linePoints[0].length-1];	  	        	        		
			
		// Lengths are taken in whole pixels, split evenly and shifted back, losing the division's
		// remainder: a 100-pixel line gives 100/32 = 3 pixels, 6144 units, per fragment, and lines
		// under 32 pixels get zero-length fragments.
		int dx = Math.abs(x1 - x0) >> CharacterAnimator.FIXED_SHIFT;
		int dy = Math.abs(y1 - y0) >> CharacterAnimator.FIXED_SHIFT;
		
		int oneFragmentLength = (Outline.pythag(dx, dy) / (linePoints[0].length-1)) << CharacterAnimator.FIXED_SHIFT;
	     		 
		for (int i=0; i<linePoints[0].length-1; i++)
	     	{	     		 		     		
	     		fragmentLengths[i] = oneFragmentLength;
	     	}
	}

	public LineOutline(int _x0, int _y0, int _x1, int _y1)
	{
		x0 = _x0;
		y0 = _y0;
		x1 = _x1;
		y1 = _y1;

		linePoints = split(64);
		
		// Turn linePoints into outlinePoints
		
		createOutline();
		
		calculateFragmentLengths();
	}	
}
