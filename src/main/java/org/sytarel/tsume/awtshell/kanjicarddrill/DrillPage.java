/*
 * Runs one pass through a KanjiCardDrill deck. Each card shows a character's strokes, with its
 * readings and meanings hidden until revealed, and the user answers yes or no by button or with
 * the X and Z keys. The reveal flags and yesButtonAvailable together decide what the two answer
 * buttons say and do. Each answer goes to the drill along with the readings and meanings the panel
 * has marked for review. The drill then either advances and updateCard reloads the next character
 * from the database, or, after the last card, control returns to SetupPage, which gets the same
 * drill object.
 */
package org.sytarel.tsume.awtshell.kanjicarddrill;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import org.sytarel.tsume.awtshell.BrowserPage;
import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.ReadingMeaningPanel;
import org.sytarel.tsume.awtshell.character.CharacterAnimator;
import org.sytarel.tsume.database.DBCharacter;
import org.sytarel.tsume.database.DBController;
import org.sytarel.tsume.database.DBElement;
import org.sytarel.tsume.drills.KanjiCardDrill;
import org.sytarel.tsume.utility.Util;

public class DrillPage extends BrowserPage implements ActionListener, ItemListener, KeyListener {
	private static final long serialVersionUID = 1L;
	
	private DBController dbcontroller = DBController.getInstance();
	private BrowserShell browserShell = BrowserShell.getInstance();
	
	private Label passPercentageLabel;
	private Label cardSequenceLabel;
	private CharacterAnimator characterAnimator;
	
	ReadingMeaningPanel readingMeaningPanel;

	private Button noButton;
	private Button revealYesButton;
	private Button quitButton;
	private Checkbox revealCheckBox;
	
