/*
 * Start screen for a card drill, built around one KanjiCardDrill that DrillPage and ReviewPage
 * also use. It shows the deck size, instructions and a start button. A second panel for reviewing
 * missed cards appears only when the drill holds some. Starting resets the drill before DrillPage
 * is built, and reviewing opens ReviewPage only when there is something to review.
 */
package org.sytarel.tsume.awtshell.kanjicarddrill;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.sytarel.tsume.awtshell.BrowserPage;
import org.sytarel.tsume.awtshell.BrowserShell;
import org.sytarel.tsume.awtshell.MultiLineLabel;
import org.sytarel.tsume.awtshell.TitleBorderPanel;
import org.sytarel.tsume.drills.KanjiCardDrill;

public class SetupPage extends BrowserPage implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	private BrowserShell browserShell = BrowserShell.getInstance();
	
	private KanjiCardDrill cardDrill;

	private Button startButton;
	private Button reviewButton;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == startButton) {
			// Reset comes before the page is constructed, because DrillPage's constructor reads
			// the drill's current card straight away.
			cardDrill.reset();
			browserShell.setPage(new DrillPage(cardDrill));
		} else if (e.getSource() == reviewButton) {
			// Re-checks the count so that an empty review list never opens ReviewPage, which would
			// load a current review card on construction.
			if (cardDrill.getReviewSize() > 0) {
				browserShell.setPage(new ReviewPage(cardDrill));
			}
		}
	}
	
	public String getPath(){return "Card Drill > Jouyou Grade 1";}
	
	private void createUI() {
		Panel drillPanel = new TitleBorderPanel("Drill");
		Panel reviewPanel = new TitleBorderPanel("Review");
		drillPanel.setLayout(new BorderLayout());
		reviewPanel.setLayout(new BorderLayout());
		
		// MultiLineLabel breaks lines at explicit newlines
		String text;

		text = "";
		// Each card count is computed once, when the page is built, so it reflects the drill's
		// state at that moment.
		text += "Cards: " + cardDrill.getDrillSize() + "\n";
		text += "\n";
		text += "Answer 'Yes' or 'No' depending on whether you know the character displayed or not. You decide what data you test yourself on.\n";
		text += "Cards you don't know can be reviewed when you reach the end of the deck, or at any time if you select 'Quit Drill'. Individual readings and meanings can also be selected by clicking on them, to remind you what you forgot when reviewing.";

		MultiLineLabel drillLabel = new MultiLineLabel(text);
		drillPanel.add(drillLabel, BorderLayout.CENTER);
		
		startButton = new Button("Start Drill");
		startButton.setBackground(Color.white);
		drillPanel.add(startButton, BorderLayout.SOUTH);
		
		text = "";
		text += "Cards: " + cardDrill.getReviewSize() + "\n";
		
		MultiLineLabel reviewLabel = new MultiLineLabel(text);
		reviewPanel.add(reviewLabel, BorderLayout.CENTER);
		
		reviewButton = new Button("Review Missed Cards");
		reviewButton.setBackground(Color.white);
		reviewPanel.add(reviewButton, BorderLayout.SOUTH);
		
		startButton.addActionListener(this);
		reviewButton.addActionListener(this);
		
		// With missed cards, for example a review size of 3, the page has two rows with the drill
		// panel above the review panel. With 0, the drill panel alone fills the page and the
		// review button is never added.
		if (cardDrill.getReviewSize() > 0) {
			setLayout(new GridLayout(2, 1));
			add(drillPanel);
			add(reviewPanel);
		} else {
			setLayout(new GridLayout(1, 1));
			add(drillPanel);
		}
		
		setBackground(new Color(242, 242, 242));
	}
	
	/**
	 * createUI reads the drill's sizes, so the drill must be stored before it runs.
	 */
	public SetupPage(KanjiCardDrill _cardDrill) {
		cardDrill = _cardDrill;
		createUI();
	}
}
