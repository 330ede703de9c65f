/*
 * Plays short MIDI clips and vibrates for game events. loadClips must run first to create and
 * realize a Player per named file. playClip then stops the previously started clip and starts the
 * new one when sound and music are on, and separately vibrates for that clip's length. DEMO builds
 * return at once from all three methods.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
	public static boolean soundEnabled;
	public static boolean vibrationEnabled;
	public static boolean musicEnabled;
	public static boolean vibrateOnSound;
	public static int clipChange;
	public static int clipWin;
	public static int clipLost;
	/**
	 * Indexed by clip id; slot 0 has no file, so it is never loaded.
	 */
	public static final String[] clipFiles = {
		null, "change.mid", "win.mid", "lost.mid"
	};
	public static final int[] clipTypes = {
		0, 0, 0, 0
	};
	/**
	 * Milliseconds passed to Display.vibrate per clip id, 0 meaning none; clipWin gives 250.
	 */
	public static int[] clipVibrateMs = {
		0, 250, 250, 200
	};
	private static final Player[] players = new Player[4];
	/**
	 * Stays -1 until a clip plays, so the first stopClip indexes -1, throws, and its catch makes
	 * it a no-op.
	 */
	private static int currentClip = -1;

	static {
		clipChange = 1;
		clipWin = 2;
		clipLost = 3;
		soundEnabled = true;
		vibrationEnabled = true;
		musicEnabled = true;
		vibrateOnSound = true;
	}

	public static final void loadClips() {
		if (PORT.DEMO) {
			return;
		}
		for (int i = 0; i < players.length; ++i) {
			if (clipFiles[i] != null) {
				try {
					if (clipTypes[i] == 0) {
						players[i] = Manager.createPlayer(GameRenderer.openResource("/" + clipFiles[i]), "audio/midi");
					} else {
						players[i] = Manager.createPlayer(GameRenderer.openResource("/" + clipFiles[i]), "audio/amr");
					}
					players[i].realize();
				} catch (Exception ex) {
					players[i] = null;
				}
			}
		}
		System.gc();
	}

	public static final void playClip(int clip) {
		if (PORT.DEMO) {
			return;
		}
		if (clip < 0) {
			return;
		}
		if (SoundPlayer.soundEnabled && SoundPlayer.musicEnabled) {
			SoundPlayer.stopClip();
			try {
				players[clip].start();
			} catch (Exception ex) {}
			currentClip = clip;
		}
		if (SoundPlayer.vibrationEnabled && SoundPlayer.vibrateOnSound) {
			try {
				int vibMs;
				if ((vibMs = SoundPlayer.clipVibrateMs[clip]) != 0) {
					MainMidlet.display.vibrate(vibMs);
				}
			} catch (Exception ex) {}
		}
	}

	private static void stopClip() {
		if (PORT.DEMO) {
			return;
		}
		try {
			players[currentClip].stop();
			players[currentClip].setMediaTime(0L);
		} catch (Exception ex) {}
	}
}
