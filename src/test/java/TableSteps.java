import org.junit.Assert;

/** Player steps shared by the job tests: menus, the table's messages, the chip strip. */
final class TableSteps {
	private TableSteps() {
	}

	/** Presses a key and lets the scene settle (the wait indicator takes a few frames). */
	static void press(int code) {
		Phone.press(code);
		Phone.frames(5);
	}

	/** Moves the chip strip's highlight to the chip of that value. */
	static void highlightChip(int value) {
		int target = 0;
		while (game.namenal_coint[target] != value) {
			target++;
		}
		for (int i = 0; i < 12 && game.ID_coin - 1 != target; i++) {
			press(game.ID_coin - 1 < target ? Phone.RIGHT : Phone.LEFT);
		}
		Assert.assertEquals("chip " + value + " highlighted", target, game.ID_coin - 1);
	}

	/** On the table: chooses box 0..2 with the cursor and fire, then closes the tips of the chip screen. */
	static void openBox(int box) {
		for (int i = 0; i < 4 && Dev.Key_press_X != box; i++) {
			press(Dev.Key_press_X < box ? Phone.RIGHT : Phone.LEFT);
		}
		Assert.assertEquals("cursor on box " + box, box, Dev.Key_press_X);
		press(Phone.FIRE);
		Phone.waitFor("the chip screen", () -> Dev.Scene_ID == 31 && KeyAPI.ID_Key_Scene == 31);
		TableDriver.closeMessages();
	}

	/** On the chip screen: puts one chip of that value on the active spot. */
	static void addChip(int value) {
		highlightChip(value);
		press(Phone.FIRE);
	}

	/** On the chip screen, ante spot: Ready twice (to the bonus spot, then back to the table). */
	static void backToTable() {
		press(Phone.SOFT_RIGHT);
		press(Phone.SOFT_RIGHT);
		Phone.waitFor("the table", () -> Dev.Scene_ID == 30 && KeyAPI.ID_Key_Scene == 30);
		Phone.frames(10);
	}
}
