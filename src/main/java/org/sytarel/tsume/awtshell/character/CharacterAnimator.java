/*
 * Swing panel that places the animated character canvas above a button; pressing the button starts
 * the stroke-order animation, and setStrokes converts a StrokeList into outlines and hands them to
 * the canvas.
 */
package org.sytarel.tsume.awtshell.character;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.sytarel.tsume.database.StrokeList;

public class CharacterAnimator extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 0x001;

	public final static int CANVAS_DIMENSION = 160;
	public final static int FIXED_SHIFT = 11;    	// 11 fixed bits of fractional precision
	/**
	 * Half the drawn stroke width in pixels; shifted by FIXED_SHIFT where outlines are built, and
	 * matching the 8-pixel round caps.
	 */
	public final static int HALF_STROKE_WIDTH = 4;

    private CharacterRenderer characterRenderer = new CharacterRenderer();
    
    private JButton playButton = new JButton("Orden");
    
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == playButton)
        	characterRenderer.start();
    }
    
    public void setStrokes(StrokeList strokeList)
    {   	
    	GlyphProgressiveOutline outline = new GlyphProgressiveOutline(strokeList); 
    	characterRenderer.setOutline(outline);   
    }
    
    public CharacterAnimator()
    {    
    	playButton.addActionListener(this);
    	
    	this.setLayout(new BorderLayout());
    	this.add(characterRenderer, BorderLayout.CENTER);
    	this.add(playButton, BorderLayout.SOUTH);
    }
}
