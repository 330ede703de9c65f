import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Money on the table: stakes added again to a box, and stakes kept across a declined New game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StakeRulesTest {
	private static final int CHIP_1 = 0;

	@Test
	public void a_addingToABoxWithABonusChargesOnlyTheNewChips() {
		TableDriver.newGameInRoom(1); // room 2: ante and bonus at least 10
		TableDriver.stake(1, CHIP_1, CHIP_1);
		assertArrayEquals(new int[] { 10, 10, 0, 0 }, game.room_coin[1]);
		assertEquals(49980, game._summ);
		TableDriver.stake(1, CHIP_1, CHIP_1);
		assertArrayEquals(new int[] { 11, 11, 0, 0 }, game.room_coin[1]);
		assertEquals(50000 - 11 - 11, game._summ);
	}

	@Test
	public void b_declinedNewGameKeepsTheStakesThroughALaterSave() {
		TableDriver.press(Phone.SOFT_RIGHT); // leave the table
		MenuJobsTest.waitMainMenu();
		MenuJobsTest.selectItem(TxtAPI.T_NEW_GAME);
		TableDriver.press(Phone.SOFT_LEFT);
		assertEquals("New game asks first", 9, Dev.Id_massege);
		TableDriver.press(Phone.SOFT_RIGHT); // No
		MenuJobsTest.waitMainMenu();
		MenuJobsTest.selectItem(TxtAPI.T_SETTINGS);
		TableDriver.press(Phone.SOFT_LEFT);
		TableDriver.press(Phone.SOFT_RIGHT); // back to the menu, which saves
		MenuJobsTest.waitMainMenu();
		MenuJobsTest.selectItem(TxtAPI.T_CONTINUE);
		TableDriver.press(Phone.SOFT_LEFT); // Continue reloads the record
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		assertArrayEquals(new int[] { 11, 11, 0, 0 }, game.room_coin[1]);
		assertEquals(50000 - 22, game._summ);
	}
}
