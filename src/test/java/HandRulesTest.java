/*
 * Checks hand ranking and the showdown by setting the game's hand arrays directly and calling its
 * ranking and settlement code in the order Card_Game uses, without keys or a running table. rank
 * resets the deck, clears the bonus winnings, puts five card ids in box 1, sorts and analyses
 * them, and returns combination_user. Lower numbers are stronger hands, from 0 for a straight
 * flush of columns 8 to 12 down to 11 for no hand. showdown ranks the box this way, then the
 * dealer's hand in slot 0, and returns the message id game_ends picks: 11 when the box wins, 12
 * when the dealer wins.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hand ranking and the showdown tie-breaks, through game.analysis_card and game.game_ends. */
public class HandRulesTest {
	/** Card id of a suit row (0..3) and a column (0..12), as game._cards lays out card_list. */
	private static int card(int suit, int column) {
		// For example, suit 2, column 8 is 40 + 26 + 8 = 74; the ids run from 40 to 91.
		return 40 + 13 * suit + column;
	}

	private static int rank(int... cards) {
		game._cards();
		// Cleared before each hand, so every ranking starts from the same bonus state.
		game._summ_bonus = 0;
		game.carts[1] = cards;
		// Sorting comes before analysis, and showdown keeps the same order for the dealer's hand.
		game.sort_card(1);
		game.analysis_card(1);
		return game.combination_user;
	}

	/** Plays the showdown as Card_Game does: the box first, then the dealer, then game_ends. */
	private static int showdown(int[] box, int[] dealer) {
		rank(box);
		game.carts[0] = dealer;
		game.sort_card(0);
		game.analysis_card(0);
		game.game_ends();
		return game.sey_masseg_id;
	}

	@Test
	public void ranksEachHand() {
		// Columns 8 to 12 in one suit rank 0, above the plain straight flushes (1) in the later
		// tests.
		assertEquals(0, rank(card(2, 8), card(2, 9), card(2, 10), card(2, 11), card(2, 12)));
		assertEquals(2, rank(card(0, 4), card(1, 4), card(2, 4), card(3, 4), card(0, 9)));
		assertEquals(3, rank(card(0, 4), card(1, 4), card(2, 4), card(3, 9), card(0, 9)));
		assertEquals(5, rank(card(0, 4), card(1, 5), card(2, 6), card(3, 7), card(0, 8)));
		assertEquals(6, rank(card(0, 4), card(1, 4), card(2, 4), card(3, 7), card(0, 9)));
		assertEquals(7, rank(card(0, 4), card(1, 4), card(2, 7), card(3, 7), card(0, 9)));
		assertEquals(8, rank(card(0, 4), card(1, 4), card(2, 6), card(3, 7), card(0, 9)));
		assertEquals(9, rank(card(0, 1), card(1, 4), card(2, 6), card(3, 11), card(0, 12)));
		assertEquals(11, rank(card(0, 1), card(1, 4), card(2, 6), card(3, 8), card(0, 10)));
	}

	@Test
	public void aFlushWithAGapIsOnlyAFlush() {
		// Columns 0, 1, 2, 3 and 5 in one suit make no straight, so the hand is only a flush (4).
		assertEquals(4, rank(card(1, 0), card(1, 1), card(1, 2), card(1, 3), card(1, 5)));
	}

	@Test
	public void anAceEndsAStraightOnlyBelowColumnZero() {
		// The ace (column 12) with columns 0 to 3 makes a straight (5); with columns 7 to 10 it
		// makes nothing (11), since column 11 is missing.
		assertEquals(5, rank(card(0, 0), card(1, 1), card(2, 2), card(3, 3), card(0, 12)));
		assertEquals(11, rank(card(0, 7), card(1, 8), card(2, 9), card(3, 10), card(0, 12)));
		assertEquals(1, rank(card(2, 0), card(2, 1), card(2, 2), card(2, 3), card(2, 12)));
		assertEquals(4, rank(card(2, 7), card(2, 8), card(2, 9), card(2, 10), card(2, 12)));
	}

	@Test
	public void findsStraightFlushesAllTheWayUp() {
		assertEquals(1, rank(card(3, 0), card(3, 1), card(3, 2), card(3, 3), card(3, 4)));
		assertEquals(1, rank(card(3, 5), card(3, 6), card(3, 7), card(3, 8), card(3, 9)));
		assertEquals(1, rank(card(0, 7), card(0, 8), card(0, 9), card(0, 10), card(0, 11)));
	}

	@Test
	public void higherHandWinsAndEqualHandsBreakOnRank() {
		int[] pair = { card(0, 4), card(1, 4), card(2, 6), card(3, 7), card(0, 9) };
		int[] twoPair = { card(0, 2), card(1, 2), card(2, 7), card(3, 7), card(1, 9) };
		// Two pair (7) beats a pair (8) whichever side holds it; equal hands then go to the higher
		// pair.
		assertEquals(12, showdown(pair, twoPair));
		assertEquals(11, showdown(twoPair, pair));
		int[] lowerPair = { card(2, 3), card(3, 3), card(0, 6), card(1, 7), card(2, 9) };
		assertEquals(11, showdown(pair, lowerPair));
		assertEquals(12, showdown(lowerPair, pair));
	}

	@Test
	public void higherThreeOfAKindBeatsTheDealers() {
		int[] eights = { card(0, 8), card(1, 8), card(2, 8), card(3, 2), card(0, 5) };
		int[] fours = { card(0, 4), card(1, 4), card(2, 4), card(3, 7), card(0, 9) };
		assertEquals(11, showdown(eights, fours));
		assertEquals(12, showdown(fours, eights));
	}
}
