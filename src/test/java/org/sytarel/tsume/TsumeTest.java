/*
 * Runs the desktop entry point Tsume.main and checks the real windows it opens: the default start
 * page, the forms the --CID argument takes, its prompting dialog, and the stroke-by-stroke
 * drawing. Because windows appear asynchronously, helpers poll Window.getWindows and repaint
 * pictures every 10 ms for up to 500 tries. tearDown disposes every window, so a test never finds
 * one left from an earlier test, and tests call it midway to start main afresh.
 */
package org.sytarel.tsume;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;
import org.sytarel.tsume.awtshell.BrowserPathBar;
import org.sytarel.tsume.awtshell.kanjicarddrill.SetupPage;

public class TsumeTest
{
	@After
	public void tearDown()
	{
		// getWindows lists every window in the JVM, dialogs included.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/**
	 * Returns the first showing window of the type, polling about five seconds in all, or null if
	 * none appears.
	 */
	private static Window showing(Class type) throws InterruptedException
	{
		for (int wait = 0; wait < 500; wait++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (type.isInstance(windows[i]) && windows[i].isShowing()) return windows[i];
			Thread.sleep(10);
		}
		return null;
	}

	private static Frame tsume(String[] args) throws InterruptedException
	{
		Tsume.main(args);
		return (Frame)showing(Frame.class);
	}

	private static int[] pixels(BufferedImage image)
	{
		// Reads the whole 160x160 picture into one array with a row stride of 160, so two pictures
		// compare with Arrays.equals.
		return image.getRGB(0, 0, 160, 160, null, 0, 160);
	}

	private static boolean inked(BufferedImage picture, int x, int y)
	{
		// Looks only at the low byte, the blue channel: 0x000000 counts as ink and 0xFFFFFF does
		// not.
		return (picture.getRGB(x, y) & 0xFF) < 128;
	}

	/** The first picture with ink at x, y: what else it holds was drawn before, whatever the timing. */
	private static BufferedImage waitForInk(Frame frame, int x, int y) throws InterruptedException
	{
		BufferedImage picture = Components.picture(frame);
		// Repaints every 10 ms, up to 500 times, until the point is inked.
		for (int wait = 0; wait < 500 && !inked(picture, x, y); wait++) {
			Thread.sleep(10);
			picture = Components.picture(frame);
		}
		assertTrue(inked(picture, x, y));
		return picture;
	}

	/** Starts Tsume --CID, which asks for the code, types it and presses the button; returns what the start threw. */
	private static Throwable cidAnswered(final String code, final String button) throws Exception
	{
		// A one-element array lets the anonymous thread hand back what it caught, since captured
		// locals must be final.
		final Throwable[] thrown = new Throwable[1];
		// main runs on its own thread, so this thread stays free to find and answer the dialog it
		// opens.
		Thread start = new Thread() {
			public void run()
			{
				try {
					Tsume.main(new String[] {"--CID"});
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		start.start();
		final JDialog dialog = (JDialog)showing(JDialog.class);
		// Text is set and buttons are clicked on the event thread; every JButton whose text equals
		// the requested one is clicked.
		EventQueue.invokeAndWait(new Runnable() {
			public void run()
			{
				((JTextField)Components.find(dialog, JTextField.class)).setText(code);
				ArrayList parts = Components.all(dialog);
				for (int i = 0; i < parts.size(); i++)
					if (parts.get(i) instanceof JButton && ((JButton)parts.get(i)).getText().equals(button)) ((JButton)parts.get(i)).doClick();
			}
		});
		// Waits at most five seconds for main to return before reading what it threw.
		start.join(5000);
		return thrown[0];
	}

	@Test
	public void startsOnTheGradeOneSetupPage() throws Exception
	{
		Frame frame = tsume(new String[0]);
		assertEquals("Tsume", frame.getTitle());
		// The same 640x444 size that Components.shell uses.
		assertEquals(new Dimension(640, 444), frame.getSize());
		assertEquals("Card Drill > Jouyou Grade 1", ((BrowserPathBar)Components.find(frame, BrowserPathBar.class)).getText());
		assertNotNull(Components.find(frame, SetupPage.class));
		assertNotNull(Components.button(frame, "Start Drill"));
	}

	@Test
	public void cidTakesTheCodeInHexOrDecimalOrAsksForIt() throws Exception
	{
		// 0x467C and 18044 are the same number (4·4096 + 6·256 + 7·16 + 12), so identical pixels
		// show that both forms pick the same character.
		int[] hex = pixels(Components.picture(tsume(new String[] {"--CID", "0x467C"})));
		tearDown();
		assertArrayEquals(hex, pixels(Components.picture(tsume(new String[] {"--CID", "18044"}))));
		tearDown();
		assertNull(cidAnswered("0x306C", "OK"));
		// The frame opened after answering the dialog must show a different picture from the
		// 0x467C one.
		int[] one = pixels(Components.picture((Frame)showing(Frame.class)));
		assertFalse(Arrays.equals(hex, one));
	}

	@Test
	public void cancellingTheCidDialogStartsNoWindow() throws Exception
	{
		// Cancel with an empty field: main returns without throwing and no frame is left showing.
		assertNull(cidAnswered("", "Cancel"));
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) assertFalse(windows[i] instanceof Frame && windows[i].isShowing());
	}

	@Test
	public void ordenDrawsTheStrokesOfNichiOneByOneInOrder() throws Exception
	{
		Frame frame = tsume(new String[] {"--CID", "0x467C"});
		// The first JButton in pre-order is the one clicked.
		final JButton orden = (JButton)Components.find(frame, JButton.class);
		EventQueue.invokeAndWait(new Runnable() {
			public void run()
			{
				orden.doClick();
			}
		});
		// The four points lie one on each stroke in drawing order; each wait is followed by a
		// check that the later strokes are still blank.
		BufferedImage picture = waitForInk(frame, 46, 83);
		assertFalse(inked(picture, 80, 37) || inked(picture, 80, 82) || inked(picture, 80, 120));
		picture = waitForInk(frame, 80, 37);
		assertFalse(inked(picture, 80, 82) || inked(picture, 80, 120));
		picture = waitForInk(frame, 80, 82);
		assertFalse(inked(picture, 80, 120));
		waitForInk(frame, 80, 120);
	}
}
