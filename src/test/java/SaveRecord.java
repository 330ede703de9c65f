import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Assert;

/** Reads and writes the game's record store "Play_Boy_54321" through the phone's RMS, as the program does. */
final class SaveRecord {
	static final String NAME = "Play_Boy_54321";
	/** Int offsets in the record. */
	static final int SOUND = 0, VIBRA = 1, TIPS = 2, CONTINUE = 3, ROOM_COIN = 16, BALANCE = 28, FERST_ROOM = 89, ID_GERL = 90, MANNY_USER = 91, ROOMS = 92;
	static final int INTS = 95;

	static boolean exists() {
		return Arrays.asList(listOrEmpty()).contains(NAME);
	}

	private static String[] listOrEmpty() {
		String[] names = RecordStore.listRecordStores();
		return names == null ? new String[0] : names;
	}

	/** The saved record as ints; the store must hold exactly one record, record 1, as Scene.storeGet reads it. */
	static int[] ints() {
		try {
			RecordStore rs = RecordStore.openRecordStore(NAME, false);
			try {
				Assert.assertEquals("records in the store", 1, rs.getNumRecords());
				byte[] b = rs.getRecord(1);
				Assert.assertEquals("record length", INTS * 4, b.length);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
				int[] v = new int[INTS];
				for (int i = 0; i < INTS; i++) {
					v[i] = in.readInt();
				}
				return v;
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreNotFoundException e) {
			throw new AssertionError("no saved game", e);
		} catch (RecordStoreException | IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Replaces the store with one record holding these bytes. */
	static void write(byte[] record) throws RecordStoreException {
		delete();
		RecordStore rs = RecordStore.openRecordStore(NAME, true);
		rs.addRecord(record, 0, record.length);
		rs.closeRecordStore();
	}

	static void delete() throws RecordStoreException {
		if (exists()) {
			RecordStore.deleteRecordStore(NAME);
		}
	}
}
