/*
 * Test helpers that walk an AWT component tree, pick the first component matching a type, a button
 * label or a label-text pattern, and work components by sending synthetic action and key events.
 * Lookups list the whole tree depth-first and return null when nothing matches. Event sending and
 * painting go through onEventThread, so each effect is finished when the helper returns. shell
 * builds the BrowserShell singleton into a shown frame, and picture paints the first
 * CharacterRenderer found into an image.
 */
package org.sytarel.tsume;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.character.CharacterRenderer;

/**
 * Finds and works the parts of an AWT tree the way a user's clicks and keys do.
 */
public class Components
{
	/**
	 * Depth-first pre-order: each child comes before its own descendants, and the container itself
	 * is never in the list.
	 */
	public static ArrayList all(Container container)
	{
		ArrayList found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			found.add(children[i]);
			if (children[i] instanceof Container) found.addAll(all((Container)children[i]));
		}
		return found;
	}

	/**
	 * Returns the first match in pre-order, so an outer component wins over a nested one of the
	 * same type; null if there is none.
	 */
	public static Component find(Container container, Class type)
	{
		ArrayList found = all(container);
		for (int i = 0; i < found.size(); i++)
			if (type.isInstance(found.get(i))) return (Component)found.get(i);
		return null;
	}

	public static Button button(Container container, String label)
	{
		ArrayList found = all(container);
		for (int i = 0; i < found.size(); i++)
			if (found.get(i) instanceof Button && ((Button)found.get(i)).getLabel().equals(label)) return (Button)found.get(i);
		return null;
	}

	/**
	 * String.matches needs the whole text to match, so "\\d{3}/\\d{3}" finds "001/012" but not
	 * "Card 001/012".
	 */
	public static String label(Container container, String pattern)
	{
		ArrayList found = all(container);
		for (int i = 0; i < found.size(); i++)
			if (found.get(i) instanceof Label && ((Label)found.get(i)).getText().matches(pattern)) return ((Label)found.get(i)).getText();
		return null;
	}

	/** Runs input on the event thread, one event at a time as a user's reaches the parts, and waits for it. */
	public static void onEventThread(Runnable input)
	{
		try {
			// invokeAndWait blocks until input has run, and it throws an Error when called from
			// the event thread itself, so callers must be on another thread.
			EventQueue.invokeAndWait(input);
		} catch (Exception e) {
			// Interruption and InvocationTargetException are wrapped unchecked, so tests need no
			// throws clause; a failure inside input arrives as the cause's cause.
			throw new RuntimeException(e);
		}
	}

	public static void press(final Button button)
	{
		onEventThread(new Runnable() {
			public void run()
			{
				// dispatchEvent reaches the button's listeners directly, without the queue, and
				// carries the label as the action command.
				button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
			}
		});
	}

	public static void key(final Component component, final int keyCode)
	{
		onEventThread(new Runnable() {
			public void run()
			{
				// Only KEY_RELEASED is sent, with no modifiers, so only code that reacts to key
				// release sees it.
				component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** A shell in a shown 640x444 frame, as Tsume builds it; keys reach only what is showing. */
	public static BrowserShell shell(Frame frame)
	{
		// createInstance runs before the first getInstance, and the shell is added before the
		// frame is shown.
		BrowserShell.createInstance();
		frame.setSize(640, 444);
		frame.add(BrowserShell.getInstance());
		frame.setVisible(true);
		return BrowserShell.getInstance();
	}

	public static BufferedImage picture(Container container)
	{
		// 160x160 matches the area that the tests read back pixel by pixel.
		final BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		final Component renderer = find(container, CharacterRenderer.class);
		onEventThread(new Runnable() {
			public void run()
			{
				// Paints straight into the image rather than the screen, which captures what the
				// renderer draws at that moment.
				renderer.paint(image.getGraphics());
			}
		});
		return image;
	}
}
