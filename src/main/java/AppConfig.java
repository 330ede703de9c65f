/**
 * Static startup settings fixed at class load: two screen names and a splash duration of 3000.
 */
public final class AppConfig {
	public static String[] screenNames;
	public static int splashDuration;

	static {
		AppConfig.screenNames = new String[] { "logo", "demo" };
		AppConfig.splashDuration = 3000;
	}
}
