/*
 * Wraps its children in a one-pixel black frame with a text title set into the top edge; insets of
 * 18 on top and 16 elsewhere keep children clear of both frame and title.
 */
package org.sytarel.tsume.awtshell;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class TitleBorderPanel extends Panel {
  	private static final long serialVersionUID = 1L;
  	private String title;

  	public Insets getInsets() {return new Insets(18,16,16,16);} 

  	public void paint(Graphics g) {
  		super.paint(g);
  		g.setColor(Color.black);
  		g.drawRect(8, 10, getWidth()-17, getHeight()-17);
  		Font font=new Font("Serif", Font.PLAIN, 16);
  		g.setFont(font);
  		FontMetrics fontMetrics=g.getFontMetrics();
  		int titleWidth=fontMetrics.stringWidth(title);
  		g.setColor(getBackground());
  		// Background fill erases the frame line at y 10 behind the title before the text is drawn.
  		g.fillRect(18, 0, titleWidth+4, 16);
  		g.setColor(Color.black);
  		g.drawString(title, 20, 16);
  	}  

  	public TitleBorderPanel(String _title) {
  		super();
  		title=_title;
  	}
}
