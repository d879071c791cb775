/*
 * Runs a flashcard drill over one category's character ids from the database controller, counting
 * successes and failures. Each failed character joins a separate review deck along with its
 * readings and meanings sets, keyed by character id. The drill cursor cycles through the category
 * members and reshuffles them each time it wraps; the review cursor cycles through failures in
 * both directions.
 */
package org.sytarel.tsume.drills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.sytarel.tsume.database.DBCategory;
import org.sytarel.tsume.database.DBController;

public class KanjiCardDrill {

	private DBController  dbcontroller = DBController.getInstance();
	private DBCategory    category;
	private int           drillCardIndex;
	private int           successCount;
	private int           failureCount;
	/**
	 * A repeated failure of the same id replaces the earlier set here.
	 */
	private HashMap       allReadingsToReview;
	private HashMap       allMeaningsToReview;
	/**
	 * Ids in failure order; an id failed twice appears twice.
	 */
	private ArrayList     reviewCharacters;
	private int           reviewCardIndex;

	///////////////
	// ACCESSORS //
	///////////////

	public int getReviewSize() {
		return reviewCharacters.size();
	}
	public int getCurrentReviewCard() {
		// Needs at least one failure since reset, or get throws IndexOutOfBoundsException.
		return ((Integer)reviewCharacters.get(reviewCardIndex)).intValue();
	}
	public int getCurrentReviewIndex() {
		return(reviewCardIndex + 1);
	}
	public void reviewForwards() {
		reviewCardIndex ++;
		// Wraps to the first card: with 3 cards, index 2 goes to 3, then to 0.
		if(reviewCardIndex == reviewCharacters.size())
			reviewCardIndex = 0;
	}
	public void reviewBackwards() {
		reviewCardIndex --;
		if(reviewCardIndex == -1)
			reviewCardIndex = reviewCharacters.size() - 1;
	}
	public Set getReadingsToReview(int characterId) {
		// Returns null for an id not failed since reset.
		Set readingsToReview = (Set)allReadingsToReview.get(new Integer(characterId));
		return(readingsToReview);
	}
	public Set getMeaningsToReview(int characterId) {
		Set meaningsToReview = (Set)allMeaningsToReview.get(new Integer(characterId));
		return(meaningsToReview);
	}

	////////////
	// DRILLS //
	////////////

	public void addResult(int characterId, boolean success, Set readingsToReview, Set meaningsToReview) {
		successCount += success ? 1 : 0;
		failureCount += success ? 0 : 1;
		if(!success) {
			reviewCharacters.add(new Integer(characterId));
			allReadingsToReview.put(new Integer(characterId), readingsToReview);
			allMeaningsToReview.put(new Integer(characterId), meaningsToReview);
		}
	}
	public void advanceDrill() {
		drillCardIndex ++;
		// After the last card the cursor wraps and the category is reshuffled, so each pass has a
		// new order.
		if(drillCardIndex == category.members.length) {
			drillCardIndex = 0;
			category.shuffle();
		}
	}
	public int getDrillSize() {
		return category.members.length;
	}
	public int getCurrentDrillCard() {
		int characterId = category.members[drillCardIndex];
		return(characterId);
	}
	public int getCurrentDrillIndex() {
		return(drillCardIndex + 1);
	}
	public int getSuccessPercentage() {
		// Also returns 100 before any answer, avoiding division by zero; 2 of 3 correct gives 200
		// / 3 = 66.
		if(failureCount == 0)
			return(100);
		return(successCount * 100 / (successCount + failureCount));	
	}
	public void reset() {
		this.drillCardIndex        = 0;
		this.successCount          = 0;
		this.failureCount          = 0;
		this.allReadingsToReview   = new HashMap();
		this.allMeaningsToReview   = new HashMap();
		this.reviewCharacters      = new ArrayList();
		this.reviewCardIndex       = 0;
	}

	///////////////////
	// CONSTRUCTORS //
	/////////////////

	public KanjiCardDrill(int categoryId) {
		this.category        = dbcontroller.getCategory(categoryId);
		// Must run before use, since it creates the maps and list that addResult fills.
		reset();
		category.shuffle();
	}

	public KanjiCardDrill(int categoryId, boolean shuffle) {
		this.category        = dbcontroller.getCategory(categoryId);
		reset();
		if(shuffle)
			category.shuffle();
	}
}
