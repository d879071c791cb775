/*
 * Base panel for shell pages, with empty-path and no-op focus defaults.
 */
package org.sytarel.tsume.awtshell;

import java.awt.Panel;

public abstract class BrowserPage extends Panel
{
	public String getPath()
	{
		return "";
	}
	public void takeFocus()
	{
	}
}
