/*
 * An AWT label that displays a path, with setPath replacing its whole text.
 */
package org.sytarel.tsume.awtshell;

import java.awt.Label;

public class BrowserPathBar extends Label
{
	private static final long serialVersionUID = 1L;
	
	public void setPath(String path)
	{
		setText(path);
	}
}
