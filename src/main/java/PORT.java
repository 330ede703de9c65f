/**
 * Static feature switches; Scene.loadGame reads DEMO, more_game, menu_sound and
 * settings_vibra_menu.
 */
public class PORT 
{
	public static boolean MIDP1 = true;
	public static boolean DEMO = false;
	public static boolean more_game = true;
	public static boolean menu_sound = true;
	public static boolean settings_vibra_menu = true;
}
