public final class Counter {
	/**
	 * Global tally starting at zero when the class loads; nothing here bounds or resets it.
	 */
	public static int count = 0;
}
