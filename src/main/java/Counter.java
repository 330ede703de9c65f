public final class Counter {
	/**
	 * Scene whose keys are handled, zero when the class loads; nothing here bounds or resets it.
	 */
	public static int keyScene = 0;
}
