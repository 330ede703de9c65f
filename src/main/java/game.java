/*
 * Runs a table card game held entirely in static state: the player picks up to three betting
 * spots, stacks chips on each spot's ante and bonus, then five-card hands are dealt, up to two
 * cards per hand can be swapped, and hands are scored and paid out. craet_game, choice_rate and
 * Card_Game are each called once per frame for their scene, and flags such as Dev.creat_image,
 * GrAPI._paint, game_start and start gate one-time setup inside them. The chosen spots live in
 * select_romm_id, their stakes in room_coin and their chip stacks in select_coint_ante and
 * select_coint_bonus, while the shuffled deck is black_list and the hands are rows of carts.
 * analysis_card fills combination, where a lower index is a stronger hand, and game_ends turns the
 * player's and row 0's results into a message id that drives the payout in Card_Game.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field and method is static; the constructor's single statement records the created object
 * in instance.
 */
public class game
{
	public game()
	{
		instance = this;
	}
	
	public static game instance = null;
	
	/**
	 * When set before Init_new_game runs, that call also clears select_romm_id, room_coin and both
	 * chip-count tables, then resets this flag.
	 */
	public static boolean new_game_continue_menu = false;
	
	/**
	 * Compared with 5 in the PORT.DEMO branch of craet_game; above 5 the demo-end message 14 is
	 * raised.
	 */
	public static int COUNT_GAME_PART = 0;
	
	/**
	 * Set when the balance cannot cover the stakes; while set, craet_game hides the left softkey
	 * and its label.
	 */
	public static boolean no_many = false;
	
	public static boolean SEND_MESSAGE = false;

	public static boolean DRAW_COINT = false;

	public static boolean PAINT_COINT = false;

	/**
	 * one_step and COUNT_ID_USER let creat_array_coins defer a copy: the first copy after a deal
	 * runs at once, and each later request waits one extra call before the stacks are copied.
	 */
	private static boolean one_step = true;
	
	private static int COUNT_ID_USER = 1;
	
//***********************START_GAME_MODULE****************************//
	
	public static int room_count = 3;
	
	/**
	 * Menu row chosen on entry to craet_game through GrAPI._muve_MENU_SELECT, which then indexes
	 * count_manny, next_girl and the min/max chip tables.
	 */
	public static int ferst_room = 1;
	
	/**
	 * Cursor position restored when craet_game lays out again; updated to the spot just picked.
	 */
	public static int last_room_select = 1;
	
	/**
	 * Balance base for the chip screen. choice_rate shows ferst_summ minus the stake on the
	 * selected spot, and most changes to _summ are copied back here.
	 */
	public static int ferst_summ = 50000;
	
	/**
	 * Current balance; draw_deposite_summ caps it at 999999 when drawing.
	 */
	public static int _summ = ferst_summ;
	
	public static int _summ_user = 0;
	
	public static int girl_count = 5;
	
	/**
	 * First of five consecutive frames for the current menu row: 14, 19 or 24 plus id_gerl.
	 * ferst_girl_frame + 1 also indexes GrAPI._FrmStart to find the softkey text points.
	 */
	public static int ferst_girl_frame = 14;
	
	public static boolean start = true;
	
//=============================select_rait=========================================	
	 
	public static int cursor = Img.FRM_CURSOR_FR4;
	
	/**
	 * These key flags are read and then cleared by cursor_move and choice_rate, so each press acts
	 * on one call.
	 */
	public static boolean key_press_left = false;
	
	public static boolean key_press_right = false;
	
	public static boolean key_press_left_select_coin = false;
	
	public static boolean key_press_right_select_coin = false;
	public static boolean key_press_up = false;

	public static boolean key_press_select = false;

	public static boolean coin_press_select = false;

	
	/**
	 * Chip strip image built by creat_coin() in choice_rate and drawn by _coin through
	 * FontAPI.draw_sub.
	 */
	public static Image Img_coin = null;

	public static Image Img_coin_copy = null;
	
	/**
	 * Spot index returned by the craet_game cursor (0..2, or -1 when nothing was picked);
	 * choice_rate and creat_coin index room_coin rows with it.
	 */
	public static int select_room = -1;
	
	public static boolean select_coin = true;
	
	public static boolean draw_coin_select = true;
	
	private static boolean id_cheng_card = false;
	
	public static boolean paint_watch = true;
	
	// [room][0] - ante, [room][1] - bonus
	public static int[][] room_coin = {{0,0,0,0},{0,0,0,0},{0,0,0,0}};
	
	/**
	 * Chosen spots in play order, -1 for free slots. craet_game drops a repeated pick, packs the
	 * list with sort_room and writes the new pick to slot 2, so the latest pick sits last until
	 * the next pack.
	 */
	public static int[]select_romm_id = {-1,-1,-1};
	
	/**
	 * Count of chosen spots after sort_room; Init_new_game sets it to -1.
	 */
	public static int _id_room = -1;
	
	/**
	 * Selects the left softkey label from text_b: 0 before the first round, 1 after init_game.
	 * While it is 1, the next spot pick first runs Init_new_game.
	 */
	public static int text_b_id = 0;
	
	public static int []text_b = {TxtAPI.T_distribute,TxtAPI.T_B_repiat};
	
	/**
	 * When false, paint_coin skips its balance checks; init sets it true and init_game sets it
	 * false.
	 */
	public static boolean repiat = true;
	
	/**
	 * When set, craet_game shows the total of all antes and bonuses; otherwise it shows 0.
	 */
	public static boolean repiat_summ_coin = false;
	
	//**************************3_IMAGE_GIRL************************//
	
	public static int[][] next_girl = {{0,50,150,250,350},{0,1000,3000,5000,7000},{0,10000,30000,50000,70000}};
	
	/**
	 * Read by the PORT.DEMO branch of craet_game, where column 1 is the winnings limit that ends
	 * the demo; the other branch sets it to null.
	 */
	public static int[][]girl_DEMO_manny = {{0,10000},{0,10000},{0,10000}};
	
	/**
	 * Per menu row: [0] holds winnings, _summ minus manny_user, and [1] becomes 1 once index 4 is
	 * reached, which forces id_gerl to 4 on later visits.
	 */
	public static int[][] count_manny = {{0,0},{0,0},{0,0}};
	
	/**
	 * Balance captured when the class loads, from ferst_summ's start value, as the base for
	 * winnings.
	 */
	public static int manny_user = _summ;
	
	public static int id_gerl = 0;
	
	public static boolean DILLER_YOU_WINNER = false;
	
	/**
	 * Cursor x offset inside the chip strip, moved by sub_w per chip.
	 */
	public static int _X = 0;
	
	/**
	 * 1-based index of the chip under the strip cursor; namenal_coint[ID_coin-1] is its value.
	 */
	public static int ID_coin = 1;
	
	/**
	 * Scroll offset of the chip strip, changed when the cursor nears either edge.
	 */
	public static int X_img_coord = 0;

	public static int coin_count = 10;

	/**
	 * Allows the strip to scroll right; cleared once X_img_coord reaches 60.
	 */
	public static boolean shift = true;
	
	/**
	 * Armed on entering the chip screen or after removing a bonus; the first accepted chip then
	 * adds the spot's existing stake back into ferst_summ once.
	 */
	public static boolean bet_coint_delet = false;
	
	public static int _summa = 0;
	
	/**
	 * Chip values. Index i is also the chip picture Img.SUB_COIN_01 + i when stacks are drawn.
	 */
	public static int []namenal_coint = {1,5,10,50,100,250,500,1000,5000,10000};
	
	/**
	 * Chip counts per spot and per value index for the ante stacks; _coin draws one chip per
	 * count, and creat_coin keeps them merged into larger chips.
	 */
	public static int[][] select_coint_ante = {{0,0,0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0,0,0}};
	
	public static int[][] select_coint_bonus = {{0,0,0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0,0,0}};
	
	/**
	 * Merge counts for creat_coin: when the count at index i equals jump_coint[i], it is zeroed
	 * and index i+1 gains one. Five 1s make a 5, two 5s a 10, five 1000s a 5000; the 0 at index 4
	 * means that loop never merges 100s.
	 */
	public static int []jump_coint = {5,2,5,2,0,2,2,5,2,0};
	
	/**
	 * Chip index placed alone when creat_coin clamps a stake to its minimum or maximum.
	 */
	public static int limit_chip = 9;
	
	
	/**
	 * Per menu row; creat_coin reads column 2 as the single chip shown at the minimum and column 3
	 * at the maximum. Row 0's ante uses index 1 (a 5) and index 3 (a 50).
	 */
	public static int[][]min_max_coint_ante = {{5,50,1,3},{10,1000,2,7},{250,10000,5,9}};
	/**
	 * Same layout for bonus stakes. On row 2 creat_coin replaces the maximum chip with two chips
	 * of index 7 and a stake of 2000.
	 */
	public static int[][]min_max_coint_bonus = {{5,10,1,2},{10,250,2,5},{250,2000,5,4}};
	
	/**
	 * Asks _coin to hand the stake of case_select back to the balance on its next call.
	 */
	public static boolean removing_chip = false;
	
	public static boolean choice_rait = false;
	
	public static int length_coint = 0;
	
	/**
	 * Width and height of the last chip picture drawn by creat_coin(); choice_rate moves the strip
	 * cursor by sub_w per chip.
	 */
	public static int sub_w = 0;
	
	public static int sub_h = 0;
	
	/**
	 * Total width of the ten chips in the strip after creat_coin().
	 */
	public static int c_x = 0;
	
//*****************************POINT*******************************//	

	public static int id_sub_cmd_point = 0;
	
	public static int X_point = 0;
	
	public static int Y_point = 0;
	
	/**
	 * Current cursor y while it bobs between Y_point-4 and Y_point.
	 */
	public static int _Y = 0;
	
	public static boolean down_or_up = true;
	
	/**
	 * Makes the next cursor_move call reload X_point and Y_point from point_array.
	 */
	public static boolean load_kursor = true;
	
	/**
	 * While false, cursor_move draws nothing, but a select press still returns the position.
	 */
	public static boolean kursor_visible = true;
	
	/**
	 * Cursor positions rebuilt by cursor_move on each visible call. _coin reads entries
	 * case_select and case_select+3 when it draws stacks at the cursor, so the array must be that
	 * long.
	 */
	public static int [][]point_array;

	/**
	 * Seven table points from the frame group of _FrmStart[39]: entries 1 and 2 bound the player's
	 * hand, entries 4 and 5 the row 0 hand.
	 */
	public static int [][]_point_array = new int [7][2];

	
//*************************COINT_POINT***************************//	
	
	public static boolean delete_cart = false;

	/**
	 * Set while the current player's cards slide out to the right in next_cart_user.
	 */
	public static boolean next_cart = false;

	public static boolean next_message = false;
	
	/**
	 * Set while the next player's cards slide in through paint_next_cart_user; Card_Game ends the
	 * frame after that step.
	 */
	public static boolean paint_next_cart = false;

	public static boolean paint_text = true;

	/**
	 * Allows card marking in Card_Game; change_card clears it after swapping.
	 */
	public static boolean cheng_card = true;

	/**
	 * Number of marked cards, 0..2.
	 */
	public static int select_card = 0;

	/**
	 * Index into text_key for the softkey label: 1 once any card is marked.
	 */
	public static int _key_id = 0;
	
	/**
	 * Triggers a new deal on the next Card_Game call.
	 */
	public static boolean game_start = true;
	
	public static int[] text_key = {TxtAPI.T_B_game,TxtAPI.T_OK};
	
//**************************GAME_START_CARDS*********************************//
	
	public static int tabel_of_card = 1;

	/**
	 * Spot index of the current player, from select_romm_id[id_user]; room_coin and the chip
	 * tables are read at it.
	 */
	public static int coin_tabel = 0;
	
	/**
	 * Number of chosen spots, from count_user() at each deal.
	 */
	public static int count_user = 0;

	/**
	 * While set, the row 0 hand shows four backs and the face of its last card; cleared at
	 * showdown.
	 */
	public static boolean paint_cart_diller = true;
	
	/**
	 * Requests one hand evaluation in Card_Game; cleared after it runs.
	 */
	public static boolean analysis_card = true;

	public static boolean card_next_ = false;
	
	/**
	 * Chosen spots copied by count_user(); entries past the count keep earlier values.
	 */
	public static int []room_user = new int[3];
	
	/**
	 * Per player, whether the hand is still in play; cleared when that player's cards are removed.
	 */
	public static boolean [] _user_cards = {true, true, true};
	
	/**
	 * Current player 0..2; that player's cards are carts row id_user + 1.
	 */
	public static int id_user = 0;
	
	/**
	 * Set when the current hand is finished, by passing or after showdown; Card_Game then starts
	 * removing the cards.
	 */
	public static boolean _pas = false;
	
	public static int _id = 1;

	/**
	 * Asks creat_array_coins to copy the current spot's stacks into coins_ante and coins_bonus.
	 */
	public static boolean creat_array_coins = true;
	
	/**
	 * Single-row chip counts for the current player's ante, bonus and bet stacks, drawn by
	 * _coin_card.
	 */
	public static int [][] coins_ante = new int [1][10];

	public static int [][] coins_bonus = new int [1][10];

	public static boolean paint_coins_bet = false;

	public static int [][] coins_bet = new int [1][10];

	/**
	 * Ante and bonus stakes of the current player, copied from room_coin.
	 */
	public static int _summ_ante = 0;

	public static int _summ_bonus = 0;

	/**
	 * Lets creat_array_coins copy the bonus stack once per player.
	 */
	public static boolean _creat_summ_bonus = false;
	
	/**
	 * Lets a win or lose sound play once per message; reset before the next one.
	 */
	public static boolean _Sound_YES = true;
	
/***************************************combination**********************************/	
	
	public static int summ_card_user = 0;

	public static int summ_card_diller = 0;

	/**
	 * Sum of the rank columns of matched cards from analysis_card_on_pair, a tie-break between
	 * hands built from same-rank cards.
	 */
	public static int summ_card_pair_user = 0;

	public static int summ_card_pair_diller = 0;
	
	/**
	 * Suit row stored by the flush and straight checks, a tie-break in game_ends.
	 */
	public static int mast_card_user = 0;

	public static int mast_card_diller = 0;

/*****************************************MASSAGE**********************************************/
	
	
	public static boolean paint_card = true;
	
	/**
	 * Clears the bonus chip counts at indices 0..8 on the next Card_Game call.
	 */
	public static boolean delete_bonus = false;
	
	public static boolean sey_masseg_soft = false;

	/**
	 * send_mess draws its text only while this is set.
	 */
	public static boolean creat_masseg_soft = true;
	
	public static boolean _masseg = true;
	
	/**
	 * Lets creat_message settle the bonus stake once per player.
	 */
	public static boolean send_bonus_win = false;
	
	/**
	 * Message ids for the steps of a hand: [0] the player's combination, [1] the bonus or row 0
	 * result, [2] the outcome; -1 shows nothing.
	 */
	public static int[] masseg_id = {-1,-1,-1};

	/**
	 * Which masseg_id slot paint_message shows; the Card_Game steps move it between 0 and 4.
	 */
	public static int Index = 0;
	
	public static boolean change_card_Index = true;
	
	public static boolean masseg_win = false;
	
	public static boolean _win = false;
	
	/**
	 * Message id from the latest evaluation step; analysis_combination, creat_message and
	 * game_ends write it.
	 */
	public static int sey_masseg_id = -1;

	public static Image Img_soft = null;
	
//*****************************************CARTS_MODULE*********************************************/
	
	private static Random random = new Random();
	
	/**
	 * Shuffled deck of card ids filled by distribution_cards; Id_cards is the next unused
	 * position.
	 */
	public static int [] black_list;
	
