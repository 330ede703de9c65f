/*
 * Plays three hands in room 1 against one shared game session and checks the picture stage, the
 * win screen and both answers to it. NAME_ASCENDING runs a_, b_ and then c_, and each test starts
 * from the balance, stakes and stage the previous one left. Only the first call to start opens a
 * new game. b_ reaches stage 4 with the three-box cheat and answers No; c_ plays one more hand so
 * the win screen comes back, and then answers Yes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * In room 1 the picture advances at winnings of 50, 150, 250 and 350 over the baseline
 * (game.next_girl); stage 4 opens the win screen (message 7). Winnings come from the cheat codes:
 * one box with a pair wins ante x 4, three boxes win a straight, a flush and a royal flush.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WinScreenJobsTest {
	private static final int ANTE = 50;

	/**
	 * Static because JUnit builds a new instance for each test method, so an instance field would
	 * start a new game in every test.
	 */
	private static boolean started;

	private static void start() {
		if (!started) {
			started = true;
			TableDriver.newGameInRoom(0);
		}
	}

	@Test
	public void a_winningsOverTheBaselineAdvanceThePicture() {
		start();
		assertEquals(0, game.id_gerl);
		assertEquals(14, game.ferst_girl_frame);
		TableDriver.stake(1, TableDriver.CHIP_50, -1);
		TableDriver.typeCode(TableDriver.ONE_BOX_CHEAT);
		TableDriver.deal();
		TableDriver.toTurn();
		TableDriver.raise();

		TableDriver.toTable();

		// The ante of 50 plus the raise of 100 put 150 on the box, and the pair returns 4 x 50 =
		// 200, so the balance ends at 50000 + 50.
		assertEquals("a pair wins ante x 4 after ante + 2 x ante", 50000 + ANTE, game._summ);
		assertEquals(ANTE, game.count_manny[0][0]);
		assertEquals("stage 1 from 50", 1, game.id_gerl);
		assertEquals(15, game.ferst_girl_frame);
		assertFalse(game.DILLER_YOU_WINNER);
	}

	@Test
	public void b_stageFourOpensTheWinScreenAndNoStaysAtTheTable() {
		start();
		TableDriver.stake(0, TableDriver.CHIP_50, -1);
		TableDriver.stake(1, TableDriver.CHIP_50, -1);
		TableDriver.stake(2, TableDriver.CHIP_50, -1);
		TableDriver.typeCode(TableDriver.THREE_BOX_CHEAT);
		TableDriver.deal();
		TableDriver.toTurn();
		TableDriver.raise();
		TableDriver.toTurn();
		TableDriver.raise();

		TableDriver.toTable();

		assertTrue(game.count_manny[0][0] >= 350);
		assertEquals(4, game.id_gerl);
		// Room 1's pictures are frames 14..18, one per stage: 14 + 4 = 18.
		assertEquals(18, game.ferst_girl_frame);
		assertTrue("the win screen", game.DILLER_YOU_WINNER);
		assertEquals("message 7", 7, Dev.Id_massege);
		// Kept to show that answering No moves no money.
		int balance = game._summ;

		TableDriver.pressUntil("No closes the win screen", Phone.SOFT_RIGHT, () -> !game.DILLER_YOU_WINNER);
		TableDriver.settle();

		assertEquals("No stays at the table", 30, Dev.Scene_ID);
		assertEquals(TxtAPI.disable, TxtAPI.Help_message_array_ID[7][0]);
		assertEquals(balance, game._summ);
		assertEquals(ANTE, game.room_coin[2][0]);
		assertEquals("the picture stays at stage 4", 4, game.id_gerl);
	}

	@Test
	public void c_yesOpensTheRoomListWithANewBaseline() {
		start();
		TableDriver.answerWinScreenNo();
		TableDriver.stake(1, TableDriver.CHIP_50, -1);
		TableDriver.deal();
		TableDriver.toTurn();
		TableDriver.pass();
		TableDriver.toTable();
		assertTrue("the win screen returns after the next hand", game.DILLER_YOU_WINNER);
		int balance = game._summ;

		TableDriver.pressUntil("Yes opens the room list", Phone.SOFT_LEFT,
				() -> Dev.Scene_ID == 20 && GrAPI.ID_Menu == 30);
		assertFalse(game.DILLER_YOU_WINNER);
		assertEquals("the balance is the new baseline", balance, game.manny_user);
		assertEquals(balance, game.ferst_summ);
		assertArrayEquals(new int[] { -1, -1, -1 }, game.select_romm_id);
		for (int[] box : game.room_coin) {
			assertEquals("stakes are cleared", 0, box[0]);
		}

		TableDriver.chooseRoom(1);
		assertEquals(balance, game._summ);
		assertEquals("room 2 starts at stage 0", 0, game.id_gerl);
		// Room 2's stage 0 frame is 14 + 5 x 1 + 0 = 19, five frames after room 1's.
		assertEquals(19, game.ferst_girl_frame);
		assertFalse(game.DILLER_YOU_WINNER);
	}
}
