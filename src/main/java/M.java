/*
 * MIDlet entry point: the constructor stores the instance and its Display statically and shows a
 * new Dev canvas, and the lifecycle callbacks only set Dev flags or notify Dev.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class M extends MIDlet
{
	public M()
	{
		M._instance = this;
		M.display = Display.getDisplay(this);
		M.display.setCurrent(new Dev());
	}

	protected final void startApp()
	{
		Dev.start = true;
		Dev.Save = true;
		if (Dev.PAUSE == true) Dev.PAUSE = false;
	}
	protected final void pauseApp()
	{
		Dev.PAUSE = true;
	}
	protected final void destroyApp(boolean unconditional)
	{
		Dev.__deactivationNotify();
	}
	public static M _instance;
	public static Display display;
}
