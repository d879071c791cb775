/*
 * Starts TsumeApplet the way a host would, through a stub that answers one named parameter, then
 * inspects its Swing content pane with Components. The tests cover how the Grade parameter picks
 * the drill's deck, the single-character view, and which character is shown as kanji of the day.
 */
package org.sytarel.tsume;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JLabel;

import org.junit.Test;
import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.character.CharacterAnimator;
import org.sytarel.tsume.database.DBCategory;
import org.sytarel.tsume.database.DBController;

public class TsumeAppletTest
{
	/** Does the host's part: hands the applet its one parameter, then starts it. */
	private static TsumeApplet applet(final String name, final String value)
	{
		TsumeApplet applet = new TsumeApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Every other parameter is null, so applet("none", null) starts the applet with no
			// parameters at all.
			public String getParameter(String parameter) { return parameter.equals(name) ? value : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// Only init is called; the checks rely on what init builds.
		applet.init();
		return applet;
	}

	private static String cards(TsumeApplet applet)
	{
		// Starts the drill and returns the counter "position/total", whose total tells which deck
		// was loaded.
		BrowserShell shell = (BrowserShell)Components.find(applet.getContentPane(), BrowserShell.class);
		Components.press(Components.button(shell, "Start Drill"));
		return Components.label(shell, "\\d{3}/\\d{3}");
	}

	@Test
	public void drillsCategorySixOrSixPlusTheGrade()
	{
		// The three totals differ, so each assertion tells the decks apart.
		assertEquals("001/013", cards(applet("none", null)));
		assertEquals("001/012", cards(applet("Grade", "1")));
		assertEquals("001/001", cards(applet("Grade", "2")));
	}

	@Test
	public void showsOneCharacterWithItsFirstMeaning()
	{
		// The parameter value is passed as a decimal string.
		TsumeApplet applet = applet("showCharacterOnly", "12396");
		assertNotNull(Components.find(applet.getContentPane(), CharacterAnimator.class));
		// The first JLabel in pre-order is the one holding the meaning.
		assertEquals("one", ((JLabel)Components.find(applet.getContentPane(), JLabel.class)).getText());
	}

	@Test
	public void kanjiOfTheDayIsPickedByDayOfYearFromTheUnshuffledCategory()
	{
		TsumeApplet applet = applet("showKanjiOfTheDay", "1");
		// The test needs its own database access to compute the expected character.
		DBController.createInstance();
		DBCategory category = DBController.getInstance().getCategory(6);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// The expected index is the day of year modulo the member count, taken over members in
		// stored order; with 13 members, day 40 gives members[1].
		String meaning = DBController.getInstance().getCharacter(category.members[day % category.members.length]).meanings[0];
		assertEquals(meaning, ((JLabel)Components.find(applet.getContentPane(), JLabel.class)).getText());
	}
}
