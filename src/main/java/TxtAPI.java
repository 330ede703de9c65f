/**
 * Holds static tables of text IDs describing menus, settings and message boxes, plus the ID
 * constants and payout amounts they use. In each menu table the first row is a header with a flag
 * in column 0 followed by text IDs. Each later row is an item with its flag in column 0 and its
 * text ID in column 1. cheng, the only method, rewrites the flags of a range of rows in
 * Help_message_array_ID.
 */
public class TxtAPI {
	 
	 /**
	  * Flag values kept in column 0 of table rows; disable also marks an absent entry, as in the
	  * right-button column of Help_message_array_ID.
	  */
	 public static int enable=1,disable=-1;
	 /**
	  * Continue, More games and the T_Koef item carry disable in column 0; the header row carries
	  * the SELECT and EXIT text IDs.
	  */
	 public static int [][]Menu_array_ID= {
	 		{enable,TxtAPI.T_SELECT,TxtAPI.T_EXIT},//SELECT
	 		{disable,TxtAPI.T_CONTINUE}, //CONTINUE Continue
	 		{enable,TxtAPI.T_NEW_GAME},//NEW GAME
	 		{enable,TxtAPI.T_SETTINGS},//SETTINGS Settings
	 		{disable,TxtAPI.T_MORE_GAMES},//MORE GAMES //More games
	 		{disable,TxtAPI.T_Koef},
	 		{enable,TxtAPI.T_HELP}, //HELP Help
	 		{enable,TxtAPI.T_ABOUT},//ABOUT About
	 };

	 /**
	  * Item rows hold 0 as their text; ID_Settings lists on/off captions for sound, vibration and
	  * help tips in the same row order.
	  */
	 public static int [][]Sub_Menu_installation_array_ID= { //STYLE_menu
	 		{enable,TxtAPI.T_SELECT,TxtAPI.T_menu,TxtAPI.T_SETTINGS},//SELECT
	 		{enable,0}, // Sound
	 		{enable,0}, // Vibration
	 		{enable,0}, // Help tips
	 	};

	 /**
	  * One row per setting, with the on caption in column 0 and the off caption in column 1.
	  */
	 public static int [][]ID_Settings= { 
	 		{TxtAPI.T_sound__on,TxtAPI.T_sound__off},
	 		{TxtAPI.T_vibra__on,TxtAPI.T_vibra__off},
	 		{TxtAPI.T_help_setting__on,TxtAPI.T_help_setting__off},
	 	};
	 
	 public static int [][]Sub_Menu_MORE_GAMES= {
	 		{enable,disable,TxtAPI.T_menu,TxtAPI.T_MORE_GAMES},
	 		{enable,TxtAPI.T_ABOUT_TEXT},

	 };


	 public static int [][]Sub_Menu_array_ID= { 
	 		{enable,TxtAPI.T_SELECT,TxtAPI.T_menu,TxtAPI.T_HELP},//SELECT
	 		{enable,TxtAPI.T_Management}, //Management
	 		{enable,TxtAPI.T_Rules_of_the_play},//Rules of the play
	 		{enable,TxtAPI.T_Combinations},//Combinations
	 	};

	 public static int [][]Sub_Menu_HELP= {
	 		{enable,disable,TxtAPI.T_back,TxtAPI.T_ABOUT},//SELECT
	 		{enable,TxtAPI.T_HELP_CONTROL_TEXT},
	 		{enable,TxtAPI.T_HELP_RULES_TEXT},
	 		{enable,TxtAPI.T_HELP_COMBINATIONS_TEXT},
	 	};

	 public static int [][]Sub_Menu_ABOUT= {
	 		{enable,disable,TxtAPI.T_menu,TxtAPI.T_ABOUT},//SELECT
	 		{enable,TxtAPI.T_ABOUT_TEXT},
	 	};


	 public static int  line_visible=1;public static int  id_arrow_top=1, id_arrow_botom=2;

	 // {state, title, text, left button, right button}
	 public static int [][]Help_message_array_ID= { 
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_PROMPT_SOUND,TxtAPI.T_YES,TxtAPI.T_NO}, 
	 		{enable,TxtAPI.T_DILLER,TxtAPI.T_WELCOME,TxtAPI.T_OK,disable},
	 		{enable,TxtAPI.T_TIP,TxtAPI.T_TIP_GAME_TITLE_INFO,TxtAPI.T_OK,disable}, 
	 		{enable,TxtAPI.T_TIP,TxtAPI.T_TIP_DO_STAKES,TxtAPI.T_OK,disable}, 
	 		{enable,TxtAPI.T_DILLER,TxtAPI.T_DO_STAKE,TxtAPI.T_OK,disable},
	 		{enable,TxtAPI.T_TIP,TxtAPI.T_TIP_DO_STAKE,TxtAPI.T_OK,disable},
	 		{enable,TxtAPI.T_TIP,TxtAPI.T_TIP_PLAY_COMMANDS,TxtAPI.T_OK,disable}, 

