/*
 * Registers GridBagLayout constraints for a component in one call, setting every constraint field
 * and leaving internal padding at zero.
 */
package org.sytarel.tsume.utility;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class Util
{
	public static void setConstraints(GridBagLayout gbl, Component c, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets)
	{
		// A null insets argument means no outer margin on any side.
		if (insets == null) insets = new Insets(0, 0, 0, 0);
		gbl.setConstraints(c, new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, 0, 0));
	}
}
