/*
 * Shows one DBCharacter as right-aligned reading groups, each joined by a bracket to its meaning,
 * and lets the user click readings or meanings to mark them for review. Painting runs through the
 * nested PanelContents. When a layout is needed, layoutText measures every group into reading,
 * meaning and bracket rectangles and a total height. Then drawRectangles shades the marked items
 * and drawText draws whatever is revealed. Rectangles, the scroll offset layoutYOffset and the two
 * marked sets are shared by painting and mouse hit-testing. Each change to the marks notifies the
 * one ActionListener.
 */
package org.sytarel.tsume.awtshell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.sytarel.tsume.database.DBCharacter;

public class ReadingMeaningPanel extends Panel {
  	private static final long serialVersionUID = 1L;
  	private DBCharacter character=null;
    /**
     * Package-private so the nested PanelContents can read them through owner; while both are
     * false nothing is laid out or drawn and clicks are ignored.
     */
    boolean readingsRevealed=false;
    boolean meaningsRevealed=false;
    boolean selectable=true;

    private ActionListener listener;

  	private ArrayList meaningPositions=new ArrayList();
  	private HashMap readingPositions=new HashMap();
  	private ArrayList curlyPositions=new ArrayList();
  	/**
  	 * Index of the first group drawn in the plain font; layoutText leaves it at meanings.length
  	 * when no group qualifies, so drawText never switches.
  	 */
  	private int kunYomiIndex=0;
  	/**
  	 * Total laid-out height in pixels, compared with the visible height to decide whether the
  	 * scrollbar is shown.
  	 */
  	private int layoutHeight=0;
    /**
     * Scroll position in pixels, subtracted from every drawn y and added to the mouse y, so
     * rectangles stay in layout coordinates; layoutText resets it to 0 to match the scrollbar
     * value it sets.
     */
    int layoutYOffset=0;
  	
  	// a Set of Integers
  	private Set toggledMeanings=new HashSet(); 
  	// a Set of ReadingIndexes (this is just a wrapper class for 2D index, see DBCharacter)
  	private Set toggledReadings=new TreeSet();

    private Font plainFont=new Font("Serif",Font.PLAIN,16);
    private Font boldFont=new Font("Serif",Font.BOLD,16);

    public Set getReadingsToReview() {
        // Returns the live set, not a copy, so changes made by the caller show up in the
        // highlights.
        return toggledReadings;
    }

    public Set getMeaningsToReview() {
        return toggledMeanings;
    }

    public void setReadingsToReview(Set _toggledReadings) {
        // Copies the given set, so later changes by the caller do not reach this panel; the
        // TreeSet needs the ReadingIndex elements to be mutually comparable.
        toggledReadings=new TreeSet(_toggledReadings);
    }

    public void setMeaningsToReview(Set _toggledMeanings) {
        toggledMeanings=new HashSet(_toggledMeanings);
    }
    
    public boolean hasDataToReview() {
        if (toggledReadings.size()<=0 && toggledMeanings.size()<=0) return false;
        else return true;
    }
      
    /**
     * Draws a bracket: horizontal ticks at y1 and y2 running from x1 to the horizontal midpoint,
     * joined by a vertical line at the midpoint, with a stub from its middle out to x2.
     */
    private void drawCurly(Graphics g, int x1,int y1, int x2, int y2) {
        // With x1 127 and x2 143 the midpoint is 135; when y1 equals y2, as for a one-reading
        // group, the bracket collapses into a plain horizontal line from 127 to 143.
        int ymid=(y1+y2)/2;
        int xmid=(x1+x2)/2;
        g.drawLine(x1,y1,xmid,y1);
        g.drawLine(x1,y2,xmid,y2);
        g.drawLine(xmid,y1,xmid,y2);
        g.drawLine(xmid,ymid,x2,ymid);
    }
    
    /**
     * Splits on every delimiter, keeping empty pieces between adjacent delimiters but dropping a
     * trailing empty piece: "a  b " gives a, an empty piece and b, and an empty string gives no
     * pieces.
     */
    private String[] split(String stringToSplit, char delimeter){
        ArrayList allSubStrings = new ArrayList();
        String subString = new String();
        
        for (int i=0; i<stringToSplit.length(); i++){
            if (stringToSplit.charAt(i) == delimeter){
                allSubStrings.add(subString);
                subString = new String();
            } else {
                subString += stringToSplit.charAt(i);
            }
        }
        
        if (subString.length() > 0) allSubStrings.add(subString);
        
        String[] returnStrings = new String[allSubStrings.size()]; 
        allSubStrings.toArray(returnStrings);
        return returnStrings;
    }
    
