/*
 * Starts the desktop program in an AWT frame, showing either one character's stroke animation or,
 * by default, the browser shell opened on a kanji card drill setup page. The database singleton is
 * created first because both paths read through it.
 */
package org.sytarel.tsume;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.character.CharacterAnimator;
import org.sytarel.tsume.awtshell.kanjicarddrill.SetupPage;
import org.sytarel.tsume.database.DBCharacter;
import org.sytarel.tsume.database.DBController;
import org.sytarel.tsume.database.DBElement;
import org.sytarel.tsume.drills.KanjiCardDrill;

public class Tsume
{
	public static void main(String[] args)
	{
		DBController.createInstance();
		Frame frame = new Frame();
		frame.setSize(640, 444);
		frame.setTitle("Tsume");
		// With "--CID", the id comes from the second argument or an input dialog; cancelling the
		// dialog returns before any frame is shown.
		if (args.length >= 1 && args[0].equals("--CID")) {
			int characterId = 0;
			String idString;
			if (args.length >= 2)
				idString = args[1];
			else idString = JOptionPane.showInputDialog("enter JIS code");
			if (idString == null) return;
			// A "0x" prefix means hexadecimal, e.g. "0x4E00" gives 19968; a bad hex value leaves
			// the id at 0.
			if (idString.length() >= 2 && idString.substring(0, 2).equals("0x")) {
				try {
					characterId = Integer.parseInt(idString.substring(2), 16);
				} catch (Exception e1) {}
			}
			else characterId = Integer.parseInt(idString);
			CharacterAnimator animator = new CharacterAnimator();
			DBController dbcontroller = DBController.getInstance();
			DBCharacter character = dbcontroller.getCharacter(characterId);
			DBElement element = dbcontroller.getElement(character.elementId);
			// Only stroke set 0 is animated.
			animator.setStrokes(element.getStrokes(0));
			frame.add(animator);
		}
		else {
			BrowserShell.createInstance();
			BrowserShell shell = BrowserShell.getInstance();
			shell.setPage(new SetupPage(new KanjiCardDrill(1)));
			frame.add(shell);
		}
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				// Closing the window ends the JVM.
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