	private KanjiCardDrill cardDrill;
	private int characterId;
	/**
	 * Reveal state for the current card. Readings are uncovered before meanings unless both are
	 * revealed at once, and when both are true the reveal button becomes the Yes answer.
	 */
	private boolean readingsRevealed;
	private boolean meaningsRevealed;
	/**
	 * Cleared while the panel reports marked readings or meanings, which withholds Yes for that
	 * card; a No answer sets it back to true.
	 */
	private boolean yesButtonAvailable;
	/**
	 * Mirrors the Reveal Both checkbox and starts true, matching the checkbox's initial state.
	 */
	private boolean revealBoth;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == revealYesButton) {
			revealYesButtonAction();
		} else if (e.getSource() == noButton) {
			noButtonAction();
		} else if (e.getSource() == quitButton) {
			browserShell.setPage(new SetupPage(cardDrill));
		} else if (e.getSource() == readingMeaningPanel) {
			yesButtonAvailable = !readingMeaningPanel.hasDataToReview();
			updateReveal();
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		revealBoth = revealCheckBox.getState();
	}
	
	public void keyPressed(KeyEvent e) {}
	/**
	 * X acts like the reveal/Yes button and Z like the No button. Every released key is consumed,
	 * not just these two.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_X) {
			revealYesButtonAction();
		} else if (e.getKeyCode() == KeyEvent.VK_Z) {
			noButtonAction();
		}
		e.consume();
	}
	public void keyTyped(KeyEvent e) {}
	
	public Insets getInsets() {
		return new Insets(4, 4, 4, 4);
	}
	
	public String getPath(){return "Card Drill > Jouyou Grade 1 > Drill";}
	public void takeFocus(){
		readingMeaningPanel.requestFocus();
	}
	
	/**
	 * Until both are shown, each call uncovers more: with Reveal Both set, both at once, otherwise
	 * readings and then meanings on the next call. Once both are shown, a call records a pass only
	 * if Yes is available, and otherwise does nothing.
	 */
	public void revealYesButtonAction() {
		if (readingsRevealed && meaningsRevealed) {
			if (yesButtonAvailable) {
				cardDrill.addResult(
					characterId,
					true,
					readingMeaningPanel.getReadingsToReview(),
					readingMeaningPanel.getMeaningsToReview()
				);

				// Checked before advanceDrill, so the card shown when the index equals the size is
				// the last one. With a 10-card drill, answering at index 10 leaves the page, while
				// answering at index 9 moves on.
				if (cardDrill.getCurrentDrillIndex() == cardDrill.getDrillSize()) {
					browserShell.setPage(new SetupPage(cardDrill));
				} else {
					cardDrill.advanceDrill();
					readingsRevealed = false;
					meaningsRevealed = false;
					// Buttons go back to their hidden-state labels and the panel hides its data
					// before updateCard loads the next character.
					updateReveal();
					readingMeaningPanel.setRevealed(readingsRevealed, meaningsRevealed);
					updateCard();
				}
			}
		} else {
			if (revealBoth) {
				readingsRevealed = true;
				meaningsRevealed = true;
			} else {
				if (readingsRevealed) {
					meaningsRevealed = true;
				} else {
					readingsRevealed = true;
				}
			}

			readingMeaningPanel.setRevealed(readingsRevealed, meaningsRevealed);
			updateReveal();
		}
	}
	
	/**
	 * Acts as soon as readings are revealed, even while meanings are still hidden, and records a
	 * miss with the marked items. Before any reveal, Z and the blank button do nothing.
	 */
	public void noButtonAction() {
		if (readingsRevealed) {
			cardDrill.addResult(
				characterId,
				false,
				readingMeaningPanel.getReadingsToReview(),
				readingMeaningPanel.getMeaningsToReview()
			);

			if (cardDrill.getCurrentDrillIndex() == cardDrill.getDrillSize()) {
				browserShell.setPage(new SetupPage(cardDrill));
			} else {
				cardDrill.advanceDrill();
				readingsRevealed = false;
				meaningsRevealed = false;
				// Restores Yes for the next card. The Yes path needs no reset because it only runs
				// when this flag is already true.
				yesButtonAvailable = true;
				updateReveal();
				readingMeaningPanel.setRevealed(readingsRevealed, meaningsRevealed);
				updateCard();
			}
		}
	}
	
	private void createUI() {
		passPercentageLabel = new Label("0%");
		cardSequenceLabel = new Label("000/000");
		
		characterAnimator = new CharacterAnimator();
		
		readingMeaningPanel = new ReadingMeaningPanel();
		readingMeaningPanel.setListener(this);
		
		// Starts blank; updateReveal shows "No" only once both parts are revealed, although
		// noButtonAction already responds after readings alone.
		noButton = new Button("      ");
		noButton.addActionListener(this);
		
		revealYesButton = new Button("Reveal");
		revealYesButton.addActionListener(this);
		
		quitButton = new Button("Quit Drill");
		quitButton.addActionListener(this);
		
		revealCheckBox = new Checkbox(" Reveal Both");
		revealCheckBox.addItemListener(this);
		revealCheckBox.setState(true);
		
		readingsRevealed = false;
		yesButtonAvailable = true;
		revealBoth = true;
		
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		
		Panel statusPanel = new Panel();
		GridBagLayout gbl2 = new GridBagLayout();
		statusPanel.setLayout(gbl2);
		
		Util.setConstraints(gbl2, passPercentageLabel, 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, null);
		statusPanel.add(passPercentageLabel);

		Util.setConstraints(gbl2, cardSequenceLabel, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, null);
		statusPanel.add(cardSequenceLabel);
		cardSequenceLabel.setAlignment(Label.RIGHT);
		
		Util.setConstraints(gbl, statusPanel, 0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, null);
		add(statusPanel);
		
		Util.setConstraints(gbl, characterAnimator, 0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, null);
		add(characterAnimator);
		
		Util.setConstraints(gbl, revealCheckBox, 0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, null);
		add(revealCheckBox);
		
		Util.setConstraints(gbl, quitButton, 0, 3, 3, 1, 0.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		quitButton.setBackground(Color.white);
		add(quitButton);
		
		Util.setConstraints(gbl, readingMeaningPanel, 4, 1, 2, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, null);
		add(readingMeaningPanel);
		
		Util.setConstraints(gbl, noButton, 4, 3, 1, 3, 1.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		noButton.setBackground(Color.white);
		add(noButton);
		
		Util.setConstraints(gbl, revealYesButton, 5, 3, 1, 3, 1.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		revealYesButton.setBackground(Color.white);
		add(revealYesButton);
		
		// Keys are listened for only on the panel, not on the buttons.
		readingMeaningPanel.addKeyListener(this);
		// Keep keyboard focus on the panel so the X/Z shortcuts keep working
		readingMeaningPanel.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				readingMeaningPanel.requestFocus();
			}
		});
		readingMeaningPanel.requestFocus();
		
		setBackground(new Color(242, 242, 242));
	}
	
	/**
	 * Loads the drill's current card by id, hands the character to the panel, feeds the strokes
	 * from index 0 of its element to the animator, and refreshes the counter and pass percentage.
	 */
	private void updateCard() {
		characterId = cardDrill.getCurrentDrillCard();
		DBCharacter character = dbcontroller.getCharacter(characterId);
		readingMeaningPanel.setCharacter(character);
		DBElement element = dbcontroller.getElement(character.elementId);
		characterAnimator.setStrokes(element.getStrokes(0));
		
		int drillIndex = cardDrill.getCurrentDrillIndex();
		int drillSize = cardDrill.getDrillSize();
		// Both numbers are zero-padded to three digits, so index 7 of 80 shows as 007/080.
		cardSequenceLabel.setText(new MessageFormat("{0,number,000}/{1,number,000}").format(new Object[] {new Integer(drillIndex), new Integer(drillSize)}));
		
		passPercentageLabel.setText(cardDrill.getSuccessPercentage() + "%");
	}
	
	/**
	 * Labels follow the reveal state: "No" and "Yes" when both parts are shown, with Yes blanked
	 * if withheld, and a blank No beside "Reveal" otherwise.
	 */
	private void updateReveal() {
		if (readingsRevealed && meaningsRevealed) {
			noButton.setLabel("No");

			if (yesButtonAvailable) {
				revealYesButton.setLabel("Yes");
			} else {
				revealYesButton.setLabel("      ");
			}
		}
		else
		{
			noButton.setLabel("     ");
			revealYesButton.setLabel("Reveal");
		}
	}
	
	/**
	 * createUI must run first, because updateCard writes into the labels, panel and animator it
	 * creates.
	 */
	public DrillPage(KanjiCardDrill _cardDrill) {
		cardDrill = _cardDrill;
		createUI();
		updateCard();
	}
}
