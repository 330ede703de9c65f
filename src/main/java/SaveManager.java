/*
 * Persists menu settings and SlotGame state in a single record and restores them. saveProgress
 * writes the settingsMenu values, the mainMenu entries, then the SlotGame arrays and scalars into
 * a byte buffer, and writeRecord replaces the whole store with it. loadProgress reads the same
 * sequence back through openRecord, then overrides several menu entries and sound flags from PORT
 * build switches. lastValue mirrors each int as it passes through.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps settings and SlotGame state as one record of 4-byte big-endian ints. loadProgress must
 * read fields in exactly the order saveProgress writes them.
 */
public final class SaveManager {
	/**
	 * Holds the most recent int read or written; after a failed load it keeps the last value read
	 * before the failure.
	 */
	public static int lastValue;

	/**
	 * Opens the store without creating it, so a missing store, a missing record 1 or any other
	 * failure gives null instead of an exception. Closing the store before returning is harmless
	 * because the stream wraps the byte array getRecord returned.
	 */
	private static DataInputStream openRecord(final String name) {
		try {
			final RecordStore store = RecordStore.openRecordStore(name, false);
			final byte[] data;
			try {
				data = store.getRecord(1);
			} finally {
				store.closeRecordStore();
			}
			return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception ex) {
			return null;
		}
	}

	private static void writeRecord(final String name, final ByteArrayOutputStream data) {
		try {
			// Deleting the store first makes the new record the first one added to a fresh store,
			// which RMS numbers 1, the id openRecord reads. If opening or adding then fails, the
			// exception is swallowed and no saved record remains.
			deleteRecord(name);
			final RecordStore store = RecordStore.openRecordStore(name, true);
			final byte[] bytes = data.toByteArray();
			try {
				store.addRecord(bytes, 0, data.size());
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception ex) {}
	}

	/**
	 * Any failure, including a store that does not exist yet, is ignored.
	 */
	private static void deleteRecord(final String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception ex) {}
	}