    /**
     * Greedy word wrap: each word joins the current line followed by a space, and that space
     * counts toward the width checked for the next word. A word that does not fit starts the next
     * line, and a word too wide for an empty line becomes a line of its own. Empty text gives an
     * empty list, so the meaning gets zero height.
     */
    private ArrayList splitLineToWidth(String text, FontMetrics metrics, int fitWidth){
        ArrayList splitToWidthStrings = new ArrayList();
        String[] splitByDelimeterStrings = split(text, ' ');
        String currentFitSubSections = "";
        
        for (int i=0; i<splitByDelimeterStrings.length; i++){
            int subSectionWidth = metrics.stringWidth(splitByDelimeterStrings[i]);
            int fitSubSectionsWidth = metrics.stringWidth(currentFitSubSections); 
            
            if ((fitSubSectionsWidth + subSectionWidth) > fitWidth){
                if (currentFitSubSections.length() == 0) {
                    // in the case that a word is too long to fit on a single line, make it a single line
                    currentFitSubSections += splitByDelimeterStrings[i];
                    splitToWidthStrings.add(currentFitSubSections);
                    currentFitSubSections = "";
                } else {
                    splitToWidthStrings.add(currentFitSubSections);
                    currentFitSubSections = splitByDelimeterStrings[i] + " ";
                }
            } else {
                currentFitSubSections += splitByDelimeterStrings[i] + " ";
            }
        }
        
        if (currentFitSubSections.length() > 0) splitToWidthStrings.add(currentFitSubSections);
        
        return splitToWidthStrings;
    }

    // this method finds the location to put everything, BUT it does not actually print anything out
    // we need to do this so that scrollbar can be set up
    private void layoutText(Graphics g, int width) {
		    // Rebuilt on every layout; readingPositions maps ReadingIndex(group, index) to that
		    // reading's rectangle.
		    meaningPositions=new ArrayList();
      	readingPositions=new HashMap();
      	curlyPositions=new ArrayList();
      	kunYomiIndex=character.meanings.length;
      	layoutYOffset=0;

      	g.setFont(boldFont);
      	FontMetrics fontMetrics=g.getFontMetrics();

        // metrics for the line
        int ascent=fontMetrics.getAscent();
        // the +2 below is to enforce a minimum spacing
        int lineHeight=ascent+2;
        // both of these are relative to the left edge
        int readingAnchor=width*3/10;
        // Example: a width of 400 right-aligns readings to 120 and starts meanings at 150, with
        // the bracket drawn from 127 to 143 in between.
        int meaningAnchor=readingAnchor+30;
        g.setColor(Color.black);
        // baseline for the line
        int baseline=lineHeight;
        
        // 開始から「音読み」ブロックに入る
        boolean onYomiBlock=true;

        // One group per meaning, so readings must have at least as many rows as meanings.
        for (int i=0; i<character.meanings.length; i++) {
        	// readings[i] gives a list of readings within one group that have a common meaning
        	String[] readingsRow=character.readings[i];
        	
        	// 最初の（音読み）→ひらがな（訓読み）に変わった場合
            if (onYomiBlock && (Character.isLowerCase(readingsRow[0].charAt(0)) || Character.isLowerCase(readingsRow[0].charAt(readingsRow[0].length()-1)))) {
            	// A group switches to plain when its first reading starts or ends with a lowercase
            	// letter. The test stops at the first such group, so later groups stay plain
            	// whatever their case, and every group needs a non-empty first reading or charAt
            	// throws. Only the font, ascent and metrics change; lineHeight keeps the bold
            	// ascent, so row spacing stays uniform, and the 10 pixel gap separates this block
            	// from earlier groups.
            	g.setFont(plainFont);
            	fontMetrics=g.getFontMetrics();
            	ascent=fontMetrics.getAscent();
                if (i>0) baseline+=10;
            	onYomiBlock=false;
            	kunYomiIndex=i;
            }

            // wrap long meanings
        	ArrayList splitMeanings=splitLineToWidth(character.meanings[i], fontMetrics, width-meaningAnchor);

        	// this is the draw offset into the meaning
        	int meaningX0=meaningAnchor;
        	// Centres the meaning on the group: with lineHeight 18, baseline 18 and three
        	// readings, meaningY0 is 18+18-18=18, the top of the second reading row.
        	int meaningY0=baseline+(readingsRow.length-1)*lineHeight/2-lineHeight;
        	int meaningWidth=width-meaningX0-1;
        	int meaningHeight=lineHeight*splitMeanings.size();
        	Rectangle meaningRectangle=new Rectangle(meaningX0, meaningY0, meaningWidth, meaningHeight);
        	meaningPositions.add(meaningRectangle);

        	// curly brace spanning the readings of this group
        	int curlyY0=baseline-ascent/2+3;
        	// Runs from about the middle of the first reading's text to the middle of the last; a
        	// single reading gives height zero.
        	int curlyHeight=(readingsRow.length-1)*lineHeight;
        	
        	Rectangle curlyRectangle=new Rectangle(readingAnchor+7, curlyY0, 16, curlyHeight);            
            curlyPositions.add(curlyRectangle);

        	for (int j=0; j<readingsRow.length; j++) {
        		// Reading j gets a full-height row ending at the current baseline, which drawText
        		// uses as the text baseline.
        		Rectangle readingRectangle=new Rectangle(4,baseline-lineHeight,readingAnchor-4,lineHeight);
        		DBCharacter.ReadingIndex readingIndex=new DBCharacter.ReadingIndex(i, j);
        		readingPositions.put(readingIndex, readingRectangle);
	           	baseline+=lineHeight;
        	} 

        	if (splitMeanings.size()>1) {
              // A wrapped meaning taller than its readings pushes the next group down: one reading
              // with a three-line meaning at lineHeight 18 adds 54-18=36 here, so the group takes
              // three rows.
              baseline+=(meaningRectangle.height-(lineHeight*readingsRow.length));
              if (readingsRow.length > 1){
    	        baseline+=lineHeight/2;
              }
        	}
        }
        layoutHeight=baseline;
    }

