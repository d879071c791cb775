/*
 * Draws a character's strokes into an off-screen image and animates them in black over a blank
 * canvas. start blanks the image and schedules a java.util.Timer tick every 100 ms; advanceStroke
 * turns elapsed time into a fixed-point distance, and paintPartialStroke walks the
 * StrokeRenderState cursor forward by it, painting what it passes and carrying the rest to the
 * next tick. repaint copies the image straight to the screen.
 */
package org.sytarel.tsume.awtshell.character;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class CharacterRenderer extends Panel
{
	private static final long serialVersionUID = 0x001;

	/**
	 * Runs on the Timer's own thread, not the AWT event thread, and only forwards each tick.
	 */
	public static class TickThread extends TimerTask
	{
		final CharacterRenderer renderer;
		
		public TickThread(CharacterRenderer renderer)
		{
			this.renderer = renderer;
		}
		
		public void run()
		{
			renderer.advanceStroke();
		}
	}
	
	/**
	 * Animation cursor: indices of the stroke, the outline within it and the fragment within that,
	 * plus unspent fixed-point distance, milliseconds of pause left and whether the last stroke is
	 * done.
	 */
	public class StrokeRenderState
	{
		int stroke = 0;
		int outline = 0;
		int fragment = 0;
		
		int remainder = 0;
		
		int pause = 0;
		
		boolean finished = false;
	}
	
	private GlyphProgressiveOutline strokes;
	private Image doubleBuffer;
	private Timer timer;
	
	private StrokeRenderState renderstate = new StrokeRenderState();
	
	private long timestamp;

	/**
	 * Fixed-point distance per elapsed millisecond; a 100 ms tick gives 40000 units, about 19.5
	 * pixels.
	 */
	private static final int DISTANCE_PER_FRAME = 400;
	private static final int PAUSE_BETWEEN_STROKES = 250;
	
	/**
	 * Fills the polygon over samples startfragment to endfragment+1, taking one edge from the
	 * front half of outlinePoints and the other from the mirrored back half. With 33 samples,
	 * startfragment 2 and endfragment 4, npoints is 4: the front copy takes indices 2..5 and the
	 * back copy 60..63, the far-side points of samples 5 down to 2. Round caps are added only at
	 * the outline's ends.
	 */
	public void paintOutlineFragments(Graphics g, Outline outline, int startfragment, int endfragment)
	{    	
		int npoints = endfragment - startfragment + 2;
		int[] xpoints = new int[2*npoints];
		int[] ypoints = new int[2*npoints];
		
		System.arraycopy(outline.outlinePoints[0], startfragment, xpoints, 0, npoints);
		System.arraycopy(outline.outlinePoints[0], outline.outlinePoints[0].length-npoints-startfragment, xpoints, npoints, npoints);
		System.arraycopy(outline.outlinePoints[1], startfragment, ypoints, 0, npoints);
		System.arraycopy(outline.outlinePoints[1], outline.outlinePoints[1].length-npoints-startfragment, ypoints, npoints, npoints);
		
		if (startfragment == 0)
		{
			// Draw a circle on the initial point.

			int x0 = outline.linePoints[0][0];
			int y0 = outline.linePoints[1][0];		
			g.fillOval((x0>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, (y0>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, 8, 8);
		}
	    
		g.fillPolygon(xpoints, ypoints, 2*npoints);	    		    
		
		if (endfragment == outline.linePoints[0].length-1)
		{
		    // Draw a circle on the final segment.

		    int x1 = outline.linePoints[0][outline.linePoints[0].length-1];
		    int y1 = outline.linePoints[1][outline.linePoints[0].length-1];
		    g.fillOval((x1>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, (y1>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, 8, 8);
		}
		
	}
	
	/**
	 * A fragment is counted only if it fits strictly under the target; the first that does not
	 * ends the walk but is still painted, so the drawing leads the counted distance by up to one
	 * fragment and the next call repaints from there. Finishing an outline continues into the next
	 * one in the same call; finishing a stroke sets the pause and returns; finishing the last
	 * stroke sets finished.
	 */
	public void paintPartialStroke(Graphics g, GlyphProgressiveOutline strokes, StrokeRenderState renderstate, int distanceTarget)
	{
		OutlineList stroke = (OutlineList) strokes.get(renderstate.stroke);
		Outline outline = (Outline) stroke.get(renderstate.outline);		
	    	    
	    distanceTarget += renderstate.remainder;
	    
	    renderstate.remainder = 0;
	    int distanceDrawn = 0;
	    
	    int startfragment = renderstate.fragment;
	    	    
	    boolean done = false;
	    
	    do
	    {    	    	
	    	if (distanceDrawn + outline.fragmentLengths[renderstate.fragment] < distanceTarget)
	    	{
	    		distanceDrawn += outline.fragmentLengths[renderstate.fragment];
	    		renderstate.fragment++;
	    	}
	    	else
	    	{
	    		done = true;
	    	}
	    	
	    	if (done || (renderstate.fragment == outline.linePoints[0].length-1))
	    	{
	    		paintOutlineFragments(g, outline, startfragment, renderstate.fragment);
	    	}
	    
	        if (renderstate.fragment == outline.linePoints[0].length-1)
	        {
	        	if (renderstate.outline < stroke.size()-1)
	        	{
	        		renderstate.outline++;
	        		outline = (Outline) stroke.get(renderstate.outline);
	        		startfragment = 0;
	        		renderstate.fragment = 0;	        			            	
	         	}
	        	else if (renderstate.stroke < strokes.size()-1)
	        	{
	        		renderstate.stroke++;
	        		stroke = (OutlineList) strokes.get(renderstate.stroke);	        				        	    		        	
	        		renderstate.outline = 0;
	        		outline = (Outline) stroke.get(renderstate.outline);
	        		
	        		startfragment = 0;
	        		renderstate.fragment = 0;
	        		
	        		renderstate.remainder = 0;
	        		
	        		renderstate.pause = PAUSE_BETWEEN_STROKES;
	        		
	        		done = true;
	        	}
	        	else
	        	{
	        		renderstate.finished = true;
	        		done = true;
	        	}
	        }	        	    	
	    }
	    while (!done);
	  
	    renderstate.remainder = distanceTarget - distanceDrawn;  
	    
	    // renderstate.stroke keeps track of which stroke we're drawing
	    // renderstate.outline keeps track of which outline within the stroke we're drawing
	    // renderstate.fragment keeps track of which outline fragment we're drawing

	    // Each tick draws a target distance. Outline fragments 1..n are drawn whole and the
	    // distance left over (targetDistance - distancedrawn) is carried into the next tick
	    // through renderstate.remainder.
	}
	
	/**
	 * Paints each outline of one stroke whole, with round caps at both ends, in the current
	 * colour.
	 */
	public void paintStroke(Graphics g, int strokeNumber)
	{    	    
	    OutlineList stroke = (OutlineList) strokes.get(strokeNumber);
	    
	    Iterator iter = stroke.iterator();
	    
	    while (iter.hasNext())
	    {
	    	Outline line = (Outline) iter.next();
	    	
	    	g.fillPolygon(line.outlinePoints[0], line.outlinePoints[1], line.outlinePoints[0].length);
	     	    	
	    	// Draw a circle on the initial segment and a circle on the final segment.
	
	    	int x0 = line.linePoints[0][0];
	    	int y0 = line.linePoints[1][0];
	    	int x1 = line.linePoints[0][line.linePoints[0].length-1];
	    	int y1 = line.linePoints[1][line.linePoints[0].length-1];
	    	g.fillOval((x0>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, (y0>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, 8, 8);
	    	g.fillOval((x1>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, (y1>>CharacterAnimator.FIXED_SHIFT)-CharacterAnimator.HALF_STROKE_WIDTH, 8, 8);
	    }
	}
	
	
	/**
	 * Strokes from drawToStroke on are painted white like the fill, earlier ones black, so 0 gives
	 * a blank canvas and strokes.size() the full character. createImage needs the panel to be
	 * displayable.
	 */
	public void createBackgroundImage(int drawToStroke)
    {
           doubleBuffer = createImage(CharacterAnimator.CANVAS_DIMENSION, CharacterAnimator.CANVAS_DIMENSION);

           Graphics g = doubleBuffer.getGraphics();
           
           g.setColor(Color.black);
		   g.drawRect(0, 0, CharacterAnimator.CANVAS_DIMENSION-1, CharacterAnimator.CANVAS_DIMENSION-1);
   		   g.setColor(Color.white);
   		   g.fillRect(1, 1, CharacterAnimator.CANVAS_DIMENSION-3, CharacterAnimator.CANVAS_DIMENSION-3);
   		   g.setColor(Color.white);
        
           // Draw remaining strokes in white

           for (int i=drawToStroke; i<strokes.size(); i++)
           {
        	   paintStroke(g, i); 
           }
           
           // Draw completed strokes in black

           g.setColor(Color.black);

           for (int i=0; i<drawToStroke; i++)
           {
        	   paintStroke(g, i);
           }
           g.dispose();
    }
	
	public void paint(Graphics g)
   	{
		// The first paint shows the full character, so strokes must be set before it.
		if (doubleBuffer == null)
        	createBackgroundImage(strokes.size());

        if (g != null)
        	g.drawImage(doubleBuffer, 0, 0, null);
   	}

   
    /**
     * Paints at once through getGraphics rather than queuing an AWT repaint; getGraphics is null
     * while the panel is not displayable, hence the null checks here and in paint.
     */
    public void repaint()
    {
            Graphics g = getGraphics();
            paint(g);
            if (g != null) g.dispose();
    }
  
	/**
	 * Pauses count down by real elapsed milliseconds; when one reaches zero, a call with target 0
	 * paints the start of the next stroke plus any carried remainder. The tick after finished is
	 * set cancels and clears the timer so start can run again.
	 */
	public synchronized void advanceStroke()
	{
		if (doubleBuffer != null)
		{	
			Graphics dbg = doubleBuffer.getGraphics();	
			dbg.setColor(Color.black);
			
			if (!renderstate.finished)
			{
			
				long newtimestamp = System.currentTimeMillis();			
							
				// Calculate differential distance to paint based on the time diff.
				
				int delta = (int)  (newtimestamp - timestamp);
				
				timestamp = newtimestamp;
				
				if (renderstate.pause > 0)
				{
					renderstate.pause = Math.max(0, renderstate.pause - delta);
				
					if (renderstate.pause == 0)
						paintPartialStroke(dbg, strokes, renderstate, 0);
				}
				else
				{	
					paintPartialStroke(dbg, strokes, renderstate, delta*DISTANCE_PER_FRAME);
				}
			}
			else if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			dbg.dispose();
			repaint();
		}
		
	}

	public void start()
	{	    
		if ( (timer == null) && (strokes.size() > 0) )
	    {
			createBackgroundImage(0);
			
			renderstate = new StrokeRenderState();
			
		    timer = new Timer();
		
		    TickThread tick = new TickThread(this);
		
		    timestamp = System.currentTimeMillis();
		    
		    timer.schedule(tick, 0, 100);		    
	    }
	}
	
	public void stop()
	{
		setHighlightedIndex(0);
	}

	public Dimension getMaximumSize()
    {
            return new Dimension(CharacterAnimator.CANVAS_DIMENSION, CharacterAnimator.CANVAS_DIMENSION);
    }

    public Dimension getMinimumSize()
    {
            return new Dimension(CharacterAnimator.CANVAS_DIMENSION, CharacterAnimator.CANVAS_DIMENSION);
    }

    public Dimension getPreferredSize()
    {
            return new Dimension(CharacterAnimator.CANVAS_DIMENSION, CharacterAnimator.CANVAS_DIMENSION);
    }
    
    public void setOutline(GlyphProgressiveOutline _outline)
    {
    	strokes = _outline;
    	
        // With an image already built, a new glyph stops any animation and is shown complete;
        // otherwise the next paint builds it.
        if (doubleBuffer != null)
        {
        	createBackgroundImage(0);
        	setHighlightedIndex(0);
        	repaint();
        }
    }
    
	// Draw all strokes in white up to but not including stroke "index"	 

	public synchronized void setHighlightedIndex(int index)
	{	
	    if (timer != null)
	    {
	    	timer.cancel();
	    	timer = null;
	    }

		// Index 0 shows every stroke black; otherwise the first index-1 strokes are black, so
		// index 3 blackens strokes 0 and 1.
		if (index == 0)
		{
			index = strokes.size();
		}
		else
		{
			index = index-1;
		}
		
		createBackgroundImage(index);
		repaint();		
	}
}
