/**
 * Holds static int tables made of flag-and-number rows, plus a payout list, and one method,
 * hideTips, that rewrites column 0 of a middle band of messages rows and sets tipsOn to match.
 * Flag cells take onValue or offValue, and those values are copied into each table when the class
 * initializes. Assigning either field later therefore changes only what hideTips writes
 * afterwards, not what the tables already hold. Every field is public, static and non-final, so
 * callers may read or replace any of them, and messages and tipsOn are the state hideTips shares
 * with them.
 */
public final class LookupTables {
    /**
     * Paired with offValue (-1); the tables read both only at class initialization, while hideTips
     * reads them again on every call.
     */
    public static int onValue = 1;
    public static int offValue = -1;

    /**
     * Eight rows: row 0 holds three entries, and every other row holds a flag followed by one
     * number, with rows 1, 4 and 5 starting with offValue.
     */
    public static int[][] mainMenu =
            {
                {
                    onValue,
                    7,
                    6
                },
                {
                    offValue,
                    0
                },
                {
                    onValue,
                    1
                },
                {
                    onValue,
                    2
                },
                {
                    offValue,
                    3
                },
                {
                    offValue,
                    24
                },
                {
                    onValue,
                    4
                },
                {
                    onValue,
                    5
                }
            };
    /**
     * Row 0 has four entries, one more than mainMenu's row 0, and the three rows after it each
     * pair onValue with 0.
     */
    public static int[][] settingsMenu =
            {
                {
                    onValue,
                    7,
                    26,
                    2
                },
                {
                    onValue,
                    0
                },
                {
                    onValue,
                    0
                },
                {
                    onValue,
                    0
                }
            };
    /**
     * Three rows of exactly two numbers with no flag column, so code reading them must not treat
     * index 0 as onValue or offValue.
     */
    public static int[][] settingTexts =
            {
                new int[] {56, 57},
                new int[] {58, 59},
                new int[] {60, 61}
            };

    static {
        // Built but never stored or read.
        int[][] moreGamesMenu =
                {
                    {
                        onValue,
                        offValue,
                        26,
                        3
                    },
                    {
                        onValue,
                        4159
                    }
                };
    }

    /**
     * Same shape as settingsMenu: a four-entry row 0 followed by three flag-and-number rows, all
     * flagged onValue.
     */
    public static int[][] helpMenu =
            {
                {
                    onValue,
                    7,
                    26,
                    4
                },
                {
                    onValue,
                    21
                },
                {
                    onValue,
                    22
                },
                {
                    onValue,
                    23
                }
            };
    /**
     * Row 0 has offValue in its second slot where helpMenu has 7, and the three later rows are all
     * flagged onValue.
     */
    public static int[][] helpTexts =
            {
                {
                    onValue,
                    offValue,
                    25,
                    5
                },
                {
                    onValue,
                    4170
                },
                {
                    onValue,
                    4164
                },
                {
                    onValue,
                    4165
                }
            };
    /**
     * Only two rows; row 0 follows helpTexts' pattern with offValue second, and row 1 holds the
     * same 4159 as the table built in the static block.
     */
    public static int[][] aboutMenu =
            {
                {
                    onValue,
                    offValue,
                    26,
                    5
                },
                {
                    onValue,
                    4159
                }
            };
    /**
     * firstLine and upArrow both equal 1, so a comparison by value cannot tell one from the other.
     */
    public static int firstLine = 1;
    public static int upArrow = 1;
    public static int downArrow = 2;
    /**
     * There are 15 rows of five ints each. hideTips writes only column 0, and it writes in
     * place, so any code holding this array sees the change.
     */
    public static int[][] messages =
            {
                {
                    onValue,
                    4104,
                    4105,
                    10,
                    11
                },
                {
                    onValue,
                    4108,
                    4109,
                    14,
                    offValue
                },
                {
                    onValue,
                    4111,
                    4112,
                    14,
                    offValue
                },
                {
                    onValue,
                    4111,
                    4113,
                    14,
                    offValue
                },
                {
                    onValue,
                    4108,
                    4114,
                    14,
                    offValue
                },
                {
                    onValue,
                    4111,
                    4115,
                    14,
                    offValue
                },
                {
                    onValue,
                    4111,
                    4116,
                    14,
                    offValue
                },
                {
                    onValue,
                    4108,
                    4163,
                    10,
                    11
                },
                {
                    onValue,
                    4104,
                    4162,
                    10,
                    11
                },
                {
                    onValue,
                    4104,
                    4161,
                    10,
                    11
                },
                {
                    onValue,
                    4104,
                    4160,
                    10,
                    offValue
                },
                {
                    onValue,
                    4104,
                    4171,
                    10,
                    offValue
                },
                {
                    onValue,
                    4104,
                    4172,
                    10,
                    11
                },
                {
                    onValue,
                    4104,
                    4169,
                    10,
                    offValue
                },
                {
                    onValue,
                    4104,
                    4173,
                    10,
                    11
                }
            };
    /**
     * tipsOn is only written inside the hideTips loop. If messages has 6 or fewer rows, the
     * loop never runs and tipsOn keeps its previous value.
     */
    public static boolean tipsOn = false;
    /**
     * The rows after row 0 carry five entries (a flag, one number and three zeros) rather than the
     * two used by the other menus, so code that sizes rows from another table would miss the
     * trailing slots.
     */
    public static int[][] roomMenu =
            {
                {
                    onValue,
                    7,
                    26,
                    29
                },
                {
                    onValue,
                    30,
                    0,
                    0,
                    0
                },
                {
                    onValue,
                    31,
                    0,
                    0,
                    0
                },
                {
                    onValue,
                    32,
                    0,
                    0,
                    0
                }
            };
    /**
     * Sixteen ascending numbers, with the runs 4143 to 4145 and 4150 to 4157 left out.
     */
    public static int[] resultNames =
            {
                4132, 4133, 4134, 4135, 4136, 4137, 4138, 4139, 4140, 4141,
                4142, 4146, 4147, 4148, 4149, 4158
            };
    /**
     * This is read once when the bonusPayouts array is built below.
     */
    public static int jackpot = 50000;
    /**
     * The first two entries are computed once from jackpot at initialization, giving 50000 and
     * 25000. Assigning jackpot afterwards does not update them. The entries run in descending
     * order and end in four zeros.
     */
    public static int[] bonusPayouts =
            {
                jackpot,
                jackpot / 2,
                3000,
                1000,
                650,
                400,
                0,
                0,
                0,
                0
            };

    // Flags state rows from index 2 up to (excluding) the last four, and updates the tipsOn flag.
    public static void hideTips(boolean hide) {
        // Starting at 2 leaves rows 0 and 1 untouched; with 15 rows the bound is 15 - 4 = 11, so
        // rows 2 to 10 change and rows 11 to 14 keep their flags.
        int row = 2;
        // The bound is recomputed from messages.length on each pass, so the band follows whatever
        // array the field holds when the method is called.
        while (row < messages.length - 4) {
            // Passing true writes offValue and clears tipsOn, and passing false writes onValue and
            // sets tipsOn. Every pass writes the same tipsOn value, so repeating it per row only
            // matters for the first pass.
            if (hide) {
                // offValue is read at this point rather than at initialization, so a reassigned
                // offValue takes effect here while the tables above still hold -1.
                messages[row][0] = offValue;
                tipsOn = false;
            } else {
                messages[row][0] = onValue;
                tipsOn = true;
            }
            row += 1;
        }
    }
}