    /**
     * Shades each marked reading and meaning in gray, 4 pixels lower and shifted by the scroll
     * offset; it runs before drawText so the text lands on top of the shading.
     */
    private void drawRectangles(Graphics g){
        Color highlight = new Color(140, 140, 140);
        
        g.setColor(highlight);
        Iterator iter = readingPositions.keySet().iterator();
        
        while (iter.hasNext()) {
            DBCharacter.ReadingIndex readingIndex = (DBCharacter.ReadingIndex) iter.next();
            Rectangle readingRect = (Rectangle)readingPositions.get(readingIndex);
            
            if (toggledReadings.contains(readingIndex)) {
                g.fillRect(readingRect.x, readingRect.y + 4 - layoutYOffset, readingRect.width + 2, readingRect.height );
            }
        }
        
        g.setColor(highlight);
        
        for (int i=0; i<meaningPositions.size(); i++) {
            Rectangle meaningRect=(Rectangle)meaningPositions.get(i);
            
            // Meanings are marked by their group index, boxed as an Integer.
            if (toggledMeanings.contains(new Integer(i))){
                g.fillRect(meaningRect.x - 2, meaningRect.y + 4 - layoutYOffset, meaningRect.width + 2, meaningRect.height);
            }
        }
    }
    
    /**
     * Uses the rectangles from the last layoutText; width must equal the width that layout used,
     * or meanings may wrap into a different number of lines than their rectangles hold.
     */
    private void drawText(Graphics g, int width) {
      	g.setFont(boldFont);
    
      	FontMetrics fontMetrics=g.getFontMetrics();

        // metrics for the line
        int ascent=fontMetrics.getAscent();
        // the +2 below is to enforce a minimum spacing
        int lineHeight=ascent+2;
        // both of these are relative to the left edge
        int readingAnchor=width*3/10;
        int meaningAnchor=readingAnchor+30;
        g.setColor(Color.black);
        
        if (readingsRevealed) {
        	Iterator iter=readingPositions.keySet().iterator();
        	while (iter.hasNext()) {
        		DBCharacter.ReadingIndex readingIndex=(DBCharacter.ReadingIndex) iter.next();
        		Rectangle readingRect=(Rectangle)readingPositions.get(readingIndex);
        		String[] readingsRow=character.readings[readingIndex.group];
        		String reading=readingsRow[readingIndex.index];
        		
                if (Character.isLowerCase(reading.charAt(0)) || Character.isLowerCase(reading.charAt(reading.length()-1))) {
                	// Each reading picks its font by the same lowercase test layoutText applies to
                	// groups, then is right-aligned to its row's right edge with the row bottom as
                	// baseline.
                	g.setFont(plainFont);
                	fontMetrics=g.getFontMetrics();
                } else {
                	g.setFont(boldFont);
                	fontMetrics=g.getFontMetrics();
                }

                // draw it out
                g.drawString(reading,readingRect.x+readingRect.width-fontMetrics.stringWidth(reading), readingRect.y+readingRect.height-layoutYOffset);
        	}
            
        	// Brackets belong to the readings view, so they appear only when readings are
        	// revealed.
        	for (int k=0; k<curlyPositions.size(); k++) {
        		Rectangle curlyRect=(Rectangle)curlyPositions.get(k);
        		drawCurly(g, curlyRect.x, curlyRect.y-layoutYOffset, curlyRect.x+curlyRect.width, curlyRect.y+curlyRect.height-layoutYOffset);
        	}
        }

      	if (meaningsRevealed) {
        	g.setFont(boldFont);
        	fontMetrics=g.getFontMetrics();

        	for (int i=0; i<meaningPositions.size(); i++) {
        		Rectangle meaningRect=(Rectangle)meaningPositions.get(i);

        		// The font change carries over to all later groups, matching the switch in
        		// layoutText so each meaning wraps into the lines its rectangle was sized for.
        		if (i==kunYomiIndex) {
        			g.setFont(plainFont);
        			fontMetrics=g.getFontMetrics();
        		}
        			
        		ArrayList splitMeanings=splitLineToWidth(character.meanings[i], fontMetrics, width-meaningAnchor);
        		
        		for (int j=0; j<splitMeanings.size(); j++){
        			String meaningPart=(String)splitMeanings.get(j);
        			int meaningX;
        			
        			// The first line starts at the meaning anchor; continuation lines are
        			// right-aligned to the panel width, trailing space included in the measured
        			// width.
        			if (j==0)
        				meaningX=meaningRect.x;
        			else
        				meaningX=width-fontMetrics.stringWidth(meaningPart);
                    
                    // this (x,y) is the LOWER LEFT
        			g.drawString(meaningPart, meaningX, meaningRect.y+(j+1)*lineHeight-layoutYOffset);
        		}
        	} 
      	}    
    }
    
