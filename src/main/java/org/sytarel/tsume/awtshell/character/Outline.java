/*
 * Base for sampled stroke pieces: linePoints holds 2×n fixed-point samples, outlinePoints the 2×2n
 * pixel polygon and fragmentLengths the n-1 gaps, plus integer geometry helpers.
 */
package org.sytarel.tsume.awtshell.character;

public class Outline
{

	int linePoints[][];
	int outlinePoints[][];
	int fragmentLengths[];
	
	// Integer square root, one result bit per iteration.
	public static int sqrt(long x)
    {
    	int bit=0x8000;
    	int shift=15;

        int guess=0;

        do
        {
        	int temp=((guess<<1)+bit)<<shift--;

            if (x>=temp)
            {
            	guess+=bit;

                x-=temp;
            }
        }
        while( (bit>>=1)!=0 );

        return guess;
	}

	public static int pythag(int dx, int dy)
	{
		return sqrt(((long)dx * (long)dx) + ((long)dy * (long)dy));
	}
    
    /**
     * Truncated rescale of (dx, dy) to the given length; dx and dy must not both be zero, and
     * dx*length must fit an int.
     */
    public static int[] scaleLine(int dx, int dy, int length)
	{
		int dxa = (dx * length) / pythag(dx, dy);
		int dya = (dy * length) / pythag(dx, dy);
		
		return new int[] {dxa, dya};
	}
}
