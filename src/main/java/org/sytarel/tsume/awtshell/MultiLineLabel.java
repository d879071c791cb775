/*
 * Canvas that draws text broken at line feeds, then wraps each piece to the component width.
 * Wrapping is redone on every paint from current font metrics, so resizing reflows the text.
 */
package org.sytarel.tsume.awtshell;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiLineLabel extends Canvas
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * A trailing line feed adds no empty line, but consecutive ones do, e.g. "a\n\nb" yields "a",
	 * "", "b".
	 */
	private ArrayList splitStringByLineFeed(String text)
	{
		ArrayList lines = new ArrayList();
		int startPos = 0;
		int position = 0;
		int length = text.length();
		while ((position = text.indexOf('\n', startPos)) != -1) {
			lines.add(text.substring(startPos, position));
			startPos = position + 1;
		}
		if (startPos < length) lines.add(text.substring(startPos));
		return lines;
	}

	/**
	 * Lines that fit stay whole; longer ones are cut greedily at spaces into pieces narrower than
	 * width.
	 */
	private ArrayList splitText(FontMetrics metrics, String text, int width)
	{
		ArrayList lfLines = splitStringByLineFeed(text);
		ArrayList fitLines = new ArrayList();

		for( Iterator iter = lfLines.iterator(); iter.hasNext(); ) {
			String line = (String)iter.next();
			if (metrics.stringWidth(line) <= width) { 
				fitLines.add(line);
			}
			else {
				int subLineStartPos = 0;
				while (subLineStartPos != -1) {
					int subLineCurrentPos = subLineStartPos;
					int bestFitPos = -1;
					String longestSubLine = null;
					// Grows the candidate a word at a time, keeping the longest prefix narrower
					// than width and the space index after it, where -1 means the end of the line.
					while (subLineCurrentPos >= subLineStartPos) {
						subLineCurrentPos = line.indexOf(' ', subLineCurrentPos);
						String subLine;
						if (subLineCurrentPos != -1) subLine = line.substring(subLineStartPos, subLineCurrentPos);
						else subLine = line.substring(subLineStartPos);
						// subLine = subLineStartPos to subLineCurrentPos
						if (metrics.stringWidth(subLine) >= width) break;
						longestSubLine = subLine;
						bestFitPos = subLineCurrentPos;
						if (subLineCurrentPos == -1) break;
						subLineCurrentPos++;
					}
					// When even the first word is too wide, the line is cut by character widths
					// instead.
					if (longestSubLine == null) {
						int subLineWidth = 0;
						int charWidth = 0;
						for (subLineCurrentPos = subLineStartPos;
						subLineCurrentPos < line.length(); subLineCurrentPos++) {
							charWidth = metrics.charWidth(line.charAt(subLineCurrentPos));
							if (subLineWidth + charWidth >= width) break;
							subLineWidth += charWidth;
						}
						// take at least one character so the loop always advances
						if (subLineCurrentPos == subLineStartPos && subLineCurrentPos < line.length()) subLineCurrentPos++;
						fitLines.add(line.substring(subLineStartPos, subLineCurrentPos));
						if (subLineCurrentPos == subLineStartPos) subLineStartPos = -1;
						else subLineStartPos = subLineCurrentPos;
					}
					else {
						fitLines.add(longestSubLine);
						subLineStartPos = bestFitPos;
					}
					// Skips spaces so the next piece does not start with one; a position of -1
					// ends this line.
					if (subLineStartPos != -1) {
						while (subLineStartPos < line.length() && line.charAt(subLineStartPos) == ' ')
							subLineStartPos++;
					}
				}
			}
		}
		return fitLines;
	}

	private String labelText;
	
	public void paint(Graphics g)
	{
		FontMetrics metrics = getFontMetrics(getFont());
		ArrayList lines = splitText(metrics, labelText, getWidth());

		// The first baseline sits at max ascent so tall glyphs stay inside the top; each following
		// line moves down by the font height.
		int currentY = metrics.getMaxAscent();
		for (Iterator iter = lines.iterator(); iter.hasNext(); ) {
			String line = (String)iter.next();
			g.drawString(line, 0, currentY);
			currentY += metrics.getHeight();
		}
	}
	
	public MultiLineLabel(String text)
	{
		super();
		labelText = text;
	}
}
