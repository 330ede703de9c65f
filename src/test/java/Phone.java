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

	/** Presses a key once its scene takes keys, and waits until a paint has handled it. */
	static void press(int code) {
		waitFor("scene " + Dev.Scene_ID + " to take keys", () -> KeyAPI.ID_Key_Scene == Dev.Scene_ID);
		Dev.instance.keyPressed(code);
		waitFor("key " + code + " handled", () -> Dev.a_iKeyCode == 0);
		frames(3);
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
