import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The host pauses the MIDlet (say, a call comes in) and then destroys it. The game is saved
 * once, on that destroy; pausing alone saves nothing. Driven through MicroEmulator's MIDletAccess,
 * the way the host calls the MIDlet.
 */
public class PauseJobTest {

	@Test
	public void destroyWhilePausedSavesOnce() throws Exception {
		Phone.toMainMenu();
		SettingsJobsTest.openSettingsAt(SettingsJobsTest.SOUND_ROW);
		Phone.press(Phone.SOFT_LEFT); // sound off, not yet saved: the player is still in Settings
		assertFalse(Snd._Sound);
		assertFalse(SaveRecord.exists());

		MIDletAccess host = MIDletBridge.getMIDletAccess(M._instance);
		host.pauseApp();
		assertTrue(Dev.PAUSE);
		Phone.frames(10);
		assertFalse("pausing saves nothing", SaveRecord.exists());

		host.destroyApp(true);
		assertEquals("destroy while paused saved the sound setting", 1, SaveRecord.ints()[SaveRecord.SOUND]);

		SaveRecord.delete();
		host.destroyApp(true);
		assertFalse("only one save per pause", SaveRecord.exists());
	}
}