    /**
     * Expects y in layout coordinates, so the mouse handler adds layoutYOffset. Every rectangle
     * that contains the point is toggled and each toggle notifies the listener separately.
     * Meanings are tested on a copy shifted 4 pixels down, where drawRectangles shades them,
     * leaving the stored rectangle unchanged.
     */
    public void toggleDatumForReviewAt(int x, int y){
    	for (int i=0; i<meaningPositions.size(); i++) {
    		Rectangle meaningRect=new Rectangle((Rectangle)meaningPositions.get(i));
        	meaningRect.y+=4;

        	if (meaningRect.contains(x, y)){
                if (toggledMeanings.contains(new Integer(i)))
                    toggledMeanings.remove(new Integer(i));
                else
                    toggledMeanings.add(new Integer(i));
                
                signalChange();
            }
    	}

    	Iterator iter = readingPositions.keySet().iterator();
        
        while (iter.hasNext()){
            DBCharacter.ReadingIndex readingIndex = (DBCharacter.ReadingIndex) iter.next();
            Rectangle readingRect = (Rectangle)readingPositions.get(readingIndex);
            
            if (readingRect.contains(x, y)){
                if (toggledReadings.contains(readingIndex))
                    toggledReadings.remove(readingIndex);
                else
                    toggledReadings.add(readingIndex);
                
                signalChange();
            }
        }
    	  	
		repaint();
    }

    /**
     * Hiding both parts makes the next paint hide the scrollbar and request a fresh layout.
     */
    public void setRevealed(boolean _readingsRevealed, boolean _meaningsRevealed){
		readingsRevealed=_readingsRevealed;
		meaningsRevealed=_meaningsRevealed;
		repaint();      
    }

