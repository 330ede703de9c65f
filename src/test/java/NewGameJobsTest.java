/*
 * Walks the main menu's New game flow on one phone, in name order, with each test starting on the
 * screen the previous one left. On a fresh start, New game opens the room list at once, and
 * choosing the first room opens its table with ante limits 5 to 50 and bonus limits 5 to 10. Once
 * a table has been opened, New game first shows message 9. No returns to the main menu with
 * Continue still shown. Yes resets the balance to 50000, clears the stakes and writes the save.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game (with and without the confirmation) and choosing a room, played with keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameJobsTest {
	@Test
	public void a_freshNewGameOpensTheRoomListAtOnce() {
		Phone.toMainMenu();
		assertEquals("CONTINUE is hidden on a fresh start", TxtAPI.disable, TxtAPI.Menu_array_ID[1][0]);
		TableSteps.press(Phone.SOFT_LEFT); // NEW GAME is the first row shown
		assertFalse("no confirmation without a game to lose", Dev.PROMPT_EXIT);
		assertEquals(20, Dev.Scene_ID);
		assertEquals("room list", 30, GrAPI.ID_Menu);
		// The room list opens on index 1, so b presses UP once to reach the first room (ferst_room
		// 0).
		assertEquals("opened on the second room", 1, GrAPI._muve_MENU_SELECT);
		assertEquals(50000, game._summ);
	}

	@Test
	public void b_choosingARoomOpensItsTableWithItsLimits() {
		TableSteps.press(Phone.UP);
		TableSteps.press(Phone.SOFT_LEFT);
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		assertEquals(0, game.ferst_room);
		assertEquals(5, GrAPI.min_nominal_coin_ante);
		assertEquals(50, GrAPI.max_nominal_coin_ante);
		assertEquals(5, GrAPI.min_nominal_coin_bonus);
		assertEquals(10, GrAPI.max_nominal_coin_bonus);
	}

	@Test
	public void c_newGameAfterATableAsksFirstAndNoKeepsTheMenu() {
		TableDriver.closeMessages();
		TableSteps.press(Phone.SOFT_RIGHT); // leave the table
		// Continue is shown now, so New game has moved down to the second row.
		TableSteps.press(Phone.DOWN); // CONTINUE, then NEW GAME
		TableSteps.press(Phone.SOFT_LEFT);
		assertTrue("message 9 asks", Dev.PROMPT_EXIT);
		assertEquals(9, Dev.Id_massege);
		TableSteps.press(Phone.SOFT_RIGHT); // No
		assertFalse(Dev.PROMPT_EXIT);
		assertEquals(20, Dev.Scene_ID);
		assertEquals("back on the main menu", 20, GrAPI.ID_Menu);
		assertEquals("CONTINUE stays", TxtAPI.enable, TxtAPI.Menu_array_ID[1][0]);
	}

	@Test
	public void d_yesStartsOverWith50000AndOpensTheRoomList() {
		TableSteps.press(Phone.SOFT_LEFT); // CONTINUE
		TableDriver.closeMessages();
		TableSteps.openBox(1);
		TableSteps.addChip(50);
		TableSteps.backToTable();
		// The 50 chip on box 1 came off the balance: 50000 - 50 = 49950.
		assertEquals("the stake left the balance", 49950, game._summ);
		TableSteps.press(Phone.SOFT_RIGHT);
		TableSteps.press(Phone.DOWN);
		TableSteps.press(Phone.SOFT_LEFT);
		assertEquals(9, Dev.Id_massege);
		TableSteps.press(Phone.SOFT_LEFT); // Yes
		assertFalse(Dev.PROMPT_EXIT);
		assertEquals("room list", 30, GrAPI.ID_Menu);
		assertEquals(50000, game._summ);
		assertEquals(50000, game.ferst_summ);
		assertEquals(0, game.room_coin[1][0]);
		assertEquals(0, game.select_coint_ante[1][3]);
		int[] saved = SaveRecord.ints();
		assertEquals("saved balance", 50000, saved[SaveRecord.BALANCE]);
		// room_coin keeps four ints per box, so ROOM_COIN + 4 is box 1's ante.
		assertEquals("saved ante", 0, saved[SaveRecord.ROOM_COIN + 4]);
	}
}
