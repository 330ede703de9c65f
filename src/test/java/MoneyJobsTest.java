import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Running out of money, and the harmless mistakes the table checks for, played with keys in room 3
 * (ante 250-10000, bonus 250-2000).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoneyJobsTest {
	/** Deals with the left soft key and checks that no hand starts. */
	private static void dealAndExpectNoHand() {
		TableSteps.press(Phone.SOFT_LEFT);
		for (int i = 0; i < 25; i++) {
			Phone.frames(1);
			assertEquals("no hand is dealt", 30, Dev.Scene_ID);
		}
	}

	@Test
	public void a_dealingWithNoStakeDoesNothing() {
		Phone.toMainMenu();
		TableSteps.press(Phone.SOFT_LEFT); // NEW GAME
		TableSteps.press(Phone.DOWN); // room 3
		TableSteps.press(Phone.SOFT_LEFT);
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		TableDriver.closeMessages();
		dealAndExpectNoHand();
		assertEquals(50000, game._summ);
		assertFalse(Dev.sey_massege);
	}

	@Test
	public void b_tooLittleLeftForADealShowsMessage13AndBlocksTheDeal() {
		TableSteps.openBox(0);
		TableSteps.addChip(10000);
		TableSteps.backToTable();
		assertFalse("40000 covers a 10000 ante twice", Dev.sey_massege);
		TableSteps.openBox(1);
		TableSteps.addChip(10000);
		TableSteps.backToTable();
		// 30000 left, but two antes of 10000 need 40000 for the deal.
		assertEquals(30000, game._summ);
		assertTrue(Dev.sey_massege);
		assertEquals(13, Dev.Id_massege);
		TableDriver.closeMessages();
		dealAndExpectNoHand();
		assertEquals(30000, game._summ);
	}

	@Test
	public void c_aChipLargerThanTheBalanceShowsMessage10AndCostsNothing() {
		TableSteps.press(Phone.SOFT_RIGHT); // leave the table
		TableSteps.press(Phone.DOWN);
		TableSteps.press(Phone.SOFT_LEFT); // NEW GAME
		TableSteps.press(Phone.SOFT_LEFT); // Yes
		assertEquals(30, GrAPI.ID_Menu);
		// Play cannot bring the balance under the largest chip without hands, so the balance is set as
		// a saved game would hold it before the room is chosen.
		game.ferst_summ = 300;
		TableSteps.press(Phone.SOFT_LEFT); // room 2 (ante 10-1000)
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30);
		TableDriver.closeMessages();
		assertEquals(300, game._summ);
		TableSteps.openBox(1);
		for (int attempt = 0; attempt < 2; attempt++) {
			TableSteps.addChip(500);
			assertTrue("message 10 opens", Dev.sey_massege);
			assertEquals(10, Dev.Id_massege);
			assertEquals(0, game.room_coin[1][0]);
			assertEquals(300, game._summ);
			TableSteps.press(Phone.SOFT_LEFT);
			assertFalse(Dev.sey_massege);
		}
		TableSteps.addChip(100);
		assertEquals("a chip within the balance still goes on", 100, game.room_coin[1][0]);
		assertEquals(200, game._summ);
	}
}
