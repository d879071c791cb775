/*
 * Drives a KanjiCardDrill built with argument 1 through the BrowserShell UI in a new 640x444
 * frame. setUp builds the shell, the drill and its SetupPage on the event thread. Tests then press
 * buttons, send X and Z key releases and mouse presses, and read back the path bar, the
 * "position/total" counter and ReadingMeaningPanel's flags. The drill is kept in a field so tests
 * can also check its score and review size directly. The frame is disposed after each test.
 */
package org.sytarel.tsume.awtshell;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.sytarel.tsume.Components;
import org.sytarel.tsume.awtshell.kanjicarddrill.SetupPage;
import org.sytarel.tsume.database.DBCharacter;
import org.sytarel.tsume.database.DBController;
import org.sytarel.tsume.drills.KanjiCardDrill;

public class DrillTest
{
	private Frame frame = new Frame();
	private BrowserShell shell;
	private KanjiCardDrill drill;

	@Before
	public void setUp()
	{
		DBController.createInstance();
		// Components.shell does not itself use onEventThread, so it can be called inside this
		// Runnable without invokeAndWait being nested.
		Components.onEventThread(new Runnable() {
			public void run()
			{
				shell = Components.shell(frame);
				drill = new KanjiCardDrill(1);
				shell.setPage(new SetupPage(drill));
			}
		});
	}

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	private String path()
	{
		return ((BrowserPathBar)Components.find(shell, BrowserPathBar.class)).getText();
	}

	private String counter()
	{
		return Components.label(shell, "\\d{3}/\\d{3}");
	}

	private ReadingMeaningPanel panel()
	{
		return (ReadingMeaningPanel)Components.find(shell, ReadingMeaningPanel.class);
	}

	private void press(String label)
	{
		Components.press(Components.button(shell, label));
	}

	/**
	 * A single button-1 MOUSE_PRESSED at panel coordinates, sent directly to the panel.
	 */
	private void click(final ReadingMeaningPanel panel, final int x, final int y)
	{
		Components.onEventThread(new Runnable() {
			public void run()
			{
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	public void drillScoresEveryCardThenReturnsToSetupWithTheMissedOnes()
	{
		press("Start Drill");
		assertEquals("Card Drill > Jouyou Grade 1 > Drill", path());
		assertEquals("001/012", counter());
		press("Reveal");
		assertTrue(panel().readingsRevealed && panel().meaningsRevealed);
		assertNotNull(Components.button(shell, "Yes"));
		// Card 1 is answered No, so the success rate is 0% after one card.
		press("No");
		assertEquals("002/012", counter());
		assertEquals("0%", Components.label(shell, "\\d+%"));
		assertFalse(panel().readingsRevealed);
		// Eleven passes for cards 2 to 12: the first X reveals the card and the second answers
		// Yes, and after the last card the drill returns to the setup page.
		for (int card = 2; card <= 12; card++) {
			Components.key(panel(), KeyEvent.VK_X);
			Components.key(panel(), KeyEvent.VK_X);
		}
		assertEquals("Card Drill > Jouyou Grade 1", path());
		// 11 right out of 12: 1100 / 12 = 91.67, rounded down to 91.
		assertEquals(91, drill.getSuccessPercentage());
		press("Review Missed Cards");
		assertEquals("Card Drill > Jouyou Grade 1 > Review", path());
		// Only card 1 was missed, so the review holds one card.
		assertEquals("001/001", counter());
	}

	@Test
	public void withoutRevealBothEachPressRevealsOneHalf()
	{
		press("Start Drill");
		// The first Checkbox found is the reveal-both switch.
		final Checkbox both = (Checkbox)Components.find(shell, Checkbox.class);
		Components.onEventThread(new Runnable() {
			public void run()
			{
				// setState fires no ItemEvent by itself, so the event is dispatched by hand for
				// the listener to see the change.
				both.setState(false);
				both.dispatchEvent(new ItemEvent(both, ItemEvent.ITEM_STATE_CHANGED, both, ItemEvent.DESELECTED));
			}
		});
		// Z before any reveal leaves the counter unchanged; once both halves are shown, Z answers
		// No, advancing and adding one card to the review.
		Components.key(panel(), KeyEvent.VK_Z);
		assertEquals("001/012", counter());
		Components.key(panel(), KeyEvent.VK_X);
		assertTrue(panel().readingsRevealed && !panel().meaningsRevealed);
		assertNotNull(Components.button(shell, "Reveal"));
		Components.key(panel(), KeyEvent.VK_X);
		assertTrue(panel().meaningsRevealed);
		Components.key(panel(), KeyEvent.VK_Z);
		assertEquals("002/012", counter());
		assertEquals(1, drill.getReviewSize());
	}

	@Test
	public void aMarkedReadingBlanksYesAndIsHighlightedInReview()
	{
		press("Start Drill");
		press("Reveal");
		Button yes = Components.button(shell, "Yes");
		final ReadingMeaningPanel panel = panel();
		Components.onEventThread(new Runnable() {
			public void run()
			{
				// The panel is painted before the clicks at (20, 8), which the test expects to
				// land on the first reading.
				panel.panelContents.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
		// Marking a reading blanks the Yes label, and pressing the blank Yes does not advance the
		// card; a second click unmarks it and a third marks it again before No.
		click(panel, 20, 8);
		assertEquals("", yes.getLabel().trim());
		Components.press(yes);
		assertEquals("001/012", counter());
		click(panel, 20, 8);
		assertEquals("Yes", yes.getLabel());
		click(panel, 20, 8);
		press("No");
		press("Quit Drill");
		assertEquals("Card Drill > Jouyou Grade 1", path());
		press("Review Missed Cards");
		// The marked reading, index (0, 0), is carried into the review; no meaning was marked.
		assertTrue(panel().getReadingsToReview().contains(new DBCharacter.ReadingIndex(0, 0)));
		assertTrue(panel().getMeaningsToReview().isEmpty());
	}

	@Test
	public void aTallCardHiddenAndRevealedAgainGetsItsScrollbarBack()
	{
		// A 300x60 frame gives the card less height than its contents, so the scrollbar is needed.
		final ReadingMeaningPanel panel = new ReadingMeaningPanel(DBController.getInstance().getCharacter(0x4366));
		final Frame small = new Frame();
		Components.onEventThread(new Runnable() {
			public void run()
			{
				small.add(panel);
				small.setSize(300, 60);
				// addNotify creates the peers without showing the frame, so validate can lay out
				// at 300x60.
				small.addNotify();
				small.validate();
				Graphics g = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB).getGraphics();
				// Reveal, hide and reveal again, painting after each step; the scrollbar must be
				// visible after the last reveal.
				panel.setRevealed(true, true);
				panel.panelContents.paint(g);
				panel.setRevealed(false, false);
				panel.panelContents.paint(g);
				panel.setRevealed(true, true);
				panel.panelContents.paint(g);
			}
		});
		assertTrue(panel.scrollbar.isVisible());
		small.dispose();
	}

	@Test
	public void reviewWrapsRoundBothWaysUntilFinished()
	{
		press("Start Drill");
		press("Reveal");
		press("No");
		press("Reveal");
		press("No");
		press("Quit Drill");
		press("Review Missed Cards");
		// Two cards were missed, so the review holds two.
		assertEquals("001/002", counter());
		// With two cards, Z from the first and Forward from the second each land on the other
		// card, and the counter shows where it went.
		Components.key(panel(), KeyEvent.VK_Z);
		assertEquals("002/002", counter());
		press("Forward");
		assertEquals("001/002", counter());
		press("Finished");
		assertEquals("Card Drill > Jouyou Grade 1", path());
	}
}
