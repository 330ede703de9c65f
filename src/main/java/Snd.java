/*
 * Plays AMR sound effects and vibrations for game events from four static player slots. init fills
 * the slots. sndPlay stops the slot held in iLastSnd, starts the requested slot and then vibrates.
 * The stop and close methods rewind or release players. Sound plays only when _Sound and
 * _cardSound are both true, and vibration only when _Vibra and _cardVibra are both true.
 */
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Snd {
	
	public static int ON = 0, OFF = 1;
	
 	public static boolean _Sound = true, _Vibra = true;
	public static boolean _cardSound = true, _cardVibra = true;
	
	public static final int MIDI = 0, AMR = 1;
	
	/**
	 * Slot indices into arrSndFiles and arrVibraLength; slot 0 has no file and a zero vibration
	 * length.
	 */
	public static int change = 1, win = 2, lost = 3;
	
	public static final String arrSndFiles[] =
	{
		null,
		"change.amr",
		"win.amr",
		"lost.amr"
	};

	public static int arrVibraLength[] =
	{
		0,
		250,
		250,
		200
	};

	private static final int SND_COUNT = 4;
	private static final Player plAmr[] = new Player[SND_COUNT];

	//INIT SOUND
	public static final void  init()
	{
		if(PORT.DEMO)
			return;
		for(int i = 0; i<SND_COUNT; i++)
		{
			try
			{
				plAmr[i] = Manager.createPlayer(GrAPI.getFile("/" + arrSndFiles[i]), "audio/amr");
				plAmr[i].realize();
				((VolumeControl) (((Controllable) (plAmr[i])).getControl("VolumeControl"))).setLevel(100);
			}
			catch (Exception exp)
			{
				// A slot whose load throws stays null; sndPlay then swallows the resulting
				// exception and plays nothing for it.
				plAmr[i] = null;
			}
		}
		System.gc();
	}

	//ON/OFF
	public static final void  reverse()
	{
		if(PORT.DEMO)
			return;
		_Sound = !_Sound;
		sndStop();
	}

	private static int iLastSnd = -1;
	//PLAY SOUND
	public static final void  sndPlay(int iSndNum)
	{
		if(PORT.DEMO)
			return;
		if (iSndNum<0)
			return;

		if (_Sound && _cardSound)
		{
			// Stops and rewinds the previous slot so only one effect sounds at a time.
			sndStop();
			try
			{
				plAmr[iSndNum].start();
			}
			catch (Exception exp)
			{
			}
			// Recorded even when start failed, so the next sndStop targets this slot.
			iLastSnd = iSndNum;
		}

		if (!_Vibra || !_cardVibra)
			return ;
		try
		{
			int iVibraLength = arrVibraLength[iSndNum];
			// A zero length skips vibration; e.g. win (2) vibrates with 250, while slot 0 never
			// vibrates.
			if(iVibraLength!=0)
			M.display.vibrate(iVibraLength);
		}
		catch (Exception exp)
		{

		}
	}


	//STOP
	public static final void sndStop()
	{
		if(PORT.DEMO)
			return;
		try
		{
			// Before any sound has played iLastSnd is -1, so this throws, the exception is
			// swallowed and the call does nothing.
			plAmr[iLastSnd].stop();
			// Rewinding makes the next start play from the beginning.
			plAmr[iLastSnd].setMediaTime(0);
		}
		catch (Exception exp)
		{
		}
	}

	public static final void sndStop(int iSndIndex)
	{
		if(PORT.DEMO)
			return;
		try
		{
			plAmr[iSndIndex].stop();
			plAmr[iSndIndex].setMediaTime(0);
		}
		catch (Exception exp)
		{
		}
	}

	public static final void killAll()
	{
		if(PORT.DEMO)
			return;
		for(int i = 0; i < SND_COUNT; i++)
		{
			// Closed players stay in the array, and a later start on them throws inside sndPlay,
			// so sndload or init has to rebuild a slot before it plays again.
			if(plAmr[i] != null)
			{
				try
				{
					plAmr[i].close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}
    public static void sndUnload() {
    	if(PORT.DEMO)
			return;
        killAll();
        System.gc();
    }
 public static void sndload(int sndID) {
 	if(PORT.DEMO)
		return;
        try   {
             // Reloads a single slot at volume 50 rather than the 100 that init sets.
             plAmr[sndID] = Manager.createPlayer(GrAPI.getFile("/" + arrSndFiles[sndID]), "audio/amr");
            plAmr[sndID].realize();
            ((VolumeControl)(((Controllable)(plAmr[sndID])).getControl("VolumeControl"))).setLevel(50);
        } catch (IOException ex) { 
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }  
 public static void sndloadMidi(int sndID) {
     try   {
          // Same steps as sndload, also as AMR, but runs even when PORT.DEMO is set.
          plAmr[sndID] = Manager.createPlayer(GrAPI.getFile("/" + arrSndFiles[sndID]), "audio/amr");
             plAmr[sndID].realize();
             ((VolumeControl)(((Controllable)(plAmr[sndID])).getControl("VolumeControl"))).setLevel(50);
         } catch (IOException ex) { 
             ex.printStackTrace();
         } catch (MediaException ex) {
             ex.printStackTrace();
         }
    } 
 }
