/*
 * Singleton panel holding a path bar above one current page; getInstance returns the shell only
 * after createInstance.
 */
package org.sytarel.tsume.awtshell;

import java.awt.BorderLayout;
import java.awt.Panel;

import org.sytarel.tsume.awtshell.homepage.HomePage;

public class BrowserShell extends Panel
{
	private static final long serialVersionUID = 1L;
	
	private BrowserPathBar pathBar;
	private BrowserPage page;
	
	/**
	 * Removes the old page and updates the path bar, revalidating before focus.
	 */
	public void setPage(BrowserPage _page)
	{
		if (page != null) remove(page);
		page = _page;
		add(page);
		pathBar.setPath(page.getPath());
		validate();
		page.takeFocus();
	}
	
	/**
	 * pathBar must exist before setPage, which writes to it.
	 */
	private BrowserShell()
	{
		setLayout(new BorderLayout());
		pathBar = new BrowserPathBar();
		add(pathBar, BorderLayout.NORTH);
		setPage(new HomePage());
		add(page, BorderLayout.CENTER);
	}
	
	private static BrowserShell shellInstance;
	
	public static void createInstance()
	{
		shellInstance = new BrowserShell();
	}
	
	public static BrowserShell getInstance()
	{
		return shellInstance;
	}
}
