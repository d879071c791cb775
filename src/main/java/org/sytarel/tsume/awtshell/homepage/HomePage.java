/*
 * An empty browser page that adds nothing to BrowserPage but a serialization version.
 */
package org.sytarel.tsume.awtshell.homepage;

import org.sytarel.tsume.awtshell.BrowserPage;

public class HomePage extends BrowserPage {
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;
}
