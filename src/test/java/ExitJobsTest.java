import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** The exit prompt's Yes saves the game and ends the MIDlet (its own JVM, since the app is gone after it). */
public class ExitJobsTest {

	/** Whether the MIDlet has told the host it is destroyed (MIDlet.notifyDestroyed was called). */
	static boolean notifiedDestroyed() {
		try {
			java.lang.reflect.Field f = MIDlet.class.getDeclaredField("destroyed");
			f.setAccessible(true);
			return f.getBoolean(M._instance);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void exitYesSavesAndQuits() {
		Phone.toMainMenu();
		assertFalse("nothing saved before", SaveRecord.exists());
		Phone.press(Phone.SOFT_RIGHT);
		assertTrue("the exit prompt is open", Dev.PROMPT_EXIT);
		assertEquals(8, Dev.Id_massege);
		Phone.press(Phone.SOFT_LEFT); // Yes
		// Dev.start is cleared first, then notifyDestroyed runs on the render thread.
		Phone.waitFor("the render loop to stop and the MIDlet to end itself",
				() -> !Dev.start && notifiedDestroyed());
		assertEquals("the game was saved", game.ferst_summ, SaveRecord.ints()[SaveRecord.BALANCE]);
	}
}
