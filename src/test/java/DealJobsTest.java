/*
 * Plays whole hands in room 2 with the middle box staked, and checks deal, exchange, Game, Pass
 * and repeat by reading the game's statics after key presses. The tests run in name order on one
 * shared table. seated stakes the box only once, and freshHand ends whatever hand the previous
 * test left open, dismisses a win screen, repeats the stakes when the table offers that, and deals
 * again. SaveWatch listens to the emulator's record store, so the first test can read back the
 * record saved as the card scene opens and compare its ints with the stakes and the balance.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.util.ExtendedRecordListener;

/**
 * Deal and repeat, and a hand: deal, mark and exchange, Game, Pass. Room 2, one box (the middle
 * one) with ante 10 and bonus 10: its stages start at winnings of 1000 (game.next_girl), so a lucky
 * hand does not bring up the win screen as room 1's 350 can.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DealJobsTest {
	/**
	 * BOX 1 is the middle box; in the save its ante and bonus are ints 16 + 4 * BOX and the one
	 * after it.
	 */
	private static final int ANTE = 10, BONUS = 10, BOX = 1;

	/**
	 * Stays true for the rest of the JVM, so only the first test to run stakes the box.
	 */
	private static boolean seated;

	private static void seated() {
		if (!seated) {
			seated = true;
			TableDriver.newGameInRoom(1);
			TableDriver.stake(BOX, TableDriver.CHIP_10, TableDriver.CHIP_10);
			assertEquals(ANTE, game.room_coin[BOX][0]);
			assertEquals(BONUS, game.room_coin[BOX][1]);
		}
	}

	/** Ends a hand still running by passing, repeats the stakes and deals a new hand. */
	private static void freshHand() {
		seated();
		// 32 is the card scene: a hand left running by the previous test is passed to get back to
		// the table (30).
		if (Dev.Scene_ID == 32) {
			TableDriver.toTurn();
			TableDriver.pass();
			TableDriver.toTable();
		}
		TableDriver.answerWinScreenNo();
		// text_b_id 1 means the table offers repeat; after a repeat it is 0 (deal) again, as f
		// checks.
		if (game.text_b_id == 1) {
			TableDriver.repeat();
		}
		TableDriver.deal();
		TableDriver.toTurn();
	}

	/** Fire on the first card, right, fire on the second. */
	private static void markTwoCards() {
		// select_card counts the marked cards, so it reads 1 after the first mark and 2 after the
		// second.
		TableDriver.pressUntil("fire marks the first card", Phone.FIRE, () -> game.select_card == 1);
		TableDriver.press(Phone.RIGHT);
		TableDriver.pressUntil("fire marks the second card", Phone.FIRE, () -> game.select_card == 2);
		// Index 2 of an array_point_card row is the mark flag, here 1 on both marked cards.
		assertEquals(1, game.array_point_card[0][2]);
		assertEquals(1, game.array_point_card[1][2]);
	}

	@Test
	public void a_dealOpensTheCardSceneWithFiveCardsEachAndSavesTheStakes() {
		seated();
		int balance = game._summ;
		// Every game starts at 50000, and staking has already taken ante and bonus: 50000 - 10 -
		// 10 = 49980.
		assertEquals(50000 - ANTE - BONUS, balance);
		// Installed before the deal, so the save made as scene 32 opens is caught.
		SaveWatch saves = SaveWatch.install();

		TableDriver.deal();

		assertEquals(32, Dev.Scene_ID);
		int[] dealt = new int[10];
		System.arraycopy(game.carts[0], 0, dealt, 0, 5);
		System.arraycopy(game.carts[1], 0, dealt, 5, 5);
		// Card ids run from 40 to 91; distinct plus the range filter proves ten real cards with no
		// repeats.
		assertEquals("ten different cards", 10,
				Arrays.stream(dealt).distinct().filter(c -> c >= 40 && c <= 91).count());
		assertArrayEquals("the dealer gets the deck's first five cards",
				TableDriver.sorted(Arrays.copyOfRange(game.black_list, 0, 5)), TableDriver.sorted(game.carts[0]));
		assertArrayEquals("the box gets the next five",
				TableDriver.sorted(Arrays.copyOfRange(game.black_list, 5, 10)), TableDriver.sorted(game.carts[1]));
		// -1 marks an empty card slot in a box that holds no stake.
		assertArrayEquals("no other box is dealt", new int[] { -1, -1, -1, -1, -1 }, game.carts[2]);

		// The record is read as big-endian ints; 16 + 4 * BOX and the next int are the box's ante
		// and bonus, and int 28 is the balance.
		int[] saved = saves.savedInTheCardScene();
		assertNotNull("the game is saved when the card scene opens", saved);
		assertEquals("saved ante", ANTE, saved[16 + 4 * BOX]);
		assertEquals("saved bonus", BONUS, saved[16 + 4 * BOX + 1]);
		assertEquals("saved balance, net of the stakes", balance, saved[28]);
	}

	@Test
	public void b_aThirdCardMarkedForExchangeIsRefused() {
		freshHand();
		int balance = game._summ;
		markTwoCards();
		TableDriver.press(Phone.RIGHT);
		// Index 1 of a row is the card's height on screen; a refused mark must leave it where it
		// was.
		int y = game.array_point_card[2][1];

		TableDriver.press(Phone.FIRE);

		assertEquals("two cards stay marked", 2, game.select_card);
		assertEquals("the third card is not marked", 0, game.array_point_card[2][2]);
		assertEquals("the third card does not rise", y, game.array_point_card[2][1]);
		assertFalse("no message box", Dev.sey_massege);
		assertEquals("marking costs nothing", balance, game._summ);
		assertTrue("the hand goes on", TableDriver.turn());
	}

	@Test
	public void c_twoMarkedCardsAreExchangedOnceForAnteAndAHalf() {
		freshHand();
		int balance = game._summ;
		// markTwoCards marks the first card and then the one to its right, so box cards 2 to 4 are
		// the ones kept.
		int[] kept = Arrays.copyOfRange(game.carts[1], 2, 5);
		// The dealer took deck cards 0 to 4 and the box 5 to 9, so the exchange draws from index
		// 10 on.
		int[] fromTheDeck = { game.black_list[10], game.black_list[11] };
		markTwoCards();

		TableDriver.pressUntil("-6 exchanges", Phone.SOFT_LEFT, () -> game.select_card == 0);

		// With an ante of 10, exchanging two cards costs 10 + 5 = 15.
		assertEquals("two cards cost ante + ante/2", balance - (ANTE + ANTE / 2), game._summ);
		int[] expected = { kept[0], kept[1], kept[2], fromTheDeck[0], fromTheDeck[1] };
		assertArrayEquals("the marked cards are replaced from the deck", TableDriver.sorted(expected),
				TableDriver.sorted(game.carts[1]));

		TableDriver.toTurn();
		int afterExchange = game._summ;
		// After one exchange, fire no longer marks cards and the left soft key plays Game instead.
		TableDriver.press(Phone.FIRE);
		assertEquals("no second exchange: fire marks nothing", 0, game.select_card);
		TableDriver.raise();
		// Game costs two antes: afterExchange - 20.
		assertEquals("-6 now plays Game", afterExchange - 2 * ANTE, game._summ);
		TableDriver.toTable();
	}

	@Test
	public void d_gameTakesTwoAntesAndTheShowdownFollows() {
		freshHand();
		int balance = game._summ;
		// masseg_id[2] stays -1 until a showdown names the outcome.
		assertEquals(-1, game.masseg_id[2]);

		TableDriver.raise();

		assertEquals("Game costs 2 x ante", balance - 2 * ANTE, game._summ);
		Phone.waitFor("the showdown", () -> game.masseg_id[2] != -1);
		assertTrue("the dealer's hand is named", game.masseg_id[1] >= 0 && game.masseg_id[1] <= 10);
		// HandRulesTest shows 11 for a box win and 12 for a dealer win.
		assertTrue("win, lose or tie", Arrays.asList(11, 12, 15).contains(game.masseg_id[2]));
		TableDriver.toTable();
		assertEquals(30, Dev.Scene_ID);
		assertEquals("the table offers \"repeat\"", 1, game.text_b_id);
	}

	@Test
	public void e_passThrowsTheCardsAwayAndReturnsToTheTable() {
		freshHand();
		int balance = game._summ;

		TableDriver.pass();

		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		// Index 1 is each card's y; after Pass every card has moved above the top of the screen.
		for (int[] card : game.array_point_card) {
			assertTrue("the cards flew off the top", card[1] < 0);
		}
		TableDriver.settle();
		assertEquals("nothing more is charged or paid", balance, game._summ);
		assertEquals("no showdown", -1, game.masseg_id[2]);
		assertEquals("the table offers \"repeat\"", 1, game.text_b_id);
	}

	@Test
	public void f_repeatChargesTheSameStakesAndDealsAgain() {
		freshHand();
		TableDriver.pass();
		TableDriver.toTable();
		TableDriver.answerWinScreenNo();
		int balance = game._summ;

		// Repeat charges ante and bonus again and turns the label back to deal (0).
		TableDriver.pressUntil("-6 repeats", Phone.SOFT_LEFT, () -> game.text_b_id == 0);
		TableDriver.settle();

		assertEquals("the same stakes are charged", balance - ANTE - BONUS, game._summ);
		assertEquals(ANTE, game.room_coin[BOX][0]);
		assertEquals(BONUS, game.room_coin[BOX][1]);
		assertEquals("the label is \"deal\" again", 0, game.text_b_id);
		assertEquals(30, Dev.Scene_ID);

		// With the label back on deal, a second left soft key opens scene 32.
		TableDriver.pressUntil("another -6 deals", Phone.SOFT_LEFT, () -> Dev.Scene_ID == 32);
		TableDriver.toTurn();
		// After the deal, all five box slots hold card ids (40 or more) instead of -1.
		assertEquals(5, Arrays.stream(game.carts[1]).filter(c -> c >= 40).count());
	}

	/** Records the game's saves (delete store, add record 1) made while the card scene shows. */
	private static final class SaveWatch implements ExtendedRecordListener {
		/**
		 * Keeps the first record added while scene 32 shows; volatile because recordEvent may run
		 * on another thread than the test.
		 */
		private volatile byte[] inCardScene;

		static SaveWatch install() {
			SaveWatch watch = new SaveWatch();
			// Registers this watch with the emulator's record store manager, so later store events
			// reach recordEvent.
			MIDletBridge.getMicroEmulator().getRecordStoreManager().setRecordListener(watch);
			return watch;
		}

		int[] savedInTheCardScene() {
			byte[] record = inCardScene;
			if (record == null) {
				return null;
			}
			// Each int takes four bytes of the record.
			int[] ints = new int[record.length / 4];
			try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(record))) {
				for (int i = 0; i < ints.length; i++) {
					ints[i] = in.readInt();
				}
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			return ints;
		}

		@Override
		public void recordEvent(int type, long timestamp, RecordStore store, int recordId) {
			// Only the first add in scene 32 is kept, so later saves in the same scene cannot
			// overwrite it.
			if (type == RECORD_ADD && Dev.Scene_ID == 32 && inCardScene == null) {
				try {
					inCardScene = store.getRecord(recordId);
				} catch (RecordStoreException e) {
					throw new AssertionError(e);
				}
			}
		}

		/**
		 * The other callbacks have nothing to record.
		 */
		@Override
		public void recordStoreEvent(int type, long timestamp, String name) {
		}

		@Override
		public void recordAdded(RecordStore store, int recordId) {
		}

		@Override
		public void recordChanged(RecordStore store, int recordId) {
		}

		@Override
		public void recordDeleted(RecordStore store, int recordId) {
		}
	}
}