	public static final void loadProgress() {
		// A null stream means no save: every read block is skipped, but the flag and build-switch
		// logic still runs on the current table values.
		final DataInputStream stream = openRecord("Play_Boy_54321");
		try {
			if (stream != null) {
				// Row 0 is neither saved nor loaded, so row i takes the (i-1)th int of the record.
				for (int i = 1; i < LookupTables.settingsMenu.length; ++i) {
					final int v = stream.readInt();
					LookupTables.settingsMenu[i][1] = v;
					SaveManager.lastValue = v;
				}
			}
			// A stored 1 means off: settingsMenu[1][1] == 1 sets messages[0][0] to offValue and
			// disables sound, and any other value enables it.
			if (LookupTables.settingsMenu[1][1] == 1) {
				LookupTables.messages[0][0] = LookupTables.offValue;
				SoundPlayer.soundEnabled = false;
			} else {
				LookupTables.messages[0][0] = LookupTables.onValue;
				SoundPlayer.soundEnabled = true;
			}
			if (LookupTables.settingsMenu[2][1] == 1) {
				SoundPlayer.vibrationEnabled = false;
			} else {
				SoundPlayer.vibrationEnabled = true;
			}
			LookupTables.hideTips(LookupTables.settingsMenu[3][1] == 1);
			if (stream != null) {
				for (int i = 1; i < LookupTables.mainMenu.length; ++i) {
					final int v = stream.readInt();
					LookupTables.mainMenu[i][0] = v;
					SaveManager.lastValue = v;
				}
			}
			// These switches overwrite rows 4 and 5 just loaded, so saved values for those rows
			// never survive a load.
			if (PORT.more_game) {
				LookupTables.mainMenu[4][0] = LookupTables.onValue;
			} else {
				LookupTables.mainMenu[4][0] = LookupTables.offValue;
			}
			if (PORT.DEMO) {
				LookupTables.mainMenu[5][0] = LookupTables.onValue;
			} else {
				LookupTables.mainMenu[5][0] = LookupTables.offValue;
			}
			if (PORT.settings_vibra_menu && !PORT.DEMO) {
				LookupTables.settingsMenu[2][0] = LookupTables.onValue;
			} else {
				LookupTables.settingsMenu[2][0] = LookupTables.offValue;
			}
			if (PORT.menu_sound && !PORT.DEMO) {
				LookupTables.settingsMenu[1][0] = LookupTables.onValue;
			} else {
				LookupTables.settingsMenu[1][0] = LookupTables.offValue;
			}
			// These reads must keep the order and array shapes of saveProgress. A shorter record
			// throws EOFException part way, leaving fields read so far updated and sending control
			// straight to the catch, so the overrides below are skipped.
			if (stream != null) {
				for (int r = 0; r < SlotGame.tierProgress.length; ++r) {
					for (int c = 0; c < SlotGame.tierProgress[r].length; ++c) {
						final int v2 = stream.readInt();
						SlotGame.tierProgress[r][c] = v2;
						SaveManager.lastValue = v2;
					}
				}
				for (int r = 0; r < SlotGame.slotValues.length; ++r) {
					for (int c = 0; c < SlotGame.slotValues[r].length; ++c) {
						final int v2 = stream.readInt();
						SlotGame.slotValues[r][c] = v2;
						SaveManager.lastValue = v2;
					}
				}
				SlotGame.savedCredits = stream.readInt();
				SaveManager.lastValue = SlotGame.savedCredits;
				for (int r = 0; r < SlotGame.anteChips.length; ++r) {
					for (int c = 0; c < SlotGame.anteChips[r].length; ++c) {
						final int v2 = stream.readInt();
						SlotGame.anteChips[r][c] = v2;
						SaveManager.lastValue = v2;
					}
				}
				for (int r = 0; r < SlotGame.bonusChips.length; ++r) {
					for (int c = 0; c < SlotGame.bonusChips[r].length; ++c) {
						final int v2 = stream.readInt();
						SlotGame.bonusChips[r][c] = v2;
						SaveManager.lastValue = v2;
					}
				}
				SlotGame.room = stream.readInt();
				SaveManager.lastValue = SlotGame.room;
				SlotGame.tier = stream.readInt();
				SaveManager.lastValue = SlotGame.tier;
				SlotGame.initialCredits = stream.readInt();
				SaveManager.lastValue = SlotGame.initialCredits;
				for (int i = 0; i < SlotGame.selectedSlots.length; ++i) {
					final int v3 = stream.readInt();
					SlotGame.selectedSlots[i] = v3;
					SaveManager.lastValue = v3;
				}
			}
			// Runs last, so builds without the sound menu, and SMS builds, always end with sound and
			// music off whatever the save held.
			if (!PORT.menu_sound || PORT.DEMO) {
				LookupTables.settingsMenu[1][0] = LookupTables.offValue;
				LookupTables.messages[0][0] = LookupTables.offValue;
				SoundPlayer.soundEnabled = false;
				SoundPlayer.musicEnabled = false;
			} else {
				LookupTables.settingsMenu[1][0] = LookupTables.onValue;
			}
			if (PORT.DEMO) {
				LookupTables.mainMenu[1][0] = LookupTables.offValue;
			}
			if (stream != null) {
				stream.close();
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public static final void saveProgress() {
		// Every value takes four bytes; for example, a four-row settingsMenu contributes 12 bytes
		// from rows 1 to 3.
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final DataOutputStream stream = new DataOutputStream(buffer);
		try {
			for (int i = 1; i < LookupTables.settingsMenu.length; ++i) {
				final int v = LookupTables.settingsMenu[i][1];
				SaveManager.lastValue = v;
				stream.writeInt(v);
			}
			for (int i = 1; i < LookupTables.mainMenu.length; ++i) {
				final int v = LookupTables.mainMenu[i][0];
				SaveManager.lastValue = v;
				stream.writeInt(v);
			}
			for (int r = 0; r < SlotGame.tierProgress.length; ++r) {
				for (int c = 0; c < SlotGame.tierProgress[r].length; ++c) {
					final int v2 = SlotGame.tierProgress[r][c];
					SaveManager.lastValue = v2;
					stream.writeInt(v2);
				}
			}
			for (int r = 0; r < SlotGame.slotValues.length; ++r) {
				for (int c = 0; c < SlotGame.slotValues[r].length; ++c) {
					final int v2 = SlotGame.slotValues[r][c];
					SaveManager.lastValue = v2;
					stream.writeInt(v2);
				}
			}
			SaveManager.lastValue = SlotGame.savedCredits;
			stream.writeInt(SlotGame.savedCredits);
			for (int r = 0; r < SlotGame.anteChips.length; ++r) {
				for (int c = 0; c < SlotGame.anteChips[r].length; ++c) {
					final int v2 = SlotGame.anteChips[r][c];
					SaveManager.lastValue = v2;
					stream.writeInt(v2);
				}
			}
			for (int r = 0; r < SlotGame.bonusChips.length; ++r) {
				for (int c = 0; c < SlotGame.bonusChips[r].length; ++c) {
					final int v2 = SlotGame.bonusChips[r][c];
					SaveManager.lastValue = v2;
					stream.writeInt(v2);
				}
			}
			SaveManager.lastValue = SlotGame.room;
			stream.writeInt(SlotGame.room);
			SaveManager.lastValue = SlotGame.tier;
			stream.writeInt(SlotGame.tier);
			SaveManager.lastValue = SlotGame.initialCredits;
			stream.writeInt(SlotGame.initialCredits);
			for (int i = 0; i < SlotGame.selectedSlots.length; ++i) {
				final int v3 = SlotGame.selectedSlots[i];
				SaveManager.lastValue = v3;
				stream.writeInt(v3);
			}
			// Called before the streams close; DataOutputStream keeps no buffer of its own, so
			// buffer already holds every byte.
			writeRecord("Play_Boy_54321", buffer);
			stream.close();
			buffer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
