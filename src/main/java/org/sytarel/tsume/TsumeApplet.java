/*
 * Applet entry that reads page parameters to choose between the full drill shell and a single
 * animated character with its first meaning beneath it. Setting either showCharacterOnly or
 * showKanjiOfTheDay selects the single-character view.
 */
package org.sytarel.tsume;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JLabel;

import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.character.CharacterAnimator;
import org.sytarel.tsume.awtshell.kanjicarddrill.SetupPage;
import org.sytarel.tsume.database.DBCharacter;
import org.sytarel.tsume.database.DBController;
import org.sytarel.tsume.database.DBElement;
import org.sytarel.tsume.drills.KanjiCardDrill;

public class TsumeApplet extends JApplet
{
	private static final long serialVersionUID = 1L;
	
	public void init()
	{
		DBController.createInstance();
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
		String characterIdString = getParameter("showCharacterOnly");
		String showKanjiOfTheDay = getParameter("showKanjiOfTheDay");
		int grade = 6; 
		// The parameter is offset by 6, e.g. "Grade" = 2 gives 8; without it the drill gets 6.
		if (getParameter("Grade") != null) grade = Integer.parseInt(getParameter("Grade")) + 6;
		if (characterIdString == null && showKanjiOfTheDay == null) {
			BrowserShell.createInstance();
			BrowserShell shell = BrowserShell.getInstance();
			shell.setPage(new SetupPage(new KanjiCardDrill(grade)));
			// BorderLayout replaces the flow layout so the shell fills the pane; the
			// single-character view keeps centered flow layout.
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(shell);
		}
		else {
			int characterId = 0;
			if (showKanjiOfTheDay != null)
			{
				KanjiCardDrill drill = new KanjiCardDrill(grade, false);
			    Calendar rightNow = Calendar.getInstance();
			    int today = rightNow.get(Calendar.DAY_OF_YEAR);
			    // The day of the year modulo the drill size sets how many cards to advance, e.g.
			    // day 100 with 80 cards advances 20, so the pick changes daily and wraps around.
			    today %= drill.getDrillSize();
			    for(int p=0;p<today;p++) drill.advanceDrill();
			    characterId = drill.getCurrentDrillCard();
			}
			else characterId = Integer.parseInt(characterIdString);
			CharacterAnimator animator = new CharacterAnimator();
			DBController dbcontroller = DBController.getInstance();
			DBCharacter character = dbcontroller.getCharacter(characterId);
			DBElement element = dbcontroller.getElement(character.elementId);
			animator.setStrokes(element.getStrokes(0));
			// Animator and label each sit in a horizontal box, stacked vertically so the meaning
			// appears below the animation.
			Box hbox1 = Box.createHorizontalBox();
			hbox1.add(animator);
			JLabel meaningLabel = new JLabel();
			meaningLabel.setText(character.meanings[0]);
			Box hbox2 = Box.createHorizontalBox();
			hbox2.add(meaningLabel);
			Box vbox = Box.createVerticalBox();
			vbox.add(hbox1);
			vbox.add(hbox2);
			getContentPane().add(vbox);
		}
	}
}