	// 4 suits x 13 ranks, filled with card frame ids in _cards()
	public static int [][]card_list = {{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};

	
	/**
	 * Hands, five card ids each: row 0 is compared against rows 1..3, one per chosen spot.
	 */
	public static int[][] carts = new int [4][5];
	
	public static int Id_cards = 0;
	
	/**
	 * Animation counters: _x_card is a card slot or a speed during slide-out and a phase marker in
	 * paint_next_cart_user; _y_card is the upward speed of the slide-off.
	 */
	public static int _x_card = 0;

	public static int _y_card = 0;

	public static boolean _new = false;
	
	/**
	 * Makes paint_next_cart_user capture the layout and start time on its next call.
	 */
	public static boolean get_coordinat = true;
	
	public static int start_x = 0;
	
	/**
	 * Start time of the slide-in; cards travel cardAnimDistance px over INTERVAL ms.
	 */
	public static long start_time = 0;
	
	public static final int INTERVAL = 400;
	
	public static int cardAnimDistance = 100;

	public static int cardAnimStartX;
//************************************SORT**********************************************/

	public static boolean flush = false;
	
	public static boolean flush_royal = false;
	
	public static boolean strigth_flash = false;
	
	public static boolean strigth = false;
	
	public static int count_pair = 0;
	
	public static int summ_pair = 0;
	
	public static int three_of_king = 0;
	
	public static int four_of_king = 0;
	
	/**
	 * Hand flags: 0 royal flush, 1 straight flush, 2 four of a kind, 3 three with a pair, 4 flush,
	 * 5 straight, 6 three of a kind, 7 two pairs, 8 one pair, 9 set by check_of_ace_and_king, and
	 * the last one marks no combination. The lowest set index is the hand.
	 */
	public static  boolean[] combination = {false,false,false,false,false,false,false,false,false,false,false};
	
	/**
	 * Lowest flag index found for the player and for row 0; combination.length (11) means none was
	 * found, and a lower value wins in game_ends.
	 */
	public static int combination_user = combination.length;
	
	public static int combination_diller = combination.length;
	
	public static boolean game_ends = false;
	
	/**
	 * Showdown phase: the current hand is compared with row 0.
	 */
	public static boolean game_ = false;
	
	public static boolean _ends = false;
	
	/**
	 * Set when the round moves to the third player after the first two hands are out.
	 */
	public static boolean third_user = false;
	
	/**
	 * Marks the second pass through the third player's end sequence.
	 */
	public static boolean last = false;
	
	public static int count_visible_table_card = 0;
	
	public static boolean _end_user = false;
	
	/**
	 * Pays the outcome in masseg_id[2] on the next Card_Game call.
	 */
	public static boolean count_money = false;
	
	
//**************************************************************************************/	

	public static int [][]array_point_card;
	
	/**
	 * Makes paint_wait capture its picture size and start time once.
	 */
	public static boolean get_info = true;
	
//******************************************UTIL**************************************************
	
	public static int wait_sub = 0;
	
	public static int _w = 0;
	
	public static int _h = 0;
	
	public static long _time = 0;
	
	public static long wait_time = 200;
	
	public static int _count;
	
//**************************************START_GAME*************************************************	

	public static void init()
	{
		// The reset runs once per entry: start is cleared below, and craet_game sets it again when
		// a spot is picked. Without start, only the cursor is shown again.
		if(start)
		{
			Dev.Cheat = false;
			
			GrAPI.del_png();
			
			length_coint = 0;
			
			c_x = 0;
			
			_X = 0;
		
			ID_coin = 1;
			
			X_img_coord = 0;
		
			GrAPI.text_imag = null;

			Dev.creat_image = true;
			
			Dev.Key_press_X = 1;
			
			GrAPI._paint = true;
			
			load_kursor = true;
			
			start = false;

			text_b_id = 0;
			
			repiat = true;
			
				analysis_card = true;
				
				send_bonus_win = false;

				sey_masseg_soft = false;
				
				creat_masseg_soft = true;
				
				game_ends = false;
				
				_ends = false;
				
				count_pair = 0;
			
				Dev.Id_massege = 1;
				
				Dev.wait = false;
				
				draw_coin_select = true;
				
				Dev.img_game = null;
				
				// Dropping both strip images makes choice_rate rebuild the strip with creat_coin()
				// when it next lays out.
				Img_coin = null;
				
				Img_coin_copy = null;
				
		}
		else {
			
			kursor_visible = true;
		}
	}
	
//*********************************RATING_COINT_GAME_MODULE***************************************	
	
	public static void craet_game(Graphics g)
	{
		// Until Dev.creat_watch is cleared again, each call only asks for the wait screen and
		// returns before drawing anything.
		if(Dev.creat_watch)
		{
			Dev.paint_wait = true;

			return;			
		}
		
		// One-time setup per entry. It sets Dev.creat_watch, so later calls stop at the check
		// above until that flag is cleared.
		if(Dev.creat_image)
		{
			
			if(black_list != null)
			{
				black_list = null;
			}
			
			TxtAPI.Help_message_array_ID[10][0] = TxtAPI.enable;
			
			TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;
			
			GrAPI.reset_clip(g);

			Dev.paint_wait = false;
			
			paint_watch = true;
			
			Dev.creat_watch = true;

			repiat_summ_coin = false;
			
			TxtAPI.Menu_array_ID[1][0] = TxtAPI.enable;
			
			GrAPI._muve_MENU_SELECT = ferst_room;
		
			_summ = ferst_summ;
		
			id_gerl = 0;
			
			count_manny[GrAPI._muve_MENU_SELECT][0] = 0;
		
			// Winnings of this row: with _summ 53500 and manny_user 50000 this is 3500.
			count_manny[GrAPI._muve_MENU_SELECT][0] = _summ - manny_user;
	
			if(!PORT.DEMO)
			{
				if(girl_DEMO_manny != null)
				{
					girl_DEMO_manny = null;
				}
				// Thresholds ascend, so the last matching index wins. Once [row][1] is 1 every
				// index matches and id_gerl is forced to 4.
				for(int a = 0; a < next_girl[GrAPI._muve_MENU_SELECT].length; a++)
				{
					
					if(count_manny[GrAPI._muve_MENU_SELECT][0] >= next_girl[GrAPI._muve_MENU_SELECT][a]
					   || count_manny[GrAPI._muve_MENU_SELECT][1] == 1)
					{
						id_gerl = a;
						
						Dev.namber_message = 7;
						
						if(count_manny[GrAPI._muve_MENU_SELECT][1] == 1)
						{
							id_gerl = 4;
						}
					
						// Reaching index 4 while help message 7 is enabled sets DILLER_YOU_WINNER,
						// stops the message flow and records the marker in count_manny.
						if(id_gerl == 4 && TxtAPI.Help_message_array_ID[Dev.namber_message][0] == TxtAPI.enable)
						{
							DILLER_YOU_WINNER = true;
							
							Dev.mass_stop = true;
							
							count_manny[GrAPI._muve_MENU_SELECT][1] = 1;
						}
						else {
							
							DILLER_YOU_WINNER = false;
						
						}
					}
					
				}

			}
			else
			{
				 if(next_girl != null)
				 {
					 next_girl = null;
				 }
				 id_gerl = 0;
					
				 // The demo continues only while at most five parts were played and the winnings
				 // stay below the demo limit; otherwise message 14 is raised and play stops.
				 if(COUNT_GAME_PART <= 5 && count_manny[GrAPI._muve_MENU_SELECT][0] < girl_DEMO_manny[GrAPI._muve_MENU_SELECT][1])
				 {
						SEND_MESSAGE = false;
				 }
				 else {
					 
					 SEND_MESSAGE = true;
					 
					 Dev.Id_massege = 14;
						
					 Dev.sey_massege = true;
					
					 Dev.stop = true;
				 }
			}
			
			// Each menu row owns five consecutive frames: row 1 with id_gerl 2 uses frame 19 + 2 =
			// 21.
			switch (GrAPI._muve_MENU_SELECT)
			{
			case 0:

				ferst_girl_frame = 14;
				
				ferst_girl_frame = ferst_girl_frame+id_gerl;
				
				break;
			case 1:

				ferst_girl_frame = 19;
				
				ferst_girl_frame = ferst_girl_frame+id_gerl;
				
				break;
			case 2:

				ferst_girl_frame = 24;
				
				ferst_girl_frame = ferst_girl_frame+id_gerl;
				
				break;
			}
			
			// Releases cached images in slots 24..28 and 6..8 so they are loaded again when next
			// needed.
			for (int i = 24; i < 29; i++) 
		   {
				if(GrAPI.arrImages[i] != null)
				{
					GrAPI.arrImages[i] = null;
				}
		   }
			
			for (int i = 6; i < 9; i++) {
				
				if(GrAPI.arrImages[i] != null)
				{
					GrAPI.arrImages[i] = null;
				}
			}
			
			Dev.creat_image = false;
		}
 
		GrAPI.render_game(g, ferst_girl_frame,2);
		
			GrAPI.render_game(g, 13, 0);

			GrAPI.render_game(g, Img.FRM_DEPOSITDESK,8);
		
		if(text_b_id == 0)
		{
			game.DRAW_COINT = true;

			game.PAINT_COINT = true;
		}
		
		int summ_case = 0;
	//-----------------------------------------------------------------------------
		if(GrAPI._paint)
		{
			Img_coin = null;
			
			GrAPI.id_sub_cmd_point = GrAPI._FrmStart[ferst_girl_frame + 1];
			
			int summ_ante = 0;
			
			for(int ant = 0; ant < room_coin.length; ant++)
			{
				summ_ante += room_coin[ant][0];
			}
			
			// Twice the sum of all antes: antes 50, 0 and 100 give 300, which paint_coin compares
			// with the balance.
			int summ_max = summ_ante+summ_ante;
			
			TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;
			
			// After a round (text_b_id 1) with no money left, all antes are cleared, message 13 is
			// raised and the game is saved.
			if(_summ  <= 0 && text_b_id == 1)
			{
				for(int ant = 0; ant < room_coin.length; ant++)
				{
					room_coin[ant][0] = 0;
				}

				summ_case = 0;

				Dev.Id_massege = 13;

				Dev.sey_massege = true;

				Dev.stop = true;

				repiat_summ_coin = false;

				no_many = true;
				

				Scene.saveGame();
				
			}

			// Returning here leaves GrAPI._paint set, so this block runs again next frame while
			// help message 1 is enabled.
			if(_summ  <= 0)
			{
				if(TxtAPI.Help_message_array_ID[1][0] == TxtAPI.enable)
				{
					return;
				}
				
				Dev.Id_massege = 13;
				
				Dev.sey_massege = true;
			
				Dev.stop = true;
				
				repiat_summ_coin = false;
				
				no_many = true;
			}
			
			paint_coin(summ_max);
			
			load_kursor = true;
		
			FontAPI.creat_buff = false;
			
			// Restores the cursor to the last picked spot; the clamp below keeps it within 0..2.
			Dev.Key_press_X = last_room_select;
			
			_summ = ferst_summ;
			
			sort_room();
			
			GrAPI._paint = false;
			Dev.paint_wait = false;
		}
	//-----------------------------------------------------------------------------
		
		int f = 2;
		
		int X_text = 0;
		
		int Y_text = 0;
		
				// The left softkey is drawn only when some spot has an ante and funds are not
				// short.
				if(((room_coin[0][0] != 0) || (room_coin[1][0] != 0) || (room_coin[2][0] != 0)) && !no_many)
				{
					X_text = GrAPI._FrmX[GrAPI.id_sub_cmd_point - f];
					
					Y_text = GrAPI._FrmY[GrAPI.id_sub_cmd_point - f];
			
					GrAPI.render_game(g, Img.FRM_SOFTKEY_LEFT, 0);
					
					FontAPI.drawTextLines(g, 1, text_b[text_b_id],1,1,X_text, Y_text-2, 100,FontAPI.AA_CENTER);
				}
				
		// Softkey texts sit at the frames one and two before id_sub_cmd_point.
		f = 1;
		
		X_text = GrAPI._FrmX[GrAPI.id_sub_cmd_point - f];
		
		Y_text = GrAPI._FrmY[GrAPI.id_sub_cmd_point - f];


		GrAPI.render_game(g, Img.FRM_SOFTKEY_RIGHT, 0);
		
		FontAPI.drawTextLines(g, 1, TxtAPI.T_menu,1,1,X_text, Y_text-2, 100,FontAPI.AA_CENTER);

//------------------------------------------------------------------------------		
		
		if(Dev.Key_press_X >= 2)
		{
			Dev.Key_press_X = 2;
		}
		
		if(Dev.Key_press_X <= 0)
		{
			Dev.Key_press_X = 0;
		}
//----------------------------------------------------------------------------------		
		select_room = cursor_move(g,29,3,Dev.Key_press_X);
		
		if(select_room != -1 )
		{
			// Refuses the pick when the balance is below the minimum ante for an empty spot, or at
			// all after a round (text_b_id 1).
			if((_summ < GrAPI.min_nominal_coin_ante && room_coin[select_room][0] == 0 ||
				_summ <= 0 && room_coin[select_room][0] == 0) || (_summ < GrAPI.min_nominal_coin_ante && text_b_id == 1)
					)
			{
				TxtAPI.Help_message_array_ID[10][0] = TxtAPI.enable;
				
				Dev.Id_massege = 10;
				
				Dev.sey_massege = true;
				
				Dev.stop = true;
			}
			else {

				// Example: {0,1,2} with 1 picked becomes {0,-1,2}, then {0,2,-1} after sort_room,
				// then {0,2,1}, so the latest pick plays last.
				for(int room = 0; room < select_romm_id.length; room++)
				{
					if(select_room == select_romm_id[room])
					{
						select_romm_id[room] = -1;
					}
				}
				sort_room();
				
				select_romm_id[2] = select_room;
				
				// Picking a spot after a round starts a fresh round: Init_new_game clears every
				// stake and stack first.
				if(text_b_id != 0)
				{
					new_game_continue_menu = true;
					
					Init_new_game();
					
					text_b_id = 0;
				
				}
				_id_room ++;
				
				ID_coin = 1;
				
				_X = 0;
				
				X_img_coord = 0;
				
				last_room_select = select_room;
			
				Dev.Key_press_X = last_room_select;
				
				// Switches to the chip screen; start and Dev.creat_image make it reset and lay out
				// on entry.
				start = true;
				
				load_kursor = true;
				
				point_array = null;
				
				Dev.Scene_ID = Scene.SCENE_Choice_Rate;
				
				Dev.creat_image = true;
				
				GrAPI._paint = true;
				
				repiat_summ_coin = true;

			}
		}
		// Total shown on the table: the sum of ante plus bonus over all three spots.
		if(repiat_summ_coin)
		{
			
			for(int l = 0; l < room_coin.length; l++)
			{
				summ_case += room_coin[l][0]+room_coin[l][1];
			}
		}
		else {

			summ_case = 0;
		}
		draw_summ_coin(g,summ_case,125,30);

		draw_deposite_summ(g,_summ);
		
		// ferst_summ follows the current balance here, and the game is saved on every frame of
		// this screen.
		ferst_summ = _summ;
		
		_summ = ferst_summ;
		Scene.saveGame();
//**************************************************************************************************************		
		if(paint_watch)
		{
			Dev.paint_wait = true;
		
			get_info = true;
			
			paint_watch = false;
		}
		else 
		{
			Dev.paint_wait = false;
			game.PAINT_COINT = true;
		}
	}
	
	
	public static void paint_coin(int summ_max)
	{
		// The checks run only while repiat is set, which init_game clears after a round.
		if(repiat)
		{
			no_many = false;

			// A balance below twice the total ante raises message 13 and sets no_many.
			if(_summ < summ_max || _summ  <= -1)
			{
				Dev.Id_massege = 13;

				TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;

				Dev.sey_massege = true;

				Dev.stop = true;


				repiat_summ_coin = false;

				no_many = true;		
			}

			// This runs after the check above, so with any ante and a balance of 0 or more
			// repiat_summ_coin ends true even when message 13 was raised. A negative balance
			// clears every ante instead.
			if(_summ > -1)
			{
				for(int ant = 0; ant < room_coin.length; ant++)
				{
					if(room_coin[ant][0] != 0)
					{
						DRAW_COINT = true;

						repiat_summ_coin = true;
					}
				}
			}
			else  {

				no_many = true;

				for(int ant = 0; ant < room_coin.length; ant++)
				{
					room_coin[ant][0] = 0;
				}
			}
		}
	}
	
	// moves the selected rooms to the front of select_romm_id
	public static void sort_room()
	{
		// Packs chosen spots to the front in their order and sets _id_room to their count; with
		// none chosen, _id_room keeps its value. Example: {-1,2,0} becomes {2,0,-1} and _id_room
		// 2.
		int [] _room_select = {-1,-1,-1};
		
		int sort = 0;
		
        for (int m = 0; m < select_romm_id.length; m++) 
        {
				if(select_romm_id[m] != -1)
				{
					_room_select[sort] = select_romm_id[m];
					sort ++;
					_id_room = sort;
				}
		}
        
        for (int m = 0; m < select_romm_id.length; m++) 
        {
			select_romm_id[m] = _room_select[m];
        }
		
	}
	
//****************************************************************************************************************
	
	public static void choice_rate(Graphics g)
	{
		// Same wait gate as craet_game: nothing is drawn while Dev.creat_watch is set.
		if(Dev.creat_watch)
		{
			Dev.paint_wait = true;

			return;			
		}
		
		if(Dev.creat_image)
		{
			PAINT_COINT = false;
			
			Dev.creat_image = false;		
		}
		GrAPI.render_game(g, Img.FRM_SELECTCOINS, 9);
		
		// Layout once per entry from frame group 32: the strip's top and bottom come from the
		// frames four and three before id_sub_cmd_point.
		if(GrAPI._paint)
		{
			TxtAPI.Help_message_array_ID[7][0] = TxtAPI.disable;
			
			GrAPI.id_sub_cmd_point = GrAPI._FrmStart[32];
			
			GrAPI._X_top = GrAPI._FrmX[GrAPI.id_sub_cmd_point - 4];

			GrAPI._Y_top = GrAPI._FrmY[GrAPI.id_sub_cmd_point - 4];

			GrAPI._X_bottom = GrAPI._FrmX[GrAPI.id_sub_cmd_point - 3];

			GrAPI._Y_bottom = GrAPI._FrmY[GrAPI.id_sub_cmd_point - 3];
			
			game.Img_coin = game.creat_coin();
			
			
			// A Key_press_X of -1 opens on the bonus spot (1); any other value opens on the ante
			// spot (0).
			if(Dev.Key_press_X == -1)
			{
				Dev.Key_press_X = 1;
			}
			else {

				Dev.Key_press_X = 0;
			}

			FontAPI.creat_buff = false;
			
			shift = true;
			
			game.ID_coin = 1;
			
			_X = 0;
			_summa = 0;
			
			// ferst_summ and the shown balance restart from the current balance, and
			// bet_coint_delet is armed below.
			ferst_summ = _summ;
			
			_summa = _summ;
			
			kursor_visible = true;
			
			GrAPI._paint = false;
			
			sort_room();
			
			bet_coint_delet = true;
		}
		
		GrAPI.render_game(g, Img.FRM_DEPOSITDESK,8);

		GrAPI._X = GrAPI._FrmX[GrAPI.id_sub_cmd_point - 2];

		GrAPI._Y = GrAPI._FrmY[GrAPI.id_sub_cmd_point - 2];

		GrAPI.render_game(g, Img.FRM_SOFTKEY_LEFT, 0);

		GrAPI._Text_index = TxtAPI.T_remove;

		FontAPI.drawTextLines(g, 1, GrAPI._Text_index,1,1,GrAPI._X, GrAPI._Y-2, 100,FontAPI.AA_CENTER);

		GrAPI._X = GrAPI._FrmX[GrAPI.id_sub_cmd_point - 1];

		GrAPI._Y = GrAPI._FrmY[GrAPI.id_sub_cmd_point - 1];


		GrAPI.render_game(g, Img.FRM_SOFTKEY_RIGHT, 0);

		GrAPI._Text_index = TxtAPI.T_READY;

		FontAPI.drawTextLines(g, 1, GrAPI._Text_index,1,1,GrAPI._X, GrAPI._Y-2, 100,FontAPI.AA_CENTER);

//********************************************************************************//
		cursor_move(g,32,2,Dev.Key_press_X);

//********************************************************************************//
		
		if(key_press_left_select_coin)
		{
			draw_coin_select = true;

			ID_coin--;
			_X = _X-sub_w;

			// Stepping left past the first chip resets the cursor to chip 1 at offset 0.
			if(ID_coin <= 0)
			{
				_X = 0;

				ID_coin = 1;
			}
			else
			{
				// Scrolls the strip back when the cursor moves within one chip width of the
				// current scroll offset.
				if(Last_COIN_CURSOR(_X,X_img_coord) && ID_coin != 1)
				{
					X_img_coord = X_img_coord-(_X-sub_w);

					shift = true;
				}
			}
			key_press_left_select_coin = false;
		}

		if(key_press_right_select_coin)
		{
			draw_coin_select = true;

			ID_coin++;

			_X = _X+sub_w;

			// Stepping right past the last chip pins the cursor on chip coin_count, one chip width
			// before the strip's end.
			if(ID_coin >= coin_count)
			{
				ID_coin = coin_count;

				_X = c_x - sub_w;
			}
			else {

				// Scrolls forward while the cursor plus two chip widths reaches the strip's
				// bottom-right edge; shift stops this once X_img_coord reaches 60.
				if(Next_COIN_CURSOR(_X,GrAPI._X_bottom) && ID_coin < coin_count && shift)
				{
					X_img_coord = X_img_coord+(_X+(sub_w+sub_w)-GrAPI._X_bottom);

					if(X_img_coord >= 60)
					{
						shift = false;
					}
				}
			}
			key_press_right_select_coin = false;
		}
		
		// Flags are cleared here too, so a press never carries over to the next frame.
		key_press_left_select_coin = false;
		
		key_press_right_select_coin = false;
		
		//******************************************************SUMM******************************//
			
		_summ_user = 0;
		
			// Stake shown on the table: ante plus bonus of the selected spot.
			_summ_user = room_coin[select_room][0] + room_coin[select_room][1];	
			
			_summa = _summ;
		
		if(coin_press_select)
		{
			draw_coin_select = true;

			int nom = namenal_coint[ID_coin-1];
			
			boolean ant_b = _summa < GrAPI.min_nominal_coin_ante;
			
			boolean bon_b = _summa < GrAPI.min_nominal_coin_bonus;
			
			boolean chip_refused = false;
			
			// A chip is refused on an empty spot when the balance is below that spot's minimum
			// chip value from GrAPI.
			if(Dev.Key_press_X == 0)
			{
				chip_refused = ant_b && (room_coin[select_room][0] == 0);
			}
			else {

				chip_refused = bon_b && (room_coin[select_room][1] == 0);
			}
			
			if(_summa >= namenal_coint[ID_coin-1] && !chip_refused)
			{
				if(nom > _summa)
				{
					Dev.Id_massege = 11;
					
					Dev.sey_massege = true;
					
					Dev.stop = true;
				}
				else
				{
					int chip_allowed = 0;
					
					// Parsed as (nom above the max and the spot not empty) or (spot already at the
					// max). So a spot at its max takes no more chips, while on an empty spot a
					// large chip is accepted and creat_coin clamps the stake.
					if(Dev.Key_press_X == 0)
					{
						chip_allowed = (nom > GrAPI.max_nominal_coin_ante) && (room_coin[select_room][0] != 0) || (room_coin[select_room][0] >= GrAPI.max_nominal_coin_ante) ? 0 : 1;
					}
					else {

						chip_allowed = (nom > GrAPI.max_nominal_coin_bonus) && (room_coin[select_room][1] != 0) || (room_coin[select_room][1] >= GrAPI.max_nominal_coin_bonus)  ? 0 : 1;
					}
					
					if(chip_allowed != 0)
					{
						_summa = 0;
						
						// On the first chip of a spot in this visit, the stake already on that spot
						// is added back once. The balance is then always ferst_summ minus the current
						// bet. For example, with 1000 and an ante of 50, ferst_summ becomes 1050,
						// and adding a 10 chip (ante 60) shows 990.
						if(bet_coint_delet)
						{
							ferst_summ = ferst_summ+room_coin[select_room][Dev.Key_press_X];
							bet_coint_delet = false;
						}
						
						creat_coin(ID_coin);
						
						load_kursor = true;
							
						int summ_p = 0;

						if(Dev.Key_press_X == 0)
						{
							summ_p = room_coin[select_room][0];
						}
						else
						{
							summ_p = room_coin[select_room][1];
						}
						
						_summa = ferst_summ;
						
						_summa = _summa - summ_p;
						
						_summ = _summa;
					}
				}
			}
			else {

				TxtAPI.Help_message_array_ID[10][0] = TxtAPI.enable;
			
				Dev.Id_massege = 10;
				
				Dev.sey_massege = true;
				
				Dev.stop = true;
			}
			
			coin_press_select = false;
		}
		
		draw_summ_coin(g,_summ_user,125,30);
		
		draw_deposite_summ(g,_summa);
		
		if(paint_watch)
		{
			Dev.paint_wait = true;
		
			get_info = true;
			
			paint_watch = false;
		}
		else {

			Dev.paint_wait = false;
		}
	}
	
	/**
	 * True when the cursor plus two chip widths reaches _X_coin: with sub_w 20, _X 100 and _X_coin
	 * 140 it is true.
	 */
	public static boolean Next_COIN_CURSOR(int _X, int _X_coin)
	{
		return _X + (sub_w+sub_w) >= _X_coin;
	}

	/**
	 * True when the cursor minus one chip width is at or left of _X_coin.
	 */
	public static boolean Last_COIN_CURSOR(int _X, int _X_coin)
	{
		return _X - (sub_w) <= _X_coin;
	}
	
	/**
	 * Always sets _id_room to -1 and enables help message 7; the full clear runs only when
	 * new_game_continue_menu is set.
	 */
	public static void Init_new_game()
	{
		_id_room = -1;
		
		if(new_game_continue_menu)
		{
			
			for(int s_room = 0; s_room < select_romm_id.length; s_room++)
			{
				select_romm_id[s_room] = -1;
			}
			
			for(int room = 0; room < room_coin.length; room++)
			{
				for(int i = 0; i < room_coin[room].length; i++)
				{
					room_coin[room][i] = 0;
				}
			}
			
			for(int s_coin_id = 0; s_coin_id < select_coint_ante.length; s_coin_id++)
			{
				for(int s_coin = 0; s_coin < select_coint_ante[s_coin_id].length; s_coin++)
				{
					select_coint_ante[s_coin_id][s_coin] = 0;
				}
			}
			
			for(int s_coin_id = 0; s_coin_id < select_coint_bonus.length; s_coin_id++)
			{
				for(int s_coin = 0; s_coin < select_coint_bonus[s_coin_id].length; s_coin++)
				{
					select_coint_bonus[s_coin_id][s_coin] = 0;
				}
			}
			
			new_game_continue_menu = false;
		}
		
		
		TxtAPI.Help_message_array_ID[7][0] = TxtAPI.enable;

	}
	
	/**
	 * Adds one chip of index ID_COIN-1 (1-based argument) to the ante (Key_press_X 0) or bonus
	 * spot of select_room, clamps the stake to GrAPI's limits, then merges the chip counts.
	 */
	public static void creat_coin(int ID_COIN)
	{
		if(Dev.Key_press_X == 0)
		{
			select_coint_ante[select_room][ID_COIN-1]++;
			
			room_coin[select_room][0] += namenal_coint[ID_COIN-1];
			
			// At or above the maximum, the stake is set to the maximum and the stack is replaced
			// by the single chip from column 3 of the limit table.
			if(room_coin[select_room][0] >= GrAPI.max_nominal_coin_ante)
			{
				room_coin[select_room][0] = GrAPI.max_nominal_coin_ante;
				
				for(int i = 0; i <= select_coint_ante[select_room].length-1; i++)
				{
					select_coint_ante[select_room][i] = 0;
				}
				
				limit_chip = min_max_coint_ante[GrAPI._muve_MENU_SELECT][3];
				
				select_coint_ante[select_room][limit_chip] = 1;
			}

			// Below the minimum, the stake is raised to it: on row 0 a first chip of 1 becomes a
			// stake of 5 shown as one chip of index 1.
			if(room_coin[select_room][0] < GrAPI.min_nominal_coin_ante)
			{
				room_coin[select_room][0] = GrAPI.min_nominal_coin_ante;
				
				for(int i = 0; i <= select_coint_ante[select_room].length-1; i++)
				{
					select_coint_ante[select_room][i] = 0;
				}

				limit_chip = min_max_coint_ante[GrAPI._muve_MENU_SELECT][2];

				select_coint_ante[select_room][limit_chip] = 1;
			}

			// Two 100s and a 50 merge into one 250, a case jump_coint cannot express.
			if(select_coint_ante[select_room][4] == 2    &&       select_coint_ante[select_room][3] == 1)
			{
				select_coint_ante[select_room][5]++;

				select_coint_ante[select_room][4] = 0;

				select_coint_ante[select_room][3] = 0;
			}

			// Five 100s merge into one 500.
			if(select_coint_ante[select_room][4] == 5)
			{
				select_coint_ante[select_room][6]++;

				select_coint_ante[select_room][4] = 0;
			}

			// One pass from low to high, so carries cascade: four 1s and one 5 plus a new 1 give
			// five 1s, then two 5s, then one 10. Index 9 is never merged further.
			for(int i = 0; i < select_coint_ante[select_room].length-1; i++)
			{
				if(select_coint_ante[select_room][i] == jump_coint[i] && select_coint_ante[select_room][i] != 0)
				{
					select_coint_ante[select_room][i] = 0;

					select_coint_ante[select_room][i+1]++;
				}
			}
		}
		else {

			select_coint_bonus[select_room][ID_COIN-1]++;
			
			room_coin[select_room][1] += namenal_coint[ID_COIN-1];
			
			// Same clamp and merge rules as the ante branch, using the bonus limits and
			// min_max_coint_bonus.
			if(room_coin[select_room][1] >= GrAPI.max_nominal_coin_bonus)
			{
				room_coin[select_room][1] = GrAPI.max_nominal_coin_bonus;
				
				for(int i = 0; i <= select_coint_bonus[select_room].length-1; i++)
				{
					select_coint_bonus[select_room][i] = 0;
				}
				
				limit_chip = min_max_coint_bonus[GrAPI._muve_MENU_SELECT][3];
				
				select_coint_bonus[select_room][limit_chip] = 1;
				

				// On menu row 2 the capped bonus is rebuilt as two chips of index 7 with a stake
				// of 2000, overriding the clamp above.
				if(GrAPI._muve_MENU_SELECT == 2)
				{
					for(int i = 0; i <= select_coint_bonus[select_room].length-1; i++)
					{
						select_coint_bonus[select_room][i] = 0;
					}

					
					limit_chip = 7;
					
					room_coin[select_room][1] = 2000;
					
					select_coint_bonus[select_room][limit_chip] = 2;
					
				}
			}

			if(room_coin[select_room][1] < GrAPI.min_nominal_coin_bonus)
			{
				room_coin[select_room][1] = GrAPI.min_nominal_coin_bonus;
				
				for(int i = 0; i <= select_coint_bonus[select_room].length-1; i++)
				{
					select_coint_bonus[select_room][i] = 0;
				}

				limit_chip = min_max_coint_bonus[GrAPI._muve_MENU_SELECT][2];

				select_coint_bonus[select_room][limit_chip] = 1;
			}

			if(select_coint_bonus[select_room][4] == 2    &&       select_coint_bonus[select_room][3] == 1)
			{
				select_coint_bonus[select_room][5]++;

				select_coint_bonus[select_room][4] = 0;

				select_coint_bonus[select_room][3] = 0;
			}

			if(select_coint_bonus[select_room][4] == 5)
			{
				select_coint_bonus[select_room][6]++;

				select_coint_bonus[select_room][4] = 0;
			}

			for(int i = 0; i < select_coint_bonus[select_room].length-1; i++)
			{
				if(select_coint_bonus[select_room][i] == jump_coint[i] && select_coint_bonus[select_room][i] != 0)
				{
					select_coint_bonus[select_room][i] = 0;

					select_coint_bonus[select_room][i+1]++;
				}
			}
		}
		load_kursor = true;
	}
	
	/**
	 * Draws the balance as digit pictures in slots taken from the frames before _FrmStart[36],
	 * after clamping it to 0..999999; a capped value is also written back to _summ.
	 */
	public static void draw_deposite_summ(Graphics g,int summ)
	{
		int summ_chek = 0;

		int frame_start = GrAPI._FrmStart[36];

		if(summ <= 0)
		{
			summ = 0;
		}
		
		if(summ >= 999999)
		{
			summ = 999999;

			_summ = 999999;
		}
		
		short d[] = GrAPI.intToDiget_deposit(summ);
		
		summ_chek = summ;
		
		int length = 1;
		
		// Counts decimal digits: 0 and 7 give 1, 250 gives 3.
		while((summ_chek /= 10) > 0 ) 
		{
			length ++;
		}
		
		int deposite_coin_X[][] = new int [8][2];
		
		// Slot r (1..7) sits at frame frame_start - r - 1; slot 0 is never used.
		for(int r = 7; r > 0; r--)
		{
			deposite_coin_X[r][0] = GrAPI._FrmX[frame_start - r - 1];

			deposite_coin_X[r][1] = GrAPI._FrmY[frame_start - r - 1];
		}
		
		paint_Sub(g,Img.SUB_SYMBOL_D0,deposite_coin_X[2][0],deposite_coin_X[2][1]);
		
		// Blanks the slots between the number and slot 6.
		for(int r = 6; r > length; r--)
		{
			paint_Sub(g,Img.SUB_SYMBOL_BG,deposite_coin_X[r][0],deposite_coin_X[r][1]);
		}
		
		// d[i] goes to slot length+1-i. For 3 digits, d[0] goes to slot 4, d[1] to 3 and d[2] to
		// 2. Slots above the number get Img.SUB_SYMBOL_BG from the loop before.
		for (int i = 0; i < length; i++)
		{
			paint_Sub(g,Img.SUB_SYMBOL_BG,deposite_coin_X[(length-i)+1][0],deposite_coin_X[(length-i)+1][1]);

			paint_Sub(g,d[i],deposite_coin_X[(length-i)+1][0],deposite_coin_X[(length-i)+1][1]);
		}
		
		// A one-digit value gets a D0 picture in slot 3 next to it.
		if(length == 1)
		{
			paint_Sub(g,Img.SUB_SYMBOL_D0,deposite_coin_X[3][0],deposite_coin_X[3][1]);
		}

		// Slot 1 shows D0 on every call.
		paint_Sub(g,Img.SUB_SYMBOL_D0,deposite_coin_X[1][0],deposite_coin_X[1][1]);
		
		if(summ == 0)
		{
			paint_Sub(g,Img.SUB_SYMBOL_D0,deposite_coin_X[3][0],deposite_coin_X[3][1]);
		}
	}
	
	/**
	 * Draws summ centred on _X,_Y as LD, the digits, LP and a trailing L0. If GrAPI.intToDiget_img
	 * returns no digits, nothing is drawn.
	 */
	public static void draw_summ_coin(Graphics g,int summ,int _X,int _Y)
	{
		boolean case_paint = true;

		int Return_X = 0;

		int Return_Y = 0;

		int width = 0;

		int sub_Index = 0;

		int length = 0;

		short d[] = GrAPI.intToDiget_img(summ);
		
		int Step = 10;
		
		int X_p = Step + Step;
			
		// Sums the digit widths to centre the text; X_p ends as the last digit's width and is used
		// as the advance for every symbol after.
		for (int a = 0; a < d.length; a++)
		{
			sub_Index = d[a];
			 
			X_p = GrAPI._SubImgW[sub_Index] & 0xff;

			width += X_p;

			length ++;
		}
		

		Return_X = _X - (width/2);
		Return_Y = _Y - (GrAPI._SubImgH[Img.SUB_SYMBOL_LD] & 0xff)/2;

		for (int a = 0; a < d.length; a++)
		{
			if(case_paint)
			{
				sub_Index = Img.SUB_SYMBOL_LD;

				paint_Sub(g,sub_Index,Return_X,Return_Y);

				Return_X += X_p;

				case_paint = false;
			}

			// For 0 the pattern is L0, LP, L0, L0, with LP advancing only 3 px.
			if(summ == 0)
			{
				sub_Index = Img.SUB_SYMBOL_L0;

				paint_Sub(g,sub_Index,Return_X,Return_Y);

				Return_X += X_p;

				sub_Index = Img.SUB_SYMBOL_LP;

				paint_Sub(g,sub_Index,Return_X,Return_Y);

				Return_X += 3;

				sub_Index = Img.SUB_SYMBOL_L0;

				paint_Sub(g,sub_Index,Return_X,Return_Y);

				Return_X += X_p;

				sub_Index = Img.SUB_SYMBOL_L0;

				paint_Sub(g,sub_Index,Return_X,Return_Y);
			}
			else {

				if(d.length == 1)
				{
					sub_Index = Img.SUB_SYMBOL_L0;

					paint_Sub(g,sub_Index,Return_X,Return_Y);

					Return_X += X_p;

					sub_Index = Img.SUB_SYMBOL_LP;

					paint_Sub(g,sub_Index,Return_X,Return_Y);

					Return_X += 3;

					// These inner loops advance the outer loop's index to d.length, so the
					// non-zero branch runs only once. The layout is all but the last digit, then
					// SUB_SYMBOL_LP advanced by only 3 px, then the last digit, then SUB_SYMBOL_L0.
					for (; a < d.length; a++) 
					{
						sub_Index = d[a];

						paint_Sub(g,sub_Index,Return_X,Return_Y);

						Return_X += X_p;
					}

					sub_Index = Img.SUB_SYMBOL_L0;

					paint_Sub(g,sub_Index,Return_X,Return_Y);
				}
				else {

					// More than one digit: all but the last, LP, the last digit, then L0.
					for (; a < d.length-1; a++)
					{
						sub_Index = d[a];

						paint_Sub(g,sub_Index,Return_X,Return_Y);

						Return_X += X_p;
					}
					
					sub_Index = Img.SUB_SYMBOL_LP;

					paint_Sub(g,sub_Index,Return_X,Return_Y);

					Return_X += 3;

					 sub_Index = d[d.length-1];

					 paint_Sub(g,sub_Index,Return_X,Return_Y);

					 Return_X += X_p;

					 sub_Index = Img.SUB_SYMBOL_L0;

					 paint_Sub(g,sub_Index,Return_X,Return_Y);
				}
			}
		}
	}
	
	/**
	 * Draws one sub-picture: clips to its width and height at X,Y and offsets the sheet by the
	 * sub-picture's own origin so only that region shows. The sheet is loaded on first use, and
	 * the clip stays set on g afterwards.
	 */
	public static void paint_Sub(Graphics g,int sub_Index,int X,int Y)
	{
		int _X;
		int _Y;
		int _Width;
		int _Height;

		byte img_id;
		
		img_id = GrAPI._SubImgId[sub_Index];
		
		_X = GrAPI._SubImgX[sub_Index];
		_Y = GrAPI._SubImgY[sub_Index];
		_Width = GrAPI._SubImgW[sub_Index] & 0xff;
		_Height = GrAPI._SubImgH[sub_Index] & 0xff;

		if(GrAPI.arrImages[img_id] == null)
		{
			GrAPI.arrImages[img_id] = GrAPI.getImage(img_id);
		}
		
		int X_p = X;
		
		int Y_p = Y;
		
		g.setClip(X_p, Y_p, _Width, _Height);
	
		g.drawImage(GrAPI.arrImages[img_id], X_p - _X, Y_p - _Y, 0);
	}
	
//	**************************************COINT_XOVIR*********************************//	
	
	public static void _coin(Graphics g ,int case_select,boolean select, boolean frame)
	{
		// Draws the ante and bonus stacks of spot case_select. With select false they sit on the
		// chip screen at frames six and five before _FrmStart[32]; with select true they follow
		// the cursor points, or with frame true the frames before _FrmStart[39]. A pending
		// removing_chip is applied first.
		int summ_p = 0;
		int Y_COIN = 0;
		int X_COIN  = 0;
		int X = 0;
		int Y = 0;
		
		int paint_frame = 0;
		
		// Chip-screen position: the frame point minus half a chip picture, so the stack is centred
		// on it.
		if(!select)
		{
			FontAPI.draw_sub(Img_coin, 54,_X, 0);
			
			paint_frame = GrAPI._FrmStart[32] - 6;
			
			X = GrAPI._FrmX[paint_frame];
			
			Y = GrAPI._FrmY[paint_frame];
			
			X -= (GrAPI._SubImgW[Img.SUB_COIN_01] & 0xff)/2;
			
			Y -= (GrAPI._SubImgH[Img.SUB_COIN_01] & 0xff)/2;
		}
		else 
		{
			if(!frame)
			{
				X_COIN = 8;
				
				Y_COIN = 9;
				
				X = point_array[case_select][0] - X_COIN;
				
				Y = point_array[case_select][1] - Y_COIN;
			}
			else
			{
				Y_COIN = 9;
				
				X_COIN = 8;
				
				paint_frame = GrAPI._FrmStart[39];
				
				X = GrAPI._FrmX[paint_frame - 3];
			
				Y = GrAPI._FrmY[paint_frame - 3];
			
				X -= X_COIN;

				Y -= Y_COIN;
			}
		}
		
		// On the ante cursor (Key_press_X 0) both stakes of the spot go back to the balance; on
		// the bonus cursor only the bonus does, and the cursor moves back to the ante.
		if(removing_chip)
		{
			summ_p = 0;
			
			if(Dev.Key_press_X == 0)
			{
				summ_p += room_coin[case_select][0]+room_coin[case_select][1];
				
				for(int l = select_coint_ante[case_select].length-1; l >= 0; l--)
				{
					select_coint_ante[case_select][l] = 0;
					
					select_coint_bonus[case_select][l] = 0;
				}
				
				room_coin[case_select][0] = 0;
				
				room_coin[case_select][1] = 0;
			}
			else {

				if(room_coin[case_select][1] != 0)
				{
					summ_p  += room_coin[case_select][1];

					for(int l = select_coint_bonus[case_select].length-1; l >= 0; l--)
					{
						select_coint_bonus[case_select][l] = 0;
					}
					
					room_coin[case_select][1] = 0;
				}

				bet_coint_delet = true;
				
				Dev.Key_press_X = 0;
				
				choice_rait = true;
				load_kursor = true;
			}

			// The returned stake goes to _summ and ferst_summ, and the strip cursor and layout are
			// reset.
			_summ += summ_p;
			
			ferst_summ = _summ;
			
			PAINT_COINT = false;
			
			GrAPI._paint = true;
			
			X_img_coord = 0;
			
			ID_coin = 1;
			
			_X = 0;
			
			removing_chip = false;
		}
		
		// Draws from the highest value down, one chip per count, each 5 px above the last, so
		// large chips sit at the bottom.
		int coin_stage = 1;
		
		for(int P = select_coint_ante[case_select].length-1; P >= 0; P--)
		{
			if(select_coint_ante[case_select][P] != 0)
			{
				for(int z = 0; z < select_coint_ante[case_select][P]; z++)
				{
					// The shadow is drawn once, offset 5,8 under the first (lowest) chip.
					if(coin_stage != 0)
					{
						byte num = GrAPI._SubImgId[Img.SUB_COIN_SHADOW];
						
						int X_S = GrAPI._SubImgX[Img.SUB_COIN_SHADOW] ;
						
						int Y_S = GrAPI._SubImgY[Img.SUB_COIN_SHADOW];
						
						int Width = (GrAPI._SubImgW[Img.SUB_COIN_SHADOW] & 0xff);

						int Height = (GrAPI._SubImgH[Img.SUB_COIN_SHADOW] & 0xff);

						if(GrAPI.arrImages[num] == null)
						{
							try
							{
								GrAPI.arrImages[num] = GrAPI.getImage(num);		
							}
							catch (Exception e)
							{

							}
						}
						g.setClip(X + 5, Y + 8, Width, Height);
						g.drawImage(GrAPI.arrImages[num], X + 5 - X_S, Y + 8 - Y_S, 0);
						
						coin_stage = 0;
					}
					
					int Sub_Index = Img.SUB_COIN_01 + P;
					
					byte id_art = GrAPI._SubImgId[Sub_Index];
					
					if(GrAPI.arrImages[id_art] == null)
					{
						try
						{
							GrAPI.arrImages[id_art] = GrAPI.getImage(id_art);		
						}
						catch (Exception e)
						{

						}
					}
					
					int X1 = GrAPI._SubImgX[Sub_Index] ;
					
					int Y1 = GrAPI._SubImgY[Sub_Index];
					
					g.setClip(X, Y, GrAPI._SubImgW[Sub_Index] & 0xff, GrAPI._SubImgH[Sub_Index] & 0xff);
					g.drawImage(GrAPI.arrImages[id_art], X - X1, Y - Y1, 0);
					
					Y -= 5;
				}
			}
		}
			
//---------------------------------BONUS COIN------------------------------------//		
			
			if(!select)
			{
				FontAPI.draw_sub(Img_coin, 54,_X, 0);
				
				paint_frame = GrAPI._FrmStart[32] - 5;
				
				X = GrAPI._FrmX[paint_frame];
				
				Y = GrAPI._FrmY[paint_frame];
				
				X -= (GrAPI._SubImgW[Img.SUB_COIN_01] & 0xff)/2;
				
				Y -= (GrAPI._SubImgH[Img.SUB_COIN_01] & 0xff)/2;
			}
			else 
			{
				if(!frame)
				{
					X_COIN = 8;
					
					Y_COIN = 9;
					
					// The bonus stack uses cursor point case_select + 3, three entries after its
					// ante point.
					X = point_array[case_select+3][0] - X_COIN;
					
					Y = point_array[case_select+3][1] - Y_COIN;
				}
				else
				{
					Y_COIN = 9;
					
					X_COIN = 8;
					
					paint_frame = GrAPI._FrmStart[39];
					
					X = GrAPI._FrmX[paint_frame - 2];
				
					Y = GrAPI._FrmY[paint_frame - 2];
				
					X -= X_COIN;

					Y -= Y_COIN;
				}
			}
			
			coin_stage = 1;
	
			for(int P = select_coint_bonus[case_select].length-1; P >= 0; P--)
			{
				if(select_coint_bonus[case_select][P] != 0)
				{
					for(int z = 0; z < select_coint_bonus[case_select][P]; z++)
					{
						if(coin_stage != 0)
						{
							byte num = GrAPI._SubImgId[Img.SUB_COIN_SHADOW];
							
							int X_S = GrAPI._SubImgX[Img.SUB_COIN_SHADOW] ;
							
							int Y_S = GrAPI._SubImgY[Img.SUB_COIN_SHADOW];
							
							int Width = (GrAPI._SubImgW[Img.SUB_COIN_SHADOW] & 0xff);

							int Height = (GrAPI._SubImgH[Img.SUB_COIN_SHADOW] & 0xff);

							if(GrAPI.arrImages[num] == null)
							{
								try
								{
									GrAPI.arrImages[num] = GrAPI.getImage(num);		
								}
								catch (Exception e)
								{

								}
							}
							g.setClip(X + 5, Y + 8, Width, Height);
							g.drawImage(GrAPI.arrImages[num], X + 5 - X_S, Y + 8 - Y_S, 0);
							
							coin_stage = 0;
						}
						
						int Sub_Index = Img.SUB_COIN_01 + P;
						
						byte id_art = GrAPI._SubImgId[Sub_Index];
						
						if(GrAPI.arrImages[id_art] == null)
						{
							try
							{
								GrAPI.arrImages[id_art] = GrAPI.getImage(id_art);		
							}
							catch (Exception e)
							{

							}
						}
						
						int X1 = GrAPI._SubImgX[Sub_Index] ;
						
						int Y1 = GrAPI._SubImgY[Sub_Index];
						
						g.setClip(X, Y, GrAPI._SubImgW[Sub_Index] & 0xff, GrAPI._SubImgH[Sub_Index] & 0xff);
						g.drawImage(GrAPI.arrImages[id_art], X - X1, Y - Y1, 0);
						
						Y -= 5;
					}
				}
			}
			
			// Tells the rest of the chip screen that stacks were drawn this frame.
			if(!select)
			{
				choice_rait = true;
			}
	}
	
	/**
	 * Builds the chip strip: a background of SUB_COINSBG, then the ten chip pictures (sub-pictures
	 * 44..53) side by side from x 0. Leaves sub_w and sub_h at the last chip's size and c_x at the
	 * total width, and returns the new image.
	 */
	public static Image creat_coin()
	{
		int Y_COIN = 0;

		c_x = 0;
		
		length_coint = 0;
		
		Img_coin = null;

		// Twice the total chip width; the image gets a further 40 px.
		for(int a = 44; a < 54; a++)
		{
			length_coint += ((GrAPI._SubImgW[a] & 0xff))*2;
		}

		Image text_imag = Image.createImage(length_coint+40, 22);
		Graphics g = text_imag.getGraphics();
		
		// Img_coin briefly holds the background picture that is painted into the strip;
		// choice_rate then replaces it with the returned strip.
		Img_coin = FontAPI.draw_img_background(Img.SUB_COINSBG, length_coint+40, GrAPI._Y_bottom - GrAPI._Y_top);

		GrAPI.drawImage(g, Img_coin);
		
		g.setClip(0, 0, length_coint, GrAPI._Y_bottom - GrAPI._Y_top);
		g.drawImage(Img_coin, 0, 0, 0);
		
		for(int a = 44; a < 54; a++)
		{
			byte img_id;
			img_id = GrAPI._SubImgId[a];
			
			if(GrAPI.arrImages[img_id] == null)
			{
				try
				{
					GrAPI.arrImages[img_id] = GrAPI.getImage(img_id);
				}
				catch (Exception e)
				{

				}
			}
			
			int X_COIN = GrAPI._SubImgX[a] ;
			int _Y_COIN = GrAPI._SubImgY[a];
			game.sub_w = (GrAPI._SubImgW[a] & 0xff);
			game.sub_h = (GrAPI._SubImgH[a] & 0xff);
			
			g.setClip(c_x, Y_COIN, sub_w, sub_h);

			g.drawImage(GrAPI.arrImages[img_id], c_x - X_COIN, Y_COIN - _Y_COIN, 0);
			
			// Chips are laid edge to edge, so chip n starts at the sum of the widths before it.
			c_x += game.sub_w;
		}
		
		return text_imag;
	}
	
	/**
	 * Rebuilds the cursor points, lifts the one in use above any chip stack, draws the bobbing
	 * cursor and returns cursor_pos when select is pressed, else -1. cursor_pos must lie in
	 * 0..cursor_count-1.
	 */
	public static int cursor_move(Graphics g,int frame,int cursor_count,int cursor_pos)
	{
		if(kursor_visible)
		{	
				// Cursor positions are the cursor_count frames just before _FrmStart[frame +
				// 1]. With 3, those are start-3, start-2 and start-1. cursor_pos must be
				// 0..cursor_count-1, because it indexes this array.
				point_array = new int[cursor_count][2];
				
				id_sub_cmd_point = GrAPI._FrmStart[frame + 1];

				for(int cursor = 0; cursor < point_array.length; cursor++)
				{
					point_array[cursor][0] = GrAPI._FrmX[id_sub_cmd_point - (point_array.length - cursor)];

					point_array[cursor][1] = GrAPI._FrmY[id_sub_cmd_point - (point_array.length - cursor)];
				}
				
				if(Dev.Scene_ID != Scene.SCENE_Card_Game)
				{
					// lift the cursor above the chip stack of the selected bet
					if(Dev.Scene_ID == Scene.SCENE_Choice_Rate)
					{
						int coin = 0;
						
						int y_coin_stage = 0;
						
						int select_venge = 0;
						
						if(cursor_pos == 0)
						{
							select_venge = 0;
						}
						else 
						{
							select_venge = 1;
						}
						
						// Lift over a stack: y becomes the lower of the point and the stack top,
						// minus 15. With a base of 200 and 4 chips (top 180) and a point at 190, y
						// is 165.
						if(room_coin[select_room][select_venge] != 0)
						{
							
							// Stack bases are the frames six (ante) and five (bonus) before
							// _FrmStart[32], the same points _coin uses.
							int frame_id = GrAPI._FrmStart[32] - (6-(select_venge));

							int Y_koard_e = GrAPI._FrmY[frame_id];
							
							
							if(cursor_pos == 0)
							{
								for(int n = 0; n < select_coint_ante[select_room].length; n++)
								{
									if(select_coint_ante[select_room][n] != 0)
									{
										coin += select_coint_ante[select_room][n];
									}
								}
							}
							else {

								for(int n = 0; n < select_coint_bonus[select_room].length; n++)
								{
									if(select_coint_bonus[select_room][n] != 0)
									{
										coin += select_coint_bonus[select_room][n];
									}
								}
							}
							
							for(int koard_z = 0 ; koard_z < coin; koard_z++)
							{
								y_coin_stage += +5;
							}
							
							
							point_array[cursor_pos][1] = Math.min(point_array[cursor_pos][1], Y_koard_e - y_coin_stage)-15;
						}
					}
					
					// On the spot screen before any round, the cursor over a spot with stakes
					// rises above the higher of its ante and bonus stacks; bases come from frame
					// group 31.
					if(Dev.Scene_ID == Scene.SCENE_Game && text_b_id == 0)
					{
						int coin_three_stage1 = 0;
						
						int coin_three_stage2 = 0;
						
						int y_coin_stage = 0;	
						
						int y_coin_stage_bonus = 0;
						
						if(room_coin[cursor_pos][0] != 0)
						{
							int frame_start = GrAPI._FrmStart[31];
							
							int Y_koard = GrAPI._FrmY[frame_start - (6-(cursor_pos))];
							
							int Y_koard_STAGE = GrAPI._FrmY[frame_start - (3-(cursor_pos))];
							
							for(int n = 0; n < select_coint_ante[cursor_pos].length; n++)
							{
								if(select_coint_ante[cursor_pos][n] != 0)
								{
									coin_three_stage1 += select_coint_ante[cursor_pos][n];
								}
							}
							
							for(int koard_z = 0 ; koard_z < coin_three_stage1; koard_z++)
							{
								y_coin_stage += +5;
							}
							
							int y_coin_stage_f = Y_koard-y_coin_stage;
							
							if(room_coin[cursor_pos][1] != 0)
							{
								for(int n = 0; n < select_coint_bonus[cursor_pos].length; n++)
								{
									if(select_coint_bonus[cursor_pos][n] != 0)
									{
										coin_three_stage2 += select_coint_bonus[cursor_pos][n];
									}
								}
								
								for(int koard_z = 0 ; koard_z < coin_three_stage2; koard_z++)
								{
									y_coin_stage_bonus += +5;
								}
								
								int y_bonus_f = Y_koard_STAGE - y_coin_stage_bonus;
								
								int y_ante_min = Math.min(point_array[cursor_pos][1], y_coin_stage_f) - 15;
								
								int y_bonus_min = Math.min(point_array[cursor_pos][1], y_bonus_f) - 15;
							
								point_array[cursor_pos][1] = Math.min(y_ante_min, y_bonus_min);
							}
							else
							{
								point_array[cursor_pos][1] = Math.min(point_array[cursor_pos][1], y_coin_stage_f) - 15;
							}
							
						}
					
					}
				}

				// The left bound works out to cursor_pos <= -1, so only a negative position is
				// reset to 0.
				if(cursor_pos <= (point_array.length-point_array.length) - 1 && key_press_left)
				{
					cursor_pos = 0;

					Dev.Key_press_X = 0;
					
					load_kursor = true;
				}
				
				// A position past the last point is pinned to it.
				if(cursor_pos > point_array.length-1 && key_press_right)
				{
					cursor_pos = point_array.length-1;

					Dev.Key_press_X = point_array.length-1;

					load_kursor = true;
				}
				
				if(key_press_left ||key_press_right)
				{
					load_kursor = true;
				}
					
					// Reloads the base point only on request, so the bobbing continues between
					// requests.
					if(load_kursor)
					{
						X_point = point_array[cursor_pos][0];

						Y_point = point_array[cursor_pos][1];
						
						_Y = point_array[cursor_pos][1];
						
						load_kursor = false;
					}
					
					key_press_left = false;

					key_press_right = false;
					
		//------------------------------------------------------------
					
				GrAPI.render_game(g, cursor, X_point-6,_Y-9);

				// cursor bobs up and down
				if(down_or_up)
				{
					// _Y rises to Y_point, then falls back to Y_point-4, moving 1 px per call.
					_Y += 1;

					down_or_up = _Y < Y_point;
				}
				else
				{
					_Y -= 1;

					down_or_up = _Y <= Y_point-4;
				}
		}
			
			// Checked even when the cursor is hidden; Card_Game therefore also tests
			// kursor_visible before acting on the result.
			if((key_press_select)) 
			{
				key_press_select = false;

				return cursor_pos;
			}

		return -1;
	}
	
//**********************************************************************************************//	

	public static void init_Card_Game()
	{
		// Resets card-round state once per entry; start is cleared at the end.
		if(start)
		{
			Dev.paint_wait = false;

			GrAPI.del_png();
			
			Dev.creat_image = true;
			
			GrAPI._paint = true;

			game_start = true;
			
			count_user = 0;
			
			tabel_of_card = 1;
			
			coin_tabel = 0;
			
			id_user = 0;
			
			sey_masseg_soft = false;
			
			sey_masseg_id = 1;
			
			set_importances();
				
			_x_card = 0;
				
			_y_card = 0;
				
			get_coordinat = true;
				
			start_x = 0;
			
			cheng_card = true;
			
			Id_cards = 0;
			
			_new = false;
			
			_ends = false;
			
			paint_cart_diller = true;
			
			next_cart = false;
			
			delete_cart = false;

			creat_masseg_soft = true;

			send_bonus_win = false;

			start = false;

		}
	}
	
	public static void Card_Game(Graphics g)
	{
		if(Dev.creat_watch)
		{
			Dev.paint_wait = true;

			return;			
		}
		
		// Saves once when the card screen opens.
		if(Dev.creat_image)
		{
			DRAW_COINT = false;
			
			Scene.saveGame();

			draw_coin_select = true;
			
			Dev.creat_image = false;
		}
	
		GrAPI.render_game(g, Img.FRM_CARDS_DEAL, 0);
		
		GrAPI.render_game(g, Img.FRM_DEPOSITDESK,8);
		
//-----------------------------------text_info_key_content-----------------------------------
		
		int k = 0;
		
		int cheng_id_x = 0;
		
		int cheng_id_y = 0;
		
		if(GrAPI._paint)
		{
			point_array = new int[7][2];

			GrAPI.id_sub_cmd_point = GrAPI._FrmStart[ferst_girl_frame  + 1];

			int frame_case_id = 0;

			frame_case_id = GrAPI._FrmStart[39];

			for(int cursor = 0; cursor < point_array.length; cursor++)
			{
				// The seven points are the frames 10 down to 4 before _FrmStart[39].
				k = frame_case_id - (point_array.length - cursor)-3;
				
				_point_array[cursor][0] = GrAPI._FrmX[k];

				_point_array[cursor][1] = GrAPI._FrmY[k];
			}

			load_kursor = true;

			_summ = ferst_summ;
			
			Snd._cardSound = true;
			
			Snd._cardVibra = true;
			
			GrAPI._paint = false;
		}
		
		GrAPI.id_sub_cmd_point = GrAPI._FrmStart[ferst_girl_frame + 1];
		
		GrAPI.render_game(g, Img.FRM_SOFTKEY_LEFT, 0);
		GrAPI.render_game(g, Img.FRM_SOFTKEY_RIGHT, 0);
		
		GrAPI._Text_index = TxtAPI.T_B_pas;
		
		GrAPI.id_sub_cmd_point = GrAPI._FrmStart[ferst_girl_frame + 1];
		
		k = GrAPI._FrmX[GrAPI.id_sub_cmd_point - 1];
		
		int _Y = GrAPI._FrmY[GrAPI.id_sub_cmd_point - 1];
		
		FontAPI.drawTextLines(g, 1, GrAPI._Text_index,1,1, k, _Y-2, 100,FontAPI.AA_CENTER);

	//--------------------------------------USER-----------------------------------
		if(game_start)
		{
			
			for(int i = 0; i < _user_cards.length; i++)
		    {
				_user_cards[i] = true;
		    }
			
			kursor_visible = true;
			
			count_user = count_user();
			
			creat_array_coins = true;
			
			load_kursor = true;
			
			Dev.Key_press_X = 0;
			
			koordinats_card_user();
			
			Id_cards = 0;
			
			distribution_cards();
			
			sort_all_card();

			send_bonus_win = true;
			
			_creat_summ_bonus = true;
			
			paint_cart_diller = true;
			
			Index = 0;
			
			cheng_card = true;
			
			change_card_Index = true;
			
			_pas = false;
			
			game_ = false;
			
			_masseg = true;
			
			creat_masseg_soft = true;
			
			game_ends = false;
			
			third_user = false;
			
			for(int mass_a = 0; mass_a < masseg_id.length; mass_a++)
			{
				masseg_id[mass_a] = -1;
			}
			
			send_bonus_win = true;
			
			change_card_Index = true;
			
			select_card = 0;

			Dev.key_press = true;

			last = false;
			
			paint_coins_bet = false;

			_Sound_YES = true;
		
			Dev.a_iKeyCode = 0;
			
			TxtAPI.Help_message_array_ID[7][0] = TxtAPI.enable;
			
			one_step = true;
			
			COUNT_ID_USER = 1;
			
			game_start = false;

		}

		draw_deposite_summ(g,_summ);
		
		// Follows id_user on every frame, so the stakes and carts row always match the current
		// player.
		coin_tabel = select_romm_id[id_user];
		
		tabel_of_card = id_user + 1;
		
		if(next_cart)
		{
			paint_card = false;
			
			next_cart_user();
		}
///-----------------------------------text_info_key_content-----------------------------------

		GrAPI.id_sub_cmd_point = GrAPI._FrmStart[ferst_girl_frame + 1];

		k = GrAPI.id_sub_cmd_point - 2;

		cheng_id_x = GrAPI._FrmX[k];

		cheng_id_y = GrAPI._FrmY[k];

		// Shows text_key[1] while any card is marked.
		GrAPI._Text_index = text_key[_key_id];

		FontAPI.drawTextLines(g, 1, GrAPI._Text_index,1,1, cheng_id_x, cheng_id_y-2, 100,FontAPI.AA_CENTER);

		if(id_cheng_card)
		{
			draw_coin_select = false;

			id_cheng_card = false;
		}

		// Index 9 is left as it is, because the loop stops one short of the end.
		if(delete_bonus)
		{
			for (int l = 0; l < coins_bonus[0].length-1; l++)
			{
				if(coins_bonus[0][l] != 0)
				{
					coins_bonus[0][l] = 0;
				}
			}
			
			delete_bonus = false;
		}
		
		// Copies the current spot's stacks when requested, then draws the ante, bonus and bet
		// stacks.
		creat_array_coins();

		_coin_card(g);
		
		// Row 0 shows four backs and one face until showdown, then all five faces.
		if(paint_cart_diller)
		{
			paint_cart_diller(g,false);
		}
		else {
			
			paint_cart_diller(g,true);

		}
		
		// Outside showdown, evaluates the current player's hand; at showdown, evaluates row 0 and
		// compares. analysis_card(0) keeps combination_user, so the player must be evaluated
		// first.
		if(analysis_card)
		{
			if(!game_ &&  !third_user)
			{
				analysis_card(tabel_of_card);
			}
			else {

				analysis_card(0);
				
				game_ends();
				
				masseg_id[2] = sey_masseg_id;
			}
			
			
			analysis_card = false;

		}
		
		// Draws the current player's five cards at array_point_card.
		paint_cart_user(g,tabel_of_card);
		
		// While cards are being removed or brought in, that animation is the only work this frame.
		if(delete_cart)
		{
			paint_card = false;

			kursor_visible = false;

			paint_next_cart = false;
			
			_user_cards[id_user] = false;
			
			delete_cart_user();
			
			return;
		}
		else if(paint_next_cart)
		{
			paint_card = false;

			paint_next_cart_user();
			
			return;
		}
		
		// Betting phase for a player still in: show the hand message (Index 0), then the bonus
		// message (Index 1), then allow swapping.
		if(!next_cart && _user_cards[id_user] && !game_ends && !next_message && !third_user && !game_)
		{
				// With no bonus message to show, Index 1 is skipped straight to 2.
				if(Index == 1 && masseg_id[Index] == -1)
				{
					
					Index = 2;
					
					_Sound_YES = true;
					
					Dev.key_press = true;
				}
				
				if(Index < 2)
				{
					if(_masseg)
					{
					        creat_masseg_soft = true;

							_masseg = false;
					}

					creat_message();
					
					paint_message(g,Index);
					
					sey_masseg_soft = true;

					if(Index > 0)
					{
						if(_Sound_YES)
						{
							// Message 14 on slot 1 plays the losing sound; any other plays the
							// winning one.
							if(masseg_id[1] == 14)
							{
								Snd.sndPlay (Snd.lost);
							}
							else
							{
								Snd.sndPlay(Snd.win); 
							}
							_Sound_YES = false;
						}
					}
				}
				else {
					// After the messages, the cursor returns for card marking if change_card_Index
					// allows it, and game_ends stops this phase.
					Dev.key_press = true;

					masseg_id[1] = -1;
					
					kursor_visible = true;
					
					_Sound_YES = true;
					
					if(change_card_Index)
					{
						cheng_card = true;
					}else {

							kursor_visible = false;
					}
					
						game_ends = true;
						
						draw_coin_select = false;
				}
			
		}
		else {			
			
			// A finished hand commits the balance to ferst_summ and starts removing the cards;
			// with several players the bet stack is cleared for the next one.
			if(_pas)
			{
				ferst_summ = _summ;
				
				if(count_user > 1 && !third_user)
				{
					_x_card = 0;
				}
				
				delete_cart = true;
				
				Dev.key_press = false;

				if(count_user > 1)
				{
					game_ = false;

					_pas = false;

					creat_array_coins = false;

					for(int t = 0; t < coins_bet[0].length-1; t++)
					{
						coins_bet[0][t] = 0;
					}

				}
			}
			
			if(game_)
			{
				paint_coins_bet = true;

				creat_coin_bet();
				
				// Single player at showdown: the outcome (slot 2) is shown until Index passes 2,
				// then the hand ends and count_money pays it.
				if(count_user == 1)
				{
					kursor_visible = false;
					
					paint_coins_bet = true;

					if(!paint_cart_diller)
					{
						if(Index > 2)
						{
							Index = 2;

							game_ = false;

							_pas = true;

							count_money = true;
						}
						
						if(Index == 2)
						{
							if(_Sound_YES)
							{
								if(masseg_id[2] == 12)
								{
									Snd.sndPlay (Snd.lost);
								}
								else
								{
									Snd.sndPlay(Snd.win); 
								}

								_Sound_YES = false;
							}
						}
						
						paint_message(g,Index);
					}

					paint_cart_diller = false;
				}
				else if(count_user > 1)
				{
					// Several players: once Index passes 2 the hand ends and is paid the same way,
					// and Index restarts at 0 for the next player.
					kursor_visible = false;

					game_ends = true;

					paint_coins_bet = true;
					if(!paint_cart_diller && !next_message)
					{
						if(Index > 2)
						{
							Index = 0;

							count_money = true;

							_pas = true;
							
							game_ = true;

							game_ends = true;

							Dev.key_press = false;

							_Sound_YES = true;
						}
						else {

							if(Index == 2)
							{
								if(_Sound_YES)
								{
									if(masseg_id[2] == 12)
									{
										Snd.sndPlay (Snd.lost);
									}
									else
									{
										Snd.sndPlay(Snd.win); 
									}

									_Sound_YES = false;
								}
							}
							
							paint_message(g,Index);

						}
					}

					paint_cart_diller = false;
				}
			}
		}	
		
	//---------------------------------------END_USER-----------------------------------
		
		if(!paint_next_cart && next_message)
		{
			Index = 0;
			
			_masseg = true;
			
			game_ends = false;
			
			creat_masseg_soft = true;
			
			next_message = false;
		}
//----------------------------------------------------------------------------------	
		
		if((!_user_cards[0] && !_user_cards[1] && count_user > 1) && !delete_cart)
		{
			// With the first two hands out and a third spot chosen, play moves to the third player
			// (id_user 2) with fresh stacks, messages and slide-in.
			if(count_user > 2)
			{
				id_user = 2;
				
				third_user = true;
				
				paint_cart_diller = false;
				
				game_ends = true;
				
				next_message = true;
				
				_pas = false;
				
				game_ = false;
				
				next_cart = false;
				
				paint_next_cart = true;
				
				analysis_card = true;
				
				_masseg = true;
				
				_user_cards[0] = true;

				_user_cards[1] = true;
				
				_user_cards[2] = false;
				
				kursor_visible = false;
				
				send_bonus_win = true;
				
				creat_array_coins = true;
				
				_creat_summ_bonus = true;
				
				last = false;
				
				_end_user = false;
				
				coin_tabel = select_romm_id[id_user];
				
				tabel_of_card = id_user + 1;
				
				creat_array_coins = true;
				
				get_coordinat = true;
				
			}
			else {
				
				// With exactly two players both out, a new game is requested.
				_new = true;
			}
		}

		//=======================================

		if(third_user && _end_user)
		{
			if(!last)
			{
				masseg_id[2] = -1;
			}

			if(Index < 3)
			{
				if(_masseg)
				{
						creat_masseg_soft = true;

						_masseg = false;
				}

				creat_message();

				paint_message(g,Index);

				if(room_coin[select_romm_id[2]][1] != 0 && Index > 0 && _Sound_YES && !last)
				{
					if(masseg_id[1] == 14)
					{
						Snd.sndPlay (Snd.lost);
					}
					else
					{
						Snd.sndPlay(Snd.win); 
					}

					_Sound_YES = false;
				}

				if(Index == 2 && _Sound_YES && last)
				{
					count_money = true;

					if(masseg_id[2] == 12)
					{
						Snd.sndPlay (Snd.lost);
					}
					else
					{
						Snd.sndPlay(Snd.win); 
					}

					_Sound_YES = false;
				}

				sey_masseg_soft = true;

				kursor_visible = false;

				// A bonus stake with no bonus message skips to the end of the sequence (Index 4).
				if(masseg_id[1] == -1 && room_coin[select_romm_id[2]][1] != 0)
				{
					Index = 4;
				}
				
				if(Index == 2 && masseg_id[2] == -1 && room_coin[select_romm_id[2]][1] != 0)
				{
					Index = 4;
				}
				
				paint_coins_bet = true;
				
				creat_coin_bet();
			}
			else
			{
				// The first pass ends by charging the bet, twice the ante, and replaying the
				// messages for the outcome; the second pass marks the hand finished.
				kursor_visible = false;
				
				if(!last)
				{
					if(room_coin[select_romm_id[2]][1] != 0)
					{
						Index = 0;
					}
					else {
						
						Index = 2;
					}
					
					_Sound_YES = true;

					analysis_card = true;

					last = true;
					
					paint_coins_bet = true;
					
					creat_coin_bet();
					
					_summ = _summ - _summ_ante*2;
				}
				else {
					
					_pas = true;

				}
			}
		}

		if(third_user && !paint_next_cart)
		{
			_end_user = true;
		}
		
		// Message 11 means the player's combination is stronger. The payout is ante × 4 × a factor
		// by combination_user: 100, 50, 25, 8, 7, 5, 3, 2, 1, 1 for 0..9. Ante 50 with two pairs
		// (7) adds 50×4×2 = 400.
		if(count_money)
		{
			if(masseg_id[2] == 11)
			{
				switch (combination_user)
				{
				case 0:

					_summ += (_summ_ante*4*100);

					break;

				case 1:

					_summ += (_summ_ante*4*50);

					break;
				case 2:

					_summ += (_summ_ante*4*25);

					break;
				case 3:

					_summ += (_summ_ante*4*8);

					break;

				case 4:
					
					_summ += (_summ_ante*4*7);
					
					break;
				case 5:
					
					_summ += (_summ_ante*4*5);
					
					break;
				case 6:
					
					_summ += (_summ_ante*4*3);
					
					break;
					
				case 7:
					
					_summ += (_summ_ante*4*2);
					
					break;
				case 8:
					
					_summ += (_summ_ante*4*1);
					
					break;
				case 9:
					
					_summ += (_summ_ante*4*1);
					
					break;

				}
				
				ferst_summ = _summ;
			}
			else if(masseg_id[2] == 15) {

				// A tie (message 15) returns the ante.
				_summ += _summ_ante;

				ferst_summ = _summ;
			}
			
			
			count_money = false;
		}
		
//-----------------------------------------------------------------------------------		
		k = cursor_move(g, 39, 5, Dev.Key_press_X);

		if(k != -1 && cheng_card && kursor_visible)
		{
			int room_summ = 0;

			for(int j = 0; j < room_coin.length; j++)
			{
				room_summ += room_coin[j][0] + room_coin[j][1];
			}
			 
			// Marking an unmarked card costs the ante for the first mark and 1.5 times the ante
			// for the second; at most two cards can be marked.
			if(array_point_card[k][2] != 1)
			{
				if(select_card < 2 )
				{
					int nom_s = 0;

					nom_s = room_coin[coin_tabel][0];

					if(select_card != 0)
					{
						nom_s = nom_s + (nom_s/2);
					}

					boolean can_pay_change = false;
					
					// Free money is the balance minus twice every stake on the table: balance 1000
					// with stakes 300 leaves 400, so with ante 100 the first mark needs 100 and
					// the second 150.
					int free_summ = _summ - room_summ*2;
					
					// When the second player marks after the first is out, the first player's
					// doubled ante is counted as free again.
					if(tabel_of_card == 2 && !_user_cards[0])
					{
						free_summ += 2*room_coin[select_romm_id[id_user - 1]][0];
					}
					
					can_pay_change = free_summ >= nom_s;
					
					if(can_pay_change)
					{
						Snd._cardSound = true;
						
						Snd._cardVibra = true;

						// A marked card is raised by 10 px and flagged in column 2.
						array_point_card[k][1] = array_point_card[k][1] - 10;

						array_point_card[k][2] = 1;

						_key_id = 1;
						
						select_card ++;
					}
					else {
						
						TxtAPI.Help_message_array_ID[10][0] = TxtAPI.enable;
						
						Dev.Id_massege = 10;
						
						Dev.sey_massege = true;
						
						Dev.stop = true;
					}
				}
				else {
					
					Snd._cardSound = false;
					
					Snd._cardVibra = false;
				}
			}
			else
			{
				// Unmarking lowers the card by 10 px and clears the flag.
				array_point_card[k][1] = array_point_card[k][1] + 10;

				array_point_card[k][2] = 0;
				
				select_card --;
				
				Snd._cardSound = true;
				
				Snd._cardVibra = true;
			}
			Snd.sndPlay (Snd.change);
				
			if(select_card == 0)
			{
				_key_id = 0;
			}
			
			id_cheng_card = true;
			
			draw_coin_select = true;
		}

//-------------------------------------------------------------------------------------------------------------------		
		
		if(paint_watch)
		{
			// Flags raised this frame by paint_cart_diller are handled over two calls: this call
			// clears Dev.creat_watch and returns, and the next shows the wait screen and, if _new,
			// starts init_game.
			if(Dev.creat_watch)
			{

				Dev.creat_watch = false;

				return;
			}
		
			Dev.paint_wait = true;
		
			get_info = true;
			
			paint_watch = false;
			if(_new)
			{
				init_game();
			
				_new = false;
				
				return;
			}
		}	
		else 
		{
			Dev.img_game = null;
		
			Dev.paint_wait = false;
		}
	}
	
//*************************************************************************************//
	
	public static void creat_array_coins()
	{
		if(creat_array_coins)
		{
		
			// With one_step set and COUNT_ID_USER past 1, this call only clears one_step and
			// leaves the request pending; the next call copies.
			if(one_step && COUNT_ID_USER != 1)
			{
				one_step = false;
			}
			else
			{
				COUNT_ID_USER++;
				
				if(_creat_summ_bonus)
				{
					int j = 0;

					_summ_bonus = room_coin[coin_tabel][1];

					// The bonus stack is copied (indices 0..8) only for a spot with a bonus;
					// otherwise coins_bonus keeps its previous counts.
					if(_summ_bonus != 0)
					{
						for(j = 0; j < select_coint_bonus[coin_tabel].length-1; j++)
						{
							coins_bonus[0][j] = select_coint_bonus[coin_tabel][j];
						}
					}

					_creat_summ_bonus = false;
				}

				_summ_ante = room_coin[coin_tabel][0];

				for(int l = 0; l < select_coint_ante[coin_tabel].length; l++)
				{
					coins_ante[0][l] = select_coint_ante[coin_tabel][l];
				}

				creat_array_coins = false;

				one_step = true;
			}
			
		}
	}
	
	// the bet stack is the ante stack doubled, with chips merged into larger ones
	public static void creat_coin_bet()
	{
		for(int j = 0; j < coins_bet[0].length; j++)
		{
			coins_bet[0][j] = 0;
		}

		// Each ante count is doubled, so the value doubles before merging.
		for(int  d = 0; d < coins_ante[0].length; d++)
		{
			if(coins_ante[0][d] != 0)
			{
				if(coins_ante[0][d] == 1)
				{
					coins_bet[0][d] = coins_ante[0][d];
					
					coins_bet[0][d]++;
					
				}
				else {
					
					coins_bet[0][d] = coins_ante[0][d]*2;
				}
			}
		}

		// Merges pairs into the next chip where the values allow: ante chips 100 and 50 double to
		// two 100s and two 50s, then the 50s become a 100, leaving three 100s, a bet of 300.
		if(coins_bet[0][3] == 2)
		{
			coins_bet[0][4]++;

			coins_bet[0][3] = 0;
		}

		if(coins_bet[0][5] == 2)
		{
			coins_bet[0][6]++;

			coins_bet[0][5] = 0;
		}

		if(coins_bet[0][6] == 2)
		{
			coins_bet[0][7]++;

			coins_bet[0][6] = 0;
		}

		if(coins_bet[0][7] == 5)
		{
			coins_bet[0][8]++;

			coins_bet[0][7] = 0;
		}

		if(coins_bet[0][8] == 2)
		{
			coins_bet[0][9]++;

			coins_bet[0][8] = 0;
		}

		// Two 100s with a 50 make a 250, as in creat_coin.
		if(coins_bet[0][4] == 2    &&       coins_bet[0][3] == 1)
		{
			coins_bet[0][5]++;

			coins_bet[0][3] = 0;

			coins_bet[0][4] = 0;
		}
	}
	
	/**
	 * Draws the ante, bonus and, when paint_coins_bet is set, bet stacks at the frames three, two
	 * and one before _FrmStart[39], using the same stacking as _coin.
	 */
	public static void _coin_card(Graphics g)
	{
		int Sub_Index = 0;

		int Y_COIN = 0;

		int X_COIN  = 0;

		int X = 0;

		int Y = 0;
		
		int frame = 0;
		
		frame = GrAPI._FrmStart[39];
		
		X_COIN = 8;
		
		Y_COIN = 9;
		
		
		X = GrAPI._FrmX[frame - 3];
		
		Y = GrAPI._FrmY[frame - 3];
		
		X -= X_COIN;

		Y -= Y_COIN;
		
		int coin_stage = 1;
		
		for(int P = coins_ante[0].length-1; P >= 0; P--)
		{
			if(coins_ante[0][P] != 0)
			{
				for(int z = 0; z < coins_ante[0][P]; z++)
				{
					if(coin_stage != 0)
					{
						byte num = GrAPI._SubImgId[Img.SUB_COIN_SHADOW];
						
						int X_S = GrAPI._SubImgX[Img.SUB_COIN_SHADOW] ;
						
						int Y_S = GrAPI._SubImgY[Img.SUB_COIN_SHADOW];
						
						int Width0 = (GrAPI._SubImgW[Img.SUB_COIN_SHADOW] & 0xff);

						int Height0 = (GrAPI._SubImgH[Img.SUB_COIN_SHADOW] & 0xff);

						if(GrAPI.arrImages[num] == null)
						{
							GrAPI.arrImages[num] = GrAPI.getImage(num);		
						}
						g.setClip(X + 5, Y + 8, Width0, Height0);
						g.drawImage(GrAPI.arrImages[num], X + 5 - X_S, Y + 8 - Y_S, 0);
						
						coin_stage = 0;
					}
					
					Sub_Index = Img.SUB_COIN_01 + P;
					
					byte id_art = GrAPI._SubImgId[Sub_Index];
					
					if(GrAPI.arrImages[id_art] == null)
					{
						GrAPI.arrImages[id_art] = GrAPI.getImage(id_art);		
					}
					
					int X1 = GrAPI._SubImgX[Sub_Index] ;
					
					int Y1 = GrAPI._SubImgY[Sub_Index];
					
					g.setClip(X, Y, GrAPI._SubImgW[Sub_Index] & 0xff, GrAPI._SubImgH[Sub_Index] & 0xff);
					g.drawImage(GrAPI.arrImages[id_art], X - X1, Y - Y1, 0);
					
					Y -= 5;
				}
			}
		}
		
		//---------------------------------+
		
		frame = GrAPI._FrmStart[39];

		X_COIN = 8;

		Y_COIN = 9;


		X = GrAPI._FrmX[frame - 2];

		Y = GrAPI._FrmY[frame - 2];

		X -= X_COIN;

		Y -= Y_COIN;
		
		coin_stage = 1;
		
		for(int P = coins_bonus[0].length-1; P >= 0; P--)
		{
			if(coins_bonus[0][P] != 0)
			{
				for(int z = 0; z < coins_bonus[0][P]; z++)
				{
					if(coin_stage != 0)
					{
						byte num = GrAPI._SubImgId[Img.SUB_COIN_SHADOW];
						
						int X_S = GrAPI._SubImgX[Img.SUB_COIN_SHADOW] ;
						
						int Y_S = GrAPI._SubImgY[Img.SUB_COIN_SHADOW];
						
						int Width0 = (GrAPI._SubImgW[Img.SUB_COIN_SHADOW] & 0xff);

						int Height0 = (GrAPI._SubImgH[Img.SUB_COIN_SHADOW] & 0xff);

						if(GrAPI.arrImages[num] == null)
						{
							GrAPI.arrImages[num] = GrAPI.getImage(num);		
						}
						g.setClip(X + 5, Y + 8, Width0, Height0);
						g.drawImage(GrAPI.arrImages[num], X + 5 - X_S, Y + 8 - Y_S, 0);
						
						coin_stage = 0;
					}
					
					Sub_Index = Img.SUB_COIN_01 + P;
					
					byte id_art = GrAPI._SubImgId[Sub_Index];
					
					if(GrAPI.arrImages[id_art] == null)
					{
						GrAPI.arrImages[id_art] = GrAPI.getImage(id_art);		
					}
					
					int X1 = GrAPI._SubImgX[Sub_Index] ;
					
					int Y1 = GrAPI._SubImgY[Sub_Index];
					
					g.setClip(X, Y, GrAPI._SubImgW[Sub_Index] & 0xff, GrAPI._SubImgH[Sub_Index] & 0xff);
					g.drawImage(GrAPI.arrImages[id_art], X - X1, Y - Y1, 0);
					
					Y -= 5;
				}
			}
		}
		if(paint_coins_bet)
		{
			frame = GrAPI._FrmStart[39];

			X_COIN = 8;

			Y_COIN = 9;


			X = GrAPI._FrmX[frame - 1];

			Y = GrAPI._FrmY[frame - 1];

			X -= X_COIN;

			Y -= Y_COIN;
			
			coin_stage = 1;
			
			for(int P = coins_bet[0].length-1; P >= 0; P--)
			{
				if(coins_bet[0][P] != 0)
				{
					for(int z = 0; z < coins_bet[0][P]; z++)
					{
						if(coin_stage != 0)
						{
							byte num = GrAPI._SubImgId[Img.SUB_COIN_SHADOW];
							
							int X_S = GrAPI._SubImgX[Img.SUB_COIN_SHADOW] ;
							
							int Y_S = GrAPI._SubImgY[Img.SUB_COIN_SHADOW];
							
							int Width0 = (GrAPI._SubImgW[Img.SUB_COIN_SHADOW] & 0xff);

							int Height0 = (GrAPI._SubImgH[Img.SUB_COIN_SHADOW] & 0xff);
	
							if(GrAPI.arrImages[num] == null)
							{
								GrAPI.arrImages[num] = GrAPI.getImage(num);		
							}
							g.setClip(X + 5, Y + 8, Width0, Height0);
							g.drawImage(GrAPI.arrImages[num], X + 5 - X_S, Y + 8 - Y_S, 0);
							
							coin_stage = 0;
						}
						
						Sub_Index = Img.SUB_COIN_01 + P;
						
						byte id_art = GrAPI._SubImgId[Sub_Index];
						
						if(GrAPI.arrImages[id_art] == null)
						{
							GrAPI.arrImages[id_art] = GrAPI.getImage(id_art);		
						}
						
						int X1 = GrAPI._SubImgX[Sub_Index] ;
						
						int Y1 = GrAPI._SubImgY[Sub_Index];
						
						g.setClip(X, Y, GrAPI._SubImgW[Sub_Index] & 0xff, GrAPI._SubImgH[Sub_Index] & 0xff);
						g.drawImage(GrAPI.arrImages[id_art], X - X1, Y - Y1, 0);
						
						Y -= 5;
					}
				}
			}
		}
	}
	
	/**
	 * Shows the message in slot i unless that slot holds -1.
	 */
	public static void paint_message(Graphics g,int i)
	{
		if(masseg_id[i] != -1)
		{
			send_mess(g,masseg_id[i]);
		}
	}
	
	/**
	 * Settles the bonus once per player: with a bonus stake, message 13 when the last evaluation
	 * found a combination, else 14. The bonus is then zeroed so this runs once.
	 */
	public static void creat_message()
	{
		boolean block_bonus = false;
		
		if(send_bonus_win)
		{
			if(_summ_bonus != 0)
			{
				block_bonus = send_bonus_win();

				if(block_bonus)
				{
					// The last flag means no combination, so it also gives 14, and it is cleared
					// here.
					if(combination[combination.length-1])
					{
						sey_masseg_id = 14;

						combination[combination.length-1] = false;
					} 
					else
					{
						sey_masseg_id = 13;
					}
				}
				else {

					sey_masseg_id = 14;
				}
				
				_summ_bonus = 0;

				masseg_id[1] = sey_masseg_id;
				
			}
			
			send_bonus_win = false;
		}
	}

	/**
	 * Draws the talk frame and message text, and blocks key input while shown.
	 */
	public static void send_mess(Graphics g,int mess_id)
	{
		int k = 0;
		
		int frame = 0;

		if(creat_masseg_soft)
		{
			GrAPI.render_game(g, Img.FRM_DILLER_TALK, 1,0,0);
			
			// Text is centred on the frame just before _FrmStart[104], 300 px wide.
			frame = GrAPI._FrmStart[104];
			
			k = GrAPI._FrmX[frame-1];
			
			int _Y = GrAPI._FrmY[frame-1];
			
			FontAPI.drawTextLines(g, 1, TxtAPI.game_message[mess_id],1,1, k, _Y-2, 300,FontAPI.AA_CENTER);
	
			sey_masseg_soft = true;
			
			draw_coin_select = false;
			
			Dev.key_press = false;
		}
	}
	
	/**
	 * Copies the chosen spots into room_user in order and returns their count.
	 */
	public static int count_user()
	{
		int j = 0;
		int l = 0;

		for(j = 0; j < select_romm_id.length; j++)
		{
			if(select_romm_id[j] != -1)
			{
				room_user[l] = select_romm_id[j];
				l++;
			}
		}

		return l;

	}
	
	
	//*********************************************************************//
	public static void change_card(int tabel)
	{
		// Swaps the marked cards of row tabel for the next deck cards and charges for it, then
		// resets marking.
		int[] _change = new int [2];

		for(int n = 0; n < _change.length; n++)
		{
			_change[n] = -1;
		}

		int b = 0;

		for(int j = 0; j < array_point_card.length; j++)
		{

			if(array_point_card[j][2] == 1)
			{
				_change[b] = j;
				b++;
			}
		}

		// One marked card costs the ante; any other count costs the ante plus half of it, rounded
		// down: ante 25 gives 25 + 12 = 37.
		if(b == 1)
		{
			_summ = _summ - _summ_ante;
		}
		else {

			_summ = _summ - (_summ_ante+_summ_ante/2);
		}

		for(int j = 0; j < _change.length; j++)
		{
			if(_change[j] != -1)
			{
				// Replacements are read at Id_cards, and none once it has reached 51. Slots
				// 0..50 are the only ones the shuffle filled.
				if(Id_cards != 51)
				{
					int id_card_b = _change[j];

					carts[tabel][id_card_b] = black_list[Id_cards];

					Id_cards ++;
				}
			}
		}

		b = 0;

		// Marked cards drop back by 10 px and lose their flag.
		for(int j = 0; j < array_point_card.length; j++)
		{
			if(array_point_card[j][2] == 1)
			{
				array_point_card[j][1] = (array_point_card[j][1] + 10);

				array_point_card[j][2] = 0;

				b++;
			}
		}
		
		Dev.Key_press_X = 0;
		
		analysis_card = true;
		
		kursor_visible = false;
		
		_key_id = 0;
		
		select_card = 0;

		cheng_card = false;

		load_kursor = true;
		
		draw_coin_select = true;
	}
	//*****************************************************************************//
	
	static int generateRandom(int i) {

		// distribution_cards reduces the value with % 52 and adds 40 to get a card id.
		return Math.abs(random.nextInt());
	}

	/**
	 * Fills card_list with ids 40..91: suit j, rank i gets 40 + 13j + i, so suit 1, rank 0 is 53.
	 */
	public static void _cards()
	{
		int id =  0;

		for(int j = 0; j < card_list.length; j++)
		{
			for (int i = 0; i < card_list[j].length; i++)
			{
				card_list[j][i] = (52-12) + id;
				id++;
			}
		}

	}
	
	/**
	 * Shuffles slots 0..50 of black_list with distinct card ids, then deals five cards to row 0
	 * and to one row per chosen spot.
	 */
	public static void distribution_cards()
	 {
		_cards();

		black_list = new int[52];

		int [] drawn_cards = new int [52];


		for (int i = 0; i < drawn_cards.length-1; i++)
		{
			drawn_cards[i] = -1;
		}


		for (int i = 0; i < black_list.length-1; i++)
		{
			black_list[i] = -1;
		}

		// shuffled deck: draw random cards until one not yet in black_list
		for (int i = 0; i < black_list.length-1; i++)
		{

			// Each slot draws an id in 40..91 and rescans the deck from the start after every
			// collision, so it ends with an id no earlier slot holds.
			drawn_cards[i] = generateRandom(52) % 52;
			
			drawn_cards[i] += 40;

			int r = 0;

			do
			{
				if(black_list[r] == drawn_cards[i])
				{
					drawn_cards[i] = generateRandom(52) % 52;
					
					drawn_cards[i] += 40;

					r = 0;
				}
				else
				{
					r++;
				}
			}while(r < black_list.length);

			black_list[i] = drawn_cards[i];
		}

		for (int i = 0; i < carts.length; i++)
		{
			for (int j = 0; j < carts[i].length; j++)
			{
				carts[i][j] = -1;
			}
		}


		// One row for row 0 plus one per player: with three players rows 0..3 are dealt and
		// Id_cards ends at 20.
		int user_count = count_user();
		
		user_count++;

		Id_cards = 0;

		
		for (int i = 0; i < user_count; i++)
		{
			for (int j = 0; j < carts[i].length; j++)
			{
				carts[i][j] = black_list[Id_cards];
				Id_cards ++;
			}
		}
		
		/////////////////////COMBINATION CHEAT MODE////////////////////////////
		int r = 0;
		// With Dev.Cheat set, fixed card ids replace the dealt hands when four or two rows were
		// dealt.
		if(Dev.Cheat && user_count == 4)
		{
				r = 0;
				carts[r][0] = 62;
				carts[r][1] = 55;
				carts[r][2] = 45;
				carts[r][3] = 51;
				carts[r][4] = 56;
				
				r = 1;
				carts[r][0] = 52;
				carts[r][1] = 66;
				carts[r][2] = 54;
				carts[r][3] = 81;
				carts[r][4] = 43;
				
				r = 2;
				carts[r][0] = 54;
				carts[r][1] = 57;
				carts[r][2] = 60;
				carts[r][3] = 63;
				carts[r][4] = 65;
				
				r = 3;
				carts[r][0] = 87;
				carts[r][1] = 88;
				carts[r][2] = 89;
				carts[r][3] = 90;
				carts[r][4] = 91;
		}
		
		if(Dev.Cheat && user_count == 2)
		{
				r = 0;
				carts[r][0] = 62;
				carts[r][1] = 55;
				carts[r][2] = 45;
				carts[r][3] = 51;
				carts[r][4] = 56;
				
				r = 1;
				carts[r][0] = 40;
				carts[r][1] = 65;
				carts[r][2] = 76;
				carts[r][3] = 88;
				carts[r][4] = 52;
		}
	 }
	
	/**
	 * Draws row 0 between table points 4 and 5. With case_hok false it shows four backs and the
	 * last card's face; with true, all five faces.
	 */
	public static void paint_cart_diller(Graphics g,boolean case_hok)
	{
	        int X_Diller = _point_array[4][0];
	      
	        int Y_Diller = _point_array[4][1];
	        
	        int X_X_Diller = _point_array[5][0];
	        
	        int [] CARTS = new int [5];
	        
	        int step = 0;
	        
	        int Width = X_X_Diller - X_Diller;

	        int IMG_ID = Img.FRM_CARD_BACK;
			
			int sub_w = GrAPI._SubImgW[Img.SUB_CARD_BACK];
			
	        int sum = 0;
	        for(int i = 0; i < CARTS.length; i++)
	        {
	            sum += sub_w;
	        }
	        
	        // Overlapping spacing: with card width 30 and span 100, step is (150 - 100) / 3 = 16
	        // and each card is placed 14 px after the last.
	        step = sum - Width;
			
	        step = step/3;
	        
	        int _XX = X_Diller;
	        
	        if(!case_hok)
	        {
    			for (int i = 0; i < CARTS.length-1; i++)
				{
					GrAPI.render_game(g, IMG_ID, 0, _XX, Y_Diller);

					CARTS[i] = _XX + (sub_w/2);

					_XX = _XX + step - 2;
				}
				GrAPI.render_game(g, carts[0][carts[0].length-1], _XX, Y_Diller);
	        }
	        else {
	        	  
	        	int id = 0;
	        	  
	        	for (int i = 0; i < CARTS.length; i++) 
	   		    {
	   				GrAPI.render_game(g, carts[0][id], _XX, Y_Diller);

	   				id++;
	   				
	   				CARTS[i] = _XX + (sub_w/2);
	   				
	   				_XX = _XX + step - 2;
	   			}
	        }
	        
	        // A requested new game raises the wait screen once; Card_Game handles the two flags.
	        if( _new && !paint_watch)
	  	  	{
	  		  paint_watch = true;
	  		  
	  		  Dev.creat_watch = true;
	  	  	}

	}

	/**
	 * Draws the five cards of row tabel at their current animated points.
	 */
	public static void paint_cart_user(Graphics g,int tabel)
	{
		int k = 0;

		for (int j = 0; j < carts[tabel].length; j++)
		{
			GrAPI.render_game(g, carts[tabel][k], array_point_card[j][0], array_point_card[j][1]);

			k++;
		}
	}
	
	/**
	 * Removes a hand in two phases: cards first gather one per call onto the last card's x, then
	 * all move up faster each call until off screen, and the next step is chosen.
	 */
	public static void delete_cart_user()
	{
		Dev.key_press = false;
		
		Dev.a_iKeyCode = 0;
		
		array_point_card[_x_card][0] = array_point_card[array_point_card.length-1][0];
		
		if(_x_card < array_point_card.length-1)
		{
			_x_card ++;
				
			Dev.key_press = false;
		}
		else {

			// _y_card grows by 2 per call, so the upward move speeds up.
			for(int go = 0; go < array_point_card.length; go++)
			{
				array_point_card[go][1] = array_point_card[go][1]-_y_card;
					
				Dev.key_press = false;
				
				Dev.a_iKeyCode = 0;
			}

			// Once the first card's bottom edge is at -10 or above the screen edge, the removal
			// ends and the round moves on.
			if((array_point_card[0][1]+GrAPI._SubImgH[Img.SUB_CARD_BACK]) > -10)
			{
					_y_card += 2;
					
					Dev.key_press = false;
					
					Dev.a_iKeyCode = 0;
			}
			else {
				
				// A single player who passed gets a new game.
				if(count_user == 1 && _pas)
				{
					_new = true;
					
					_pas = false;
					
					Dev.key_press = false;
					
					Dev.a_iKeyCode = 0;
				}
				else if(count_user > 1 && !third_user)
				{
					// First hand out and second still in: the next player's cards slide in.
					if(!_user_cards[0] && _user_cards[1])
					{
						change_card_Index = true;

						next_cart = true;

						Dev.key_press = false;
						
						Dev.a_iKeyCode = 0;
						
					}
					
					if(_user_cards[0] && _user_cards[1] || _user_cards[0] && !_user_cards[1])
					{
						next_cart = true;

						next_message = true;

						Dev.key_press = false;
						
						Dev.a_iKeyCode = 0;
						
					}
					
					// Both hands out ends the round; Card_Game then moves to the third player or a
					// new game.
					if(!_user_cards[0] && !_user_cards[1])
					{
						game_ends = true;

						_pas = false;
						
						game_ = false;
						
						Dev.key_press = false;
						
						Dev.a_iKeyCode = 0;
					}
					
				}
				else {

					_new = true;
				}
				
				delete_cart = false;
				
				paint_card = true;
			}
		}
	}
	
	/**
	 * Ends the card round: switches to Scene.SCENE_Game, sets text_b_id to 1 so the next spot pick
	 * starts a fresh round, and turns off paint_coin's checks.
	 */
	public static void init_game()
	{
		
		GrAPI.del_png();
		
		Dev.Scene_ID = Scene.SCENE_Game;
		
		KeyAPI.ID_Key_Scene = Scene.SCENE_Game;

		Dev.creat_image = true;
		
		GrAPI._paint = true;
		
		FontAPI.creat_buff = true;
		
		text_b_id = 1;
		
		repiat = false;

		Id_cards = 0;
		
		_new = false;
		
		_ends = false;
		
		paint_cart_diller = true;
		
		next_cart = false;
		
		delete_cart = false;
		
		creat_masseg_soft = true;

		send_bonus_win = false;
		
	}
	
	/**
	 * Slides the current hand right, faster each call, until it leaves the screen, then moves to
	 * the next player and prepares their slide-in.
	 */
	public static void next_cart_user()
	{
		
		Dev.key_press = false;
		
		Dev.a_iKeyCode = 0;
		
		kursor_visible = false;
		
		next_cart = true;
		
		for(int next = 0; next < array_point_card.length; next++)
		{
			
			array_point_card[next][0] += _x_card;

			next_cart = true;
		}
			
		// _x_card grows by 2 per call and is added to every x, so the move speeds up until the
		// first card passes SCR_W + 10.
		if(array_point_card[0][0] < Dev.SCR_W + 10)
		{
			_x_card += 2;
			
			Dev.key_press = false;
			
			next_cart = true;
		}
		else {
			
			if(!third_user)
			{
				id_user ++;
				
				// At showdown with the first hand out and the second in, the second player's bet,
				// twice the ante, is charged and the bet stack is built.
				if(!_user_cards[0] && _user_cards[1] && !paint_cart_diller)
				{
					
					Index = 0;
					
					game_ends = true;

					_pas = false;
					
					game_ = true;
					
					analysis_card = true;
					
					kursor_visible = false;
				
					coin_tabel = select_romm_id[id_user];
					
					_summ_ante = room_coin[coin_tabel][0];
		
					_summ = _summ - _summ_ante*2;
					
					creat_array_coins = true;
					
					paint_coins_bet = true;
					
					creat_coin_bet();
			
				}
				
				// After the second player, play wraps back to player 0 for showdown, charging that
				// player's bet.
				if(id_user > 1)
				{
					
					id_user = 0;
					
					coin_tabel = select_romm_id[id_user];

					_summ_ante = room_coin[coin_tabel][0];
					
					_summ = _summ - _summ_ante*2;
					
					_ends = true;
					
					analysis_card = true;
					
					paint_cart_diller = false;
					
					game_ends = true;
					
					creat_array_coins = true;
					
					_creat_summ_bonus = false;
					
					send_bonus_win = false;
					
					Dev.a_iKeyCode = 0;
				}
				else {
					
					// Before showdown the new player gets a fresh evaluation and bonus settlement.
					if(!game_)
					{
						analysis_card = true;
						
						creat_array_coins = true;
						
						_creat_summ_bonus = true;
						
						send_bonus_win = true;
					}
				}
				
				next_cart = false;
				
				next_message = true;

				paint_next_cart = true;
				
				get_coordinat = true;
			}
			else {
				
				// For the third player the slide stops here and the cards and bet are shown.
				next_cart = false;
				
				Dev.key_press = false;
				
				Dev.a_iKeyCode = 0;
				
				paint_coins_bet = true;
				
				paint_card = true;
			}
		}
		
	}
	
	// slides the next player's cards in over INTERVAL milliseconds
	public static void paint_next_cart_user()
	{
		Dev.key_press = false;
		
		if(get_coordinat)
		{
			Dev.key_press = false;

			koordinats_card_user();
			
			// Starts 100 px left of the layout, so the cards end exactly where the layout places
			// them.
			start_x = array_point_card[0][0];
			
			_x_card = 100;
			
			start_time = Dev.getSysTime();
			
			for(int z = 0; z < array_point_card.length; z++)
			{
				array_point_card[z][0] -= _x_card;
			}
			
			cardAnimStartX = array_point_card[0][0];
			
			get_coordinat = false;
			
			_x_card = 0;
		}
		
		int elapsed = (int) (Dev.getSysTime()-start_time);

		for(int z = 0; z < array_point_card.length; z++)
		{
			// Linear slide: after 200 ms the cards have moved 200 × 100 / 400 = 50 px; cards are
			// spread 25 px apart during the move.
			array_point_card[z][0] = (cardAnimStartX + (elapsed*cardAnimDistance)/INTERVAL) + 25*z;
			
			Dev.key_press = false;
		}
		if (elapsed < INTERVAL)
		{
			Dev.key_press = false;

			return;
		}
		else {	

			for(int z = 0; z < array_point_card.length; z++)
			{
				// After INTERVAL the cards are pinned at the end point; the next call finishes,
				// using _x_card as a marker.
				array_point_card[z][0] = (cardAnimStartX + (cardAnimDistance)) + 25*z;
				
				Dev.key_press = false;
			}
			
			if(_x_card == 0)
			{
				_x_card = 1;
				
				Dev.key_press = false;
			}
			else 
			{
				if(!third_user)
				{
					Dev.key_press = false;
					
					// Evaluates the new hand only at showdown; koordinats_card_user then restores
					// the normal spacing.
					if(!paint_cart_diller)
					{
						analysis_card(tabel_of_card);
					}

					analysis_card = true;
		
					koordinats_card_user();
				}
				else {

					Dev.key_press = false;
					
					analysis_card(tabel_of_card);

					koordinats_card_user();

				}

				paint_next_cart = false;

				paint_card = true;
				
				Dev.key_press = true;
				
			}
		}
	}
	
	/**
	 * Sorts row 0 and row m+1 for each chosen slot m.
	 */
	public static void sort_all_card()
	{
		sort_card(0);

		for(int m = 0; m < select_romm_id.length; m++)
		{
			if(select_romm_id[m] != -1)
			{
				sort_card(m+1);
			}
		}
	}
	
	// ranks of the hand, straight check and rank sum
	public static void _card_nominal(int tab)
	{
		// Turns each card id into its rank column, sorts the ranks, sets the straight flag and
		// stores the rank sum for row tab. Every id must appear in card_list, since the scan has
		// no other stop.
		int [] car = new int [5];

		int [] _car = new int [5];

		for(int arr_n = 0; arr_n < carts[tab].length; arr_n++)
		{
			car[arr_n] = carts[tab][arr_n];
		}
		int _c = 0;
		
		int b = 0;
		
		int mast = 0;

		int sum = 0;

		int arr = 0;

		boolean enter = false;

		do {

			arr = car[b];

			enter = true;

			// Scans card_list suit by suit until the id is found; the column left in _c is the
			// rank.
			do
			{
				if(_c == card_list[mast].length)
				{
					_c = 0;

					mast ++;
				}
				if(arr == card_list[mast][_c])
				{
					enter = false;

					_car[sum] = arr;

					sum ++;
					
				}
				_c ++;

			}while(enter);

			_c --;

			car[b] = _c;
			
			b ++;

			mast = 0;

			_c = 0;

		}while(b != carts[tab].length);

		// Bubble sort of the ranks, ascending.
		for(int k = 0; k < car.length-1; k++)
		{
			for(int i = 0; i < car.length-1; i++)
			{
				if(car[i] > car[i+1])
				{
					int f = car[i];

					car[i] = car[i+1];

					car[i+1] = f;
				}
			}
		}

		int count = 1;

		int sey_ROYAL = 0;

		int sey_ROYAL_A = 1;

		// Counts cards of column 12 in the hand.
		for(int j = 0; j < _car.length; j++)
		{
			for(int f = 0; f < card_list.length; f++)
			{
				if(_car[j] == card_list[f][12])
				{
					sey_ROYAL_A = 0;

					sey_ROYAL++;
				}
			}
		}

		// Length of the run of consecutive ranks from the lowest: 3,4,5,6,7 gives 5.
		for(int zet = 0; zet < car.length-1 && car[zet] < car[zet+1] && (car[zet+1] - car[zet]) == 1; zet++)
		{
			count = count + 1;
		}
		
		// A run of four from column 0 plus exactly one card of column 12 also counts as a straight:
		// ranks 0,1,2,3,12 give count 4 with one column-12 card.
		if(count == 5 || count == 4 && car[0] == 0 && sey_ROYAL_A == 0 && sey_ROYAL < 2)
		{
			combination[5] = true;

			if(tab != 0)
			{
				mast_card_user = mast;
			}
			
			else {
				
				mast_card_diller = mast;
			}

		}
		
		int summ_rank = 0;
		
		// Rank sum: ranks 0,1,2,3,12 give 18.
		for(int m = 0; m < car.length; m++)
		{
			summ_rank += car[m];
		}

		if(tab != 0)
		{
			summ_card_user = summ_rank;
		}
		else {
			
			summ_card_diller = summ_rank;
		}
	}
	
	/**
	 * Evaluates row tab: a player row first resets both results and tie-break sums; row 0 keeps
	 * the player's results so they can be compared.
	 */
	public static void analysis_card(int tab)
	{
		if(tab != 0 )
		{
			combination_user = combination.length;
			
			combination_diller = combination.length;
			
			summ_card_pair_user = 0;
			
			summ_card_pair_diller = 0;
			
			summ_card_user = 0;

			summ_card_diller = 0;
			
			mast_card_user = 0;
			
			mast_card_diller = 0;
		}
		
		// Order matters: set_importances clears the flags, and check_of_flash reads the straight
		// flag set by _card_nominal.
		set_importances();
		
		_card_nominal(tab);
		
		check_of_flash(tab);
		
		check_of_ace_and_king(tab);
		
		analysis_card_on_pair(tab);
		
		analysis_combination(tab);
		
		// The player's combination message goes to slot 0, row 0's to slot 1.
		if(tab != 0)
		{
			masseg_id[0] = sey_masseg_id;
		}
		else {

			masseg_id[1] = sey_masseg_id;

		}

	}
	
	/**
	 * Compares the two results; a lower index wins: 11 when the player wins, 12 when row 0 wins,
	 * 15 when equal with no tie-break.
	 */
	public static void game_ends()
	{

		if(combination_diller > combination_user)
		{
			sey_masseg_id = 11;
		}
		else if(combination_diller < combination_user)
		{
			sey_masseg_id = 12;
		}
		else if(combination_diller == combination_user)
		{
			sey_masseg_id = 15;
			
			// Same-rank hands compare the pair sums, then the rank sums; fully equal sums give 12.
			if(combination_diller == 10 || combination_diller == 8 || combination_diller == 7 ||  combination_diller == 6 
					|| combination_diller == 2)
			{
				
				if(summ_card_pair_user > summ_card_pair_diller)
				{
					sey_masseg_id = 11;
				}

				else if(summ_card_pair_user < summ_card_pair_diller)
				{
					sey_masseg_id = 12;
				}
				else if(summ_card_pair_user == summ_card_pair_diller)
				{
					if(summ_card_user > summ_card_diller)
					{
						sey_masseg_id = 11;
					}
					
					else {
						
						sey_masseg_id = 12;
					}
				}
			}
			
			// Royal and straight flushes compare suit rows; equal suits give 12.
			if(combination_diller == 0 || combination_diller == 1)
			{
				if(mast_card_user > mast_card_diller)
				{
					sey_masseg_id = 11;
				}
				else {

					sey_masseg_id = 12;
				}
			}
			
			// A flush compares suit rows, then rank sums; for 9, 10 and 11 only rank sums count,
			// and this result replaces the one above. Ties in 3 and 5 stay at 15.
			switch (combination_diller)
			{
			
			case 4:
				
				if(mast_card_user > mast_card_diller)
				{
					sey_masseg_id = 11;
				}
				
				else if(mast_card_user < mast_card_diller)
				{
					sey_masseg_id = 12;
				}
				
				else if(mast_card_user == mast_card_diller)
				{
					if(summ_card_user > summ_card_diller)
					{
						sey_masseg_id = 11;
					}
					else {

						sey_masseg_id = 12;
					}
					
				}
				
				break;
				
			case 9:

				if(summ_card_user > summ_card_diller)
				{
					sey_masseg_id = 11;
				}
				else {

					sey_masseg_id = 12;
				}
				
				break;
				
			case 10:

				if(summ_card_user > summ_card_diller)
				{
					sey_masseg_id = 11;
				}
				else {

					sey_masseg_id = 12;
				}
				
				break;
				
			case 11:

				if(summ_card_user > summ_card_diller)
				{
					sey_masseg_id = 11;
				}
				else {

					sey_masseg_id = 12;
				}

				break;

			}
		}
		
		kursor_visible = false;
	}
	
	/**
	 * Clears the tie-break sums when tab is 0.
	 */
	public static void check_game_card(int tab)
	{
		if(tab == 0)
		{
			summ_card_user = 0;

			summ_card_diller = 0;
			
			summ_card_pair_user = 0;

			summ_card_pair_diller = 0;
			
			mast_card_user = 0;

			mast_card_diller = 0;
		}
	}

	
	/**
	 * Takes the lowest set flag among 0..9 as the hand and, for a player row with a bonus stake,
	 * pays the bonus. With no flag it sets the last flag and message 10.
	 */
	public static void analysis_combination(int tab )
	{
		boolean send = false;

		int sey_MESS_ID = sey_masseg_id;

		for(int comb = 0; comb < combination.length-1; comb++)
		{
			if(combination[comb] && !send)
			{
				send = true;

				sey_masseg_id = comb;
				
				if(tab != 0)
				{
					combination_user = comb;
				}
				else {

					combination_diller = comb;
				}
				
				if(sey_masseg_id != -1 && tab != 0)
				{
					// Combinations 0..5 pay the bonus in tens times TxtAPI._summ_win_bonus for
					// that combination: a bonus of 50 pays 5 times that entry. Combinations 6..9
					// return the bonus stake.
					if((0 <= comb && comb <= 5))
					{
						
						if(_summ_bonus != 0)
						{
							coin_tabel = select_romm_id[id_user];

							int coin_count = (room_coin[coin_tabel][1]/10);

							int summ_close = TxtAPI._summ_win_bonus[sey_masseg_id];

							int count_summ = coin_count*summ_close;

							_summ += count_summ;
						}
					}
					else 
					{
						if(_summ_bonus != 0)
						{
							coin_tabel = select_romm_id[id_user];

							_summ = _summ + room_coin[coin_tabel][1];
						}

					}
				}
			}
		}
		
		if(!send)
		{
			combination[combination.length-1] = true;
			sey_MESS_ID = 10;
			sey_masseg_id = sey_MESS_ID;
		}

	}
	
	// sorts the cards of a hand by rank
	public static void sort_card(int tab)
	{
		// Sorts row tab by rank column with a selection sort, moving the card ids along with their
		// ranks; suit plays no part in the order.
		int mast = 0;

		int _c = 0;

		int[] car = new int [5];

		for(int arr_n = 0; arr_n < carts[tab].length; arr_n++)
		{
			int _car = carts[tab][arr_n];

			boolean enter = true;

			do
			{
				if(_c == card_list[mast].length)
				{
					_c = 0;

					mast ++;
				}

				if(_car == card_list[mast][_c])
				{
					enter = false;
				}
				_c ++;

			}while(enter);

			_c --;

			car[arr_n] = _c;

			mast = 0;

			_c = 0;
		}

		int min_index = -1;

		// Finds the smallest rank from y onward and swaps it into y; min_index stays -1 when y
		// already holds the smallest.
		for(int y = 0; y < car.length; y++)
		{
			int min_D = car[y];

			for(int m = y; m < car.length; m++)
			{
				if(min_D > car[m])
				{
					min_D = car[m];

					min_index = m;
				}
			}

			if(min_index != -1)
			{
				int swap_rank = car[y];

				int swap_card = carts[tab][y];

				car[y] = min_D;

				carts[tab][y] = carts[tab][min_index];

				car[min_index] = swap_rank;

				carts[tab][min_index] = swap_card;

				min_index = -1;
			}
		}
	}
	
	/**
	 * Counts same-rank groups in row tab and sets the pair, three, four and three-with-pair flags.
	 * Matched cards are marked -1 so each group is counted once.
	 */
	public static void analysis_card_on_pair(int tab)
	{
		int [] car = new int [5];

		for(int arr_n = 0; arr_n < carts[tab].length; arr_n++)
		{
			car[arr_n] = carts[tab][arr_n];
		}
		int b = 0;

		int mast = 0;

		int _c = 0;

		int arr = 0;

		boolean enter = false;

		do {

			arr = car[b];

			if(arr != -1)
			{
				enter = true;
				do
				{
					if(_c == card_list[mast].length)
					{
						_c = 0;

						mast ++;
					}

					if(arr == card_list[mast][_c])
					{
						enter = false;
					}
					_c ++;

				}while(enter);

				_c --;

				int count_card = 1;

				// Each later card of the same rank raises the group size and adds the rank to the
				// pair sum: ranks 4,4,9,9,9 give a pair sum of 4 + 9 + 9 = 22.
				for(int j = b+1; j < car.length; j++)
				{
					if(car[j] != -1)
					{
						if(car[j] == card_list[0][_c] || car[j] == card_list[1][_c] || car[j] == card_list[2][_c] || car[j] == card_list[3][_c])
						{
							count_card ++;

							car[j] = -1;

							if(tab != 0)
							{
								summ_card_pair_user  = summ_card_pair_user + _c;
							}

							else {

								summ_card_pair_diller = summ_card_pair_diller + _c;
							}

						}
					}
				} 

				if(count_card == 2)
				{
					count_pair ++;

				}
				else if(count_card == 4)
				{
					four_of_king ++;
				}
				else if(count_card == 3)
				{
					three_of_king ++;
				}

				b ++;

				mast = 0;

				_c = 0;
			}
			else {
				b++;

				mast = 0;

				_c = 0;
			}

		}while(b != carts[tab].length);

		// Counts accumulate in statics that set_importances clears; a pair plus three of a kind
		// sets flag 3.
		if(count_pair == 1    && three_of_king == 0)
		{
			combination[8] = true;
		}
		else  if(count_pair == 2  && three_of_king == 0)
		{
			combination[7] = true;
		}
		else  if(four_of_king  == 1  && count_pair == 0   &&      three_of_king== 0)
		{
			combination[2] = true;
		}
		else  if(count_pair == 1  &&  three_of_king == 1)
		{
			combination[3] = true;
		}
		else  if(count_pair == 0  &&  three_of_king == 1)
		{
			combination[6] = true;
		}
		
	}

	/**
	 * Clears the hand flags, the group counters and the bet stack before each evaluation.
	 */
	public static void set_importances()
	{
		flush = false;
		
		flush_royal = false;

		count_pair = 0;

		three_of_king = 0;

		four_of_king = 0;
		
		strigth_flash = false;
		
		strigth = false;
		
		summ_pair = 0;

		for(int comb = 0; comb < combination.length; comb++)
		{
			combination[comb] = false;
		}

		for(int beti = 0; beti < coins_bet.length; beti++)
		{
			for(int betx = 0; betx < coins_bet[beti].length; betx++)
			{
				coins_bet[beti][betx] = 0;
			}
		}
	}
	
	/**
	 * True when any combination flag is set, including the last one for no combination.
	 */
	public static boolean send_bonus_win()
	{
		boolean OK = false;

		int j = 0;

		for(j = 0; j < combination.length; j++)
		{
			if(combination[j])
			{
				OK = true;
			}
		}

		return OK;
	}
	
	// checks for flush, royal flush and straight flush
	public static void check_of_flash(int tabel)
	{
		
		// Sets the flush, royal flush and straight flush flags for row tabel, using the first
		// card's suit.
		int [] car = new int [5];

		for(int arr_n = 0; arr_n < carts[tabel].length; arr_n++)
		{
			car[arr_n] = carts[tabel][arr_n];
		}

		int mast = 0;

		int _c = 0;

		boolean enter = true;

		int arr = car[0];

		// Finds the suit row of the first card; mast ends as that row.
		do
		{
			if(_c == card_list[mast].length)
			{
				_c = 0;

				mast ++;
			}

			if(arr == card_list[mast][_c])
			{
				enter = false;
			}
			_c ++;

		}while(enter);

		int summ = 1;

		for(int j = 1; j < car.length; j++)
		{
			int cart = car[j];

			// Each suit row is a contiguous id range (suit 2 covers 66..78), so a card is of that
			// suit when its id lies between the row's first and last entry.
			if(cart >= card_list[mast][0] && cart <= card_list[mast][card_list[mast].length-1])
			{
				summ ++;
			}
		}

		if(summ == 5)
		{
			flush = true;
			
			combination[4] = true;
			
			if(tabel != 0)
			{
				mast_card_user = mast;
			}
			else {

				mast_card_diller = mast;
			}
			
		}
		
		summ = 0;

		if(flush)
		{
			for(int j = 0; j < car.length; j++)
			{
				int cart = car[j];

				// A royal flush needs all five cards in columns 8..12 of that suit, ids 74..78 for
				// suit 2.
				if(cart >= card_list[mast][8] && cart <= card_list[mast][card_list[mast].length-1])
				{
					summ ++;
				}
			}

			if(summ == 5)
			{
				flush_royal = true;
				
				combination[0] = true;
				
				if(tabel != 0)
				{
					mast_card_user = mast;
				}
				else {

					mast_card_diller = mast;
				}
			}
			
			if(!flush_royal)
			{
				int max = 0;

				int min = 4;

				int sum_ACE = 1;

				strigth_flash = false;

				// Straight-flush test: slides a window of columns max..max+4 (0..4 first, 7..11
				// last). One card of column 12 may count toward the first window when the hand is a
				// straight (columns 0..3 and 12). The loop stops at the first window holding five cards.
				do
				{
					summ = 0;

					sum_ACE = 1;

					for(int j = 0; j < car.length; j++)
					{
						int cart = car[j];

						if(cart >= card_list[mast][max] && cart <= card_list[mast][min])
						{
							summ ++;
						}
						else if(cart == card_list[mast][12] && sum_ACE != 0 && max == 0 && combination[5])
						{
							summ ++;
							sum_ACE = 0;
						}
					}
					
					if(summ == 5)
					{
						strigth_flash  = true;
						
						combination[1] = true;
						
						if(tabel != 0)
						{
							mast_card_user = mast;
						}
						else {

							mast_card_diller = mast;
						}
					}
					else {

						max ++;

						min ++;
					}

				}while(!combination[1] && max < 8);
			}
		}
		
	}
	
	/**
	 * Sets flag 9 when the hand holds a card of column 11 and a card of column 12 in any suit.
	 */
	public static void check_of_ace_and_king(int tabel)
	{
		int [] car = new int [5];

		for(int arr_n = 0; arr_n < carts[tabel].length; arr_n++)
		{
			car[arr_n] = carts[tabel][arr_n];
		}
		
		int arr_k = 0;
		
		int arr_a = 0;
		
		for(int j = 0; j < car.length; j++)
		{
			int cart = car[j];

			if(cart == card_list[0][11] || cart == card_list[1][11] || cart == card_list[2][11] || cart == card_list[3][11])
			{
				arr_a = 1;
			}
			
			if(cart == card_list[0][12] || cart == card_list[1][12] || cart == card_list[2][12] || cart == card_list[3][12])
			{
				arr_k = 1;
			}
			
			if(arr_k != 0 && arr_a != 0)
			{
				combination[9] = true;
			}
		}
		
	}
	
/**
 * Lays out the player's five card points between table points 1 and 2 with the same spacing as row
 * 0; the new array also clears every mark flag.
 */
public static void koordinats_card_user()
{
	
		int X_user = _point_array[1][0];
      
		int Y_user = _point_array[1][1];
	        
		int X_X_user = _point_array[2][0];
        
        int [] CARTS = new int [5];
        
        int step = 0;
        
        int Width = X_X_user - X_user;
		
		int sub_w = GrAPI._SubImgW[Img.SUB_CARD_BACK];
		
	        int sum = 0;
	        for(int i = 0; i < CARTS.length; i++)
	        {
	            sum += sub_w;
	        }
	        
	        // With card width 30 and span 100, step is 16 and each card is placed 14 px after the
	        // last.
	        step = sum - Width;
			
	        step = step/3;
				
				int X_koard = X_user;
				
				array_point_card = new int [5][3];
				
				for(int card = 0; card < array_point_card.length; card++)
				{
					array_point_card[card][0] = X_koard;
					array_point_card[card][1] = Y_user;

					X_koard += step - 2;
				}
	}

	/**
	 * Draws the wait picture, sub-picture 213, centred on screen; its size and a start time are
	 * captured once per get_info request.
	 */
	public static void paint_wait(Graphics g)
	{
		if(get_info)
		{
			wait_sub = 213;
			
			_w = GrAPI._SubImgW[wait_sub] & 0xff;
			
			_h = GrAPI._SubImgH[wait_sub] & 0xff;
			
			_time = Dev.getSysTime();
			
			_count = 0;

			get_info = false;
		}

		// Centred: with SCR_W 240 and a width of 40 the picture starts at x 100.
		paint_Sub(g,wait_sub, Dev.SCR_W/2  - _w/2, Dev.SCR_H/2 - _h/2);

	}
}
