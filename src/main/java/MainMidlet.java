/*
 * MIDlet entry point: the constructor publishes the instance and its Display in static fields and
 * shows a new MainGameCanvas, while the lifecycle callbacks only set MainGameCanvas flags or call
 * its exit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet {
	public static MainMidlet instance;
	public static Display display;

	public MainMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		display.setCurrent(new MainGameCanvas());
	}

	public final void startApp() {
		MainGameCanvas.running = true;
		MainGameCanvas.saveDue = true;
		if (MainGameCanvas.paused) {
			MainGameCanvas.paused = false;
		}
	}

	public final void pauseApp() {
		MainGameCanvas.paused = true;
	}

	public final void destroyApp(boolean unconditional) {
		MainGameCanvas.exitGame();
	}
}
