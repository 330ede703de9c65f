import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * More games: saves, asks the phone to open "http://" + SiteUrl (from the app properties), and
 * ends the MIDlet. MicroEmulator's headless device answers platformRequest by posting an info
 * message with the URL, which this test listens for.
 */
public class MoreGamesJobTest {

	@Test
	public void moreGamesOpensSiteUrlAndQuits() {
		List<String> requests = new CopyOnWriteArrayList<>();
		Message.addListener((level, title, text, error) -> requests.add(text));
		Phone.toMainMenu();
		assertFalse("nothing saved before", SaveRecord.exists());
		MenuJobsTest.selectItem(TxtAPI.T_MORE_GAMES);
		Phone.press(Phone.SOFT_LEFT);
		// Dev.start is cleared first, then notifyDestroyed runs on the render thread.
		Phone.waitFor("the render loop to stop and the MIDlet to end itself",
				() -> !Dev.start && ExitJobsTest.notifiedDestroyed());
		assertEquals("the game was saved", game.ferst_summ, SaveRecord.ints()[SaveRecord.BALANCE]);
		Phone.waitFor("the platform request", () -> requests.stream()
				.anyMatch(m -> m.endsWith(": http://localhost:8080/games")));
	}
}
