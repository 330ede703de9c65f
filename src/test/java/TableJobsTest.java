/*
 * Plays one table session in room 2 by key presses, with each test starting from the state the
 * previous one left, so the tests run in name order. The balance starts at 50000, and each chip
 * placed or removed changes it by the amount the stake actually changed. Leaving the table saves
 * the record, and the last test overwrites the in-memory table before pressing Continue, so what
 * it finds there can only come from the save.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The table of room 2 (ante 10-1000, bonus 10-250), played with keys: pick a box, place and remove
 * chips, leave the table, continue the saved game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableJobsTest {
	@Test
	public void a_openingMessagesComeFirstThenTheCursorPicksABox() {
		Phone.toMainMenu();
		TableSteps.press(Phone.SOFT_LEFT); // NEW GAME
		// The left soft key picks the highlighted room, index 1, which the last test checks as
		// game.ferst_room.
		TableSteps.press(Phone.SOFT_LEFT); // room 2
		Phone.waitFor("the welcome message", () -> Dev.Scene_ID == 30 && Dev.sey_massege);
		assertEquals(1, Dev.Id_massege);
		TableSteps.press(Phone.FIRE);
		assertEquals("fire does not pick a box under a message", 30, Dev.Scene_ID);
		// Messages 1 to 4 open one after another, and each press of the left soft key closes the
		// current one.
		for (int id = 1; id <= 4; id++) {
			assertTrue("message " + id + " open", Dev.sey_massege && Dev.Id_massege == id);
			TableSteps.press(Phone.SOFT_LEFT);
		}
		assertFalse(Dev.sey_massege);
		// Three presses left and four right go past both ends, which shows the cursor stops at box
		// 0 and box 2.
		for (int i = 0; i < 3; i++) {
			TableSteps.press(Phone.LEFT);
		}
		assertEquals("cursor stops at the first box", 0, Dev.Key_press_X);
		for (int i = 0; i < 4; i++) {
			TableSteps.press(Phone.RIGHT);
		}
		assertEquals("cursor stops at the last box", 2, Dev.Key_press_X);
		TableSteps.press(Phone.FIRE);
		Phone.waitFor("the chip screen", () -> Dev.Scene_ID == 31);
		assertEquals(2, game.select_room);
		assertEquals(2, game.select_romm_id[0]);
	}

	@Test
	public void b_anteChipsStayWithinTheRoomLimitsAndLeaveTheBalance() {
		TableDriver.closeMessages(); // tips 5 and 6
		TableSteps.addChip(1);
		assertEquals("first chip raised to the minimum", 10, game.room_coin[2][0]);
		assertEquals(49990, game._summ);
		// The total would be 10 + 500 + 500 = 1010, so it is cut to 1000 and only 990 more is
		// taken, leaving 49000.
		TableSteps.addChip(500);
		TableSteps.addChip(500);
		assertEquals("total clamped to the maximum", 1000, game.room_coin[2][0]);
		assertEquals(49000, game._summ);
		TableSteps.press(Phone.FIRE);
		assertEquals("nothing more at the maximum", 1000, game.room_coin[2][0]);
		assertEquals(49000, game._summ);
	}

	@Test
	public void c_readyMovesToTheBonusAndLeftSoftRemovesAndRefunds() {
		TableSteps.press(Phone.SOFT_RIGHT); // Ready: to the bonus spot
		assertEquals(1, Dev.Key_press_X);
		TableSteps.addChip(1);
		assertEquals("bonus raised to its minimum", 10, game.room_coin[2][1]);
		assertEquals(48990, game._summ);
		// Removing the bonus refunds its 10, restoring 49000, and moves the cursor back to the
		// ante spot.
		TableSteps.press(Phone.SOFT_LEFT); // remove the bonus
		assertEquals(0, game.room_coin[2][1]);
		assertEquals("ante kept", 1000, game.room_coin[2][0]);
		assertEquals(49000, game._summ);
		assertEquals("back on the ante spot", 0, Dev.Key_press_X);
		TableSteps.press(Phone.SOFT_LEFT); // remove the ante
		assertEquals(0, game.room_coin[2][0]);
		assertEquals(50000, game._summ);
		// A chip of 50 on the emptied ante leaves 50000 - 50 = 49950.
		TableSteps.addChip(50);
		TableSteps.backToTable();
		assertEquals(50, game.room_coin[2][0]);
		assertEquals(2, game.select_romm_id[0]);
		assertEquals(49950, game._summ);
	}

	@Test
	public void d_leavingTheTableSavesAndShowsContinue() {
		TableSteps.press(Phone.SOFT_RIGHT);
		assertEquals(20, Dev.Scene_ID);
		assertEquals(20, GrAPI.ID_Menu);
		assertEquals(TxtAPI.enable, TxtAPI.Menu_array_ID[1][0]);
		int[] saved = SaveRecord.ints();
		assertEquals(TxtAPI.enable, saved[SaveRecord.CONTINUE]);
		assertEquals(49950, saved[SaveRecord.BALANCE]);
		// Four ints per box start at offset 16, so box 2's ante is at 16 + 2 × 4 = 24.
		assertEquals(50, saved[SaveRecord.ROOM_COIN + 2 * 4]);
		assertEquals(2, saved[SaveRecord.ROOMS]);
	}

	@Test
	public void e_continueRestoresTheSavedTable() {
		// A relaunch starts with fresh statics: only the record carries the game.
		game.room_coin[2][0] = 0;
		// Clearing the chip marks means the check on index 3 below can only pass if Continue
		// restores them from the record.
		game.select_coint_ante[2] = new int[10];
		game.select_romm_id[0] = -1;
		game.ferst_summ = 50000;
		TableSteps.press(Phone.SOFT_LEFT); // CONTINUE, the first row
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		TableDriver.closeMessages();
		assertEquals(1, game.ferst_room);
		// This is room 2's ante ceiling, which holds only once the saved room is back.
		assertEquals(1000, GrAPI.max_nominal_coin_ante);
		assertEquals(50, game.room_coin[2][0]);
		// Index 3 of the chip strip is the 50 chip placed in the previous test.
		assertEquals(1, game.select_coint_ante[2][3]);
		assertArrayEquals(new int[] { 2, -1, -1 }, game.select_romm_id);
		assertEquals(49950, game._summ);
	}
}
