import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start-up (with the sound prompt's Yes), the main menu, the exit prompt's No, Help and About,
 * played on one phone in this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

	/** Position of a main-menu item among the rows the player sees. */
	static int row(int textId) {
		int seen = 0;
		for (int i = 1; i < TxtAPI.Menu_array_ID.length; i++) {
			if (TxtAPI.Menu_array_ID[i][0] != TxtAPI.disable) {
				if (TxtAPI.Menu_array_ID[i][1] == textId) {
					return seen;
				}
				seen++;
			}
		}
		throw new AssertionError("item " + textId + " is not shown on the main menu");
	}

	/** Moves the main-menu selection to the item with textId using up/down. */
	static void selectItem(int textId) {
		int target = row(textId);
		while (GrAPI._muve_MENU_SELECT != target) {
			int before = GrAPI._muve_MENU_SELECT;
			Phone.press(GrAPI._muve_MENU_SELECT < target ? Phone.DOWN : Phone.UP);
			assertTrue("the selection did not move", GrAPI._muve_MENU_SELECT != before);
		}
	}

	static void waitMainMenu() {
		Phone.waitFor("the main menu", () -> Dev.Scene_ID == 20 && GrAPI.ID_Menu == 20
				&& GrAPI.Menu_array_ID == TxtAPI.Menu_array_ID && !Dev.PROMPT_EXIT);
	}

	/** The logo, then the title with stars, then the sound prompt; keys on the logo do nothing. */
	@Test
	public void a_logoThenTitleThenSoundPrompt() {
		long boot = System.currentTimeMillis();
		Phone.boot();
		assertEquals("the logo comes first", 0, Dev.Scene_ID);
		Phone.press(Phone.SOFT_RIGHT); // would be the prompt's No if it were queued
		assertEquals("a key does not skip the logo", 0, Dev.Scene_ID);
		Phone.waitFor("the title", () -> Dev.Scene_ID == 10);
		long title = System.currentTimeMillis();
		Phone.waitFor("the sound prompt", () -> KeyAPI.ID_Key_Scene == 10);
		long prompt = System.currentTimeMillis();
		assertTrue("the logo shows for 3 s", title - boot >= 3000);
		assertTrue("the stars run for 3.5 s before the prompt", prompt - title >= 3000);
		assertEquals("the prompt is message 0 (sound)", 0, Dev.Id_massege);
		assertEquals(TxtAPI.T_PROMPT_SOUND, TxtAPI.Help_message_array_ID[Dev.Id_massege][2]);
		assertEquals("the key pressed on the logo was dropped", 10, Dev.Scene_ID);
		assertFalse(GrAPI.Sub_Menu_settings);
	}

	/** The prompt's Yes opens the main menu; up/down move the selection and stop at the ends. */
	@Test
	public void b_mainMenuUpDownMoveTheSelection() {
		Phone.toMainMenu();
		assertTrue("Yes leaves sound on", Snd._Sound);
		assertEquals(0, GrAPI._muve_MENU_SELECT);
		int last = row(TxtAPI.T_ABOUT);
		assertEquals("New game, Settings, More games, Help, About", 4, last);
		assertEquals(-1, TxtAPI.Menu_array_ID[1][0]); // no Continue before a table was opened
		Phone.press(Phone.UP);
		assertEquals("up on the first row stays there", 0, GrAPI._muve_MENU_SELECT);
		for (int i = 1; i <= last; i++) {
			Phone.press(Phone.DOWN);
			assertEquals(i, GrAPI._muve_MENU_SELECT);
		}
		Phone.press(Phone.DOWN);
		assertEquals("down on the last row stays there", last, GrAPI._muve_MENU_SELECT);
		Phone.press(56); // the 8 key
		assertEquals(last, GrAPI._muve_MENU_SELECT);
		Phone.press(50); // the 2 key moves up
		assertEquals(last - 1, GrAPI._muve_MENU_SELECT);
		Phone.press(Phone.UP);
		assertEquals(last - 2, GrAPI._muve_MENU_SELECT);
		assertEquals(20, GrAPI.ID_Menu);
		assertEquals(20, Dev.Scene_ID);
	}

	/** The right soft key on the main menu asks to exit; No returns to the menu. */
	@Test
	public void c_rightSoftKeyAsksToExitAndNoStays() {
		waitMainMenu();
		Phone.press(Phone.SOFT_RIGHT);
		assertTrue("the exit prompt is open", Dev.PROMPT_EXIT);
		assertEquals(8, Dev.Id_massege);
		assertEquals(TxtAPI.T_PROMPT_EXIT, TxtAPI.Help_message_array_ID[8][2]);
		Phone.press(Phone.SOFT_RIGHT); // No
		waitMainMenu();
		assertTrue("the app keeps running", Dev.start);
		assertEquals(0, GrAPI._muve_MENU_SELECT);
		Phone.press(Phone.DOWN);
		assertEquals("the menu takes keys again", 1, GrAPI._muve_MENU_SELECT);
	}

	/** Help lists three pages; a page opens, scrolls, goes back to the list, and the list back to the menu. */
	@Test
	public void d_helpPages() {
		waitMainMenu();
		selectItem(TxtAPI.T_HELP);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("the help list", () -> GrAPI.Menu_array_ID == TxtAPI.Sub_Menu_array_ID);
		assertEquals(21, GrAPI.ID_Menu);
		assertTrue(GrAPI.help_visible);
		assertFalse(GrAPI.help_ID);
		assertEquals(0, GrAPI._muve_MENU_SELECT);

		Phone.press(Phone.DOWN); // Rules of the play
		assertEquals(1, GrAPI._muve_MENU_SELECT);
		Phone.press(Phone.FIRE);
		Phone.waitFor("the rules page", () -> GrAPI.help_ID);
		assertSame(TxtAPI.Sub_Menu_HELP, GrAPI.Menu_array_ID);
		assertEquals(TxtAPI.T_HELP_RULES_TEXT, TxtAPI.Sub_Menu_HELP[GrAPI._muve_MENU_SELECT + 1][1]);
		assertEquals(1, TxtAPI.line_visible);

		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals("down scrolls the page", 3, TxtAPI.line_visible);
		Phone.press(Phone.UP);
		assertEquals("up scrolls back", 2, TxtAPI.line_visible);
		Phone.press(Phone.SOFT_LEFT);
		assertTrue("the left soft key does nothing on a page", GrAPI.help_ID);

		Phone.press(Phone.SOFT_RIGHT); // Back
		Phone.waitFor("the help list again", () -> !GrAPI.help_ID);
		assertSame(TxtAPI.Sub_Menu_array_ID, GrAPI.Menu_array_ID);
		assertEquals(21, GrAPI.ID_Menu);
		assertEquals(1, TxtAPI.line_visible);

		Phone.press(Phone.SOFT_RIGHT); // Menu
		waitMainMenu();
		assertFalse(GrAPI.help_visible);
	}

	/** About opens its text page; select does nothing; the right soft key returns to the menu. */
	@Test
	public void e_about() {
		waitMainMenu();
		selectItem(TxtAPI.T_ABOUT);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("the about page", () -> GrAPI.Menu_array_ID == TxtAPI.Sub_Menu_ABOUT);
		assertEquals(21, GrAPI.ID_Menu);
		assertFalse("a text page, not a list", GrAPI.this_menu);
		assertEquals(TxtAPI.T_ABOUT_TEXT, TxtAPI.Sub_Menu_ABOUT[1][1]);
		Phone.press(Phone.FIRE);
		assertSame("select does nothing", TxtAPI.Sub_Menu_ABOUT, GrAPI.Menu_array_ID);
		assertEquals(20, Dev.Scene_ID);
		Phone.press(Phone.SOFT_RIGHT);
		waitMainMenu();
		assertTrue(GrAPI.this_menu);
		assertEquals(0, GrAPI._muve_MENU_SELECT);
	}
}
