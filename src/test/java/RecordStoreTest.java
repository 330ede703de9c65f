/*
 * Checks that Scene.saveGame and Scene.loadGame carry every saved field through the phone's record
 * store, and that a record cut short loads only what it holds. The class setup boots the phone and
 * waits at the sound prompt, so the start-up load has already run before any test changes the
 * statics. The first test sets known values, copies them, saves, overwrites the fields with other
 * values, loads, and compares each field with the copies. The second test writes a hand-made short
 * record and checks that loading it keeps the fields the record does not reach.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Scene.saveGame / Scene.loadGame on the phone's record store "Play_Boy_54321". */
public class RecordStoreTest {

	@BeforeClass
	public static void phoneAtTheSoundPrompt() {
		// The start-up load has run by then, and nothing on the prompt touches the saved fields.
		Phone.boot();
		Phone.waitFor("the sound prompt", () -> Dev.Scene_ID == 10 && KeyAPI.ID_Key_Scene == 10);
	}

	/**
	 * Column 1 of rows 1 to 3 holds sound, vibration and tips, with 1 meaning off: a saved sound
	 * of 1 loads Snd._Sound as false and a vibration of 0 loads Snd._Vibra as true.
	 */
	private static void setSettings(int sound, int vibra, int tips) {
		TxtAPI.Sub_Menu_installation_array_ID[1][1] = sound;
		TxtAPI.Sub_Menu_installation_array_ID[2][1] = vibra;
		TxtAPI.Sub_Menu_installation_array_ID[3][1] = tips;
	}

	/**
	 * Copies each row, so that filling the program's arrays later leaves these expected values
	 * unchanged.
	 */
	private static int[][] copy(int[][] a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i].clone();
		}
		return c;
	}

	/** Writes values into the program's own arrays, keeping the array objects it holds. */
	private static void set(int[][] target, int[][] values) {
		// Copies only target[i].length values from each row, so every row of values must be at
		// least that long.
		for (int i = 0; i < target.length; i++) {
			System.arraycopy(values[i], 0, target[i], 0, target[i].length);
		}
	}

	/**
	 * Used to overwrite every cell with a value the save never held, so any field the load skips
	 * still shows that value.
	 */
	private static void fill(int[][] a, int v) {
		for (int[] row : a) {
			java.util.Arrays.fill(row, v);
		}
	}

	@Test
	public void saveThenLoadRestoresTheGame() {
		setSettings(1, 0, 1);
		TxtAPI.Menu_array_ID[1][0] = TxtAPI.enable; // Continue shown
		game.ferst_summ = 43210;
		set(game.room_coin, new int[][] { { 50, 10, 0, 0 }, { 0, 0, 0, 0 }, { 1000, 250, 0, 0 } });
		set(game.count_manny, new int[][] { { 700, 0 }, { 0, 0 }, { 12000, 1 } });
		fill(game.select_coint_ante, 0);
		fill(game.select_coint_bonus, 0);
		game.select_coint_ante[0][3] = 1;
		game.select_coint_ante[2][7] = 1;
		game.select_coint_bonus[0][2] = 1;
		game.select_coint_bonus[2][5] = 1;
		System.arraycopy(new int[] { 2, 0, -1 }, 0, game.select_romm_id, 0, 3);
		game.ferst_room = 2;
		game.id_gerl = 3;
		game.manny_user = 31000;
		// Taken after the setup and before the save, so these copies are what the load must bring
		// back.
		int[][] roomCoin = copy(game.room_coin), countManny = copy(game.count_manny);
		int[][] ante = copy(game.select_coint_ante), bonus = copy(game.select_coint_bonus);
		int[] boxes = game.select_romm_id.clone();

		Scene.saveGame();
		// Offset 28 of the record holds ferst_summ, which shows the save ran before anything is
		// changed.
		assertEquals(43210, SaveRecord.ints()[SaveRecord.BALANCE]);

		// Each field gets a value different from the saved one, so every assertion below can only
		// pass if loadGame wrote that field.
		setSettings(0, 1, 0);
		TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
		game.ferst_summ = 1;
		fill(game.room_coin, 7);
		java.util.Arrays.fill(game.select_romm_id, 1);
		fill(game.count_manny, 7);
		fill(game.select_coint_ante, 7);
		fill(game.select_coint_bonus, 7);
		game.ferst_room = 0;
		game.id_gerl = 0;
		game.manny_user = 1;

		Scene.loadGame();
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[1][1]);
		assertEquals(0, TxtAPI.Sub_Menu_installation_array_ID[2][1]);
		assertEquals(1, TxtAPI.Sub_Menu_installation_array_ID[3][1]);
		assertFalse(Snd._Sound);
		assertTrue(Snd._Vibra);
		assertEquals("Continue", TxtAPI.enable, TxtAPI.Menu_array_ID[1][0]);
		assertEquals("balance", 43210, game.ferst_summ);
		assertArrayEquals("stakes per box", roomCoin, game.room_coin);
		assertArrayEquals("chosen boxes", boxes, game.select_romm_id);
		assertArrayEquals("winnings per room", countManny, game.count_manny);
		assertArrayEquals("ante chips", ante, game.select_coint_ante);
		assertArrayEquals("bonus chips", bonus, game.select_coint_bonus);
		assertEquals("room", 2, game.ferst_room);
		assertEquals("girl", 3, game.id_gerl);
		assertEquals("winnings baseline", 31000, game.manny_user);
		// This test never writes this row, and its value does not come from the record.
		assertEquals("More games still follows the build flag", TxtAPI.enable, TxtAPI.Menu_array_ID[4][0]);
	}

	/** A record cut after the settings block: the settings load, the rest keeps its current values, nothing is thrown. */
	@Test
	public void shortRecordLoadsWhatItHolds() throws Exception {
		setSettings(0, 0, 0);
		TxtAPI.cheng(false);
		Snd._Sound = true;
		Snd._Vibra = true;
		TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
		game.ferst_summ = 777;
		game.ferst_room = 1;
		System.arraycopy(new int[] { 0, -1, -1 }, 0, game.select_romm_id, 0, 3);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1); // sound off
		out.writeInt(1); // vibration off
		out.writeInt(1); // tips off
		// Only two of Continue's four bytes are written, so the record is 14 bytes and reading
		// Continue's int runs out of data; the load must stop there without an exception and leave
		// Continue and every later field as set above.
		out.writeShort(TxtAPI.enable); // half of Continue's int
		SaveRecord.write(bytes.toByteArray());

		Scene.loadGame();
		assertFalse(Snd._Sound);
		assertFalse(Snd._Vibra);
		// Tips saved as 1 switch the tip messages off, and message 2 is one of them.
		assertEquals(TxtAPI.disable, TxtAPI.Help_message_array_ID[2][0]);
		assertEquals("Continue keeps its value", TxtAPI.disable, TxtAPI.Menu_array_ID[1][0]);
		assertEquals(777, game.ferst_summ);
		assertEquals(1, game.ferst_room);
		assertArrayEquals(new int[] { 0, -1, -1 }, game.select_romm_id);
	}
}
