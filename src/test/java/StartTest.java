import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsMInTheHeadlessDevice() {
		Phone.boot();
		assertTrue(M._instance != null && Dev.instance != null);
		assertEquals("localhost:8080/games", M._instance.getAppProperty("SiteUrl"));
		Phone.waitFor("the title", () -> Dev.Scene_ID == 10);
	}
}