	 		{enable,TxtAPI.T_DILLER,TxtAPI.T_DILLER_YOU_WINNER,TxtAPI.T_YES,TxtAPI.T_NO},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_PROMPT_EXIT,TxtAPI.T_YES,TxtAPI.T_NO},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_CONFIRM_NEW_GAME,TxtAPI.T_YES,TxtAPI.T_NO},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_NO_MONEY,TxtAPI.T_YES,disable},//TIP NO MONEY
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_SHORT_MANY,TxtAPI.T_YES,disable},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_GAME_CONTINUE,TxtAPI.T_YES,TxtAPI.T_NO},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_TBL_NAME,TxtAPI.T_YES,disable},
	 		{enable,TxtAPI.T_ATTENTION,TxtAPI.T_ORDER,TxtAPI.T_YES,TxtAPI.T_NO},
	 		
	 	};
	 /**
	  * Set by cheng: false after the tips are switched off, true after they are switched on.
	  */
	 public static boolean Help_message_NO=false;
	 
		 // Switches the tip messages off (z == true) or on
		 public static void cheng(boolean z){
	 		// Only rows 2 up to length-5 change. With 15 rows that is 2..10: the five tips plus
	 		// the winner, exit, new-game and no-money prompts. Rows 0, 1 and 11..14 keep their
	 		// flags, and rows appended at the end widen the range.
	 		for(int i=2;i<Help_message_array_ID.length-4;i++)
	 		{
	 			if(z)
	 			{
	 				Help_message_array_ID[i][0]=disable;
	 				Help_message_NO=false;
	 			}
	 			else
	 				{Help_message_array_ID[i][0]=enable;
	 				Help_message_NO=true;}
	 		}
	 		
	 		
	 	}
		 
		 public static int [][]new_game_array_ID= {
		 		{enable,TxtAPI.T_SELECT,TxtAPI.T_menu,TxtAPI.T_SELECT_ROOM},//titel
		 		{enable,TxtAPI.T_ROOM1,0,0,0},
		 		{enable,TxtAPI.T_ROOM2,0,0,0},
		 		{enable,TxtAPI.T_ROOM3,0,0,0},

		 };
	/**
	 * Hand names run from royal flush down to nothing, followed by the win, lose, bonus and tie
	 * messages; entries are reached only by position, so order matters.
	 */
	public static int [] game_message={
		TxtAPI.T_Royal_Flush,
		TxtAPI.T_Straight_Flush,
		TxtAPI.T_Four_of_King,
		TxtAPI.T_Full_Hause,
		TxtAPI.T_Flush,
		TxtAPI.T_Straight,
		TxtAPI.T_Three_of_King,
		TxtAPI.T_Two_Pair,
		TxtAPI.T_One_Pair,
		TxtAPI.T_Ace_and_King,
		TxtAPI.T_zilch,//ничего
		TxtAPI.T_B_win, 
		TxtAPI.T_B_lose,
		TxtAPI.T_bonus_win,
		TxtAPI.T_bonus_lose,
		TxtAPI.T_tie_up,
	};
public static int JP=50000;
/**
 * JP and JP/2 are evaluated once at class load, giving 50000 and 25000, so changing JP later
 * leaves this array as it is. Its ten entries match the ten hand names at the start of
 * game_message, and the last four pay 0.
 */
public static int[]_summ_win_bonus={
	JP,JP/2,3000,1000,650,400,0,0,0,0};
	

/**
 * IDs form one sequence from 0 to 78, and some have 4096 added; e.g. T_ATTENTION 4104 is position
 * 8 plus 4096, following T_SELECT at 7 and preceding T_YES at 10.
 */
public static final short 
	T_CONTINUE=0,
	T_NEW_GAME=1,
	T_SETTINGS=2,
	T_MORE_GAMES=3,
	T_HELP=4,
	T_ABOUT=5,
	T_EXIT=6,
	T_SELECT=7,
	T_ATTENTION=4104,
	T_PROMPT_SOUND=4105,
	T_YES=10,
	T_NO=11,
	T_DILLER=4108,
	T_WELCOME=4109,
	T_OK=14,
	T_TIP=4111,
	T_TIP_GAME_TITLE_INFO=4112,
	T_TIP_DO_STAKES=4113,
	T_DO_STAKE=4114,
	T_TIP_DO_STAKE=4115,
	T_TIP_PLAY_COMMANDS=4116,
	T_Management=21,
	T_Rules_of_the_play=22,
	T_Combinations=23,
	T_Koef=24,
	T_back=25,
	T_menu=26,
	T_vibra=27,
	T_help_setting=28,
	T_SELECT_ROOM=29,
	T_ROOM1=30,
	T_ROOM2=31,
	T_ROOM3=32,
	T_remove=33,
	T_READY=34,
	T_distribute=35,
	T_Royal_Flush=4132,
	T_Straight_Flush=4133,
	T_Four_of_King=4134,
	T_Full_Hause=4135,
	T_Flush=4136,
	T_Straight=4137,
	T_Three_of_King=4138,
	T_Two_Pair=4139,
	T_One_Pair=4140,
	T_Ace_and_King=4141,
	T_zilch=4142,
	T_B_pas=47,
	T_B_game=48,
	T_B_repiat=49,
	T_B_win=4146, 
	T_B_lose=4147,
	T_bonus_win=4148,
	T_bonus_lose=4149,
	T_sound=54,
	T_T_GAME_CHARACTERS=55,
	T_sound__on=56,
	T_sound__off=57,
	T_vibra__on=58,
	T_vibra__off=59,
	T_help_setting__on=60,
	T_help_setting__off=61,
	T_tie_up=4158,
	T_ABOUT_TEXT=4159,
	T_NO_MONEY=4160,
	T_CONFIRM_NEW_GAME=4161,
	T_PROMPT_EXIT=4162,
	T_DILLER_YOU_WINNER=4163,
	T_HELP_RULES_TEXT=4164,
	T_HELP_COMBINATIONS_TEXT=4165,
	T_WIN_JP=4166,
	T_WIN_JP2=4167,
	T_TIP_STAKES_MSG=4168,
	T_TBL_NAME=4169,
	T_HELP_CONTROL_TEXT=4170,
	T_SHORT_MANY=4171,
	T_GAME_CONTINUE=4172,
	T_ORDER=4173,
	T_ORDER_BIG=4174
	
	;


	/**CMD TBAR STYLE*/
	public static final short
	STYLE_menu = 0,
	STYLE_normal = 1;


}
