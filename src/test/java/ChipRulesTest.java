import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * game.creat_coin as choice_rate calls it: one chip at a time on the active spot (Dev.Key_press_X 0 = ante,
 * 1 = bonus) of box game.select_room, with the room's limits from GrAPI.max_min_nominal_coint.
 */
public class ChipRulesTest {
	private static final int BOX = 1;

	/** GrAPI needs the device; the phone then idles on the main menu, which uses none of these statics. */
	@BeforeClass
	public static void bootToTheMenu() {
		Phone.toMainMenu();
	}

	@Before
	public void emptyTable() {
		game.room_coin = new int[3][4];
		game.select_coint_ante = new int[3][10];
		game.select_coint_bonus = new int[3][10];
		game.select_room = BOX;
	}

	private static void enterRoom(int room) {
		GrAPI.max_min_nominal_coint(room);
		GrAPI._muve_MENU_SELECT = room;
	}

	/** Adds chips of these values to the spot, as fire on the chip strip does. */
	private static void add(int spot, int... values) {
		Dev.Key_press_X = spot;
		for (int value : values) {
			int index = 0;
			while (game.namenal_coint[index] != value) {
				index++;
			}
			game.creat_coin(index + 1);
		}
	}

	private static int[] chips(int... countsFromChip1) {
		int[] counts = new int[10];
		System.arraycopy(countsFromChip1, 0, counts, 0, countsFromChip1.length);
		return counts;
	}

	@Test
	public void chipsMergeUpwardIntoFewerLargerChips() {
		enterRoom(2); // ante 250-10000
		add(0, 250, 250);
		assertArrayEquals("two 250 make a 500", chips(0, 0, 0, 0, 0, 0, 1), game.select_coint_ante[BOX]);
		add(0, 500);
		assertArrayEquals("two 500 make a 1000", chips(0, 0, 0, 0, 0, 0, 0, 1), game.select_coint_ante[BOX]);
		add(0, 100, 100, 50);
		assertArrayEquals("100+100+50 make a 250", chips(0, 0, 0, 0, 0, 1, 0, 1), game.select_coint_ante[BOX]);
		add(0, 10, 10, 10, 10, 10);
		assertArrayEquals("five 10 make a 50", chips(0, 0, 0, 1, 0, 1, 0, 1), game.select_coint_ante[BOX]);
		assertEquals(1300, game.room_coin[BOX][0]);
	}

	@Test
	public void theFirstChipIsRaisedToTheMinimumAndTotalsClampToTheMaximum() {
		enterRoom(1); // ante 10-1000, bonus 10-250
		add(0, 1);
		assertEquals(10, game.room_coin[BOX][0]);
		assertArrayEquals(chips(0, 0, 1), game.select_coint_ante[BOX]);
		add(0, 500, 500);
		assertEquals(GrAPI.max_nominal_coin_ante, game.room_coin[BOX][0]);
		assertArrayEquals("one 1000 chip", chips(0, 0, 0, 0, 0, 0, 0, 1), game.select_coint_ante[BOX]);
		add(1, 100, 250);
		assertEquals(250, game.room_coin[BOX][1]);
		assertArrayEquals("one 250 chip", chips(0, 0, 0, 0, 0, 1), game.select_coint_bonus[BOX]);
		assertEquals("the ante is untouched", 1000, game.room_coin[BOX][0]);
	}

	@Test
	public void theRoom3BonusCeilingIsTwo1000Chips() {
		enterRoom(2); // bonus 250-2000
		add(1, 1000, 5000);
		assertEquals(2000, game.room_coin[BOX][1]);
		assertArrayEquals(chips(0, 0, 0, 0, 0, 0, 0, 2), game.select_coint_bonus[BOX]);
	}
}
