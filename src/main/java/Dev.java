/*
 * Runs a J2ME card game as a full-screen Canvas. The constructor sets up sound, fonts and the logo
 * image, then starts a thread whose loop repaints for as long as start is true. Each paint draws
 * the current scene through sequence, then draws coins, messages and the wait indicator on top,
 * and finally calls keys to act on the key code that keyPressed stored. Input is therefore handled
 * on the paint path at the next frame. A key is acted on only when Scene_ID and
 * KeyAPI.ID_Key_Scene name the same scene. The same Runnable also serves a one-shot thread that
 * sends an SMS when MESSAGE_SEND is set.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dev extends Canvas implements Runnable {
	/**
	 * Set by the constructor; _send_SMS uses it as the Runnable for its sending thread.
	 */
	public static Dev instance;
	/**
	 * Screen size is fixed at 176 by 208 in the constructor rather than read from the canvas.
	 */
	public static int SCR_W;
	public static int SCR_H;
	/**
	 * Selects which branch of sequence draws the frame and which block of keys handles input.
	 */
	public static int Scene_ID;
	public static Image img_game;
	public static int _Anchor_centre;
	public static boolean Load_res_Font;
	public static boolean key_press;
	public static int Key_press_X;
	public static boolean key_press_down;
	public static boolean key_press_up;
	public static int namber_message;
	/**
	 * Frames counted since _lFPSTime; update_fps reads it and resets it.
	 */
	private static int _iFPSCounter;
	public static boolean paint_wait;
	public static boolean creat_watch;
	public static boolean wait;
	public static boolean logo;
	public static boolean get_time;
	public static boolean Cheat;
	/**
	 * Key sequence that sets Cheat when three rooms are selected.
	 */
	private static int[] cheat_array_all_user;
	/**
	 * Key sequence that sets Cheat when one room is selected.
	 */
	private static int[] cheat_array_one_user;
	/**
	 * Position reached in the cheat sequence. One index is shared by both sequences, so a change
	 * in the room count partway through carries the progress over.
	 */
	private int cheat_key_index;
	public static String Vibra_Text;
	public static boolean Vibra_bool;
	public static boolean logo_image;
	/**
	 * Written by keyPressed and read by keys on the next paint. Nearly every path in keys sets it
	 * back to 0 so that a key is acted on only once.
	 */
	public static int a_iKeyCode;
	private static boolean logo_demo;
	/**
	 * Makes run take its SMS-sending branch instead of the repaint loop; run clears it after
	 * sending.
	 */
	private static boolean MESSAGE_SEND;
	private static boolean mony;
	public static boolean _sey_13_massege;
	public static boolean Save;
	public static boolean CONTINUE_GAME;
	private static boolean sey_message_one;
	public static final int DEF_FPS = 30;
	public static long _lFPSTime;
	public static int _iFPS;
	public static String _sFPS;
	public static Graphics current_graphics;
	public static int i_count_star;
	public static long _time;
	public static int star;
	public static int draw_stars_time;
	public static boolean stop;
	public static boolean mass_stop;
	public static boolean creat_image;
	public static boolean KeyPress;
	public static boolean sey_massege;
	/**
	 * Index into TxtAPI.Help_message_array_ID for the message being shown. massage and the key
	 * handlers step it forward through the help sequence.
	 */
	public static int Id_massege;
	public static int __i;
	/**
	 * While true, the menu scene draws a confirmation message over the menu, and keys handles
	 * confirm and cancel for it.
	 */
	public static boolean PROMPT_EXIT;
	public static boolean PAUSE;
	public static boolean new_game_or_continue;
	/**
	 * Loop condition of run; __deactivationNotify clears it to stop repainting.
	 */
	public static boolean start;

	/**
	 * Builds the canvas in order: screen size, scene reset, sound and font setup, then
	 * settings-driven flags. The repaint thread starts last, so these fields are set before the
	 * first paint.
	 */
	public Dev() {
		Dev.SCR_W = 176;
		Dev.SCR_H = 208;
		Dev.instance = this;
		this.setFullScreenMode(true);
		__start();
		Dev.Scene_ID = Scene.SCENE_Logo;
		Snd.init();
		new FontAPI();
		game.new_game_continue_menu = false;
		// Vibration stays off when the port has no vibration setting.
		if (!PORT.settings_vibra_menu) {
			Snd._Vibra = false;
		}
		// Without menu sound, the sound entry is shown as disabled, help message 0 is disabled and
		// both sound flags are cleared.
		if (PORT.menu_sound) {
			TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.enable;
		} else {
			TxtAPI.Sub_Menu_installation_array_ID[1][0] = TxtAPI.disable;
			TxtAPI.Help_message_array_ID[0][0] = TxtAPI.disable;
			Snd._Sound = false;
			Snd._cardSound = false;
		}
		try {
			// Loads the first logo image. On IOException the trace is printed and img_game keeps
			// its previous value.
			Dev.img_game = Image.createImage(
					"/" + Img.logo_game[0]);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// The thread takes the run branch with the repaint loop, because MESSAGE_SEND is still
		// false at this point.
		final Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Frame counter measured over windows longer than one second. For example, a counter of 30
	 * after 1200 ms gives 30*1000/1200 = 25. A zero result is raised to 1. The counter restarts at
	 * 1 because the current frame already counts.
	 */
	public static void update_fps() {
		final long currentTimeMillis = System.currentTimeMillis();
		final long elapsed = currentTimeMillis - Dev._lFPSTime;
		if (elapsed > 1000L) {
			// The long multiply keeps counter times 1000 in long arithmetic.
			Dev._iFPS = (int) (Dev._iFPSCounter * 1000L / elapsed);
			Dev._iFPS = ((Dev._iFPS == 0) ? 1 : Dev._iFPS);
			Dev._sFPS = "fps: " + Dev._iFPS;
			Dev._iFPSCounter = 1;
			Dev._lFPSTime = currentTimeMillis;
		} else {
			Dev._iFPSCounter++;
		}
	}

	/**
	 * Draws one frame in a fixed order: the scene, the coin overlay for the game and rate scenes,
	 * the rate cursor, the active message and the wait indicator. It then handles the pending key,
	 * so keys sees the state this frame has just drawn.
	 */
	protected void paint(final Graphics current_graphics) {
		Dev.current_graphics = current_graphics;
		// Menu 20 is drawn without a sub-menu title.
		if (Dev.Scene_ID == Scene.SCENE_Menu && GrAPI.ID_Menu == 20) {
			GrAPI.Sub_Menu_title = false;
		}
		sequence(current_graphics, Dev.Scene_ID);
		if ((Dev.Scene_ID == Scene.SCENE_Game || Dev.Scene_ID == Scene.SCENE_Choice_Rate)
				&& game.DRAW_COINT
				&& game.PAINT_COINT) {
			// Draws each room whose stake (column 0) is nonzero. point_array is rebuilt from the
			// six frame points stored just before frame 31. For example, j=0 reads index
			// frameStart-6 and j=5 reads frameStart-1.
			for (int i = 0; i < game.room_coin.length; ++i) {
				if (game.room_coin[i][0] != 0) {
					game.point_array = new int[6][2];
					final short frameStart = GrAPI._FrmStart[31];
					for (int j = 0; j < 6; ++j) {
						game.point_array[j][0] = GrAPI._FrmX[frameStart
								- (game.point_array.length - j)];
						game.point_array[j][1] = GrAPI._FrmY[frameStart
								- (game.point_array.length - j)];
					}
					game._coin(current_graphics, i, true, false);
				}
			}
		}
		if (Dev.Scene_ID == Scene.SCENE_Choice_Rate) {
			if (game.Img_coin != null) {
				// Cuts the cursor sub-image out of the coin strip at offset game._X and draws it
				// clipped to the box from (_X_top,_Y_top) to (_X_bottom,_Y_bottom), shifted by
				// X_img_coord.
				game.Img_coin_copy = FontAPI.draw_sub(game.Img_coin, Img.SUB_COIN_CURSOR,
						game._X, 0);
				GrAPI.drawImage(
						current_graphics,
						game.Img_coin_copy,
						GrAPI._X_top,
						GrAPI._Y_top,
						GrAPI._X_bottom - GrAPI._X_top,
						GrAPI._Y_bottom - GrAPI._Y_top,
						game.X_img_coord, 0);
			}
			if (game.Img_coin != null) {
				game._coin(current_graphics, game.select_room, false, false);
			}
		}
		if (Dev.sey_massege) {
			massage(current_graphics, Dev.Id_massege);
		}
		if (Dev.paint_wait) {
			game.paint_wait(current_graphics);
		}
		keys();
	}

	/**
	 * Puts the shared state back to the logo scene with the timer and star counter at zero and a
	 * new background pending.
	 */
	public static void __start() {
		Dev.start = true;
		Dev.Scene_ID = Scene.SCENE_Logo;
		Dev._time = 0L;
		Dev.stop = false;
		Dev.i_count_star = 0;
		Dev.namber_message = 0;
		Dev.creat_image = true;
	}

	/**
	 * Switches to the menu scene and asks for the background to be rebuilt and the menu repainted.
	 */
	public static void SCENE_Menu() {
		GrAPI.start = true;
		Dev.Scene_ID = Scene.SCENE_Menu;
		Dev.creat_image = true;
		GrAPI._paint = true;
	}

	/**
	 * Handles the key stored by keyPressed. It is matched against the block for the current scene,
	 * and within that block against the active sub-state, with the first matching state taking the
	 * key. The end of the method clears a_iKeyCode so the key is not handled again on the next
	 * frame.
	 */
	public void keys() {
		// The red button key returns at once, before any scene handling.
		if (Dev.a_iKeyCode == KeyAPI._KEY_RED_BUTTON) {
			return;
		}
		if (Dev.a_iKeyCode == KeyAPI._KEY_RED_BUTTON) {
			if (Dev.Scene_ID == Scene.SCENE_Choice_Rate) {
				game.start = true;
				game.init();
				Dev.creat_image = true;
				GrAPI._paint = true;
				game.draw_coin_select = true;
				game._X = 0;
				GrAPI._X_bottom = 0;
				game.select_room = game.ferst_room;
				GrAPI.max_min_nominal_coint(game.select_room);
			} else {
				if (TxtAPI.Menu_array_ID[1][0] == TxtAPI.enable) {
					TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
				}
				Scene.saveGame();
				GrAPI.start = true;
				GrAPI.init_menu();
				Dev.creat_image = true;
				Dev.PROMPT_EXIT = false;
			}
		}
		// On the logo screen, left soft or star opens the menu. Right soft or pound opens the menu
		// with item 21 selected and goes straight to settings.
		if (Dev.Scene_ID == Scene.SCENE_Logo_Games && KeyAPI.ID_Key_Scene == Scene.SCENE_Logo_Games) {
			switch (Dev.a_iKeyCode) {
			case KeyAPI._KEY_SOFT1:
			case KEY_STAR: {
				SCENE_Menu();
				GrAPI.init_menu();
				break;
			}
			}
			switch (Dev.a_iKeyCode) {
			case KEY_POUND:
			case KeyAPI._KEY_SOFT2: {
				SCENE_Menu();
				GrAPI.init_menu();
				GrAPI.select_menu = true;
				GrAPI.ID_Menu = 21;
				GrAPI.settings();
				break;
			}
			}
		}
		// Menu sub-states are checked in priority order: SMS info, settings, exit prompt, help
		// pages, then the plain menu.
		if (Dev.Scene_ID == Scene.SCENE_Menu && KeyAPI.ID_Key_Scene == Scene.SCENE_Menu) {
			if (GrAPI.INFO_SMS) {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT2: {
					GrAPI.INFO_SMS = false;
					GrAPI.Sub_Menu_title = true;
					jump_menu();
					break;
				}
				case KeyAPI._KEY_SOFT1: {
					// The SMS is sent only when FontAPI._bSMSDenied is false; otherwise left soft
					// leaves the SMS info on screen.
					if (!FontAPI._bSMSDenied) {
						_send_SMS();
						jump_menu();
						GrAPI.INFO_SMS = false;
						break;
					}
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else if (GrAPI.Sub_Menu_settings) {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT1:
				case KeyAPI._KEY_FIRE:
				case KEY_STAR:
				case KEY_NUM5: {
					// Select keys mark a setting change, and up and down set flags for GrAPI to
					// use when it redraws the list. The second switch handles leaving the menu.
					GrAPI.cheng_setting = true;
					GrAPI.text_menu = true;
					break;
				}
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.key_press_down = true;
					GrAPI.text_menu = true;
					break;
				}
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.key_press_up = true;
					GrAPI.text_menu = true;
					break;
				}
				}
				switch (Dev.a_iKeyCode) {
				case KEY_POUND:
				// Leaving settings returns to the top menu, saves the game and releases the loaded
				// images.
				case KeyAPI._KEY_SOFT2: {
					game.paint_watch = true;
					Dev.creat_watch = true;
					GrAPI.Sub_Menu_settings = false;
					SCENE_Menu();
					GrAPI.init_menu();
					KeyAPI.ID_Key_Scene = Scene.SCENE_Menu;
					GrAPI.help_visible = false;
					GrAPI.help_ID = false;
					GrAPI.Sub_Menu_title = false;
					GrAPI.text_menu = true;
					Dev.PROMPT_EXIT = false;
					Scene.saveGame();
					GrAPI.del_png();
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else if (Dev.PROMPT_EXIT) {
				// Confirm on the exit prompt. When new_game_or_continue is set, it starts a new
				// game with a balance of 50000 and every count_manny row zeroed. Otherwise it
				// saves and destroys the app.
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					game.paint_watch = true;
					Dev.creat_watch = true;
					TxtAPI.line_visible = 1;
					if (Dev.new_game_or_continue) {
						TxtAPI.Help_message_array_ID[1][0] = TxtAPI.enable;
						TxtAPI.Help_message_array_ID[7][0] = TxtAPI.enable;
						GrAPI.new_games();
						for (int i = 0; i < game.count_manny.length; ++i) {
							game.count_manny[i][0] = 0;
							game.count_manny[i][1] = 0;
						}
						game.id_gerl = 0;
						game._summ = 50000;
						Dev.PROMPT_EXIT = false;
						Dev.stop = true;
						GrAPI.start = true;
						GrAPI.init_menu();
						GrAPI.new_games();
						GrAPI.Menu_array_ID = TxtAPI.new_game_array_ID;
						GrAPI.__game_new();
						GrAPI.del_png();
						Dev.new_game_or_continue = false;
						Dev.sey_message_one = true;
					} else {
						Scene.saveGame();
						// PROMPT_EXIT is left true. __deactivationNotify reads it to stop the loop
						// and notify destruction, unless its save branch runs first.
						Dev.PROMPT_EXIT = true;
						GrAPI.del_png();
						M._instance.destroyApp(true);
					}
					break;
				}
				}
				// Up and down scroll the prompt text. Cancel closes the prompt, goes back to the
				// menu and restarts the messages at 1.
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_down = true;
					break;
				}
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_up = true;
					break;
				}
				case KeyAPI._KEY_SOFT2:
				case KEY_POUND: {
					game.paint_watch = true;
					Dev.creat_watch = true;
					TxtAPI.line_visible = 1;
					Dev.PROMPT_EXIT = false;
					Dev.stop = true;
					SCENE_Menu();
					GrAPI.init_menu();
					Dev.new_game_or_continue = false;
					Dev.Id_massege = 1;
					GrAPI.del_png();
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else if (GrAPI.help_ID) {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.key_press_up = true;
					GrAPI.text_menu = true;
					break;
				}
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.key_press_down = true;
					GrAPI.text_menu = true;
					break;
				}
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					GrAPI.text_menu = true;
					break;
				}
				}
				switch (Dev.a_iKeyCode) {
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					GrAPI.help_ID = false;
					GrAPI.Sub_Menu_title = true;
					GrAPI.help_visible = true;
					GrAPI.select_sub_menu = true;
					GrAPI.Menu_array_ID = TxtAPI.Sub_Menu_array_ID;
					GrAPI._paint = true;
					GrAPI.select_menu = true;
					GrAPI.this_menu = true;
					GrAPI._muve_MENU_SELECT = 0;
					TxtAPI.line_visible = 1;
					GrAPI.Sub_Menu_settings = false;
					GrAPI.text_menu = true;
					GrAPI.del_png();
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else {
				// Up and down return right after clearing the key, so the back switch below never
				// sees them.
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.key_press_up = true;
					GrAPI.text_menu = true;
					Dev.a_iKeyCode = 0;
					return;
				}
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.key_press_down = true;
					GrAPI.text_menu = true;
					Dev.a_iKeyCode = 0;
					return;
				}
				case KeyAPI._KEY_SOFT1:
				case KeyAPI._KEY_FIRE:
				case KEY_STAR:
				case KEY_NUM5: {
					// help_visible is not changed by the first branch, so exactly one branch runs.
					// Without help, the sub-menu opens; with help, the help pages open in centred
					// text.
					if (!GrAPI.help_visible) {
						Dev.Scene_ID = Scene.SCENE_Menu;
						GrAPI.select_sub_menu = true;
						GrAPI.text_menu = true;
					}
					if (GrAPI.help_visible) {
						GrAPI.help_ID = true;
						GrAPI.Sub_Menu_title = true;
						GrAPI.Anchor = FontAPI.AA_CENTER;
						GrAPI.Menu_array_ID = TxtAPI.Sub_Menu_HELP;
						GrAPI._paint = true;
						GrAPI.select_menu = true;
						GrAPI.this_menu = false;
						GrAPI.text_menu = true;
					}
					Dev.a_iKeyCode = 0;
					return;
				}
				}
				switch (Dev.a_iKeyCode) {
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					game.paint_watch = true;
					Dev.creat_watch = true;
					// Back from menu 20 does not leave. It opens the exit prompt with message 8
					// enabled.
					if (GrAPI.ID_Menu == 20) {
						GrAPI.text_menu = true;
						Dev.PROMPT_EXIT = true;
						Dev.stop = true;
						Dev.Id_massege = 8;
						TxtAPI.Help_message_array_ID[Dev.Id_massege][0] = TxtAPI.enable;
						break;
					}
					SCENE_Menu();
					GrAPI.init_menu();
					KeyAPI.ID_Key_Scene = Scene.SCENE_Menu;
					GrAPI.help_visible = false;
					GrAPI.help_ID = false;
					GrAPI.Sub_Menu_title = false;
					GrAPI.Sub_Menu_settings = false;
					GrAPI.text_menu = true;
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			}
		}
		if (Dev.Scene_ID == Scene.SCENE_Game && KeyAPI.ID_Key_Scene == Scene.SCENE_Game) {
			// End-of-round screen. Left soft pays stakes back to the balance, then opens menu 30
			// with a fresh game.
			if (game.DILLER_YOU_WINNER) {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					// The payout runs only when one of rooms 0 to 2 has a stake and text_b_id is
					// 0. It adds both columns of every room. For example, rooms {100,0}, {50,20}
					// and {0,0} add 170 to _summ.
					if (game.room_coin[0][0] != 0 || game.room_coin[1][0] != 0
							|| game.room_coin[2][0] != 0) {
						if (game.text_b_id == 0) {
							int total = 0;
							for (int j = 0; j < game.room_coin.length; ++j) {
								total += game.room_coin[j][0] + game.room_coin[j][1];
							}
							game._summ += total;
							game.ferst_summ = game._summ;
							game._summ = game.ferst_summ;
						}
					}
					TxtAPI.line_visible = 1;
					game.DILLER_YOU_WINNER = false;
					Dev.stop = true;
					SCENE_Menu();
					GrAPI.init_menu();
					// Of the repeated assignments below, the last ones win: the selection ends at
					// 1 and ID_Menu at 30.
					GrAPI._muve_MENU_SELECT = game.ferst_room;
					GrAPI._Index = game.ferst_room;
					GrAPI.select_menu = true;
					GrAPI.ID_Menu = 21;
					Dev.Id_massege = 1;
					GrAPI._muve_MENU_SELECT = 1;
					game.last_room_select = 1;
					GrAPI.ID_Menu = 30;
					GrAPI.select_menu = true;
					GrAPI.this_menu = true;
					game.manny_user = game.ferst_summ;
					game.new_game_continue_menu = true;
					game.Init_new_game();
					GrAPI.del_png();
					TxtAPI.Help_message_array_ID[1][0] = TxtAPI.enable;
					break;
				}
				}
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_down = true;
					break;
				}
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_up = true;
					break;
				}
				// Right soft dismisses the end-of-round screen without a payout. It disables
				// message 7 and restarts the messages at 1.
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					TxtAPI.line_visible = 1;
					Dev.stop = true;
					game.DILLER_YOU_WINNER = false;
					Dev.Id_massege = 7;
					TxtAPI.Help_message_array_ID[Dev.Id_massege][0] = TxtAPI.disable;
					Dev.Id_massege = 1;
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else if (Dev.sey_massege) {
				// SMS offer inside the game. If sending is allowed, confirm sends and returns to
				// the menu. If it is denied, confirm opens the send-SMS sub-menu as item 21.
				// Cancel only returns to the menu.
				if (game.SEND_MESSAGE) {
					switch (Dev.a_iKeyCode) {
					case KeyAPI._KEY_SOFT1:
					case KEY_STAR: {
						if (!FontAPI._bSMSDenied) {
							_send_SMS();
							jump_menu();
							break;
						}
						jump_menu();
						GrAPI.select_menu = true;
						GrAPI.ID_Menu = 21;
						GrAPI.this_menu = false;
						GrAPI.sub_menu_send_SMS();
						break;
					}
					case KEY_POUND:
					case KeyAPI._KEY_SOFT2: {
						jump_menu();
						break;
					}
					}
					Dev.a_iKeyCode = 0;
				} else {
					switch (Dev.a_iKeyCode) {
					case KeyAPI._KEY_DOWN:
					case KEY_NUM8: {
						Dev.sey_massege = true;
						Dev.stop = true;
						Dev.key_press_down = true;
						break;
					}
					case KeyAPI._KEY_UP:
					case KEY_NUM2: {
						Dev.sey_massege = true;
						Dev.stop = true;
						Dev.key_press_up = true;
						break;
					}
					case KeyAPI._KEY_SOFT1:
					case KEY_STAR: {
						// Confirm disables the current help message and moves to the next one. Up
						// to message 4, the next paint shows it. After that, message 13 is shown
						// once when there is no money, and mony keeps it from showing again.
						TxtAPI.Help_message_array_ID[Dev.Id_massege][0] = TxtAPI.disable;
						++Dev.Id_massege;
						TxtAPI.line_visible = 1;
						Dev.sey_massege = false;
						if (Dev.Id_massege <= 4) {
							break;
						}
						if (game.no_many && !Dev.mony) {
							Dev.Id_massege = 13;
							TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;
							Dev.mony = true;
							break;
						}
						Dev.sey_massege = false;
						Dev.stop = true;
						TxtAPI.line_visible = 1;
						break;
					}
					}
					Dev.a_iKeyCode = 0;
				}
			} else {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					GrAPI.del_png();
					// The first confirm in a round deals when the total of both stake columns is
					// below the balance. Only rooms with a nonzero column 0 are then deducted. For
					// example, a balance of 1000 and stakes {100,0} and {50,0} give a total of
					// 150, so 150 is taken and 850 remains.
					if (!game.repiat) {
						game.paint_watch = true;
						Dev.creat_watch = true;
						int summ = 0;
						for (int j = 0; j < game.room_coin.length; ++j) {
							summ += game.room_coin[j][0] + game.room_coin[j][1];
						}
						if (summ < game._summ) {
							game.repiat = true;
							game.text_b_id = 0;
							game.start = true;
							game.init();
							int bet = 0;
							for (int k = 0; k < game.room_coin.length; ++k) {
								if (game.room_coin[k][0] != 0) {
									bet += game.room_coin[k][0] + game.room_coin[k][1];
								}
							}
							game._summ -= bet;
							game.ferst_summ = game._summ;
							break;
						}
						// When the stakes are not below the balance, message 13 is raised once,
						// guarded by no_many.
						if (!game.no_many) {
							Dev.Id_massege = 13;
							TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;
							Dev.sey_massege = true;
							Dev.stop = true;
							game.repiat_summ_coin = false;
							game.no_many = true;
							game.repiat = true;
							break;
						}
						break;
					}
					else {
						// The second confirm does nothing unless room 0, 1 or 2 has a stake.
						// Otherwise it moves to the card game, and demo builds count the game.
						if (game.room_coin[0][0] == 0) {
							if (game.room_coin[1][0] == 0) {
								if (game.room_coin[2][0] == 0) {
									break;
								}
							}
						}
						if (!game.no_many) {
							game.paint_watch = true;
							Dev.creat_watch = true;
							if (PORT.DEMO) {
								++game.COUNT_GAME_PART;
							}
							Dev.Scene_ID = Scene.SCENE_Card_Game;
							Dev.creat_image = true;
							GrAPI._paint = true;
							game.start = true;
							game.get_info = true;
							Dev.paint_wait = true;
							Dev.creat_watch = true;
							break;
						}
						break;
					}
				}
				case KeyAPI._KEY_LEFT:
				case KEY_NUM4: {
					// Left and right move Key_press_X by one step and raise the matching flag for
					// game to use.
					Dev.Key_press_X = Dev.Key_press_X + -1;
					game.key_press_left = true;
					break;
				}
				case KeyAPI._KEY_RIGHT:
				case KEY_NUM6: {
					Dev.Key_press_X = Dev.Key_press_X + 1;
					game.key_press_right = true;
					break;
				}
				case KeyAPI._KEY_FIRE:
				case KEY_NUM5: {
					// Select releases the loaded images and flags the chosen item for game.
					GrAPI.del_png();
					game.key_press_select = true;
					game.paint_watch = true;
					Dev.creat_watch = true;
					break;
				}
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					GrAPI.del_png();
					game.paint_watch = true;
					Dev.creat_watch = true;
					TxtAPI.Menu_array_ID[1][0] = TxtAPI.enable;
					// Back goes to the menu in one of three ways. Menu 30 also saves the game,
					// menu 21 re-initialises the menu, and any other menu only switches the scene.
					if (GrAPI.ID_Menu == 30) {
						SCENE_Menu();
						GrAPI.init_menu();
						GrAPI.this_menu = true;
						GrAPI.Sub_Menu_title = false;
						Scene.saveGame();
					} else if (GrAPI.ID_Menu == 21) {
						GrAPI.start = true;
						GrAPI.init_menu();
						Dev.Scene_ID = Scene.SCENE_Menu;
					} else {
						Dev.creat_watch = true;
						GrAPI.start = true;
						Dev.Scene_ID = Scene.SCENE_Menu;
						GrAPI.init_menu();
					}
					if (game.room_coin[0][0] != 0 || game.room_coin[1][0] != 0
							|| game.room_coin[2][0] != 0) {
						// When text_b_id is 1 and a stake is down, the column 0 stakes are
						// cleared, the coin images are deleted and the game is saved.
						if (game.text_b_id == 1) {
							for (int j = 0; j < game.room_coin.length; ++j) {
								game.room_coin[j][0] = 0;
							}
							GrAPI.delete_coin();
							Scene.saveGame();
							break;
						}
						break;
					}
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			}
		}
		if (Dev.Scene_ID == Scene.SCENE_Choice_Rate && KeyAPI.ID_Key_Scene == Scene.SCENE_Choice_Rate) {
			if (Dev.sey_massege) {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_DOWN:
				case KEY_NUM8: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_down = true;
					break;
				}
				case KeyAPI._KEY_UP:
				case KEY_NUM2: {
					Dev.sey_massege = true;
					Dev.stop = true;
					Dev.key_press_up = true;
					break;
				}
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					// Messages 10 and 11 stay enabled, so they show again on a later visit. The
					// message sequence continues while the index is at most 6.
					if (Dev.Id_massege != 10 && Dev.Id_massege != 11) {
						TxtAPI.Help_message_array_ID[Dev.Id_massege][0] = TxtAPI.disable;
					}
					TxtAPI.line_visible = 1;
					++Dev.Id_massege;
					Dev.sey_massege = false;
					if (Dev.Id_massege <= 6) {
						break;
					}
					Dev.sey_massege = false;
					Dev.stop = true;
					TxtAPI.line_visible = 1;
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			} else {
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					game.draw_coin_select = true;
					game.shift = true;
					game.PAINT_COINT = false;
					GrAPI._paint = true;
					// When Key_press_X is 1, it becomes -1 and ferst_summ takes _summa. Otherwise
					// the coin strip goes back to coin 1 at offset 0.
					if (Dev.Key_press_X == 1) {
						game.removing_chip = true;
						Dev.Key_press_X = -1;
						game.load_kursor = true;
						game.ferst_summ = game._summa;
						break;
					}
					game.ID_coin = 1;
					game._X = 0;
					game.X_img_coord = 0;
					game.removing_chip = true;
					break;
				}
				case KeyAPI._KEY_FIRE:
				case KEY_NUM5: {
					game.coin_press_select = true;
					break;
				}
				case KeyAPI._KEY_RIGHT:
				case KEY_NUM6: {
					game.key_press_right_select_coin = true;
					break;
				}
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					// Rooms are sorted before the selected room is checked. A room without a
					// stake, or Key_press_X equal to 1, sends control back to the game scene.
					game.sort_room();
					game.draw_coin_select = true;
					game.shift = true;
					game._X = 0;
					game.ID_coin = 1;
					game.X_img_coord = 0;
					if (Dev.Key_press_X == 1 || game.room_coin[game.select_room][0] == 0) {
						GrAPI.del_png();
						game.paint_watch = true;
						Dev.creat_watch = true;
						game.ferst_summ = game._summ;
						Dev.Scene_ID = Scene.SCENE_Game;
						game.start = true;
						// take the current room out of the selection and pack the rest to the front
						for (int j = 0; j < game.select_romm_id.length; ++j) {
							if (game.select_romm_id[j] == game.select_room) {
								game.select_romm_id[j] = -1;
							}
						}
						// Packs the kept entries to the front in their original order. _id_room
						// ends equal to the number kept. For example, entries 0, 2, 1 with room 2
						// removed become 0, 1, -1, and _id_room becomes 2.
						final int[] rooms = { -1, -1, -1 };
						int count = 0;
						for (int j = 0; j < game.select_romm_id.length; ++j) {
							if (game.select_romm_id[j] != -1) {
								rooms[count] = game.select_romm_id[j];
								++count;
								game._id_room = count;
							}
						}
						for (int j = 0; j < game.select_romm_id.length - 1; ++j) {
							game.select_romm_id[j] = rooms[j];
						}
					}
					// A room with a stake is recorded at slot _id_room, with 3 capped to 2. The
					// index then goes back to 0 and the cursor is reloaded.
					if (game.room_coin[game.select_room][0] != 0) {
						if (game._id_room == 3) {
							game._id_room = 2;
						}
						game.select_romm_id[game._id_room] = game.select_room;
						game._id_room = 0;
						Dev.Key_press_X = 1;
						game.ferst_summ = game._summa;
						game.bet_coint_delet = true;
						game.load_kursor = true;
						break;
					}
					// A room left without a stake frees its slot and steps _id_room back one, not below 0.
					game.select_romm_id[game._id_room] = -1;
					if (game._id_room > 0) {
						--game._id_room;
					}
					break;
				}
				case KeyAPI._KEY_LEFT:
				case KEY_NUM4: {
					game.key_press_left_select_coin = true;
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			}
		}
		if (Dev.Scene_ID == Scene.SCENE_Card_Game && KeyAPI.ID_Key_Scene == Scene.SCENE_Card_Game) {
			// While any card animation, message or dealing step is active, key_press is cleared,
			// so the card handling below ignores the key.
			if (game.send_bonus_win || game.next_message || game._new
					|| !game.creat_masseg_soft || game.sey_masseg_soft
					|| game.next_cart || game.delete_cart
					|| game.paint_next_cart || !game.paint_card) {
				Dev.key_press = false;
			}
			// Left soft, fire or star closes a shown message.
			if (Dev.sey_massege) {
				if (Dev.a_iKeyCode == KeyAPI._KEY_SOFT1 || Dev.a_iKeyCode == KeyAPI._KEY_FIRE
						|| Dev.a_iKeyCode == KEY_STAR) {
					Dev.sey_massege = false;
				}
			} else if (game.sey_masseg_soft) {
				game.draw_coin_select = true;
				if (Dev.a_iKeyCode == KeyAPI._KEY_SOFT1 || Dev.a_iKeyCode == KeyAPI._KEY_FIRE
						|| Dev.a_iKeyCode == KEY_STAR || Dev.a_iKeyCode == KEY_NUM5) {
					++game.Index;
					if (game.Index == 2) {
						game.delete_bonus = true;
					}
					if (game.third_user) {
						if (game._end_user) {
							// For the third player at the end, a room in slot 2 with nothing in
							// column 1 skips from step 2 to step 3 and plays a sound.
							if (game.room_coin[game.select_romm_id[2]][1] == 0) {
								if (game.Index == 2) {
									game.Index = 3;
									game._Sound_YES = true;
								}
							}
						}
					}
					game._masseg = true;
					game.creat_masseg_soft = true;
					if (game._ends) {
						game.game_ = true;
						game.paint_coins_bet = true;
						game.creat_coin_bet();
						game.analysis_card = true;
						game.kursor_visible = false;
						game.game_ends = true;
						game._ends = false;
					}
				}
				game.sey_masseg_soft = false;
				Dev.a_iKeyCode = 0;
				return;
			} else {
				// With input blocked, the key scene is set to none until sequence restores it on
				// the next card-game frame.
				if (!Dev.key_press) {
					Dev.key_press = false;
					KeyAPI.ID_Key_Scene = Scene.SCENE_None;
					Dev.a_iKeyCode = 0;
					return;
				}
				switch (Dev.a_iKeyCode) {
				case KeyAPI._KEY_LEFT:
				case KEY_NUM4: {
					Dev.Key_press_X = Dev.Key_press_X + -1;
					game.key_press_left = true;
					break;
				}
				case KeyAPI._KEY_RIGHT:
				case KEY_NUM6: {
					Dev.Key_press_X = Dev.Key_press_X + 1;
					game.key_press_right = true;
					break;
				}
				case KeyAPI._KEY_FIRE:
				case KEY_NUM5: {
					game.key_press_select = true;
					game.cheng_card = true;
					Dev.a_iKeyCode = 0;
					break;
				}
				case KeyAPI._KEY_SOFT1:
				case KEY_STAR: {
					// When cards are selected, they are exchanged with a sound and the round goes
					// back to analysis.
					if (game.select_card != 0) {
						Snd._cardSound = true;
						Snd._cardVibra = true;
						Snd.sndPlay(Snd.change);
						game.change_card(game.tabel_of_card);
						game.Index = 0;
						game.game_ends = false;
						game.analysis_card = true;
						game.creat_masseg_soft = true;
						game.kursor_visible = false;
						game.change_card_Index = false;
						game.cheng_card = false;
						break;
					}
					Dev.key_press = false;
					game.draw_coin_select = true;
					// A single player is charged twice the ante; for example, an ante of 100 takes
					// 200 from _summ.
					if (game.count_user == 1) {
						game.Index = 0;
						game._summ -= game._summ_ante * 2;
						game.game_ = true;
						game.paint_coins_bet = true;
						game.creat_coin_bet();
						game.game_ends = true;
						game.analysis_card = true;
						game.creat_masseg_soft = true;
						game.paint_next_cart = false;
					} else {
						if (game.count_user > 1) {
							if (!game.third_user) {
								game.paint_card = true;
								game.kursor_visible = false;
								// Player 1, when player 0 did not play on, pays twice the ante of
								// the room in its slot and the round ends. Otherwise the current
								// player is marked as playing and play moves to the next player.
								if (game.id_user == 1) {
									if (!game._user_cards[0]) {
										game.Index = 0;
										game.game_ends = true;
										game._pas = false;
										game.game_ = true;
										game.paint_coins_bet = true;
										game.creat_coin_bet();
										game.coin_tabel = game.select_romm_id[game.id_user];
										game._summ_ante = game.room_coin[game.coin_tabel][0];
										game._summ -= game._summ_ante * 2;
										game.creat_masseg_soft = true;
										game.sey_masseg_soft = true;
										game.analysis_card = true;
										Dev.key_press = false;
										break;
									}
								}
								game._user_cards[game.id_user] = true;
								game.game_ends = true;
								game.next_cart = true;
								game.change_card_Index = true;
								break;
							}
							break;
						} else {
							break;
						}
					}
					break;
				}
				case KEY_POUND:
				case KeyAPI._KEY_SOFT2: {
					Dev.key_press = false;
					game.draw_coin_select = true;
					// Right soft passes. With several players the round ends without play for
					// players 0 and 1, and player 1's card state depends on whether player 0
					// played.
					if (game.count_user == 1) {
						game.game_ends = true;
						game._pas = true;
						break;
					}
					if (game.count_user > 1) {
						if (!game.third_user) {
							if (game.id_user == 0) {
								game._user_cards[0] = false;
								game.game_ends = true;
								game._pas = true;
								game.game_ = false;
								break;
							}
							if (game.id_user == 1) {
								if (!game._user_cards[0]) {
									game.change_card_Index = true;
									game._user_cards[1] = false;
									game.game_ends = true;
									game._pas = true;
									game.game_ = false;
									break;
								}
							}
							if (game.id_user == 1) {
								if (game._user_cards[0]) {
									game.game_ends = true;
									game._pas = true;
									game.game_ = false;
									break;
								}
								break;
							} else {
								break;
							}
						}
					}
					break;
				}
				}
				Dev.a_iKeyCode = 0;
			}
		}
		// Clears the key for every path, including scenes that had no block to handle it.
		Dev.a_iKeyCode = 0;
	}

	/**
	 * Returns to the menu and resets the SMS and game-part counters. Key scene SCENE_Logo_Games
	 * does not match Scene_ID, so keys ignores menu input until the menu case of sequence sets the
	 * key scene to SCENE_Menu.
	 */
	public static void jump_menu() {
		GrAPI.del_png();
		Dev.Scene_ID = Scene.SCENE_Menu;
		KeyAPI.ID_Key_Scene = Scene.SCENE_Logo_Games;
		GrAPI.start = true;
		GrAPI.init_menu();
		Dev.paint_wait = true;
		Dev.creat_watch = true;
		game.paint_watch = true;
		GrAPI.this_menu = true;
		GrAPI.Sub_Menu_title = false;
		game.SEND_MESSAGE = false;
		game.COUNT_GAME_PART = 0;
		Dev.Id_massege = 1;
		TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
		Dev.sey_massege = false;
	}

	/**
	 * Starts a second thread on the same instance. With MESSAGE_SEND set, run sends once and
	 * returns instead of entering the repaint loop.
	 */
	public static void _send_SMS() {
		Dev.MESSAGE_SEND = true;
		final Thread thread = new Thread(Dev.instance);
		thread.start();
	}

	/**
	 * Draws one frame of the given scene and moves between scenes as timers and flags change.
	 * Several cases set KeyAPI.ID_Key_Scene only after drawing, and return early while the wait
	 * indicator is pending, so keys ignores input on those frames.
	 */
	public static void sequence(final Graphics graphics, final int scene) {
		switch (scene) {
		case Scene.SCENE_Logo: {
			// The first logo frame records the start time.
			if (Dev.get_time) {
				Dev._time = getSysTime();
				Dev.get_time = false;
			}
			if (Dev.logo) {
				GrAPI._creat_logo(graphics, Dev.img_game, Dev.SCR_W, Dev.SCR_H);
				// After scene_repeat_logo_game ms, demo builds show a second logo once for another
				// full period. Then resources, the text set, fonts 0 and 1 and the saved game are
				// loaded.
				if (getSysTime() - Dev._time > Img.scene_repeat_logo_game) {
					if (PORT.DEMO && Dev.logo_demo) {
						try {
							Dev.img_game = Image.createImage(
									"/" + Img.logo_game[1]);
							Dev.logo_demo = false;
							Dev._time = getSysTime();
							return;
						}
						catch (IOException ex) {
						}
					}
					GrAPI.load_Res("/ch");
					FontAPI.loadTextSet();
					for (int i = 0; i < 2; ++i) {
						FontAPI.init(i);
					}
					Scene.loadGame();
					Dev.logo = false;
				}
			} else {
				// Runs on the frame after loading. It draws the logo frame and moves to the star
				// animation with the timer restarted.
				GrAPI.del_png();
				GrAPI.render_game(graphics, Img.FRM_LOGO, 0);
				Dev._time = getSysTime();
				Dev.Scene_ID = Scene.SCENE_Logo_Games;
				Dev.logo_image = true;
				GrAPI.render_game(graphics, Img.FRM_LOGO, 0);
				Dev.stop = false;
			}
			break;
		}
		case Scene.SCENE_Logo_Games: {
			// For draw_stars_time ms, each frame draws star (1+i)%7, which cycles 1 through 6 then
			// 0, and sleeps 40 ms.
			if (getSysTime() - Dev._time <= Dev.draw_stars_time) {
				GrAPI.draw_star_logo(graphics, Dev.star = (1
						+ Dev.i_count_star) % 7);
				delay(40);
				++Dev.i_count_star;
			} else if (TxtAPI.Help_message_array_ID[0][0] == TxtAPI.enable) {
				GrAPI.creat_background_image = false;
				GrAPI.draw_star_logo(graphics, Dev.star);
				massage(graphics, Dev.Id_massege);
				KeyAPI.ID_Key_Scene = Scene.SCENE_Logo_Games;
			} else {
				Dev.Scene_ID = Scene.SCENE_Menu;
				KeyAPI.ID_Key_Scene = Scene.SCENE_Logo_Games;
				GrAPI.start = true;
				GrAPI.init_menu();
				Dev.paint_wait = false;
				Dev.creat_watch = false;
				game.paint_watch = false;
			}
			break;
		}
		case Scene.SCENE_Menu: {
			// On the first menu frame the images are released, the wait indicator is cleared and
			// the message index is stepped forward.
			if (Dev.creat_image) {
				GrAPI.del_png();
				Dev.paint_wait = false;
				Dev.creat_watch = false;
				game.paint_watch = false;
				GrAPI.render_game(graphics, Img.FRM_MENU, 6);
				++Dev.Id_massege;
				Dev.creat_image = false;
			}
			if (!Dev.PROMPT_EXIT) {
				GrAPI.render_game(graphics, Img.FRM_MENU, 6);
				GrAPI.creat_menu(graphics);
				// While the wait indicator is pending, the frame returns before the key scene is
				// set. creat_watch is cleared so a later frame can go on.
				if (Dev.paint_wait || Dev.creat_watch) {
					Dev.creat_watch = false;
					return;
				}
			} else {
				Dev.paint_wait = false;
				GrAPI.creat_background_image = false;
				GrAPI.render_game(graphics, Img.FRM_MENU, 6);
				massage(graphics, Dev.Id_massege);
				Dev.PROMPT_EXIT = true;
			}
			Dev.KeyPress = true;
			KeyAPI.ID_Key_Scene = Scene.SCENE_Menu;
			break;
		}
		case Scene.SCENE_Game: {
			Dev.Scene_ID = Scene.SCENE_Game;
			KeyAPI.ID_Key_Scene = Scene.SCENE_Game;
			// End-of-round frame: the board is drawn with message 7, and the coin overlay is
			// turned off.
			if (game.DILLER_YOU_WINNER) {
				Dev.paint_wait = false;
				if (Dev.mass_stop) {
					Dev.mass_stop = false;
					Dev.stop = true;
				}
				Dev.creat_watch = false;
				Dev.paint_wait = false;
				game.paint_watch = false;
				GrAPI.creat_background_image = false;
				Dev.Id_massege = 7;
				if (Dev.sey_message_one) {
					Dev.creat_image = true;
					Dev.sey_message_one = false;
				}
				game.craet_game(graphics);
				massage(graphics, Dev.Id_massege);
				Dev.stop = false;
				game.DRAW_COINT = false;
				break;
			} else {
				if (!Dev.sey_massege) {
					Dev.mony = false;
					game.init();
					game.craet_game(graphics);
					if (Dev.paint_wait || Dev.creat_watch) {
						Dev.creat_watch = false;
						return;
					}
					// Help messages below 5 are shown in turn over the game. Once past them,
					// message 13 is shown once when there is no money, guarded by _sey_13_massege.
					if (Dev.Id_massege < 5) {
						Dev.sey_massege = true;
						Dev.stop = true;
					}
					if (Dev.Id_massege >= 5) {
						if (game.no_many) {
							if (Dev._sey_13_massege) {
								Dev.Id_massege = 13;
								Dev.sey_massege = true;
								Dev.stop = true;
								Dev._sey_13_massege = false;
							}
						}
					}
				}
				if (Dev.sey_massege) {
					Dev.paint_wait = false;
					Dev.creat_watch = false;
					game.paint_watch = false;
					if (!Dev.mony) {
						if (game.no_many) {
							if (TxtAPI.Help_message_array_ID[1][0] == TxtAPI.enable) {
								Dev.Id_massege = 1;
							}
						}
					}
					GrAPI.creat_background_image = false;
					if (Dev.sey_message_one) {
						Dev.creat_image = true;
						Dev.sey_message_one = false;
					}
					game.craet_game(graphics);
					game.draw_deposite_summ(graphics, game._summ);
					break;
				} else {
					break;
				}
			}
		}
		case Scene.SCENE_Choice_Rate: {
			Dev.Scene_ID = Scene.SCENE_Choice_Rate;
			KeyAPI.ID_Key_Scene = Scene.SCENE_Choice_Rate;
			if (!Dev.sey_massege) {
				game.init();
				game.choice_rate(graphics);
				if (Dev.paint_wait || Dev.creat_watch) {
					Dev.creat_watch = false;
					return;
				}
				// The rate screen keeps showing help messages while the index is below 7.
				if (Dev.Id_massege < 7) {
					Dev.sey_massege = true;
					Dev.stop = true;
				}
			}
			if (Dev.sey_massege) {
				Dev.paint_wait = false;
				GrAPI.creat_background_image = false;
				game.choice_rate(graphics);
			}
			break;
		}
		// While no message is up, the card game is initialised and drawn each frame. While a
		// message is up, it is only redrawn.
		case Scene.SCENE_Card_Game: {
			Dev.Scene_ID = Scene.SCENE_Card_Game;
			KeyAPI.ID_Key_Scene = Scene.SCENE_Card_Game;
			if (!Dev.sey_massege) {
				game.init_Card_Game();
				game.Card_Game(graphics);
				if (Dev.paint_wait || Dev.creat_watch) {
					Dev.creat_watch = false;
					return;
				}
			}
			if (Dev.sey_massege) {
				Dev.paint_wait = false;
				GrAPI.creat_background_image = false;
				game.Card_Game(graphics);
				break;
			}
			break;
		}
		}
	}

	/**
	 * Draws message id when it is enabled. Otherwise it closes the message and steps the index, so
	 * a disabled message is skipped one id per call. For example, with id 3 disabled, Id_massege
	 * becomes 4. id must be inside the array.
	 */
	public static void massage(final Graphics graphics, final int id) {
		if (TxtAPI.Help_message_array_ID[id][0] == TxtAPI.enable) {
			GrAPI.sey_message(graphics, TxtAPI.Help_message_array_ID, id);
		} else {
			Dev.sey_massege = false;
			++Dev.Id_massege;
		}
	}

	public static final void delay(final int ms) {
		try {
			// An interrupt ends the sleep early without any signal.
			Thread.sleep(ms);
		}
		catch (InterruptedException ex) {
		}
	}

	public static long getSysTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Stores the key for keys. In the game scene, while cards are shown and nothing is animating,
	 * the key also feeds the cheat matcher and is kept. In any other game-scene state the key is
	 * dropped and key_press cleared. Outside the game scene the key is only stored.
	 */
	protected final void keyPressed(final int a_iKeyCode) {
		Dev.a_iKeyCode = a_iKeyCode;
		if (Dev.Scene_ID == Scene.SCENE_Game && KeyAPI.ID_Key_Scene == Scene.SCENE_Game) {
			if (!game.sey_masseg_soft) {
				if (!game.next_cart) {
					if (!game.delete_cart) {
						if (!game.paint_next_cart) {
							if (game.paint_card) {
								// Counts the filled room slots; only counts 3 and 1 have a cheat
								// sequence.
								int count = 0;
								for (int i = 0; i < game.select_romm_id.length; ++i) {
									if (game.select_romm_id[i] != -1) {
										++count;
									}
								}
								// typed key sequences that switch the cheat on
								if (count == 3) {
									// Each key that matches the next expected key advances the
									// index. A mismatch resets it to 0 without checking the key
									// again, so a wrong key cannot start a new match. Completing
									// the sequence sets Cheat and restarts the index.
									if (a_iKeyCode == Dev.cheat_array_all_user[this.cheat_key_index]) {
										++this.cheat_key_index;
										if (this.cheat_key_index == Dev.cheat_array_all_user.length) {
											Dev.Cheat = true;
											this.cheat_key_index = 0;
										}
									} else {
										this.cheat_key_index = 0;
									}
								} else if (count == 1) {
									if (a_iKeyCode == Dev.cheat_array_one_user[this.cheat_key_index]) {
										++this.cheat_key_index;
										if (this.cheat_key_index == Dev.cheat_array_one_user.length) {
											Dev.Cheat = true;
											this.cheat_key_index = 0;
										}
									} else {
										this.cheat_key_index = 0;
									}
								}
								return;
							}
						}
					}
				}
			}
			Dev.key_press = false;
			Dev.a_iKeyCode = 0;
		}
	}

	/**
	 * Sends one SMS when MESSAGE_SEND is set. Otherwise it repaints and waits for each paint to
	 * finish until start becomes false, yielding between frames.
	 */
	public void run() {
		if (Dev.MESSAGE_SEND) {
			SendApi.send(FontAPI.strNumber, FontAPI.strCode);
			Dev.MESSAGE_SEND = false;
		} else {
			while (Dev.start) {
				this.repaint();
				this.serviceRepaints();
				Thread.yield();
			}
		}
	}

	protected final void hideNotify() {
	}

	/**
	 * If the game is paused and a save is still pending, it saves once and clears Save. Otherwise,
	 * if exit was prompted, it stops the repaint loop and tells the midlet it is destroyed.
	 */
	protected static final synchronized void __deactivationNotify() {
		if (Dev.PAUSE && Dev.Save) {
			Scene.saveGame();
			Dev.Save = false;
		} else if (Dev.PROMPT_EXIT) {
			Dev.PROMPT_EXIT = false;
			Dev.start = false;
			M._instance.notifyDestroyed();
		}
	}

	static {
		// Start-up values: logo and get_time make the first logo frame record its start time,
		// Key_press_X starts at 1 and key_press at true, stars run for 3500 ms, and start lets the
		// repaint loop run.
		Dev._Anchor_centre = 0;
		Dev.Load_res_Font = false;
		Dev.key_press = true;
		Dev.Key_press_X = 1;
		Dev.key_press_down = false;
		Dev.key_press_up = false;
		Dev.namber_message = 0;
		Dev.paint_wait = false;
		Dev.creat_watch = true;
		Dev.wait = false;
		Dev.logo = true;
		Dev.get_time = true;
		Dev.Cheat = false;
		// The one-room sequence is the three-room sequence in reverse order.
		Dev.cheat_array_all_user = new int[] { KEY_NUM1, KEY_NUM7, KEY_NUM7, KEY_NUM9, KEY_NUM9, KEY_NUM3 };
		Dev.cheat_array_one_user = new int[] { KEY_NUM3, KEY_NUM9, KEY_NUM9, KEY_NUM7, KEY_NUM7, KEY_NUM1 };
		Dev.Vibra_bool = false;
		Dev.logo_image = false;
		Dev.logo_demo = true;
		Dev.MESSAGE_SEND = false;
		Dev.mony = false;
		Dev._sey_13_massege = true;
		Dev.Save = true;
		Dev.CONTINUE_GAME = false;
		Dev.sey_message_one = false;
		Dev._lFPSTime = System.currentTimeMillis();
		Dev._iFPS = 30;
		Dev._sFPS = "";
		Dev.i_count_star = 0;
		Dev._time = 0L;
		Dev.draw_stars_time = 3500;
		Dev.stop = false;
		Dev.mass_stop = false;
		Dev.creat_image = true;
		Dev.KeyPress = false;
		Dev.sey_massege = false;
		Dev.Id_massege = 0;
		Dev.__i = 0;
		Dev.PROMPT_EXIT = false;
		Dev.PAUSE = false;
		Dev.new_game_or_continue = false;
		Dev.start = true;
	}
}
