import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the table the way a player does, with raw key codes through Phone.press, and waits for the
 * states in which the game takes the next key. Used by DealJobsTest, CheatJobsTest, PayoutJobsTest
 * and WinScreenJobsTest.
 */
final class TableDriver {
	/** The chip strip of scene 31, game.namenal_coint: 1, 5, 10, 50, 100, 250, 500, 1000, 5000, 10000. */
	static final int CHIP_5 = 1, CHIP_10 = 2, CHIP_50 = 3;
	static final int[] ONE_BOX_CHEAT = { 51, 57, 57, 55, 55, 49 };
	static final int[] THREE_BOX_CHEAT = { 49, 55, 55, 57, 57, 51 };

	/** A key code no scene handles (48 is never used); keys() clears it at the end of a paint. */
	private static final int UNUSED_KEY = 48;

	private TableDriver() {
	}

	/**
	 * Waits for n paints of the render thread, however slow the machine: keys() runs at the end of
	 * every paint and clears the key code, so each cleared unused code is one paint.
	 */
	static void paints(int n) {
		for (int i = 0; i < n; i++) {
			Dev.a_iKeyCode = UNUSED_KEY;
			Phone.waitFor("a paint", () -> Dev.a_iKeyCode != UNUSED_KEY);
		}
	}

	/** Presses a key and lets the next paints act on what keys() recorded. */
	static void press(int code) {
		Phone.press(code);
		paints(2);
	}

	/**
	 * Presses a key until it shows its effect, as a player presses again when a scene has not yet
	 * taken the key (a frame behind the wait indicator drops it).
	 */
	static void pressUntil(String what, int code, BooleanSupplier effect) {
		for (int tries = 0; tries < 3 && !effect.getAsBoolean(); tries++) {
			press(code);
			if (!effect.getAsBoolean()) {
				paints(5);
			}
		}
		assertTrue(what + " (" + state() + ")", effect.getAsBoolean());
	}

	/** What the table holds, for failure messages. */
	static String state() {
		return "scene " + Dev.Scene_ID + ", key scene " + KeyAPI.ID_Key_Scene + ", message " + Dev.sey_massege + "/"
				+ Dev.Id_massege + ", text_b_id " + game.text_b_id + ", repiat " + game.repiat + ", no_many "
				+ game.no_many + ", win screen " + game.DILLER_YOU_WINNER + ", balance " + game._summ + ", stakes "
				+ Arrays.deepToString(game.room_coin) + ", boxes " + Arrays.toString(game.select_romm_id)
				+ ", card flags " + game.sey_masseg_soft + "/" + game.next_cart + "/" + game.delete_cart + "/"
				+ game.paint_next_cart + "/" + game.paint_card + ", key_press " + Dev.key_press + ", Index " + game.Index
				+ ", bubbles " + Arrays.toString(game.masseg_id);
	}

	/** Waits until the scene has drawn its frame, dropped the wait indicator and takes keys. */
	static void settle() {
		BooleanSupplier settled = () -> !Dev.paint_wait && !Dev.creat_watch && KeyAPI.ID_Key_Scene == Dev.Scene_ID;
		Phone.waitFor("the scene to settle", settled);
		paints(3);
		Phone.waitFor("the scene to settle", settled);
	}

	/** From the main menu of a fresh phone: New game, then room (0..2) from the room list. */
	static void newGameInRoom(int room) {
		Phone.toMainMenu();
		pressUntil("New game opens the room list", Phone.SOFT_LEFT, () -> GrAPI.ID_Menu == 30);
		chooseRoom(room);
	}

	/** On the room list: moves to the room and selects it, then closes the opening messages. */
	static void chooseRoom(int room) {
		Phone.waitFor("the room list", () -> Dev.Scene_ID == 20 && GrAPI.ID_Menu == 30
				&& KeyAPI.ID_Key_Scene == 20);
		while (GrAPI._muve_MENU_SELECT > room) {
			press(Phone.UP);
		}
		while (GrAPI._muve_MENU_SELECT < room) {
			press(Phone.DOWN);
		}
		pressUntil("the room opens its table", Phone.SOFT_LEFT, () -> Dev.Scene_ID == 30);
		assertEquals("the room chosen", room, game.ferst_room);
		closeMessages();
	}

	/** Closes the message boxes that open on the table or the chip screen. */
	static void closeMessages() {
		settle();
		while (Dev.sey_massege) {
			press(Phone.SOFT_LEFT);
			settle();
		}
	}

