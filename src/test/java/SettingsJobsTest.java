import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The sound prompt's No and the three settings: toggled with the keys, saved when
 * the player leaves Settings, and applied again by Scene.loadGame, as at the next start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsJobsTest {
	static final int SOUND_ROW = 0, VIBRA_ROW = 1, TIPS_ROW = 2;

	static boolean inSettings() {
		return Dev.Scene_ID == 20 && GrAPI.Sub_Menu_settings && GrAPI.ID_Menu == 21;
	}

	/** From the main menu, opens Settings and moves to the given row. */
	static void openSettingsAt(int row) {
		MenuJobsTest.waitMainMenu();
		MenuJobsTest.selectItem(TxtAPI.T_SETTINGS);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("Settings", SettingsJobsTest::inSettings);
		assertEquals(0, GrAPI._muve_MENU_SELECT);
		for (int i = 0; i < row; i++) {
			Phone.press(Phone.DOWN);
		}
		assertEquals(row, GrAPI._muve_MENU_SELECT);
	}

	static void leaveSettings(int key) {
		Phone.press(key);
		MenuJobsTest.waitMainMenu();
		assertFalse(GrAPI.Sub_Menu_settings);
	}

	/** The sound prompt's No opens the main menu on Settings, with sound still on and nothing saved. */
	@Test
	public void a_promptNoOpensSettings() {
		Phone.boot();
		Phone.waitFor("the sound prompt", () -> Dev.Scene_ID == 10 && KeyAPI.ID_Key_Scene == 10);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("Settings", SettingsJobsTest::inSettings);
		assertSame(TxtAPI.Sub_Menu_installation_array_ID, GrAPI.Menu_array_ID);
		assertEquals(0, GrAPI._muve_MENU_SELECT);
		assertTrue("No does not turn sound off", Snd._Sound);
		assertEquals(0, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertFalse("answering saves nothing", SaveRecord.exists());
		Phone.press(Phone.DOWN);
		assertEquals("Settings takes keys", 1, GrAPI._muve_MENU_SELECT);
		leaveSettings(Phone.SOFT_RIGHT);
		assertEquals("leaving Settings saves", 0, SaveRecord.ints()[SaveRecord.SOUND]);
	}

	/** Sound toggles off and on, is saved only on leaving Settings, and loads back off. */
	@Test
	public void b_soundToggleSavedAndLoaded() {
		openSettingsAt(SOUND_ROW);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertFalse(Snd._Sound);
		Phone.press(Phone.FIRE);
		assertEquals(0, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertTrue(Snd._Sound);
		Phone.press(42); // the * key
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertFalse(Snd._Sound);
		assertEquals("not saved while still in Settings", 0, SaveRecord.ints()[SaveRecord.SOUND]);

		leaveSettings(Phone.SOFT_RIGHT);
		assertEquals("sound off in the record", 1, SaveRecord.ints()[SaveRecord.SOUND]);

		TxtAPI.Sub_Menu_installation_array_ID[1][1] = 0;
		Snd._Sound = true;
		TxtAPI.Help_message_array_ID[0][0] = TxtAPI.enable;
		Scene.loadGame();
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertFalse("sound loads back off", Snd._Sound);
		assertEquals("no sound prompt at the next start", TxtAPI.disable, TxtAPI.Help_message_array_ID[0][0]);
	}

	/** Vibration toggles off, is saved on leaving Settings with #, and loads back off. */
	@Test
	public void c_vibraToggleSavedAndLoaded() {
		assertTrue(Snd._Vibra);
		openSettingsAt(VIBRA_ROW);
		Phone.press(53); // the 5 key
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[2][1]);
		assertFalse(Snd._Vibra);
		assertEquals("not saved yet", 0, SaveRecord.ints()[SaveRecord.VIBRA]);

		leaveSettings(35); // the # key
		int[] saved = SaveRecord.ints();
		assertEquals("vibration off in the record", 1, saved[SaveRecord.VIBRA]);
		assertEquals("sound stays off", 1, saved[SaveRecord.SOUND]);

		TxtAPI.Sub_Menu_installation_array_ID[2][1] = 0;
		Snd._Vibra = true;
		Scene.loadGame();
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[2][1]);
		assertFalse("vibration loads back off", Snd._Vibra);
	}

	/** Help tips off disables tip messages 2..10, is saved, loads back off; on again re-enables them. */
	@Test
	public void d_tipsToggleSavedAndLoaded() {
		openSettingsAt(TIPS_ROW);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[3][1]);
		assertTipMessages(TxtAPI.disable);
		assertFalse(TxtAPI.Help_message_NO);
		leaveSettings(Phone.SOFT_RIGHT);
		assertEquals("tips off in the record", 1, SaveRecord.ints()[SaveRecord.TIPS]);

		TxtAPI.Sub_Menu_installation_array_ID[3][1] = 0;
		TxtAPI.cheng(false);
		Scene.loadGame();
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[3][1]);
		assertTipMessages(TxtAPI.disable);

		openSettingsAt(TIPS_ROW);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(0, TxtAPI.Sub_Menu_installation_array_ID[3][1]);
		assertTipMessages(TxtAPI.enable);
		assertTrue("the next new game enables every message", TxtAPI.Help_message_NO);
		leaveSettings(Phone.SOFT_RIGHT);
		assertEquals("tips on in the record", 0, SaveRecord.ints()[SaveRecord.TIPS]);
	}

	static void assertTipMessages(int state) {
		for (int i = 2; i <= 10; i++) {
			assertEquals("message " + i, state, TxtAPI.Help_message_array_ID[i][0]);
		}
		assertEquals("message 1 is not a tip", TxtAPI.enable, TxtAPI.Help_message_array_ID[1][0]);
		assertEquals("message 13 is not a tip", TxtAPI.enable, TxtAPI.Help_message_array_ID[13][0]);
	}
}
