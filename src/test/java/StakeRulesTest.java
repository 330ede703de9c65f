import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Money on the table: stakes added again to a box, and stakes kept across a declined New game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StakeRulesTest {
	private static void stake(int bonusChips) {
		Phone.press(Phone.FIRE); // the box under the cursor
		Phone.waitFor("the chip screen", () -> Dev.Scene_ID == 31);
		while (Dev.sey_massege) {
			Phone.press(Phone.SOFT_LEFT); // tips 5 and 6
		}
		Phone.press(Phone.FIRE); // one ante chip
		Phone.press(Phone.SOFT_RIGHT); // Ready: on to the bonus spot
		for (int i = 0; i < bonusChips; i++) {
			Phone.press(Phone.FIRE);
		}
		Phone.press(Phone.SOFT_RIGHT); // Ready: back to the table
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
	}

	@Test
	public void a_addingToABoxWithABonusChargesOnlyTheNewChips() {
		Phone.toMainMenu();
		Phone.press(Phone.SOFT_LEFT); // New game
		Phone.press(Phone.SOFT_LEFT); // room 2: ante and bonus at least 10
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		while (Dev.sey_massege) {
			Phone.press(Phone.SOFT_LEFT); // opening messages
		}
		stake(1);
		assertArrayEquals(new int[] { 10, 10, 0, 0 }, game.room_coin[1]);
		assertEquals(49980, game._summ);
		stake(1);
		assertArrayEquals(new int[] { 11, 11, 0, 0 }, game.room_coin[1]);
		assertEquals(50000 - 11 - 11, game._summ);
	}

	@Test
	public void b_declinedNewGameKeepsTheStakesThroughALaterSave() {
		Phone.press(Phone.SOFT_RIGHT); // leave the table
		Phone.waitFor("the main menu", () -> Dev.Scene_ID == 20 && GrAPI.ID_Menu == 20);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SOFT_LEFT); // New game: message 9 asks first
		assertEquals(9, Dev.Id_massege);
		Phone.press(Phone.SOFT_RIGHT); // No
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SOFT_LEFT); // Settings
		Phone.press(Phone.SOFT_RIGHT); // back, which saves
		Phone.press(Phone.UP);
		Phone.press(Phone.SOFT_LEFT); // Continue reloads the record
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		assertArrayEquals(new int[] { 11, 11, 0, 0 }, game.room_coin[1]);
		assertEquals(50000 - 22, game._summ);
	}
}
