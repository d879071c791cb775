/*
 * Steps through the cards a drill recorded as missed, with all readings and meanings shown. The
 * items marked during the drill are handed to the panel for each card. Forward and Back, or the X
 * and Z keys, move the drill's review position, and updateCard redraws whatever card the drill
 * then reports as current. Finished returns to SetupPage with the same drill. The page only reads
 * what the drill recorded and never adds results.
 */
package org.sytarel.tsume.awtshell.kanjicarddrill;

import java.awt.Button;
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

public class ReviewPage extends BrowserPage implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	
	private DBController dbcontroller = DBController.getInstance();
	private BrowserShell browserShell = BrowserShell.getInstance();
	
	private Label cardSequenceLabel;
	private CharacterAnimator characterAnimator;
	
	ReadingMeaningPanel readingMeaningPanel;

	private Button backButton;
	private Button forwardButton;
	private Button finishedButton;
	
	private KanjiCardDrill cardDrill;
	private int characterId;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == forwardButton) {
			forwardButtonAction();
		} else if (e.getSource() == backButton) {
			backButtonAction();
		} else if (e.getSource() == finishedButton) {
			browserShell.setPage(new SetupPage(cardDrill));
		}
	}
	
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_X) {
			forwardButtonAction();
		} else if (e.getKeyCode() == KeyEvent.VK_Z) {
			backButtonAction();
		}
		e.consume();
	}
	public void keyTyped(KeyEvent e) {}
	
	public Insets getInsets() {
		return new Insets(4, 4, 4, 4);
	}
	
	public String getPath(){return "Card Drill > Jouyou Grade 1 > Review";}
	public void takeFocus(){
		readingMeaningPanel.requestFocus();
	}
	
	/**
	 * Any limit at either end of the review list is left to the drill; this page just redraws the
	 * card the drill reports afterwards.
	 */
	public void forwardButtonAction() {
		cardDrill.reviewForwards();
		updateCard();
	}
	
	public void backButtonAction() {
		cardDrill.reviewBackwards();
		updateCard();
	}
	
	private void createUI() {
		cardSequenceLabel = new Label("000/000");
		
		characterAnimator = new CharacterAnimator();
		
		readingMeaningPanel = new ReadingMeaningPanel();
		// Everything is revealed up front and selection is turned off, so the marks shown come
		// only from the drill.
		readingMeaningPanel.setRevealed(true, true);
		readingMeaningPanel.setSelectable(false);
		
		backButton = new Button("Back");
		backButton.addActionListener(this);
		
		forwardButton = new Button("Forward");
		forwardButton.addActionListener(this);
		
		finishedButton = new Button("Finished");
		finishedButton.addActionListener(this);
		
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		
		Panel statusPanel = new Panel();
		GridBagLayout gbl2 = new GridBagLayout();
		statusPanel.setLayout(gbl2);
		
		Util.setConstraints(gbl2, cardSequenceLabel, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, null);
		statusPanel.add(cardSequenceLabel);
		cardSequenceLabel.setAlignment(Label.RIGHT);
		
		Util.setConstraints(gbl, statusPanel, 0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, null);
		add(statusPanel);
		
		Util.setConstraints(gbl, characterAnimator, 0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, null);
		add(characterAnimator);
		
		Util.setConstraints(gbl, finishedButton, 0, 3, 3, 1, 0.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		finishedButton.setBackground(Color.white);
		add(finishedButton);
		
		Util.setConstraints(gbl, readingMeaningPanel, 4, 1, 2, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, null);
		add(readingMeaningPanel);
		
		Util.setConstraints(gbl, backButton, 4, 3, 1, 3, 1.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		backButton.setBackground(Color.white);
		add(backButton);
		
		Util.setConstraints(gbl, forwardButton, 5, 3, 1, 3, 1.0, 0.3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2));
		forwardButton.setBackground(Color.white);
		add(forwardButton);
		
		// Unlike on the drill page, the buttons also carry the key listener, so X and Z keep
		// working if a button somehow holds focus.
		backButton.addKeyListener(this);
		forwardButton.addKeyListener(this);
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
	
	private void updateCard() {
		// Uses the review position and review card, not the drill position.
		characterId = cardDrill.getCurrentReviewCard();
		DBCharacter character = dbcontroller.getCharacter(characterId);
		readingMeaningPanel.setCharacter(character);
		// Marks come from the drill's record for this character id, so they reflect what was
		// selected when the card was answered.
		readingMeaningPanel.setReadingsToReview(cardDrill.getReadingsToReview(characterId));
		readingMeaningPanel.setMeaningsToReview(cardDrill.getMeaningsToReview(characterId));
		DBElement element = dbcontroller.getElement(character.elementId);
		characterAnimator.setStrokes(element.getStrokes(0));
		
		int drillIndex = cardDrill.getCurrentReviewIndex();
		int drillSize = cardDrill.getReviewSize();
		// Same three-digit zero padding as the drill page, so card 2 of 5 reads 002/005.
		cardSequenceLabel.setText(new MessageFormat("{0,number,000}/{1,number,000}").format(new Object[] {new Integer(drillIndex), new Integer(drillSize)}));
	}
	
	/**
	 * The widgets must exist before updateCard fills them, so createUI runs first.
	 */
	public ReviewPage(KanjiCardDrill _cardDrill) {
		cardDrill = _cardDrill;
		createUI();
		updateCard();
	}
}
