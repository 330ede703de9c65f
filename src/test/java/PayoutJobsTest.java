import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The dealer's result and the payout, and the payout rules as the played game applies them:
 * Game pays ante x 4 x {100, 50, 25, 8, 7, 5, 3, 2, 1, 1} by the box's hand (game.count_money), the
 * bonus pays (bonus / 10) x TxtAPI._summ_win_bonus for hands 0..5 and comes back for hands 6..9, and a
 * tie gives back the ante. Room 2 (ante 10-1000, bonus 10-250); known hands come from the cheat codes
 * or from a seeded shuffle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayoutJobsTest {
	private static final int ANTE = 10, BONUS = 50, UNITS = BONUS / 10;

	private static long tieSeed;
	private static int[] tieDealer, tieBox;
	private static boolean started;

	/** The game's shuffle draws from this Random only. */
	private static Random shuffle() throws ReflectiveOperationException {
		Field field = game.class.getDeclaredField("random");
		field.setAccessible(true);
		return (Random) field.get(null);
	}

	/**
	 * Before the phone starts: finds a seed for which the game's own shuffle deals one box and the
	 * dealer two straights or two full houses, the hands whose equal ranks tie.
	 */
	@BeforeClass
	public static void findATieDeal() throws ReflectiveOperationException {
		Random random = shuffle();
		game.select_romm_id[0] = 1;
		for (long seed = 1; tieBox == null; seed++) {
			random.setSeed(seed);
			game.distribution_cards();
			game.sort_all_card();
			game._summ_bonus = 0;
			game.analysis_card(1);
			int box = game.combination_user;
			game.analysis_card(0);
			if ((box == 3 || box == 5) && game.combination_diller == box) {
				tieSeed = seed;
				tieDealer = TableDriver.sorted(game.carts[0]);
				tieBox = TableDriver.sorted(game.carts[1]);
			}
		}
		game.select_romm_id[0] = -1;
		game.Id_cards = 0;
		game.set_importances();
		game.combination_user = game.combination_diller = game.combination.length;
	}

	private static void start() {
		if (!started) {
			started = true;
			TableDriver.newGameInRoom(1);
		}
	}

	@Test
	public void a_aPairAgainstNothingPaysFourAntesAndReturnsTheBonus() {
		start();
		TableDriver.stake(1, TableDriver.CHIP_10, TableDriver.CHIP_50);
		int balance = game._summ;
		TableDriver.typeCode(TableDriver.ONE_BOX_CHEAT);
		TableDriver.deal();
		assertEquals("a pair", 8, game.masseg_id[0]);
		assertEquals("bonus bubble", 13, game.masseg_id[1]);
		assertEquals("a pair gives the bonus back", balance + BONUS, game._summ);

		TableDriver.toTurn();
		TableDriver.raise();
		TableDriver.toTable();

		assertArrayEquals("pair, dealer has nothing, the box wins", new int[] { 8, 10, 11 }, game.masseg_id);
		assertEquals(balance + BONUS - 2 * ANTE + ANTE * 4 * 1, game._summ);
	}

	@Test
	public void b_aTieGivesTheAnteBack() throws ReflectiveOperationException {
		start();
		TableDriver.answerWinScreenNo();
		TableDriver.stake(0, TableDriver.CHIP_10, -1);
		assertArrayEquals("one box, as the seed was found for", new int[] { 0, -1, -1 }, game.select_romm_id);
		int balance = game._summ;
		shuffle().setSeed(tieSeed);
		TableDriver.deal();
		assertArrayEquals(tieDealer, TableDriver.sorted(game.carts[0]));
		assertArrayEquals(tieBox, TableDriver.sorted(game.carts[1]));

		TableDriver.toTurn();
		TableDriver.raise();
		TableDriver.toTable();

		assertEquals("tie", 15, game.masseg_id[2]);
		assertEquals(balance - 2 * ANTE + ANTE, game._summ);
	}

	@Test
	public void c_threeBoxesArePaidByTheirHands() {
		start();
		TableDriver.answerWinScreenNo();
		TableDriver.stake(0, TableDriver.CHIP_10, TableDriver.CHIP_50);
		TableDriver.stake(1, TableDriver.CHIP_10, TableDriver.CHIP_50);
		TableDriver.stake(2, TableDriver.CHIP_10, -1);
		assertArrayEquals(new int[] { 0, 1, 2 }, game.select_romm_id);
		int balance = game._summ;
		TableDriver.typeCode(TableDriver.THREE_BOX_CHEAT);
		TableDriver.deal();

		TableDriver.toTurn();
		assertEquals("box 1 holds a straight", 5, game.masseg_id[0]);
		assertEquals("its bonus pays 400 a unit", balance + UNITS * 400, game._summ);
		TableDriver.raise();
		TableDriver.toTurn();
		assertEquals("box 2 holds a flush", 4, game.masseg_id[0]);
		assertEquals("its bonus pays 650 a unit; Game is charged at the showdown", balance + UNITS * (400 + 650),
				game._summ);
		TableDriver.raise();
		TableDriver.toTable();

		assertArrayEquals("box 3: royal flush, the dealer has nothing, the box wins", new int[] { 0, 10, 11 },
				game.masseg_id);
		int games = 3 * 2 * ANTE;
		int wins = ANTE * 4 * (5 + 7 + 100);
		assertEquals(balance + UNITS * (400 + 650) - games + wins, game._summ);
	}

	@Test
	public void d_theThirdBoxsBonusIsPaid() {
		start();
		TableDriver.answerWinScreenNo();
		TableDriver.stake(0, TableDriver.CHIP_10, -1);
		TableDriver.stake(1, TableDriver.CHIP_10, -1);
		TableDriver.stake(2, TableDriver.CHIP_10, TableDriver.CHIP_50);
		int balance = game._summ;
		TableDriver.typeCode(TableDriver.THREE_BOX_CHEAT);
		TableDriver.deal();
		TableDriver.toTurn();
		TableDriver.raise();
		TableDriver.toTurn();
		TableDriver.raise();
		TableDriver.toTable();

		int wins = ANTE * 4 * (5 + 7 + 100);
		assertEquals("royal flush bonus: 50000 a unit", balance + UNITS * 50000 - 3 * 2 * ANTE + wins, game._summ);
	}
}