	/**
	 * On the table: chooses box (0..2), places one ante chip and, if bonusChip is not -1, one bonus
	 * chip, and presses Ready twice to return to the table.
	 */
	static void stake(int box, int anteChip, int bonusChip) {
		settle();
		while (Dev.Key_press_X > box) {
			press(Phone.LEFT);
		}
		while (Dev.Key_press_X < box) {
			press(Phone.RIGHT);
		}
		pressUntil("fire opens the chip screen", Phone.FIRE, () -> Dev.Scene_ID == 31);
		assertEquals("the box chosen", box, game.select_room);
		closeMessages();
		chip(anteChip, 0);
		pressUntil("Ready moves to the bonus spot", Phone.SOFT_RIGHT, () -> Dev.Key_press_X == 1);
		if (bonusChip >= 0) {
			chip(bonusChip, 1);
		}
		pressUntil("Ready returns to the table", Phone.SOFT_RIGHT, () -> Dev.Scene_ID == 30);
		closeMessages();
	}

	private static void chip(int chip, int spot) {
		while (game.ID_coin - 1 < chip) {
			press(Phone.RIGHT);
		}
		int stake = game.room_coin[game.select_room][spot];
		pressUntil("fire places the chip", Phone.FIRE, () -> game.room_coin[game.select_room][spot] != stake);
	}

	/** Types a cheat code on the table. */
	static void typeCode(int[] code) {
		for (int tries = 0; tries < 3 && !Dev.Cheat; tries++) {
			type(code);
		}
		assertTrue("the code sets the cheat", Dev.Cheat);
	}

	static void type(int... codes) {
		settle();
		for (int code : codes) {
			press(code);
		}
	}

	/** On the table: -6 deals, and this waits for the first bubble of the dealt hand. */
	static void deal() {
		settle();
		assertEquals("the table shows \"deal\"", 0, game.text_b_id);
		pressUntil("-6 deals", Phone.SOFT_LEFT, () -> Dev.Scene_ID == 32);
		awaitBubble();
	}

	/** After a hand, on the table that shows "repeat": -6 charges the same stakes again. */
	static void repeat() {
		settle();
		assertEquals("the table shows \"repeat\" after a hand", 1, game.text_b_id);
		pressUntil("-6 repeats the stakes", Phone.SOFT_LEFT, () -> game.text_b_id == 0);
		settle();
	}

	/** True while a bubble waits for a key: nothing moves, and nothing changed for a few paints. */
	static boolean bubbleWaits() {
		if (!bubbleShape()) {
			return false;
		}
		String before = signature();
		paints(3);
		return bubbleShape() && before.equals(signature());
	}

	private static boolean bubbleShape() {
		return Dev.Scene_ID == 32 && !Dev.key_press && !animating() && game.masseg_id[0] != -1;
	}

	private static boolean animating() {
		return Dev.paint_wait || Dev.creat_watch || game.next_cart || game.paint_next_cart || game.delete_cart
				|| game._new || !game.paint_card;
	}

	private static String signature() {
		return Dev.Scene_ID + " " + Dev.key_press + " " + game.Index + " " + Arrays.toString(game.masseg_id)
				+ " " + game._summ + " " + game.id_user + " " + animating();
	}

	static void awaitBubble() {
		Phone.waitFor("a bubble", TableDriver::bubbleWaits);
	}

	/** True while the box's cards wait for the player: mark, exchange, Game or Pass. */
	static boolean turn() {
		return Dev.Scene_ID == 32 && Dev.key_press && game.Index >= 2 && !game.game_ && !game._pas && !animating();
	}

	/** Closes bubbles until the box's cards wait for the player. */
	static void toTurn() {
		Phone.waitFor("the player's turn", () -> {
			if (turn()) {
				return true;
			}
			if (bubbleWaits()) {
				press(Phone.SOFT_LEFT);
			}
			return false;
		});
		paints(2);
	}

	/** At the player's turn: -6 with no card marked plays "Game". */
	static void raise() {
		Phone.waitFor("the player's turn", TableDriver::turn);
		int cards = game.id_user;
		pressUntil("-6 plays Game", Phone.SOFT_LEFT, () -> !turn() || game.id_user != cards);
	}

	/** At the player's turn: -7 passes. */
	static void pass() {
		Phone.waitFor("the player's turn", TableDriver::turn);
		pressUntil("-7 passes", Phone.SOFT_RIGHT, () -> !turn());
	}

	/** Closes the remaining bubbles until the table shows again. */
	static void toTable() {
		Phone.waitFor("the table after the hand", () -> {
			if (Dev.Scene_ID == 30) {
				return true;
			}
			if (bubbleWaits()) {
				press(Phone.SOFT_LEFT);
			}
			return false;
		});
		settle();
	}

	/** The win screen (message 7), if it shows, is answered No, so the table stays. */
	static void answerWinScreenNo() {
		settle();
		if (game.DILLER_YOU_WINNER) {
			pressUntil("No closes the win screen", Phone.SOFT_RIGHT, () -> !game.DILLER_YOU_WINNER);
			settle();
		}
	}

	/** The cards of a hand, sorted, to compare hands whatever order the game keeps them in. */
	static int[] sorted(int[] cards) {
		int[] copy = cards.clone();
		Arrays.sort(copy);
		return copy;
	}
}
