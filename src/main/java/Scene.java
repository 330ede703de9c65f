/*
 * Saves and restores settings and game progress as a single record of big-endian ints in the
 * record store named by FILE_SAVEGAME. storeSet replaces the whole store, and storeGet returns
 * record 1 as a stream, or null. loadGame and saveGame walk the TxtAPI and game arrays in the same
 * fixed order. loadGame then derives sound, vibra and menu availability from the loaded values and
 * the PORT switches, and it applies these even when no save exists.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class Scene 
{
	public final static int SCENE_None = -1;
	public final static int SCENE_Logo = 0;
	public final static int SCENE_Logo_Games = 10;
	public final static int SCENE_Menu = 20;
	public final static int SCENE_Menu_SUB = 21;
	public final static int SCENE_Game = 30;
	public final static int SCENE_Choice_Rate = 31;
	public final static int SCENE_Card_Game = 32;
	public static int ID = 0;

	/**
	 * Scratch holder for the int most recently read or written; it carries no state between calls.
	 */
	public static int _iSettings;
	private static final String FILE_SAVEGAME = "Play_Boy_54321";
	/**
	 * Reads record 1 only, and closes the store before wrapping the bytes, so the returned stream
	 * depends on no open store. A missing store yields null. If opening failed, r_s is still null,
	 * and the inner close attempt throws into its empty catch.
	 */
	public static final DataInputStream storeGet(String p_Store)
	{
		DataInputStream  _ds  = null; 
		ByteArrayInputStream _bs = null;
		RecordStore r_s = null;
		try {
			r_s = RecordStore.openRecordStore(p_Store, false);
			byte [] rec = r_s.getRecord(1);
			r_s.closeRecordStore();
			_bs = new ByteArrayInputStream(rec);
			_ds = new DataInputStream(_bs);
		} catch (Exception e) { _ds = null; try { r_s.closeRecordStore(); } catch (Exception ex) { } }
		return _ds;
	}
	public static void storeSet(String p_Store, ByteArrayOutputStream p_bs)
	{
		RecordStore r_s = null;
		try {
			// Deleting first means the fresh store holds exactly one record with id 1, which is
			// the only record storeGet reads.
			storeDelete(p_Store);
			r_s = RecordStore.openRecordStore(p_Store, true);
			byte [] buf = p_bs.toByteArray();
			r_s.addRecord(buf, 0, buf.length);
			r_s.closeRecordStore();			
		} catch (Exception ex) { 
			try { r_s.closeRecordStore(); } catch (Exception e) { }
		}
	}

	public static void storeDelete(String p_Store)
	{
		try {
			RecordStore.deleteRecordStore(p_Store);
			} catch (Exception ex) 
            {
			}
	}

	/**
	 * The number of ints read depends on the current array lengths, so changing any array size
	 * shifts every later field in an old save. A short record makes readInt throw, and the catch
	 * then skips all remaining steps, including the PORT overrides below.
	 */
	public static final void loadGame() 
	{
		DataInputStream dis = null;
		dis = storeGet(FILE_SAVEGAME);
        try 
        {
	        if (dis != null) 
        		{
						for (int i = 1; i < TxtAPI.Sub_Menu_installation_array_ID.length; i++)
						{
							_iSettings = dis.readInt();
							TxtAPI.Sub_Menu_installation_array_ID[i][1] = _iSettings;
						} 
                }
            				
				// In column 1, a value of 1 means off: 1 disables sound and marks the first help
				// message disabled, and any other value, including 0 when no save exists, turns
				// sound on.
				if (TxtAPI.Sub_Menu_installation_array_ID[1][1] == 1)
				{
					TxtAPI.Help_message_array_ID[0][0] = TxtAPI.disable;
					Snd._Sound = false;
				}
				else {
					TxtAPI.Help_message_array_ID[0][0] = TxtAPI.enable;
					Snd._Sound = true;
				}
				
				if (TxtAPI.Sub_Menu_installation_array_ID[2][1] == 1)
				{
					Snd._Vibra = false;
				}
				else {
					Snd._Vibra = true;
				}

				if (TxtAPI.Sub_Menu_installation_array_ID[3][1] == 1)
					TxtAPI.cheng(true);
				else TxtAPI.cheng(false);
	        // Menu column 0 is restored from index 1 upward, but entries 4 and 5 are overwritten
	        // just below from PORT, so their saved values never take effect.
	        if (dis != null) 
        		{
						for (int i = 1; i < TxtAPI.Menu_array_ID.length; i++)
						{
							_iSettings = dis.readInt();
							TxtAPI.Menu_array_ID[i][0] = _iSettings;
						} 
                }
				if (PORT.more_game == true)
					TxtAPI.Menu_array_ID[4][0] = TxtAPI.enable;
				else
					TxtAPI.Menu_array_ID[4][0] = TxtAPI.disable;
				if (PORT.DEMO == true)
					TxtAPI.Menu_array_ID[5][0] = TxtAPI.enable;
				else
					TxtAPI.Menu_array_ID[5][0] = TxtAPI.disable;
				if ((PORT.settings_vibra_menu == true)&&(PORT.DEMO == false))
					TxtAPI.Sub_Menu_installation_array_ID[2][0] = TxtAPI.enable;
				else
					TxtAPI.Sub_Menu_installation_array_ID[2][0] = TxtAPI.disable;
				if ((PORT.menu_sound == true)&&(PORT.DEMO == false))
					TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.enable;
				else
					TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.disable;
			if (dis != null) 
        		{
					{
						for (int i = 0; i < game.count_manny.length; i++)
						{
							for (int i2 = 0; i2 < game.count_manny[i].length; i2++) 
							{
								_iSettings = dis.readInt();
								game.count_manny[i][i2] = _iSettings;
							} 
						}
						for (int i = 0; i < game.room_coin.length; i++) 
						{
							for (int i2 = 0; i2 < game.room_coin[i].length; i2++) 
							{
								_iSettings = dis.readInt();
									game.room_coin[i][i2] = _iSettings;
							} 
						}
						_iSettings = dis.readInt();
						game.ferst_summ = _iSettings;
						for (int i = 0; i < game.select_coint_ante.length; i++) 
						{
							for (int i2 = 0; i2 < game.select_coint_ante[i].length; i2++) 
							{
								_iSettings = dis.readInt();
								game.select_coint_ante[i][i2] = _iSettings;
							} 
						}
						for (int i = 0; i < game.select_coint_bonus.length; i++) 
						{
							for (int i2 = 0; i2 < game.select_coint_bonus[i].length; i2++) 
							{
								_iSettings = dis.readInt();
								game.select_coint_bonus[i][i2] = _iSettings;
							} 
						}
						_iSettings = dis.readInt();
						game.ferst_room = _iSettings;
						_iSettings = dis.readInt();
						game.id_gerl = _iSettings;
						_iSettings = dis.readInt();
						game.manny_user = _iSettings;
						for (int x = 0; x < game.select_romm_id.length; x++) 
						{
							_iSettings = dis.readInt();
							game.select_romm_id[x] = _iSettings;
						}
					}
                }
				// This runs after the saved data, so a build without the sound menu forces sound
				// and card sound off even when the save had them on.
				if ((PORT.menu_sound == true)&&(PORT.DEMO == false))
					TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.enable;
				else
				{
					TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.disable;
					TxtAPI.Help_message_array_ID[0][0] = TxtAPI.disable;
					Snd._Sound = false;
					Snd._cardSound = false;
				}
			// Placed after loading so that a saved value cannot re-enable menu entry 1 in a demo
			// build.
			if (PORT.DEMO == true)
			{
				TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
			}
			if (dis != null)
           dis.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
	}
	
	/**
	 * Writes the same fields, in the same order and with the same start indices, that loadGame
	 * reads; any change here needs the matching change there. The DataOutputStream writes straight
	 * into bs, so storeSet already sees every byte before os is closed.
	 */
	public static final void saveGame() 
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream   os = new DataOutputStream(bs);
		try 
		{
            {
			for (int x = 1; x < TxtAPI.Sub_Menu_installation_array_ID.length; x++) 
			{
				_iSettings = TxtAPI.Sub_Menu_installation_array_ID[x][1];
				os.writeInt(_iSettings);
			}
            }
            {
			for (int x = 1; x < TxtAPI.Menu_array_ID.length; x++) 
			{
				_iSettings = TxtAPI.Menu_array_ID[x][0];
				os.writeInt(_iSettings);
			}
			}
			for (int x = 0; x < game.count_manny.length; x++)
			{
				for (int x2 = 0; x2 < game.count_manny[x].length; x2++) 
				{
					_iSettings = game.count_manny[x][x2] ;
					os.writeInt(_iSettings);
				}
			}
			for (int x = 0; x < game.room_coin.length; x++) 
			{
				for (int x2 = 0; x2 < game.room_coin[x].length; x2++) 
				{
					_iSettings = game.room_coin[x][x2] ;
					os.writeInt(_iSettings);
				}
			}
			_iSettings = game.ferst_summ ;
			os.writeInt(_iSettings);

			for (int x = 0; x < game.select_coint_ante.length; x++) 
			{
				for (int x2 = 0; x2 < game.select_coint_ante[x].length; x2++) 
				{
					_iSettings = game.select_coint_ante[x][x2] ;
					os.writeInt(_iSettings);
				}
			}
			for (int x = 0; x < game.select_coint_bonus.length; x++) 
			{
				for (int x2 = 0; x2 < game.select_coint_bonus[x].length; x2++) 
				{
					_iSettings = game.select_coint_bonus[x][x2] ;
					os.writeInt(_iSettings);
				}
			}
			_iSettings = game.ferst_room ;
			os.writeInt(_iSettings);
			_iSettings = game.id_gerl ;
			os.writeInt(_iSettings);
			_iSettings = game.manny_user ;
			os.writeInt(_iSettings);
			for (int x = 0; x < game.select_romm_id.length; x++) 
			{
				_iSettings = game.select_romm_id[x] ;
				os.writeInt(_iSettings);
			}
			storeSet(FILE_SAVEGAME, bs);
			os.close();
			bs.close();
		} catch (Exception err) {
			err.printStackTrace();
			
		}
	}
}
