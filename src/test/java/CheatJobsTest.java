/*
 * Checks the one-box cheat code on a room-1 table with a 5 ante in box 0. Typing the code must
 * change nothing else, the next deal must give the fixed dealer and box hands, and the hand after
 * that must come from the shuffled deck again. Both tests share one table through the seated flag
 * and run in name order. Test b reuses the cheat hand that a dealt, and types the code and deals
 * itself only when the card scene (32) is not showing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The one-box cheat code typed on the table, in room 1 with one box (ante 5). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CheatJobsTest {
	/** The fixed hands of the one-box code (game.java, distribution_cards). */
	private static final int[] DEALER = { 62, 55, 45, 51, 56 }, BOX = { 40, 65, 76, 88, 52 };

	/**
	 * Set once per JVM, so both tests play on the same table instead of each starting a new game.
	 */
	private static boolean seated;

	private static void seated() {
		if (!seated) {
			seated = true;
			TableDriver.newGameInRoom(0);
			TableDriver.stake(0, TableDriver.CHIP_5, -1);
		}
	}

	@Test
	public void a_theCodeSetsTheCheatAndTheNextDealGivesTheFixedHands() {
		seated();
		int balance = game._summ;
		// A key sequence that is not the code, to show that a wrong key leaves the cheat off.
		TableDriver.type(51, 57, 57, 55, 49, 49);
		assertFalse("a wrong key breaks the code", Dev.Cheat);

		TableDriver.typeCode(TableDriver.ONE_BOX_CHEAT);

		// Scene 30 is the table; typing the code must neither leave it nor touch the balance.
		assertEquals("nothing else changes", 30, Dev.Scene_ID);
		assertEquals(balance, game._summ);
		TableDriver.deal();
		assertArrayEquals(TableDriver.sorted(DEALER), TableDriver.sorted(game.carts[0]));
		assertArrayEquals(TableDriver.sorted(BOX), TableDriver.sorted(game.carts[1]));
		// 8 is the rank HandRulesTest gives a single pair.
		assertEquals("the box holds a pair", 8, game.combination_user);
	}

	@Test
	public void b_theCheatLastsOneHand() {
		seated();
		// After a, its cheat hand is still showing in scene 32; when b runs alone it types the
		// code and deals first.
		if (Dev.Scene_ID != 32) {
			TableDriver.typeCode(TableDriver.ONE_BOX_CHEAT);
			TableDriver.deal();
		}
		assertArrayEquals(TableDriver.sorted(BOX), TableDriver.sorted(game.carts[1]));
		TableDriver.toTurn();
		TableDriver.pass();
		TableDriver.toTable();

		// Repeating the stakes is what clears Dev.Cheat, before the next deal happens.
		TableDriver.repeat();
		assertFalse("repeating the stakes ends the cheat", Dev.Cheat);
		TableDriver.deal();

		assertFalse("the next hand is dealt from the shuffled deck",
				Arrays.equals(TableDriver.sorted(BOX), TableDriver.sorted(game.carts[1]))
						&& Arrays.equals(TableDriver.sorted(DEALER), TableDriver.sorted(game.carts[0])));
		// An ordinary deal gives the box the deck's cards 5 to 9.
		assertArrayEquals(TableDriver.sorted(Arrays.copyOfRange(game.black_list, 5, 10)),
				TableDriver.sorted(game.carts[1]));
	}
}