    public void setSelectable(boolean _selectable){
        selectable=_selectable;
    }
     
    /**
     * Sends an ActionEvent with id 0 and no command; listeners read the marked sets through the
     * getters.
     */
    private void signalChange(){
        if (listener != null)

            listener.actionPerformed(new ActionEvent(this, 0, null));
    }
    
    public void setListener(ActionListener _listener){
        listener = _listener;
    }
    
    /**
     * Clears all marks and forces a layout for the new character on the next paint, without
     * notifying the listener.
     */
    public void setCharacter(DBCharacter _character){
        character = _character;
    
        toggledMeanings = new HashSet();
        toggledReadings = new TreeSet();
        panelContents.needsLayout = true;
        repaint();
    }
    
    PanelContents panelContents;
    
    Scrollbar scrollbar;

    /**
     * Drawing surface in the centre of the BorderLayout; needsLayout decides whether paint
     * recomputes positions before drawing.
     */
    static class PanelContents extends Component {
        private static final long serialVersionUID = 1L;
        
		final ReadingMeaningPanel owner;
		
    	public boolean needsLayout;
    	
    	private PanelContents(ReadingMeaningPanel _owner) {
    		super();
    		
    		owner = _owner;
    		needsLayout=true;
     	}

    	public void paint(Graphics g) {
    		int width = getWidth()-2;
    		int height = getHeight();
    		
    		// Nothing is drawn while both parts are hidden, and needsLayout is set so that
    		// revealing them lays out again.
    		if (!owner.readingsRevealed && !owner.meaningsRevealed){
    			owner.scrollbar.setVisible(false);
    			needsLayout = true;
    		} else {
      			if (needsLayout) {
      				owner.layoutText(g, width);
      				
      				// When the content is taller than the view, the scrollbar is shown and the
      				// parent re-validated so it takes its width from this component, then layout
      				// repeats at the narrower width. setValues sets position 0, a visible amount
      				// of the view height and a range of 0 to layoutHeight, matching the offset
      				// that layoutText reset to 0.
      				if (owner.layoutHeight > height){
      					owner.scrollbar.setVisible(true);

      					// the scrollbar now takes up width, so lay out again
      					getParent().validate();
      					width = getWidth()-2;
                		owner.layoutText(g, width);

      					owner.scrollbar.setValues(0, height, 0, owner.layoutHeight);
      				} else {
      					owner.scrollbar.setVisible(false);
      				}
      				
      				needsLayout = false;
      				// Validates again so the scrollbar's final visibility is applied to the
      				// layout.
      				getParent().validate();
      			}
      			
      			owner.drawRectangles(g);
      			owner.drawText(g, width);
    		}
    	}       
    }
   
    public ReadingMeaningPanel() {
    	super();

    	setLayout(new BorderLayout());
    	
    	panelContents = new PanelContents(this);
    	scrollbar = new Scrollbar();
    	scrollbar.setVisible(false);
    	
    	add(panelContents, BorderLayout.CENTER);
    	add(scrollbar, BorderLayout.EAST);
    	
    	// A resize only marks the layout stale; new positions are computed on the next paint.
    	this.addComponentListener(new ComponentAdapter() {
    		public void componentResized(ComponentEvent e) {
    			panelContents.needsLayout = true;
    		}
    	});

    	this.addMouseListener(new MouseAdapter() {
    		public void mousePressed(MouseEvent e) {
    			// Clicks count only when selectable and something is shown; the scroll offset
    			// turns the view y into layout coordinates.
    			if (selectable && (readingsRevealed || meaningsRevealed))
    				toggleDatumForReviewAt(e.getX(), e.getY() + layoutYOffset);
    		}
    	});
    	
    	scrollbar.addAdjustmentListener(new AdjustmentListener() {
    		public void adjustmentValueChanged(AdjustmentEvent e) {
    			// Only the contents repaint, reusing the stored rectangles at the new offset; no
    			// new layout is needed.
    			layoutYOffset = e.getValue();
    			panelContents.repaint();
    		}
    	});
    }

    /**
     * Sets the character without clearing marks or notifying; a layout is already pending because
     * needsLayout starts true.
     */
    public ReadingMeaningPanel(DBCharacter _character) {
    	this();
    	character=_character;
    }
}
