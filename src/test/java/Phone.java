import java.util.function.BooleanSupplier;

import org.junit.Assert;

/**
 * Starts M once in MicroEmulator's headless device, as the host runs it, and drives Dev with the
 * raw key codes that Dev.keyPressed receives.
 */
final class Phone {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private static boolean booted;

	static synchronized void boot() {
		if (!booted) {
			org.microemu.app.Headless.main(new String[] { "--propertiesjad",
					"target/classes/META-INF/MANIFEST.MF", "--appclassloader", "system", "M" });
			booted = true;
		}
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			frames(1);
		}
	}

	/** Boots the phone and answers the sound prompt with Yes, which opens the main menu. */
	static void toMainMenu() {
		boot();
		waitFor("the sound prompt", () -> Dev.Scene_ID == 10 && KeyAPI.ID_Key_Scene == 10);
		press(SOFT_LEFT);
		waitFor("the main menu", () -> Dev.Scene_ID == 20 && GrAPI.ID_Menu == 20 && KeyAPI.ID_Key_Scene == 20);
	}

	/** Presses a key once its scene takes keys, and lets a few paints handle it. */
	static void press(int code) {
		waitFor("scene " + Dev.Scene_ID + " to take keys", () -> KeyAPI.ID_Key_Scene == Dev.Scene_ID);
		// The host's display queues the key with the paints, so it never lands in the middle of one.
		org.microemu.MIDletBridge.getMIDletAccess(M._instance).getDisplayAccess().keyPressed(code);
		long end = System.currentTimeMillis() + 500;
		while (Dev.a_iKeyCode != 0 && System.currentTimeMillis() < end) {
			frames(1);
		}
		frames(10);
	}

	/** Lets the render thread paint n more frames. */
	static void frames(int n) {
		try {
			Thread.sleep(20L * n);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
