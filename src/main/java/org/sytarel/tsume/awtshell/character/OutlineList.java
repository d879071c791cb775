/*
 * Raw ArrayList holding one stroke's outline pieces in drawing order.
 */
package org.sytarel.tsume.awtshell.character;

import java.util.ArrayList;

public class OutlineList extends ArrayList
{
	private static final long serialVersionUID = 0x001;
}
