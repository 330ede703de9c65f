/*
 * Runs a card-table betting game from static state shared by three per-frame paint methods.
 * paintGame picks up to three slots, paintStakeScreen (gameState 31) adds chip values to each
 * slot's two stakes, and paintCardRound deals from a shuffled 52-card deck, scores each player
 * hand against the dealer row and pays out before returnToTable sets gameState 30. Each paint
 * method does one-time setup on the frame after screenChanged or GameRenderer.needsInit is set,
 * then clears that flag. Stakes live in slotValues, with matching chip counts in anteChips and
 * bonusChips. Hand scoring runs a fixed chain of checks into resultFlags, where a lower category
 * index ranks higher.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotGame{

    /**
     * When set, clearAll wipes every chosen slot, stake and chip count and then clears this flag;
     * paintGame sets it just before calling clearAll when a slot is picked outside phase 0.
     */
    public static boolean resetPending =false;

    /**
     * Read only by the DEMO branch of paintGame, where a value above 5 sets bonusReady.
     */
    public static int roundCount=0;

    /**
     * Set when credits cannot cover the stakes; while set, paintGame hides the label drawn at
     * menuRow - 2.
     */
    public static boolean outOfMoney = false;

    /**
     * Set in the DEMO branch of paintGame when roundCount exceeds 5 or the room's credit gain
     * reaches its tierThresholdsB entry.
     */
    public static boolean bonusReady = false;

    public static boolean redrawNeeded = false;

    public static boolean repaintNeeded = false;

    /**
     * Works with loadCount in loadCounters. In their starting state (true and 1) the first load
     * goes through at once; after that, each load waits one extra call.
     */
    private static boolean skipNextLoad = true;

    private static int loadCount = 1;

    /**
     * Room number copied into GameRenderer.selectedIndex when paintGame's screen changes; it picks
     * the row of the tier tables and the scene base 14, 19 or 24.
     */
    public static int room = 1;

    /**
     * Slot chosen last; paintGame restores MainGameCanvas.cursorIndex from it, so the cursor comes
     * back to that slot.
     */
    public static int lastSlot = 1;

    /**
     * paintGame copies this into credits and back each frame, and paintStakeScreen computes
     * credits as this value minus the stake being changed.
     */
    public static int savedCredits = 50000;         // Credit balance persisted between rounds

    /**
     * Balance shown and charged; drawNumber forces it to 999999 whenever the number it draws
     * reaches that value.
     */
    public static int credits = 50000;

    /**
     * On the stake screen, the sum of both stakes of selectedIndex, drawn centered each frame.
     */
    public static int pendingWin = 0;

    /**
     * paintGame sets it to 14, 19 or 24 plus tier for rooms 0 to 2; paintCardRound takes menuRow
     * from the row start after it.
     */
    public static int sceneIndex = 3+11;     // Current scene index used to derive image/scene rows

    public static boolean needsInit = true;  // Triggers re-initialization of the game state when true

    public static int cursorSprite = 52+41; // Sprite frame index for the bouncing cursor image

    /**
     * Cursor scroll requests consumed by updateCursor, which clears both on each call; a pending
     * one pulls an out-of-range select back to the nearest target.
     */
    public static boolean leftPressed = false;

    public static boolean rightPressed = false;

    /**
     * Chip step requests for paintStakeScreen, cleared at the end of each of its frames.
     */
    public static boolean decrementRequested= false;

    public static boolean incrementRequested = false;

    /**
     * Makes updateCursor return the cursor index once, then it clears itself.
     */
    public static boolean selectRequested = false;

    /**
     * Makes paintStakeScreen try to add the highlighted chip once, then it clears itself.
     */
    public static boolean confirmRequested=false;

    /**
     * Stake-screen strip of chip sprites built by buildBackground; drawSlot paints glyph 51 onto
     * it at markerX. reset and paintGame drop it.
     */
    public static Image chipStrip =null;

    public static Image secondImage =null;

    /**
     * Slot index 0 to 2 picked on the slot screen; the stake screen, applyBet and updateCursor
     * index slotValues, anteChips and bonusChips with it.
     */
    public static int selectedIndex = -1;

    /**
     * Set when a card mark changes in paintCardRound and cleared on its next frame.
     */
    private static boolean flagRedraw = false;

    /**
     * Each paint method asks for one extra repaint on the frame where this is set, then clears it;
     * drawDealerHand sets it again while exitPending is set.
     */
    public static boolean firstFrame = true;

    /**
     * Per slot: column 0 is the ante (read into anteAmount) and column 1 the bonus stake (read
     * into pendingBonus).
     */
    public static int[][] slotValues = new int[][]{
        {0,0,0,0},
        {0,0,0,0},
        {0,0,0,0}};

    /**
     * Slot ids in play, -1 for none, at most three. A new pick is written to position 2 after
     * compacting, and compactSlots packs it left on its next call, so [1, -1, -1] plus slot 0
     * becomes [1, -1, 0] and then [1, 0, -1].
     */
    public static int[] selectedSlots = new int[]{-1,-1,-1};

    /**
     * Number of slots held after compactSlots; clearAll resets it to -1 and paintGame adds one on
     * each pick.
     */
    public static int slotCount =-1;

    /**
     * 0 before any round and 1 after returnToTable; it selects the label in phaseSprites, and
     * picking a slot in phase 1 clears all stakes and returns to 0.
     */
    public static int phase = 0;

    /**
     * Text ids drawn by paintGame at menuRow - 2, indexed by phase.
     */
    public static int[] phaseSprites = new int[]{35, 35+14};

    /**
     * checkCredits does nothing while this is false; returnToTable clears it and reset sets it.
     */
    public static boolean allowSwitch = true;

    /**
     * While set, paintGame shows the sum of both stakes of every slot; otherwise it shows 0.
     */
    public static boolean showTotalBet = false;

    /**
     * Per-room credit gains for tiers 0 to 3. With room 1 and a gain of 3500 the loop meets 0,
     * 1000 and 3000, leaving tier 2. The DEMO build nulls this table.
     */
    public static int[][] tierThresholdsA = new int[][]{
        {0,50,150,250},
        {0,1000,3000,5000},     {0,10000,30000,50000}};

    /**
     * Per-room gain that sets bonusReady in the DEMO build; the other build nulls this table.
     */
    public static int[][] tierThresholdsB = new int[][]{
        {0,10000},              {0,10000},          {0,10000}};

    /**
     * Per room: [0] is credits minus initialCredits, and [1] latches to 1 once tier 3 is reached,
     * so the tier stays 3 on later visits.
     */
    public static int[][] tierProgress = new int[][]{
        {0,0},      {0,0},    {0,0}};

    public static int initialCredits = credits;    // Snapshot of credits at class load, used for delta tracking

    /**
     * 0 to 3, added to the room's scene base to choose sceneIndex.
     */
    public static int tier = 0;

    public static boolean topTierReached = false;       // Set when the highest tier is reached

    /**
     * Pixel x of the highlighted chip in chipStrip; each step moves it by chipWidth.
     */
    public static int markerX = 0;

    /**
     * 1-based position of the highlighted chip, 1 to chipCount; chipValues[chipIndex - 1] is its
     * value.
     */
    public static int chipIndex = 1;

    /**
     * Scroll offset of the chip strip; paintStakeScreen adjusts it when the marker nears either
     * edge.
     */
    public static int stripScroll =0;

    public static int chipCount = 10;

    /**
     * Cleared once stripScroll reaches 60, so the strip stops scrolling right; a leftward scroll
     * sets it again.
     */
    public static boolean canScrollRight = true;

    /**
     * When set, the next column-0 confirm first returns the slot's current ante to savedCredits.
     * With savedCredits 950, an ante of 50 and a 10 chip, savedCredits becomes 1000, the ante 60
     * and credits 940, so the old ante is not charged twice.
     */
    public static boolean refundStake = false;

    /**
     * Balance shown on the stake screen; reset to credits every frame and recomputed after a
     * successful confirm.
     */
    public static int shownCredits = 0;

    /**
     * Chip values. paintStakeScreen indexes them by chipIndex - 1; anteChips, bonusChips and playBetChips index them
     * by chip position.
     */
    public static int[] chipValues = new int[]{ 1, 5, 10, 50, 100, 250,
        500, 1000, 5000, 10000 };

    /**
     * Per slot, how many chips of each chipValues entry make up the column-0 stake; applyBet keeps
     * them merged and drawSlot stacks them.
     */
    public static int[][] anteChips = new int[][]{
        {0,0,0,0,0,0,0,0,0,0},
        {0,0,0,0,0,0,0,0,0,0}, {0,0,0,0,0,0,0,0,0,0}};

    /**
     * Same as anteChips, for the column-1 stake.
     */
    public static int[][] bonusChips = new int[][]{
        {0,0,0,0,0,0,0,0,0,0}, {0,0,0,0,0,0,0,0,0,0}, {0,0,0,0,0,0,0,0,0,0}};

    /**
     * counterLimits[k] is how many chips of chipValues[k] merge into one chip of chipValues[k + 1],
     * e.g. 5 × 1 = 5 and 2 × 5000 = 10000. A limit of 0 means no plain carry: index 4 is merged
     * separately in applyBet, and index 9 is the top.
     */
    public static int[] counterLimits =new int[]{
     5, 2, 5,   2,   0,
     2, 2, 5,   2,   0  };

    /**
     * Chip position that receives the single chip after applyBet clamps a stake.
     */
    public static int lastIndex = 9;

    /**
     * Per selectedIndex row: {floor amount, cap amount, chip index worth the floor, chip index
     * worth the cap}. For example, row 2 pairs 250 with chipValues[5] and 10000 with chipValues[9].
     */
    public static int[][] anteLimits = new int[][]{
        {5,50,1,3},
        {10,1000,2,7},{250,10000,5,9}};

    /**
     * Same layout as anteLimits. Row 2's cap of 2000 is handled separately in applyBet.
     */
    public static int[][] bonusLimits = new int[][]{
        {5,10,1,2},
        {10,250,2,5},{250,2000,5,4}};

    /**
     * Makes drawSlot refund a slot's stakes once, then it clears itself.
     */
    public static boolean resetRequested=false;

    /**
     * Twice the summed width of chip sprites 41 to 50, set by buildBackground; the strip image is
     * this plus 40 pixels wide.
     */
    public static int stripWidth = 0;

    public static int chipWidth = 0;

    public static int chipHeight= 0;

    /**
     * Summed width of chip sprites 41 to 50; paintStakeScreen puts the marker at widthTotal -
     * chipWidth for the last chip.
     */
    public static int widthTotal=0;

    /**
     * Row start from which updateCursor takes its n target cells.
     */
    public static int rowSprite = 0;

    public static int cursorX = 0;

    /**
     * Lowest point of the bouncing cursor; cursorY moves between cursorMaxY - 4 and cursorMaxY.
     */
    public static int cursorMaxY = 0;

    public static int cursorY = 0;

    /**
     * Direction of the bounce: true while cursorY is increasing.
     */
    public static boolean cursorUp = true;

    /**
     * When set, updateCursor snaps the cursor to the target of the current select and clears this
     * flag.
     */
    public static boolean reloadCursor = true;

    /**
     * updateCursor draws and moves the cursor only while this is set.
     */
    public static boolean cursorVisible = true;

    /**
     * Cursor targets rebuilt by updateCursor, one entry per choice; drawSlot reads entries
     * boardSlot and boardSlot + 3.
     */
    public static int[][] slotPositions;

    /**
     * Seven anchor points taken by paintCardRound from cells before rowStarts[36]; entries 1 and 2
     * bound the player cards, and 4 and 5 the dealer cards.
     */
    public static int[][] mainPositions = new int[7][2];

    /**
     * Set when a hand finishes; paintCardRound then runs animateExit each frame until that method
     * clears it.
     */
    public static boolean exitRequested = false;

    /**
     * While set, paintCardRound runs animateSlideBack, which moves the cards off to the right and
     * then moves on to the next hand.
     */
    public static boolean slideBackRequested=false;

    /**
     * Set to restart the play phase for the next hand; paintCardRound resets handState, firstDraw,
     * revealDone and resultTextOn, then clears it.
     */
    public static boolean slideRequested=false;

    /**
     * While set, paintCardRound runs animateSlideIn and returns before the rest of the frame.
     */
    public static boolean slideOutRequested=false;

    /**
     * A card pick is acted on only while set; exchangeCards clears it after the one exchange a
     * hand allows.
     */
    public static boolean canExchange = true;

    /**
     * Cards currently marked for exchange, at most 2.
     */
    public static int markedCards =0;

    /**
     * Index into buttonSprites: 1 while any card is marked, 0 otherwise.
     */
    public static int selectedBetIndex = 0;

    /**
     * While set, paintCardRound shuffles, deals and resets the round once.
     */
    public static boolean firstRun = true;

    public static int[] buttonSprites = new int[]{4*12,2*7};

    /**
     * Row of handGrid for the active player, activeSlotPos + 1; row 0 holds the dealer.
     */
    public static int activeSlot = 1;

    /**
     * Slot id of the active hand, selectedSlots[activeSlotPos], used to read its stakes and chips.
     */
    public static int activeIndex =0;

    /**
     * Number of player hands dealt this round, taken from countSlots.
     */
    public static int slotsInPlay = 0;

    /**
     * While set, drawDealerHand draws the first four dealer cards as frame 89.
     */
    public static boolean dealerHidden = true;

    /**
     * Asks paintCardRound to score hands once; it is then cleared.
     */
    public static boolean refreshCards=true;

    public static int[] slotIdsBuf = new int[3];

    /**
     * One flag per hand position; it is cleared as that hand leaves the table, and animateExit
     * chooses what comes next from these flags.
     */
    public static boolean[] slotEnabled = new boolean[]{true,true,true};

    /**
     * Position 0 to 2 in selectedSlots of the hand being played.
     */
    public static int activeSlotPos = 0;

    /**
     * Set when the active hand's result is final; paintCardRound then saves credits and starts the
     * exit animation.
     */
    public static boolean handOver=false;

    /**
     * Asks loadCounters to copy the active slot's chips into the snapshots.
     */
    public static boolean reloadCounters = true;

    /**
     * One-row copy of the active slot's anteChips, drawn by drawChipStacks and doubled by
     * buildPlayBet.
     */
    public static int[][] counterSnapshot = new int[1][10];

    /**
     * One-row copy of the active slot's bonusChips, drawn by drawChipStacks.
     */
    public static int[][] counterSnapshotB =new int[1][10];

    /**
     * drawChipStacks draws the playBetChips stack only while this is set.
     */
    public static boolean showPlayBet = false;

    /**
     * Chip stack worth twice the ante, built by buildPlayBet.
     */
    public static int[][] playBetChips = new int[1][10];

    /**
     * Column-0 stake of the active slot, set in loadCounters and animateSlideBack.
     */
    public static int anteAmount = 0;

    /**
     * Column-1 stake of the active slot; the bonus is judged and paid only while this is nonzero,
     * and evaluateBonus zeroes it once judged.
     */
    public static int pendingBonus = 0;

    /**
     * Makes loadCounters also copy the bonus stake and its chips.
     */
    public static boolean needCounters = false;

    /**
     * Lets one win or loss clip play per result, after which it is cleared.
     */
    public static boolean soundPending = true;

    /**
     * Tie-break scores: rank sums from checkStraight and pair-rank sums from countPairs, kept
     * separately for a player hand and the dealer.
     */
    public static int playerRankSum = 0;

    public static int dealerRankSum = 0;

    public static int playerPairRanks = 0;

    public static int dealerPairRanks = 0;

    /**
     * Suit row of a suit-based result for the player and the dealer, compared by compareHands.
     */
    public static int playerSuit = 0;

    public static int dealerSuit = 0;

    /**
     * Cleared while a card animation runs and set again when it ends.
     */
    public static boolean idleFlag = true;

    /**
     * Asks paintCardRound to zero counterSnapshotB once.
     */
    public static boolean clearCounters = false;

    public static boolean resultShown = false;

    public static boolean resultTextOn =true;

    public static boolean firstDraw = true;

    /**
     * Asks evaluateBonus to judge the bonus stake once.
     */
    public static boolean bonusCheckPending = false;

    /**
     * [0] holds the player's category, [1] the dealer's category or the bonus verdict 13 or 14,
     * and [2] the comparison 11, 12 or 15; -1 means none yet.
     */
    public static int[] handNums = new int[]{-1,-1,-1};

    /**
     * Step of the active hand; drawHandResult shows handNums[handState], and paintCardRound ends a
     * showdown once the step passes 2.
     */
    public static int handState = 0;

    public static boolean exchangeAvailable = true;

    /**
     * Last code from pickBestResult, evaluateBonus or compareHands; LookupTables.resultNames is
     * indexed by it.
     */
    public static int resultCode = -1;

    private static Random random = new Random();

    /**
     * Card ids from shuffleAndDeal; exchangeCards draws replacements from deckPos onward, and
     * paintGame drops the array.
     */
    public static int[] deckOrder;

    // 4-suit x 13 rank deck layout
    public static int[][] deckLayout= new int[][]{
        {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
        {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};

    /**
     * Five card ids per hand; row 0 is the dealer and rows 1 to 3 the player hands.
     */
    public static int[][] handGrid= new int[4][5];

    /**
     * Next unused position in deckOrder.
     */
    public static int deckPos =0;

    /**
     * Shared by the animations: the card being gathered in animateExit, pixels per frame in
     * animateSlideBack, and a one-frame flag in animateSlideIn.
     */
    public static int slideOffset =0;

    /**
     * Upward step of animateExit, growing by 2 each frame.
     */
    public static int slideStep =0;

    public static boolean exitPending=false;

    public static boolean firstSlide=true;

    /**
     * Time animateSlideIn began, from MainGameCanvas.currentTimeMillis.
     */
    public static long startTime = 0;

    /**
     * Pixels the cards travel during animateSlideIn's 400 ms.
     */
    public static int slideSpeed =100;

    /**
     * x of the first card at the start of animateSlideIn.
     */
    public static int baseX;

    /**
     * Set by checkFlush when all five cards share a suit row.
     */
    public static boolean hasStraight=false;

    /**
     * Set by checkFlush when those five cards also all lie in columns 8 to 12.
     */
    public static boolean hasFlush=false;

    /**
     * Pair, three-of-a-kind and four-of-a-kind counts from countPairs, reset by resetEval.
     */
    public static int pairCount = 0;

    public static int tripleCount = 0;

    public static int quadCount = 0;

    /**
     * One flag per category, index 0 strongest; the last flag marks a hand with no category, and
     * pickBestResult takes the lowest set index.
     */
    public static boolean[] resultFlags =new boolean[]{false,false,false,false,
        false,false,false,false,false,false,false};

    /**
     * Category of the player and dealer hands; resultFlags.length (11) means not scored.
     */
    public static int playerResult = resultFlags.length;

    public static int dealerResult = resultFlags.length;

    /**
     * Set once the play phase of a hand is over, so paintCardRound moves on to the showdown part.
     */
    public static boolean revealDone = false;

    /**
     * Set for the comparison against the dealer; paintCardRound then reveals the dealer and builds
     * the play bet.
     */
    public static boolean showdown = false;

    public static boolean showdownPending=false;

    /**
     * Set when the first two hands have left and the third is played on its own.
     */
    public static boolean thirdSlotTurn = false;

    public static boolean thirdSlotPlayed =false;

    public static boolean thirdSlotReady = false;

    /**
     * Makes paintCardRound credit the comparison result once.
     */
    public static boolean payoutPending = false;

    /**
     * Per player card {x, y, marked}; a marked card is drawn 10 pixels higher.
     */
    public static int[][] cardLayout;

    /**
     * Makes paintIntro read sprite 193's size once.
     */
    public static boolean firstPaint =true;

    public static int introSprite = 0;

    public static int introW=0;

    public static int introH=0;

    /**
     * The full reset runs only when needsInit is set and then clears the flag, so later calls only
     * set cursorVisible.
     */
    public static void reset(){

        if (needsInit) {

            MainGameCanvas.cheatUnlocked=false;

            GameRenderer.releaseImages();

            stripWidth=0;

            widthTotal=0;

            markerX=0;

            chipIndex=1;

            stripScroll=0;

            // screenChanged and GameRenderer.needsInit make the next paint method run both of its
            // one-time setup blocks.
            MainGameCanvas.screenChanged= true;

            MainGameCanvas.cursorIndex = 1;

            GameRenderer.needsInit=true;

            reloadCursor= true;

            needsInit=false;

            // Phase 0 and allowSwitch let the next slot screen treat the table as fresh and run
            // checkCredits again.
            phase= 0;

            allowSwitch= true;

            refreshCards=true;

            bonusCheckPending=false;

            resultShown= false;

            resultTextOn =true;

            revealDone =false;

            showdownPending= false;

            pairCount =0;

            MainGameCanvas.messageIndex =1;

            MainGameCanvas.splashImage =null;

            chipStrip =null;

            secondImage=null;

            return;

        }

        cursorVisible = true;

    }

    /**
     * Draws the slot-choice screen and handles choosing a slot. While refreshPending is set it
     * only asks for another repaint. The first pass after screenChanged picks the scene from the
     * credit gain.
     */
    public static void paintGame(Graphics g) {

        // While a refresh is pending the frame draws nothing, so nothing below runs until
        // refreshPending is cleared.
        if (MainGameCanvas.refreshPending) {

            MainGameCanvas.repaintPending = true;

            return;

        }

        // Runs once per entry: reloads the balance, works out the tier and scene from the credit
        // gain, and clears image slots so the new scene loads afresh.
        if (MainGameCanvas.screenChanged) {

            if (deckOrder != null) deckOrder = null;

            LookupTables.messages[10][0] = LookupTables.onValue;

            LookupTables.messages[13][0] = LookupTables.onValue;

            GameRenderer.resetClip(g);

            MainGameCanvas.repaintPending = false;

            SaveManager.saveProgress();

            firstFrame = true;

            MainGameCanvas.refreshPending = true;

            showTotalBet = false;

            LookupTables.mainMenu[1][0] = LookupTables.onValue;

            GameRenderer.selectedIndex = room;

            // The balance always restarts from savedCredits on entry.
            credits= savedCredits ;

            tier = 0;

            // The first store is overwritten at once; the gain is credits minus the balance at
            // class load, e.g. 53500 − 50000 = 3500.
            tierProgress[GameRenderer.selectedIndex][0] = 0;

            tierProgress[GameRenderer.selectedIndex][0] = credits -
                initialCredits;

            // The DEMO build judges bonusReady instead of a tier and keeps tier at 0.
            if (!PORT.DEMO) {

                if (tierThresholdsB != null)

                    tierThresholdsB = null;

                for (int i = 0; i < tierThresholdsA[GameRenderer.selectedIndex].length; i++) {

                    // Every threshold met overwrites tier, so the loop leaves the highest. A 1 in
                    // tierProgress[...][1] latches tier 3.
                    if (tierProgress[GameRenderer.selectedIndex][0] >= tierThresholdsA[GameRenderer.selectedIndex][i] || tierProgress[GameRenderer.selectedIndex][1] == 1) {

                        tier = i;

                        MainGameCanvas.messageNumber = 7;

                        if (tierProgress[GameRenderer.selectedIndex][1] == 1)

                            tier = 3;

                        // Tier 3 latches only while message 7's flag is on, and it then raises
                        // MainGameCanvas.topTierNotice.
                        if (tier == 3 && LookupTables.messages[MainGameCanvas.messageNumber][0] ==
                                LookupTables.onValue) {

                            topTierReached = true;

                            MainGameCanvas.topTierNotice = true;

                            tierProgress[GameRenderer.selectedIndex][1] = 1;

                        } else

                            topTierReached = false;

                    }

                }

            } else {

                if (tierThresholdsA != null)

                    tierThresholdsA = null;

                tier = 0;

                if ((roundCount > 5) || tierProgress[GameRenderer.selectedIndex][0] >= tierThresholdsB[GameRenderer.selectedIndex][1]) {

                    bonusReady = true;

                    MainGameCanvas.messageIndex = 3 + 11;

                    MainGameCanvas.messageShown = true;

                } else

                    bonusReady = false;

            }

            // Each room has its own scene base; an unknown room leaves sceneIndex as it was.
            switch (GameRenderer.selectedIndex) {

            case 0:

                sceneIndex = 14 + tier;

                break;

            case 1:

                sceneIndex = 19 + tier;

                break;

            case 2:

                sceneIndex = 24 + tier;

                break;

            default:

                break;

            }

            // Clearing these image slots forces them to be loaded again when next needed.
            for (int k = 24; k < 28; k++) {

                if (GameRenderer.images[k] != null)

                    GameRenderer.images[k] = null;

            }

            for (int k = 4; k < 7; k++) {

                if (GameRenderer.images[k] != null)

                    GameRenderer.images[k] = null;

            }

            GameRenderer.releaseImages();

            MainGameCanvas.screenChanged = false;

        }

        GameRenderer.drawCells(g, sceneIndex, 2);

        GameRenderer.drawCells(g,4*3,0);

        GameRenderer.drawCells(g,4*8 ,8);

        // In phase 0 both redraw flags are raised on every frame.
        if (phase == 0) {

            redrawNeeded = true;

            repaintNeeded = true;

        }

        int total = 0;

        // One-time setup after GameRenderer.needsInit: checks the balance against the stakes,
        // restores the cursor to the last slot and packs the slot list.
        if (GameRenderer.needsInit) {

            chipStrip = null;

            GameRenderer.menuRow = GameRenderer.rowStarts[sceneIndex + 1];

            // w sums the column-0 stakes of all three slots.
            int w = 0;

            for (int i = 0; i < slotValues.length; i++)

                w += slotValues[i][0];

            // Both column-0 stakes are counted twice, so stakes of 50 and 100 need 300 credits or
            // checkCredits sets outOfMoney.
            int doubled = w + w;

            LookupTables.messages[13][0] = LookupTables.onValue;

            // A balance that runs out in phase 1 drops every ante, shows message 13 and saves
            // progress.
            if (credits <= 0 && phase == 1) {

                for (int i = 0; i < slotValues.length; i++)

                    slotValues[i][0] = 0;

                total = 0;

                MainGameCanvas.messageIndex = 13;

                MainGameCanvas.messageShown = true;

                showTotalBet = false;

                outOfMoney = true;

                SaveManager.saveProgress();

            }

            // With no credits left, message 1 being on ends the frame here and leaves
            // GameRenderer.needsInit set, so this block runs again next frame.
            if (credits <= 0) {

                if(LookupTables.messages[1][0] ==
                        LookupTables.onValue)

                    return;

                else

                    MainGameCanvas.messageIndex = 13;

                MainGameCanvas.messageShown = true;

                showTotalBet = false;

                outOfMoney = true;

            }

            // checkCredits may set outOfMoney again or turn showTotalBet back on when antes are
            // held.
            checkCredits(doubled);

            reloadCursor = true;

            TextRenderer.bufferReady = false;

            // The cursor starts on the slot chosen last.
            MainGameCanvas.cursorIndex = lastSlot;

            credits = savedCredits;

            // Packing here keeps selectedSlots free of gaps before any new pick.
            compactSlots();

            GameRenderer.needsInit = false;

            MainGameCanvas.repaintPending = false;

            GameRenderer.releaseImages();

        }

        // The label at menuRow - 2 appears only when some slot holds a column-0 stake and the
        // player has not outOfMoney.
        if (!((slotValues[0][0]) == 0 && (slotValues[1][0]) == 0
                && (slotValues[2][0]) == 0)
                && !(outOfMoney)) {

            short bx = GameRenderer.cellX[GameRenderer.menuRow - 2];

            short by = GameRenderer.cellY[GameRenderer.menuRow - 2];

            GameRenderer.drawCells(g, 96 - 1, 0);

            TextRenderer.drawWrappedText(g, 1,
                    phaseSprites[phase], 1, 1, bx, by - 4 + 2,
                    100, 5);

        }

        // The second label sits at menuRow - 1 and is drawn every frame.
        short bx = GameRenderer.cellX[GameRenderer.menuRow - 1];

        short by = GameRenderer.cellY[GameRenderer.menuRow - 1];

        GameRenderer.drawCells(g, 96, 0);

        TextRenderer.drawWrappedText(g, 1, 26, 1, 1,
                bx, by - 4 + 2, 100, 5);

        // Clamping keeps cursorIndex within 0 to 2 for the three slots, which updateCursor needs
        // before it reads slotPositions.
        if (MainGameCanvas.cursorIndex >= 3 - 1)

            MainGameCanvas.cursorIndex = 3 - 1;

        if (MainGameCanvas.cursorIndex <= 0)

            MainGameCanvas.cursorIndex = 0;

        // updateCursor returns the slot only on the frame where selectRequested is set, otherwise
        // -1.
        selectedIndex = updateCursor(g, 31 - 3, 3,
                MainGameCanvas.cursorIndex);

        if (selectedIndex != -1) {

            // A slot without a stake cannot be opened when credits are below the minAnte floor or at
            // zero. In phase 1, any credits below minAnte block the choice.
            if (((credits < GameRenderer.minAnte) && slotValues[selectedIndex][0] == 0)
                    || (((credits <= 0) && (slotValues[selectedIndex][0] == 0)))
                    || (credits < GameRenderer.minAnte && phase == 1)) {

                LookupTables.messages[10][0] = LookupTables.onValue;

                MainGameCanvas.messageIndex = 10;

                MainGameCanvas.messageShown = true;

            } else {

                // A slot that was already chosen is removed first, so it is not listed twice; the
                // list is then packed and the slot placed last.
                for (int i = 0; i < selectedSlots.length; i++) {

                    if (selectedIndex == selectedSlots[i]) {

                        selectedSlots[i] = -1;

                    }

                }

                compactSlots();

                selectedSlots[3 - 1] = selectedIndex;

                // Picking a slot in phase 1 wipes every slot, stake and chip count through
                // clearAll and returns to phase 0.
                if (phase != 0) {

                    resetPending = true;

                    clearAll();

                    phase = 0;

                }

                slotCount++;

                chipIndex = 1;

                markerX=0;

                stripScroll=0;

                lastSlot = selectedIndex;

                MainGameCanvas.cursorIndex = lastSlot;

                GameRenderer.releaseImages();

                // needsInit, screenChanged and GameRenderer.needsInit make reset and the stake
                // screen (gameState 31) run their setup on the next frames.
                needsInit = true;

                reloadCursor = true;

                slotPositions = null;

                MainGameCanvas.gameState = 31;

                MainGameCanvas.screenChanged = true;

                GameRenderer.needsInit = true;

                showTotalBet = true;

            }

        }

        // The total covers both stakes of all three slots, or is 0 when hidden.
        if (showTotalBet)

            for (int i = 0, l = slotValues.length; i < l; i++) {

            total += slotValues[i][0]
                    + slotValues[i][1];

            }

        else {

            total = 0;

        }

        // The total is centered at x 180, y 30.
        drawCentered(g, total,180, 70 - 40);

        drawNumber(g, credits);

        // The balance is written back so the stake screen and later entries start from it.
        savedCredits = credits;

        credits= savedCredits;

        // On the first frame after entry another repaint is requested and the frame ends here.
        if(firstFrame ){

            MainGameCanvas.repaintPending = true;

            firstPaint = true;

            firstFrame = false;

            return;

        } else {

            MainGameCanvas.repaintPending = false;

            repaintNeeded = true;

        }

    }

    /**
     * Acts only while allowSwitch is set. It sets outOfMoney when credits fall below currentValue or go
     * negative; a negative balance also clears every column-0 stake.
     */
    private static void checkCredits(int currentValue) {

        if (allowSwitch) {

            outOfMoney = false;

            if ((credits < currentValue) || (credits <= -1)) {

                MainGameCanvas.messageIndex = 13;

                LookupTables.messages[13][0] =
                        LookupTables.onValue;

                MainGameCanvas.messageShown = true;

                showTotalBet = false;

                outOfMoney = true;

            }

            // A non-negative balance turns the total back on whenever any slot holds an ante.
            if(credits > -1 ){

                for (int i = 0, l = slotValues.length; i < l; i++) {

                    if (slotValues[i][0] != 0) {

                        redrawNeeded = true;

                        showTotalBet = true;

                    }

                }

            } else {

                outOfMoney = true;

                for (int i = 0; i < slotValues.length; i++)

                    slotValues[i][0] = 0;

            }

        }

    }

    /**
     * Keeps the order of chosen slots: [-1, 2, 0] becomes [2, 0, -1] with slotCount 2. With no
     * slot chosen, slotCount keeps its old value.
     */
    public static void compactSlots() {

        // compacts occupied slots to the left, removing empty gaps (-1 entries).

        int[] compacted = new int[]{-1, -1,-1};

        int count = 0;

        for (int i = 0; i < selectedSlots.length; i++) {

            if (selectedSlots[i] != -1) {

                compacted[count] = selectedSlots[i];

                count++;

                slotCount = count;

            }

        }

        for (int i = 0; i < selectedSlots.length; i++) {

            selectedSlots[i] = compacted[i];

        }

    }

    /**
     * Stake screen for selectedIndex. Up and down move chipIndex through 1 to chipCount, and confirm adds
     * chipValues[chipIndex - 1] to column 0 when MainGameCanvas.cursorIndex is 0, otherwise to column 1.
     */
    public static void paintStakeScreen(Graphics g) {

        if (MainGameCanvas.refreshPending) {

            MainGameCanvas.repaintPending= true;

            return;

        }

        // On entry only the redraw flag is dropped; the real setup waits for
        // GameRenderer.needsInit.
        if (MainGameCanvas.screenChanged) {

            repaintNeeded = false;

            MainGameCanvas.screenChanged = false;

        }

        GameRenderer.drawCells(g, 30, 9);

        // Setup on the first frame: the strip bounds come from the cells four and three before
        // rowStarts[31].
        if (GameRenderer.needsInit) {

            LookupTables.messages[7][0] = LookupTables.offValue;

            GameRenderer.menuRow = GameRenderer.rowStarts[31];

            GameRenderer.stripLeft = GameRenderer.cellX[GameRenderer.menuRow - 4];

            GameRenderer.stripTop = GameRenderer.cellY[GameRenderer.menuRow- 4];

            GameRenderer.stripRight = GameRenderer.cellX[GameRenderer.menuRow- 3];

            GameRenderer.stripBottom = GameRenderer.cellY[GameRenderer.menuRow- 3];

            // buildBackground also sets chipWidth and widthTotal, which the step arithmetic below
            // depends on, so it must run before any step change.
            chipStrip = buildBackground();

            // A cursorIndex of -1 starts on column 1; any other value starts on column 0.
            if (MainGameCanvas.cursorIndex == -1) {

                MainGameCanvas.cursorIndex = 1;

            } else

                MainGameCanvas.cursorIndex = 0;

            TextRenderer.bufferReady = false;

            canScrollRight = true;

            chipIndex = 1;

            markerX=0;

            shownCredits = 0;

            // Freezes the balance before this visit's changes; every later confirm recomputes
            // credits from it.
            savedCredits = credits;

            shownCredits = credits;

            cursorVisible = true;

            GameRenderer.needsInit = false;

            compactSlots();

            // Armed again on every entry, so the first ante change of this visit refunds the old
            // ante.
            refundStake = true;

        }

        GameRenderer.drawCells(g, 4*8 ,8);

        GameRenderer.labelX = GameRenderer.cellX[GameRenderer.menuRow- 2];

        GameRenderer.labelY = GameRenderer.cellY[GameRenderer.menuRow
                                                       - 2];

        GameRenderer.drawCells(g, 96 - 1, 0);

        GameRenderer.valueToShow = 33;

        TextRenderer.drawWrappedText(g, 1, GameRenderer.valueToShow, 1, 1,
                GameRenderer.labelX, GameRenderer.labelY - 4 + 2, 100, 5);

        GameRenderer.labelX = GameRenderer.cellX[GameRenderer.menuRow- 1];

        GameRenderer.labelY = GameRenderer.cellY[GameRenderer.menuRow- 1];

        GameRenderer.drawCells(g, 96, 0);

        GameRenderer.valueToShow = 34;

        TextRenderer.drawWrappedText(g, 1, GameRenderer.valueToShow, 1, 1,
                GameRenderer.labelX, GameRenderer.labelY - 4+ 2, 100, 5);

        // The return value is ignored; cursorIndex 0 or 1 selects which stake a confirm changes.
        updateCursor(g, 32 - 1, 2,
                MainGameCanvas.cursorIndex);

        // Stepping left: at chip 1 the marker stays at 0. Otherwise, once the chip before the
        // marker starts at or left of the scroll offset, the strip scrolls back by markerX -
        // chipWidth.
        if (decrementRequested) {

            chipIndex--;

            markerX=markerX-chipWidth;

            if (chipIndex <= 0) {

                markerX = 0;

                chipIndex = 1;

            } else if ((canRetreat(markerX , stripScroll)) && (!(chipIndex == 1))) {

                stripScroll =stripScroll- (markerX-chipWidth);

                canScrollRight = true;

            }

            decrementRequested = false;

        }

        // Stepping right: at chip 10 the marker sits at widthTotal - chipWidth. Otherwise, once
        // two chip widths past the marker reach stripRight, the strip scrolls by the overshoot;
        // with markerX 80, chipWidth 20 and stripRight 110 that is 10.
        if (incrementRequested) {

            chipIndex++;

            markerX=markerX+chipWidth;

            if (chipIndex >= chipCount) {

                chipIndex = chipCount;

                markerX = (widthTotal - chipWidth);

            } else if ((canAdvance(markerX, GameRenderer.stripRight))
                    && (chipIndex < chipCount)) {

                if (canScrollRight) {

                    stripScroll=stripScroll+ (markerX + (chipWidth + chipWidth))
                            - GameRenderer.stripRight;

                    if (stripScroll >= 10 * 6) {

                        canScrollRight = false;

                    }

                }

            }

            incrementRequested = false;

        }

        // Cleared unconditionally, so a request never carries into the next frame.
        decrementRequested = false;

        incrementRequested = false;

        pendingWin=0;

        pendingWin = slotValues[selectedIndex][0]
                + slotValues[selectedIndex][1];

        shownCredits = credits;

        if (confirmRequested) {

            // This local shadows the field: it is the chip value to add, while the field keeps the
            // stake total drawn below.
            int pendingWin = chipValues[(chipIndex - 1)];

            boolean currentValue;

            if (MainGameCanvas.cursorIndex == 0) {

                currentValue = ((shownCredits < GameRenderer.minAnte) && slotValues[selectedIndex][0] == 0) ? true
                        : false;

            } else {

                currentValue = ((shownCredits < GameRenderer.minBonus) && slotValues[selectedIndex][1] == 0) ? true
                        : false;

            }

            // Refuses when the balance cannot cover the chosen chip, or when this stake is empty
            // and the balance is below its floor (minAnte for column 0, minBonus for column 1).
            if ((shownCredits < chipValues[(chipIndex - 1)]) || (currentValue)) {

                LookupTables.messages[10][0] = LookupTables.onValue;

                MainGameCanvas.messageIndex = 10;

                MainGameCanvas.messageShown = true;

            } else {

                if (pendingWin > shownCredits) {

                    MainGameCanvas.messageIndex = 11;

                    MainGameCanvas.messageShown = true;

                } else {

                    boolean userwantstobet = true;

                    // A stake already at its cap takes no more chips. A chip above the cap is
                    // refused unless the stake is empty, in which case applyBet clamps the total
                    // to the cap.
                    if (MainGameCanvas.cursorIndex == 0) {

                        if (((pendingWin > GameRenderer.maxAnte)
                                && (slotValues[selectedIndex][0] != 0))
                                || (slotValues[selectedIndex][0] >= GameRenderer.maxAnte)) {

                            userwantstobet = false;

                        }

                    } else {

                        if (((pendingWin > GameRenderer.maxBonus)
                                && (slotValues[selectedIndex][1] != 0))
                                || (slotValues[selectedIndex][1]
                                                            >= GameRenderer.maxBonus)) {

                            userwantstobet = false;

                        }

                    }

                    if (userwantstobet) {

                        shownCredits = 0;

                        if ((MainGameCanvas.cursorIndex == 0)
                                && refundStake) {

                            savedCredits +=
                                    slotValues[selectedIndex][0];

                            refundStake = false;

                        }

                        applyBet(chipIndex);

                        reloadCursor = true;

                        int money = 0;

                        if (MainGameCanvas.cursorIndex == 0) {

                            money = slotValues[selectedIndex][0];

                        } else {

                            money = slotValues[selectedIndex][1];

                        }

                        // Only the stake just changed is subtracted from savedCredits.
                        shownCredits = savedCredits;

                        shownCredits -= money;

                        credits = shownCredits;

                    }

                }

            }

            confirmRequested = false;

        }

        drawCentered(g, pendingWin,180, 70 - 40);

        drawNumber(g, shownCredits);

        // As in paintGame, the first frame asks for one extra repaint and ends early.
        if(firstFrame ){

            MainGameCanvas.repaintPending = true;

            firstPaint = true;

            firstFrame = false;

            return;

        } else

            MainGameCanvas.repaintPending = false;

    }

    /**
     * True when the chip after the marker would reach the right edge y: with markerX 80 and
     * chipWidth 20, any edge at 120 or less.
     */
    private static boolean canAdvance(int currentValue, int y) {

        if (((currentValue + (chipWidth+ chipWidth))) >= y ) {

            return true;

        }

        return false;

    }

    /**
     * True when the chip before the marker starts at or left of y, the current scroll offset.
     */
    private static boolean canRetreat(int currentValue, int y) {

        if ((currentValue-chipWidth) <= y ) {

            return true;

        }

        return false;

    }

    /**
     * slotCount goes to -1 and message 7 is turned on on every call; the slot arrays are wiped
     * only while resetPending is set.
     */
    public static void clearAll() {

        slotCount= -1;

        if ((resetPending)) {

            for (int i = 0; i < selectedSlots.length; i++) {

                selectedSlots[i] = -1;

            }

            for (int i = 0; i < slotValues.length; i++)

                for (int j = 0; j < slotValues[i].length; j++) {

                    slotValues[i][j] = 0;

                }

            for (int i = 0; i < anteChips.length; i++) {

                for (int j = 0; j < anteChips[i].length; j++) {

                    anteChips[i][j] = 0;

                }

            }

            for (int i = 0; i < bonusChips .length; i++) {

                for (int j = 0; j <bonusChips[i].length; j++) {

                    bonusChips[i][j] = 0;

                }

            }

            resetPending= false;

        }

        LookupTables.messages[7][0] = LookupTables.onValue;

    }

    /**
     * Adds chip (1-based) to the stake chosen by cursorIndex, clamps it to the maximum and the
     * minimum, then merges the chip counts. Both branches follow the same steps on their own stake
     * column and chip array.
     */
    private static void applyBet(int chip) {

        if (MainGameCanvas.cursorIndex==0) {

            // anteChips[slot][k] counts chips worth chipValues[k]. Adding chipValues[chipIndex - 1] to the
            // stake and one chip at chipIndex - 1 keeps the chip stack worth the same as slotValues.
            anteChips[selectedIndex][chip - 1]++;

            slotValues[selectedIndex][0]+= chipValues[(chip - 1)];

            if (slotValues[selectedIndex][0] >= GameRenderer.maxAnte) {

                slotValues[selectedIndex][0] = GameRenderer.maxAnte;

                for (int index = 0; index <= anteChips[selectedIndex].length - 1; index++) {

                    anteChips[selectedIndex][index] = 0;

                }

                // A stake clamped to maxAnte is redrawn as the single chip at anteLimits[row][3].
                // For row 1 that is index 7, and chipValues[7] = 1000 matches the row's cap.
                lastIndex= anteLimits[GameRenderer.selectedIndex][3];

                anteChips[selectedIndex][lastIndex] = 1;

            }

            // minAnte acts as the floor of this stake: a smaller total is raised to it and redrawn
            // as the single chip at anteLimits[row][2].
            if (slotValues[selectedIndex][0] < GameRenderer.minAnte) {

                slotValues[selectedIndex][0] = GameRenderer.minAnte;

                for (int index = 0; index <= anteChips[selectedIndex].length - 1; index++) {

                    anteChips[selectedIndex][index] = 0;

                }

                lastIndex= anteLimits[GameRenderer.selectedIndex][2];

                anteChips[selectedIndex][lastIndex] = 1;

            }

            // Two 100 chips and one 50 make 250, so they become one chip at index 5.
            if ((anteChips[selectedIndex][4] == 2)
                    && (anteChips[selectedIndex][3] == 1)){

                anteChips[selectedIndex][5]++;

                anteChips[selectedIndex][4] = 0;

                anteChips[selectedIndex][3] = 0;

            }

            // Five 100 chips become one 500 at index 6.
            if (anteChips[selectedIndex][4] == 5) {

                anteChips[selectedIndex][6]++;

                anteChips[selectedIndex][4] = 0;

            }

            // carry full counters into the next chip value
            for (int i = 0; i < anteChips[selectedIndex].length - 1; i++) {

                // The pass runs from low to high, so one call can cascade: five 1s make a 5, and
                // if that leaves two 5s they carry on into a 10.
                if (anteChips[selectedIndex][i] == counterLimits[i]
                        && anteChips[selectedIndex][i] != 0) {

                    anteChips[selectedIndex][i] = 0;

                    anteChips[selectedIndex][i + 1]++;

                }

            }

        } else {

            // Same steps as the ante branch, applied to bonusChips and column 1 with maxBonus,
            // minBonus and bonusLimits.
            bonusChips[selectedIndex][chip - 1]++;

            slotValues[selectedIndex][1] += chipValues[(chip - 1)];

            if (slotValues[selectedIndex][1] >= GameRenderer.maxBonus) {

                slotValues[selectedIndex][1] = GameRenderer.maxBonus;

                for (int index = 0; index <= bonusChips[selectedIndex].length - 1; index++) {

                    bonusChips[selectedIndex][index] = 0;

                }

                lastIndex= bonusLimits[GameRenderer.selectedIndex][3];

                bonusChips[selectedIndex][lastIndex] = 1;

                // No single chipValues entry equals row 2's cap of 2000, so it is drawn as two chips
                // at index 7 (2 × 1000 = 2000) and the stake is set to 2000.
                if (GameRenderer.selectedIndex == 2) {

                    for (int index = 0; index <= bonusChips[selectedIndex].length - 1; index++) {

                        bonusChips[selectedIndex][index] = 0;

                    }

                    lastIndex= 7;

                    slotValues[selectedIndex][1] = 2000;

                    bonusChips[selectedIndex][lastIndex] = 2;

                }

            }

            // The floor works as for the ante, using minBonus and bonusLimits[row][2].
            if (slotValues[selectedIndex][1] < GameRenderer.minBonus) {

                slotValues[selectedIndex][1] = GameRenderer.minBonus;

                for (int index = 0; index <= bonusChips[selectedIndex].length - 1; index++) {

                    bonusChips[selectedIndex][index] = 0;

                }

                lastIndex= bonusLimits[GameRenderer.selectedIndex][2];

                bonusChips[selectedIndex][lastIndex] = 1;

            }

            if ((bonusChips[selectedIndex][4] == 2)
                    && (bonusChips[selectedIndex][3] == 1)){

                bonusChips[selectedIndex][5]++;

                bonusChips[selectedIndex][4] = 0;

                bonusChips[selectedIndex][3] = 0;

            }

            if (bonusChips[selectedIndex][4] == 5) {

                bonusChips[selectedIndex][6]++;

                bonusChips[selectedIndex][4] = 0;

            }

            for (int i = 0; i < bonusChips[selectedIndex].length - 1; i++) {

                if (bonusChips[selectedIndex][i] == counterLimits[i]
                        && bonusChips[selectedIndex][i] != 0) {

                    bonusChips[selectedIndex][i] = 0;

                    bonusChips[selectedIndex][i + 1]++;

                }

            }

        }

        reloadCursor = true;

    }

    /**
     * Draws a number in up to seven cells before rowStarts[33], clamped to 0 to 999999, counting
     * digits by repeated division (1234 gives 4). Glyph i goes to position digits - i + 1, so
     * three glyphs land at 4, 3 and 2. Positions above the digits up to 6 get frame 210; frame 118
     * marks position 1, and position 3 when there is one digit.
     */
    public static void drawNumber(Graphics g, int number) {

        short row = GameRenderer.rowStarts[33];

        if (number <= 0)

            number = 0;

        // Reaching the cap also writes 999999 into credits, whichever number is being drawn.
        if (number >= 999999) {

            number = 999999;

            credits = 999999;

        }

        short[] glyphs = GameRenderer.digitsToGlyphsB(number);

        int s = number;

        int digits = 1;

        while ((s /= 10) > 0) {

            digits++;

        }

        // xy[i] is the cell i + 1 before the row start; xy[0] is not used.
        int[][] xy= new int[8][2];

        for (int i = 7; i > 0; i--) {

            xy[i][0] = GameRenderer.cellX[row-i-1];

            xy[i][1] = GameRenderer.cellY[row-i-1];

        }

        drawFrame(g,118, xy[2][0], xy[2][1]);

        for (int d = 6; d > digits; d--) {

            drawFrame(g,210, xy[d][0], xy[d][1]);

        }

        for (int i = 0; i < digits; i++) {

            drawFrame(g,210, xy[digits-i+1][0], xy[digits-i+1][1]);

            drawFrame(g,glyphs[i], xy[digits-i+1][0], xy[digits-i+1][1]);

        }

        if (digits == 1) {

            drawFrame(g,118, xy[3][0],xy[3][1]);

        }

        drawFrame(g,118, xy[1][0],xy[1][1]);

        if (number == 0) {

            drawFrame(g,118, xy[3][0], xy[3][1]);

        }

    }

    /**
     * Centers a number's glyphs on x, and frame 117's width on y, drawing frame 117 first and
     * frame 107 around the digits. Every glyph advances by c, the width of the last glyph, not by
     * its own width.
     */
    private static void drawCentered(Graphics g, int number, int x, int y) {

        boolean first = true;

        short[] glyphs = GameRenderer.digitsToGlyphsA(number);

        int i= 0;

        int w = 0;

        int c = 20;

        for (; i < glyphs.length; i++) {

            c = GameRenderer.spriteWidths[glyphs[i]]& 0xff;

            w += c;

        }

        // With glyphs 10, 12 and 8 wide, w is 30 and drawing starts at x - 15.
        x=x-(w/2);

        int d = GameRenderer.spriteWidths[117]   & 0xff;

        y-=(d/2);

        for (i=0; i < glyphs.length; i++) {

            if (first) {

                drawFrame(g, 117,x, y);

                x+=c;

                first = false;

            }

            // Zero draws three 107 frames; a single digit is wrapped in 107 frames with a 3-pixel
            // gap; more digits put the gap before the last digit. The last two branches use up all
            // glyphs in one pass.
            if (number == 0) {

                drawFrame(g,107,x, y);

                x+=c;

                x+=3;

                drawFrame(g,107,x, y);

                x+=c;

                drawFrame(g,107,x, y);

            } else if (glyphs.length == 1) {

                // shift the starting points to the right a bit.

                drawFrame(g,107,x, y);

                x+=c;

                x+=3;

                for ( ; i < glyphs.length; i++) {

                    drawFrame(g,glyphs[i], x, y);

                    x+=c;

                }

                drawFrame(g,107,x, y);

            } else {

                for ( ; i < glyphs.length-1; i++) {

                    drawFrame(g,glyphs[i], x, y);

                    x+=c;

                }

                x+=3;

                drawFrame(g,glyphs[glyphs.length-1], x, y);

                x += c;

                drawFrame(g,107,x, y);

                break;

            }

        }

    }

    /**
     * Draws sprite id at (x, y): looks up its sheet and offset, loads the sheet on first use,
     * clips to the sprite's size and draws the sheet shifted by the offset so only that sprite
     * shows. The & 0xff reads each size as 0 to 255.
     */
    private static void drawFrame(Graphics g, int id, int x, int y) {

        byte mi = GameRenderer.tileSheetIds[id];

        short mxo = GameRenderer.spriteOffsetX[id];

        short myo = GameRenderer.spriteOffsetY[id];

        int mwi = GameRenderer.spriteWidths[id]& 0xff;

        int mhi = GameRenderer.spriteHeights[id]& 0xff;

        if(GameRenderer.images[mi] == null)

            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

        g.setClip(x , y,mwi , mhi);

        g.drawImage(GameRenderer.images[mi], x -mxo, y -myo,0);

    }

    /**
     * Draws a slot's ante stack and then its bonus stack, each chip 5 pixels above the last,
     * highest value at the bottom. With inTable false they go at stake-screen cells before
     * rowStarts[31]; otherwise buttnOn picks row 36 cells over slotPositions entries boardSlot and
     * boardSlot + 3.
     */
    public static void drawSlot(Graphics g,int boardSlot, boolean inTable, boolean buttnOn) {

        int x, y;

        if(!inTable) {

            TextRenderer.drawGlyphOnImage(chipStrip, 51, markerX, 0);

            short bx = GameRenderer.cellX[GameRenderer.rowStarts[31] - 6];

            short by = GameRenderer.cellY[GameRenderer.rowStarts[31] - 6];

            // 49 - 8 is sprite 41, the first chip; the stack is centered on the cell by that
            // sprite's size.
            x = bx - (GameRenderer.spriteWidths[49-8]& 0xff)/2;

            y = by - (GameRenderer.spriteHeights[49-8]& 0xff)/2;

        } else if(!buttnOn){

            x = slotPositions[boardSlot][0]-8;

            y = slotPositions[boardSlot][1]-9;

        } else{

            short rex=GameRenderer.rowStarts[36];

            x = GameRenderer.cellX[rex-3]-8;

            y = GameRenderer.cellY[rex-3]-9;

        }

        // A refund adds the returned stakes to credits and savedCredits, e.g. stakes of 50 and 10
        // return 60, then sends the stake screen back through its setup.
        if(resetRequested){

            int i =0;

            // cursorIndex 0 refunds both stakes and clears both chip counters; otherwise only
            // the column-1 stake is refunded.
            if(MainGameCanvas.cursorIndex==0) {

                i=i+(slotValues[boardSlot][0]+slotValues[boardSlot][1]);

                for(int s=anteChips[boardSlot].length-1;s>=0;s--) {

                    anteChips[boardSlot][s]=0;

                    bonusChips[boardSlot][s]=0;

                }

                slotValues[boardSlot][0]=0;

                slotValues[boardSlot][1]=0;

            }else {

                if(slotValues[boardSlot][1]!=0) {

                    i=i+(slotValues[boardSlot][1]);

                    for(int s=bonusChips[boardSlot].length-1;s>=0;s--) {

                        bonusChips[boardSlot][s]=0;

                    }

                    slotValues[boardSlot][1]=0;

                }

                // After a column-1 refund the cursor moves to column 0 and the ante refund is
                // armed again.
                refundStake = true;

                MainGameCanvas.cursorIndex=0;

                reloadCursor= true;

            }

            credits=credits+i;

            savedCredits = credits;

            repaintNeeded= false;

            GameRenderer.needsInit=true;

            stripScroll=0;

            chipIndex=1;

            markerX=0;

            resetRequested =false;

        }

        boolean firstChip=true;

        for (int s = anteChips[boardSlot].length - 1; s >= 0; s--) {   // In counter A

            if (anteChips[boardSlot][s] != 0) {

                for (int ss = 0; ss < anteChips[boardSlot][s]; ss++) {

                    // Sprite 51 is drawn once before the first chip, offset 5 right and 8 down.
                    if (firstChip) {

                        byte mi = GameRenderer.tileSheetIds[51];

                        short mxo = GameRenderer.spriteOffsetX[51];

                        short myo = GameRenderer.spriteOffsetY[51];

                        int mwi = GameRenderer.spriteWidths[51]& 0xff;

                        int mhi = GameRenderer.spriteHeights[51]& 0xff;

                        if(GameRenderer.images[mi] == null) {

                            try {

                                GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                            } catch (Exception e) {}

                        }

                        g.setClip(x + 5,y + 8, mwi , mhi);

                        g.drawImage(GameRenderer.images[mi],x + 5 -mxo,y + 8 -myo, 0);

                        firstChip = false;

                    }

                    int id = 41 + s;

                    byte mi = GameRenderer.tileSheetIds[id];

                    if (GameRenderer.images[mi] == null) {

                        try {

                            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                        } catch (Exception e) {}

                    }

                    short mxo = GameRenderer.spriteOffsetX[id];

                    short myo = GameRenderer.spriteOffsetY[id];

                    g.setClip(x,y , GameRenderer.spriteWidths[id]& 0xff,
                            GameRenderer.spriteHeights[id]& 0xff);

                    g.drawImage(GameRenderer.images[mi],x -mxo, y-myo, 0);

                    y = y -5;

                }

            }

        }

        // The bonus stack starts at the next cell: rowStarts[31] - 5, row 36 cell - 2, or
        // slotPositions[boardSlot + 3].
        if(!inTable){

            TextRenderer.drawGlyphOnImage(chipStrip, 51, markerX, 0);

            short bx = GameRenderer.cellX[GameRenderer.rowStarts[31] - 5];

            short by = GameRenderer.cellY[GameRenderer.rowStarts[31] - 5];

            x = bx - (GameRenderer.spriteWidths[49-8]& 0xff)/2;

            y = by - (GameRenderer.spriteHeights[49-8]& 0xff)/2;

        } else if(!buttnOn){

            x=slotPositions[boardSlot+3][0]-8;

            y=slotPositions[boardSlot+3][1]-9;

        } else {

            short rex=GameRenderer.rowStarts[36];

            x=GameRenderer.cellX[rex-2]-8;

            y=GameRenderer.cellY[rex-2]-9;

        }

        firstChip=true;

        for(int s=bonusChips[boardSlot].length-1;s>=0;s--) {   // In counter B

            if(bonusChips[boardSlot][s]!=0) {

                for(int ss = 0; ss<bonusChips[boardSlot][s];ss++) {

                    if (firstChip) {

                        byte mi = GameRenderer.tileSheetIds[51];

                        short mxo = GameRenderer.spriteOffsetX[51];

                        short myo = GameRenderer.spriteOffsetY[51];

                        int mwi = GameRenderer.spriteWidths[51]& 0xff;

                        int mhi = GameRenderer.spriteHeights[51]& 0xff;

                        if(GameRenderer.images[mi] == null) {

                            try {

                                GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                            } catch (Exception e) {}

                        }

                        g.setClip(x + 5,y + 8, mwi , mhi);

                        g.drawImage(GameRenderer.images[mi],x + 5 -mxo,y + 8 -myo, 0);

                        firstChip = false;

                    }

                    int id=41+ s ;

                    byte mi = GameRenderer.tileSheetIds[id];

                    if(GameRenderer.images[mi] == null) {

                        try {

                            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                        } catch (Exception e) {}

                    }

                    short mxo = GameRenderer.spriteOffsetX[id];

                    short myo = GameRenderer.spriteOffsetY[id];

                    g.setClip(x,y , GameRenderer.spriteWidths[id]& 0xff,
                            GameRenderer.spriteHeights[id]& 0xff);

                    g.drawImage(GameRenderer.images[mi],x -mxo, y-myo, 0);

                    y -= 5;

                }

            }

        }

    }

    /**
     * Builds a strip of the ten chip sprites 41–50 side by side over a text background. Leaves
     * widthTotal as their summed width, and chipWidth and chipHeight as the size of sprite 50.
     */
    private static Image buildBackground() {

        Image where;

        widthTotal = 0;

        stripWidth=0;

        chipStrip =null;

        for (int I = 41; I <51; I++) {

            // The buffer is twice the summed sprite widths plus 40 pixels wide; only the first
            // stripWidth pixels get the background.
            stripWidth += ((GameRenderer.spriteWidths[(I)]& 0xff)*2);

        }

        where = Image.createImage(stripWidth+40, 22);

        Graphics bufferg = where.getGraphics();

        // chipStrip serves here only as the text background; paintStakeScreen replaces it with the
        // returned image.
        chipStrip =TextRenderer.createTextImage(205,
                stripWidth+40, GameRenderer.stripBottom - GameRenderer.stripTop);

        GameRenderer.drawFullImage(bufferg,chipStrip );

        bufferg.setClip(0 ,0 ,stripWidth,
                GameRenderer.stripBottom - GameRenderer.stripTop);

        bufferg.drawImage(chipStrip,0,0,0);

        for (int I = 41; I < 51; I++) {

            byte mi = GameRenderer.tileSheetIds[I];

            if(GameRenderer.images[mi] == null) {

                try {

                    GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                } catch (Exception e) {}

            }

            short mxo = GameRenderer.spriteOffsetX[I];

            short myo = GameRenderer.spriteOffsetY[I];

            chipWidth=GameRenderer.spriteWidths[I]& 0xff;

            chipHeight= GameRenderer.spriteHeights[I]& 0xff;

            int x = chipWidth;

            int y = chipHeight;

            // Each chip is clipped to its own size and placed at the running widthTotal, so the
            // chips sit edge to edge.
            bufferg.setClip(widthTotal ,0 ,x ,y);

            bufferg.drawImage(GameRenderer.images[mi],widthTotal -mxo, 0-myo, 0);

            widthTotal += chipWidth;

        }

        return where;

    }

    /**
     * Builds n cursor targets from the cells just before rowStarts[mi + 1], raises the one for
     * select above any chip stack, then draws and bounces the cursor there. For paintGame, mi 28
     * and n 3 give cells rowStarts[29] - 3 to rowStarts[29] - 1. Returns select on a frame where
     * selectRequested is set, and -1 otherwise.
     */
    private static int updateCursor(Graphics g, int mi, int n, int select) {

        if (cursorVisible) {

            slotPositions = new int[n][2];

            rowSprite = GameRenderer.rowStarts[mi + 1];

            for (int i = 0; i < slotPositions.length; i++) {

                slotPositions[i][0] = GameRenderer.cellX[rowSprite- (slotPositions.length - i)];

                slotPositions[i][1] = GameRenderer.cellY[rowSprite- (slotPositions.length - i)];

            }

            // In state 31 only the target of the chosen stake column is raised; in state 30 with
            // phase 0 the chosen slot's target clears both of its stacks. Other states, including
            // 32, keep the cell positions.
            if (MainGameCanvas.gameState != 32) {

                if (MainGameCanvas.gameState == 31) {

                    int mult = 0,d = 0,xx;

                    if (select == 0)

                        xx = 0;

                    else

                        xx = 1;

                    if (slotValues[selectedIndex][xx] != 0) {

                        short bx = GameRenderer.rowStarts[31];

                        short by = GameRenderer.cellY[bx - (6 - xx)];

                        if (select == 0) {

                            for (int i = 0; i < anteChips[selectedIndex].length; i++) {

                                if (anteChips[selectedIndex][i] != 0) {

                                    mult += anteChips[selectedIndex][i];

                                }

                            }

                        } else {

                            for (int i = 0; i < bonusChips[selectedIndex].length; i++) {

                                if (bonusChips[selectedIndex][i] != 0) {

                                    mult += bonusChips[selectedIndex][i];

                                }

                            }

                        }

                        // Each chip adds 5 pixels, matching drawSlot's stack step, and 15 more
                        // keeps the cursor clear; with 4 chips the target ends at by - 35 or
                        // higher.
                        for (int i = 0; i < mult; i++) {

                            d += 5;

                        }

                        // keep the cursor above the chip stack
                        slotPositions[select][1] = Math.min(
                                slotPositions[select][1], by - d) -15;

                    }

                }

                if (MainGameCanvas.gameState == 30 && phase == 0) {

                    int anteCount = 0, bonusCount = 0, yy = 0, d = 0;

                    if (slotValues[select][0] != 0) {

                        short bx = GameRenderer.rowStarts[30];

                        // by and by2 are the bases of the ante and bonus stacks of slot select,
                        // from the cells 6 - select and 3 - select before rowStarts[30].
                        short by = GameRenderer.cellY[bx - (6 - select)];

                        short by2 = GameRenderer.cellY[bx - (3 - select)];

                        for (int i = 0; i < anteChips[select].length; i++) {

                            if (anteChips[select][i] != 0) {

                                anteCount += anteChips[select][i];

                            }

                        }

                        for (int i = 0; i < anteCount; i++) {

                            d += 5;

                        }

                        d = by - d;

                        if (slotValues[select][1] != 0) {

                            for (int i = 0; i < bonusChips[select].length; i++) {

                                if (bonusChips[select][i] != 0) {

                                    bonusCount += bonusChips[select][i];

                                }

                            }

                            for (int i = 0; i < bonusCount; i++) {

                                yy += 5;

                            }

                            yy = by2 - yy;

                            // The target rises above whichever stack reaches higher.
                            int yo=Math.min(slotPositions[select][1],  d)-15;

                            int c=Math.min( slotPositions[select][1], yy)-15;

                            slotPositions[select][1] = Math.min(yo,
                                    c );

                        } else {

                            slotPositions[select][1] = Math.min(
                                    slotPositions[select][1],  d)-15;

                        }

                    }

                }

            }

            // select must lie within 0 to n - 1 before slotPositions[select] is read below. Only a
            // pending scroll pulls it back, so callers clamp cursorIndex first.
            if (select <= -1 && leftPressed) {

                select = 0;

                MainGameCanvas.cursorIndex = 0;

                reloadCursor = true;

            }

            if (select > slotPositions.length - 1 && rightPressed) {

                select = slotPositions.length - 1;

                MainGameCanvas.cursorIndex = slotPositions.length - 1;

                reloadCursor = true;

            }

            if (leftPressed || rightPressed) {

                reloadCursor = true;

            }

            if (reloadCursor) {

                cursorX =slotPositions[select][0];

                cursorMaxY =slotPositions[select][1];

                cursorY =slotPositions[select][1];

                reloadCursor = false;

            }

            // Scroll requests are consumed here whether or not they moved the cursor.
            leftPressed = false;

            rightPressed = false;

            GameRenderer.drawCellsClipped(g,cursorSprite, cursorX-6, cursorY-9);

            // bounce the cursor up and down
            if (cursorUp) {

                cursorY++;

                cursorUp = (cursorY < cursorMaxY);

            } else {

                cursorY--;

                cursorUp = (cursorY <= cursorMaxY - 4);

            }

        }

        if(selectRequested){

            selectRequested = false;

            return select;

        }

        return -1;

    }

    /**
     * Resets round state once while needsInit is set, leaving the deal to paintCardRound's
     * firstRun block; clearing needsInit makes later calls do nothing.
     */
    public static void initSession() {

        if (needsInit) {

            MainGameCanvas.repaintPending = false;

            GameRenderer.releaseImages();

            MainGameCanvas.screenChanged = true;

            GameRenderer.needsInit = true;

            firstRun = true;

            slotsInPlay=0;

            activeSlot=1;

            activeIndex=0;

            activeSlotPos = 0;

            resultShown = false;

            resultCode = 1;

            resetEval();

            slideOffset=0;

            slideStep=0;

            firstSlide=true;

            canExchange = true;

            deckPos=0;

            exitPending=false;

            showdownPending =false;

            dealerHidden=true;

            slideBackRequested=false;

            exitRequested=false;

            resultTextOn =true;

            bonusCheckPending=false;

            needsInit=false;

        }

    }

    /**
     * Runs one frame of the card round for the hand at activeSlotPos. A firstRun block deals; then
     * each frame draws stakes and cards, scores on refreshCards, and moves through play, exchange,
     * showdown, payout and the animations that switch hands, driven by handState and the slide
     * flags. The exit and slide-in animations end the frame early while they run.
     */
    public static void paintCardRound(Graphics g){

        if (MainGameCanvas.refreshPending) {

            MainGameCanvas.repaintPending = true;

            return;

        }

        // On entry progress is saved and images are released once.
        if (MainGameCanvas.screenChanged) {

            redrawNeeded = false;

            SaveManager.saveProgress();

            GameRenderer.releaseImages();

            MainGameCanvas.screenChanged = false;

        }

        GameRenderer.drawCells(g, 33, 0);

        GameRenderer.drawCells(g, 4*8 , 8);

        // mainPositions take the cells ten to four before rowStarts[36]; slotPositions is given 7
        // entries here so its length is 7 in that formula.
        if (GameRenderer.needsInit) {

            slotPositions = new int[(7)][2];

            GameRenderer.menuRow = GameRenderer.rowStarts[sceneIndex + 1];

            short rex=GameRenderer.rowStarts[36];

            for (int p = 0; p < 7; p++) {

                mainPositions[p][0] = GameRenderer.cellX[rex - (slotPositions.length - p)-3];

                mainPositions[p][1] = GameRenderer.cellY[rex - (slotPositions.length - p)-3];

            }

            reloadCursor= true;

            // The round starts from the saved balance.
            credits= savedCredits;

            SoundPlayer.musicEnabled = true;

            SoundPlayer.vibrateOnSound = true;

            GameRenderer.needsInit = false;

        }

        GameRenderer.menuRow = GameRenderer.rowStarts[sceneIndex + 1];

        GameRenderer.drawCells(g, 96 - 1, 0);

        GameRenderer.drawCells(g, 96 , 0);

        GameRenderer.valueToShow = 47;

        GameRenderer.menuRow = GameRenderer.rowStarts[sceneIndex + 1];

        short bx = GameRenderer.cellX[GameRenderer.menuRow - 1];

        short by = GameRenderer.cellY[GameRenderer.menuRow - 1];

        TextRenderer.drawWrappedText(g, 1, GameRenderer.valueToShow, 1, 1,
                bx, by-4+2, 100, 5);

        // Dealing happens once: every hand is dealt and sorted, the cursor starts on card 0 and
        // the bonus check is armed.
        if (firstRun) {

            for (int ii = 0; ii< slotEnabled.length; ii++) {

                slotEnabled[ii]= true;

            }

            cursorVisible=true;

            slotsInPlay = countSlots();

            reloadCounters = true;

            reloadCursor= true;

            MainGameCanvas.cursorIndex = 0;

            layoutBoxes();

            deckPos=0;

            shuffleAndDeal();

            sortAllHands();

            bonusCheckPending = true;

            needCounters = true;

            dealerHidden = true;

            handState = 0;

            canExchange = true;

            exchangeAvailable = true;

            handOver = false;

            showdown = false;

            firstDraw = true;

            resultTextOn = true;

            revealDone = false;

            thirdSlotTurn = false;

            for (int ii = 0; ii < handNums.length; ii++) {

                handNums[ii] = -1;

            }

            bonusCheckPending = true;

            exchangeAvailable = true;

            markedCards = 0;

            MainGameCanvas.acceptInput = true;

            thirdSlotPlayed = false;

            showPlayBet = false;

            soundPending = true;

            MainGameCanvas.lastKeyCode = 0;

            LookupTables.messages[7][0] = LookupTables.onValue;

            skipNextLoad = true;

            loadCount = 1;

            firstRun = false;

        }

        drawNumber(g, credits);

        // The active slot is read again every frame because activeSlotPos changes during the slide
        // animations.
        activeIndex = selectedSlots[activeSlotPos];

        activeSlot = activeSlotPos + 1;

        if (slideBackRequested) {

            idleFlag = false;

            animateSlideBack();

        }

        GameRenderer.menuRow = GameRenderer.rowStarts[sceneIndex + 1];

        short bx2 = GameRenderer.cellX[GameRenderer.menuRow - 2];

        short by2 = GameRenderer.cellY[GameRenderer.menuRow - 2];

        // The button label changes when a card is marked, through selectedBetIndex.
        GameRenderer.valueToShow = buttonSprites[selectedBetIndex];

        TextRenderer.drawWrappedText(g, 1, GameRenderer.valueToShow, 1, 1,
                bx2, by2-4+2, 100, 5);

        if (flagRedraw) {

            flagRedraw = false;

        }

        if (clearCounters) {

            for (int i = 0; i < counterSnapshotB[0].length - 1; i++) {

                if (counterSnapshotB[0][i] != 0) {

                    counterSnapshotB[0][i] = 0;

                }

            }

            clearCounters = false;

        }

        loadCounters();

        drawChipStacks(g);

        if (dealerHidden) {

            drawDealerHand(g, false);

        } else {

            drawDealerHand(g, true);

        }

        // While playing, only the active hand is scored. Once showdown or thirdSlotTurn is set, the
        // dealer is scored and compared, and handNums[2] holds 11, 12 or 15.
        if (refreshCards) {

            if (!showdown && !thirdSlotTurn) {

                evaluateHand(activeSlot);

            } else {

                evaluateHand(0);

                compareHands();

                handNums[2] = resultCode;

            }

            refreshCards = false;

        }

        drawPlayerHand(g, activeSlot);

        // While a hand leaves, its position is marked done and the frame ends after one
        // animateExit step.
        if (exitRequested) {

            idleFlag = false;

            cursorVisible = false;

            slideOutRequested = false;

            slotEnabled[activeSlotPos] = false;

            animateExit();

            return;

        }

        if (slideOutRequested) {

            idleFlag = false;

            animateSlideIn();

            return;

        }

        // Play phase of the active hand, when no animation, reveal or showdown is under way.
        if (!slideBackRequested && slotEnabled[activeSlotPos] && !revealDone && !slideRequested && !thirdSlotTurn && !showdown) {

            // With no bonus verdict, step 1 has nothing to show, so the hand moves straight to
            // step 2.
            if (handState == 1 && handNums[handState] == -1) {

                handState = 2;

                soundPending = true;

                MainGameCanvas.acceptInput = true;

            }

            if (handState < 2) {

                if (firstDraw) {

                    resultTextOn = true;

                    firstDraw = false;

                }

                evaluateBonus();

                drawHandResult(g, handState);

                resultShown = true;

                // A bonus verdict of 14 plays the loss clip; any other verdict the win clip.
                if (handState > 0 && soundPending) {

                    if (handNums[1] == 14) {

                        SoundPlayer.playClip(SoundPlayer.clipLost);

                    } else {

                        SoundPlayer.playClip(SoundPlayer.clipWin);

                    }

                    soundPending = false;

                }

            } else {

                // Step 2 or beyond readies the exchange: the verdict is cleared, and the cursor
                // stays shown only if an exchange is still available.
                MainGameCanvas.acceptInput = true;

                handNums[1] = -1;

                cursorVisible = true;

                soundPending = true;

                if (exchangeAvailable) {

                    canExchange = true;

                } else {

                    cursorVisible = false;

                }

                revealDone = true;

            }

        } else {

            if (handOver) {

                // savedCredits takes the balance including any payout of this hand.
                savedCredits = credits;

                if (slotsInPlay > 1 && !thirdSlotTurn) {

                    slideOffset = 0;

                }

                exitRequested = true;

                MainGameCanvas.acceptInput = false;

                if (slotsInPlay > 1) {

                    showdown = false;

                    handOver = false;

                    reloadCounters = false;

                    for (int i = 0; i < playBetChips[0].length - 1; i++) {

                        playBetChips[0][i] = 0;

                    }

                }

            }

            // Showdown: the play bet stack is built, and once the dealer is revealed the
            // comparison code in handNums[2] is shown; 12 plays the loss clip.
            if (showdown) {

                showPlayBet = true;

                buildPlayBet();

                // With one hand, stepping past 2 ends the hand with payoutPending set.
                if (slotsInPlay == 1) {

                    cursorVisible = false;

                    showPlayBet = true;

                    if (!dealerHidden) {

                        if (handState > 2) {

                            handState = 2;

                            showdown = false;

                            handOver = true;

                            payoutPending = true;

                        }

                        if (handState == 2 && soundPending) {

                            if (handNums[2] == 12) {

                                SoundPlayer.playClip(SoundPlayer.clipLost);

                            } else {

                                SoundPlayer.playClip(SoundPlayer.clipWin);

                            }

                            soundPending = false;

                        }

                        drawHandResult(g, handState);

                    }

                    // The dealer is revealed from the first showdown frame on, so the result shows
                    // from the next frame.
                    dealerHidden = false;

                } else if (slotsInPlay > 1) {

                    cursorVisible = false;

                    revealDone = true;

                    showPlayBet = true;

                    // With several hands, stepping past 2 restarts handState at 0 and marks the
                    // hand over and due for payout.
                    if (!dealerHidden && !slideRequested) {

                        if (handState > 2) {

                            handState = 0;

                            payoutPending = true;

                            handOver = true;

                            showdown = true;

                            revealDone = true;

                            MainGameCanvas.acceptInput = false;

                            soundPending = true;

                        } else {

                            if (handState == 2 && soundPending) {

                                if (handNums[2] == 12) {

                                    SoundPlayer.playClip(SoundPlayer.clipLost);

                                } else {

                                    SoundPlayer.playClip(SoundPlayer.clipWin);

                                }

                                soundPending = false;

                            }

                            drawHandResult(g, handState);

                        }

                    }

                    dealerHidden = false;

                }

            }

        }

        // A slide request without a slide-in restarts the play phase for the next hand.
        if (!slideOutRequested && slideRequested) {

            handState = 0;

            firstDraw = true;

            revealDone = false;

            resultTextOn = true;

            slideRequested = false;

        }

        // When the first two hands have left: a third hand gets its own turn at position 2 with
        // the dealer shown; with only two hands the round ends.
        if (!slotEnabled[0] && !slotEnabled[1] && slotsInPlay > 1 && !exitRequested) {

            if (slotsInPlay > 2) {

                activeSlotPos = 2;

                thirdSlotTurn = true;

                dealerHidden = false;

                revealDone = true;

                slideRequested = true;

                handOver = false;

                showdown = false;

                slideBackRequested = false;

                slideOutRequested = true;

                refreshCards = true;

                firstDraw = true;

                slotEnabled[0] = true;

                slotEnabled[1] = true;

                slotEnabled[2] = false;

                cursorVisible = false;

                bonusCheckPending = true;

                reloadCounters = true;

                needCounters = true;

                thirdSlotPlayed = false;

                thirdSlotReady = false;

                activeIndex = selectedSlots[activeSlotPos];

                activeSlot = activeSlotPos + 1;

                reloadCounters = true;

            } else {

                exitPending = true;

            }

        }

        // Third-hand turn: its bonus is judged first, then it pays twice the ante to play and is
        // compared with the dealer.
        if (thirdSlotTurn && thirdSlotReady) {

            if (!thirdSlotPlayed) {

                handNums[2] = -1;

            }

            if (handState < 3) {

                if (firstDraw) {

                    resultTextOn = true;

                    firstDraw = false;

                }

                evaluateBonus();

                drawHandResult(g, handState);

                // The bonus clip plays only if this slot has a bonus stake.
                if (slotValues[selectedSlots[2]][1] != 0 && handState > 0 && soundPending && !thirdSlotPlayed) {

                    if (handNums[1] == 14) {

                        SoundPlayer.playClip(SoundPlayer.clipLost);

                    } else {

                        SoundPlayer.playClip(SoundPlayer.clipWin);

                    }

                    soundPending = false;

                }

                if (handState == 2 && soundPending && thirdSlotPlayed) {

                    payoutPending = true;

                    if (handNums[2] == 12) {

                        SoundPlayer.playClip(SoundPlayer.clipLost);

                    } else {

                        SoundPlayer.playClip(SoundPlayer.clipWin);

                    }

                    soundPending = false;

                }

                resultShown = true;

                cursorVisible = false;

                // With a bonus stake, a missing bonus verdict, or a missing comparison at step 2,
                // sends handState to 4, which the else branch below then handles.
                if (handNums[1] == -1 && slotValues[selectedSlots[2]][1] != 0) {

                    handState = 4;

                }

                if (handState == 2 && handNums[2] == -1 && slotValues[selectedSlots[2]][1] != 0) {

                    handState = 4;

                }

                showPlayBet = true;

                buildPlayBet();

            } else {

                cursorVisible = false;

                // Entering the comparison: a slot with a bonus stake restarts at step 0, one
                // without skips to step 2.
                if (!thirdSlotPlayed) {

                    if (slotValues[selectedSlots[2]][1] != 0) {

                        handState = 0;

                    } else {

                        handState = 2;

                    }

                    soundPending = true;

                    refreshCards = true;

                    // Marks the play bet as taken so this branch runs once; the next pass through
                    // the else branch ends the hand.
                    thirdSlotPlayed = true;

                    showPlayBet = true;

                    buildPlayBet();

                    // Playing the third hand takes twice its ante up front; a win is credited
                    // later through payoutPending.
                    credits -= anteAmount * 2;

                } else {

                    handOver = true;

                }

            }

        }

        // thirdSlotReady waits until the slide-in has finished.
        if (thirdSlotTurn && !slideOutRequested) {

            thirdSlotReady = true;

        }

        // Pays once per result; code 12 pays nothing.
        if (payoutPending) {

            if (handNums[2] == 11) {

                // Code 11 pays by the player's category in playerResult. For example, anteAmount 10
                // with playerResult 3 adds 10 × 4 × 8 = 320.
                switch (playerResult) {

                case 0:

                    credits += anteAmount * 4 * 100;

                    break;

                case 1:

                    credits += anteAmount * 4 * 50;

                    break;

                case 2:

                    credits += anteAmount * 4 * 25;

                    break;

                case 3:

                    credits += anteAmount * 4 * 8;

                    break;

                case 4:

                    credits += anteAmount * 4 * 7;

                    break;

                case 5:

                    credits += anteAmount * 4 * 5;

                    break;

                case 6:

                    credits += anteAmount * 4 * 3;

                    break;

                case 7:

                    credits += anteAmount * 4 * 2;

                    break;

                case 8:

                    credits += anteAmount * 4 * 1;

                    break;

                case 9:

                    credits += anteAmount * 4 * 1;

                    break;

                default:

                    break;

                }

                savedCredits = credits;

            } else if (handNums[2] == 15) {

                // A tie (code 15) returns the ante once.
                credits += anteAmount;

                savedCredits = credits;

            }

            payoutPending = false;

        }

        // A card pick toggles its mark. Marking needs the cost of the next exchange to remain
        // after all committed stakes, counted twice; a hand allows at most two marks.
        int picked;

        if ((picked = updateCursor(g, 36, 5, MainGameCanvas.cursorIndex)) != -1 && canExchange && cursorVisible) {

            int staked = 0;

            for (int i = 0; i < slotValues.length; i++) {

                staked += slotValues[i][0] + slotValues[i][1];

            }

            if (cardLayout[picked][2] != 1) {

                if (markedCards < 2) {

                    int base = slotValues[activeIndex][0];

                    // The first marked card costs the ante and the second half as much again,
                    // matching the charge in exchangeCards. For example, an ante of 10 costs 10,
                    // then 15. Integer division rounds the half down, so an ante of 5 costs 7.
                    int cost = markedCards == 0 ? base : base + base / 2;

                    int available = credits - staked * 2;

                    if (activeSlot == 2 && !slotEnabled[0]) {

                        // Once the first hand has finished and the second is playing, the first
                        // hand's ante no longer counts as committed.
                        available += slotValues[selectedSlots[activeSlotPos - 1]][0] * 2;

                    }

                    if (available >= cost) {

                        SoundPlayer.musicEnabled = true;

                        SoundPlayer.vibrateOnSound = true;

                        cardLayout[picked][1] -= 10;

                        cardLayout[picked][2] = 1;

                        selectedBetIndex = 1;

                        markedCards++;

                    } else {

                        LookupTables.messages[10][0] = LookupTables.onValue;

                        MainGameCanvas.messageIndex = 10;

                        MainGameCanvas.messageShown = true;

                    }

                } else {

                    // A third mark is refused by muting the sound flags, with no message.
                    SoundPlayer.musicEnabled = false;

                    SoundPlayer.vibrateOnSound = false;

                }

            } else {

                // Unmarking moves the card back down and frees its mark.
                cardLayout[picked][1] += 10;

                cardLayout[picked][2] = 0;

                markedCards--;

                SoundPlayer.musicEnabled = true;

                SoundPlayer.vibrateOnSound = true;

            }

            // The change clip plays for every acted-on pick, including a refused one.
            SoundPlayer.playClip(SoundPlayer.clipChange);

            if (markedCards == 0) {

                selectedBetIndex = 0;

            }

            flagRedraw = true;

        }

        // On the first frame a pending refresh is consumed here; otherwise an extra repaint is
        // asked for, and a pending exit returns to the table.
        if (firstFrame) {

            if (MainGameCanvas.refreshPending) {

                MainGameCanvas.refreshPending = false;

                return;

            }

            MainGameCanvas.repaintPending = true;

            firstPaint = true;

            firstFrame = false;

            if (exitPending) {

                returnToTable();

                exitPending = false;

                return;

            }

        } else {

            MainGameCanvas.splashImage = null;

            MainGameCanvas.repaintPending = false;

        }

    }

    /**
     * After the first load, each reload takes two calls. The first only clears skipNextLoad and
     * returns; the second copies the active slot's chips and sets skipNextLoad again.
     */
    private static void loadCounters() {

        if (reloadCounters) {

            if (skipNextLoad && loadCount != 1) {

                skipNextLoad = false;

                return;

            }

            loadCount++;

            if (needCounters) {

                pendingBonus = slotValues[activeIndex][1];

                if (pendingBonus != 0) {

                    for (int i = 0; i < bonusChips[activeIndex].length - 1; i++) {

                        counterSnapshotB[0][i] = bonusChips[activeIndex][i];

                    }

                }

                needCounters = false;

            }

            // Every payout and deduction in paintCardRound and animateSlideBack is a multiple of this
            // column-0 stake.
            anteAmount = slotValues[activeIndex][0];

            for (int i = 0; i < anteChips[activeIndex].length; i++) {

                counterSnapshot[0][i] = anteChips[activeIndex][i];

            }

            reloadCounters = false;

            skipNextLoad = true;

        }

    }

    /**
     * Fills playBetChips with a chip stack worth twice counterSnapshot, merged into larger chips where
     * the counts allow. playBetChips is cleared first, so repeated calls do not accumulate.
     */
    public static void buildPlayBet() {

        for (int i = 0; i < playBetChips[0].length; i++) {

            playBetChips[0][i] = 0;

        }

        for (int i = 0; i < counterSnapshot[0].length; i++) {

            if (counterSnapshot[0][i] != 0) {

                // A single chip becomes two, the same as doubling.
                if (counterSnapshot[0][i] == 1) {

                    playBetChips[0][i] = counterSnapshot[0][i];

                    playBetChips[0][i]++;

                } else {

                    playBetChips[0][i] = counterSnapshot[0][i] * 2;

                }

            }

        }

        // Each merge runs once, in this order: two 50s to a 100, two 250s to a 500, two 500s to a
        // 1000, five 1000s to a 5000, two 5000s to a 10000, then two 100s and a 50 to a 250. An
        // ante of one 50 and one 100 doubles to two of each, and the first merge leaves three
        // 100s, worth 300.
        if (playBetChips[0][3] == 2) {

            playBetChips[0][4]++;

            playBetChips[0][3] = 0;

        }

        if (playBetChips[0][5] == 2) {

            playBetChips[0][6]++;

            playBetChips[0][5] = 0;

        }

        if (playBetChips[0][6] == 2) {

            playBetChips[0][7]++;

            playBetChips[0][6] = 0;

        }

        if (playBetChips[0][7] == 5) {

            playBetChips[0][8]++;

            playBetChips[0][7] = 0;

        }

        if (playBetChips[0][8] == 2) {

            playBetChips[0][9]++;

            playBetChips[0][8] = 0;

        }

        if (playBetChips[0][4] == 2 && playBetChips[0][3] == 1) {

            playBetChips[0][5]++;

            playBetChips[0][3] = 0;

            playBetChips[0][4] = 0;

        }

    }

    /**
     * Draws up to three stacks from the active slot's snapshots at the cells three, two and one
     * before rowStarts[36]: ante, bonus and, while showPlayBet is set, the play bet. Each uses
     * drawSlot's layout.
     */
    private static void drawChipStacks(Graphics g) {

        short rex = GameRenderer.rowStarts[36];

        int x = GameRenderer.cellX[rex - 3] - 8;

        int y = GameRenderer.cellY[rex - 3] - 9;

        boolean firstChip = true;

        for (int s = counterSnapshot[0].length - 1; s >= 0; s--) {

            if (counterSnapshot[0][s] != 0) {

                for (int ss = 0; ss < counterSnapshot[0][s]; ss++) {

                    if (firstChip) {

                        byte mi = GameRenderer.tileSheetIds[51];

                        short mxo = GameRenderer.spriteOffsetX[51];

                        short myo = GameRenderer.spriteOffsetY[51];

                        int mwi = GameRenderer.spriteWidths[51] & 0xff;

                        int mhi = GameRenderer.spriteHeights[51] & 0xff;

                        if (GameRenderer.images[mi] == null) {

                            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                        }

                        g.setClip(x + 5, y + 8, mwi, mhi);

                        g.drawImage(GameRenderer.images[mi], x + 5 - mxo, y + 8 - myo, 0);

                        firstChip = false;

                    }

                    int id = 41 + s;

                    byte mi = GameRenderer.tileSheetIds[id];

                    if (GameRenderer.images[mi] == null) {

                        GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                    }

                    short mxo = GameRenderer.spriteOffsetX[id];

                    short myo = GameRenderer.spriteOffsetY[id];

                    g.setClip(x, y, GameRenderer.spriteWidths[id] & 0xff, GameRenderer.spriteHeights[id] & 0xff);

                    g.drawImage(GameRenderer.images[mi], x - mxo, y - myo, 0);

                    y -= 5;

                }

            }

        }

        short rexB = GameRenderer.rowStarts[36];

        int xB = GameRenderer.cellX[rexB - 2] - 8;

        int yB = GameRenderer.cellY[rexB - 2] - 9;

        boolean firstChipB = true;

        for (int s = counterSnapshotB[0].length - 1; s >= 0; s--) {

            if (counterSnapshotB[0][s] != 0) {

                for (int ss = 0; ss < counterSnapshotB[0][s]; ss++) {

                    if (firstChipB) {

                        byte mi = GameRenderer.tileSheetIds[51];

                        short mxo = GameRenderer.spriteOffsetX[51];

                        short myo = GameRenderer.spriteOffsetY[51];

                        int mwi = GameRenderer.spriteWidths[51] & 0xff;

                        int mhi = GameRenderer.spriteHeights[51] & 0xff;

                        if (GameRenderer.images[mi] == null) {

                            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                        }

                        g.setClip(xB + 5, yB + 8, mwi, mhi);

                        g.drawImage(GameRenderer.images[mi], xB + 5 - mxo, yB + 8 - myo, 0);

                        firstChipB = false;

                    }

                    int id = 41 + s;

                    byte mi = GameRenderer.tileSheetIds[id];

                    if (GameRenderer.images[mi] == null) {

                        GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                    }

                    short mxo = GameRenderer.spriteOffsetX[id];

                    short myo = GameRenderer.spriteOffsetY[id];

                    g.setClip(xB, yB, GameRenderer.spriteWidths[id] & 0xff, GameRenderer.spriteHeights[id] & 0xff);

                    g.drawImage(GameRenderer.images[mi], xB - mxo, yB - myo, 0);

                    yB -= 5;

                }

            }

        }

        if (showPlayBet) {

            short rexC = GameRenderer.rowStarts[36];

            int xC = GameRenderer.cellX[rexC - 1] - 8;

            int yC = GameRenderer.cellY[rexC - 1] - 9;

            boolean firstChipC = true;

            for (int s = playBetChips[0].length - 1; s >= 0; s--) {

                if (playBetChips[0][s] != 0) {

                    for (int ss = 0; ss < playBetChips[0][s]; ss++) {

                        if (firstChipC) {

                            byte mi = GameRenderer.tileSheetIds[51];

                            short mxo = GameRenderer.spriteOffsetX[51];

                            short myo = GameRenderer.spriteOffsetY[51];

                            int mwi = GameRenderer.spriteWidths[51] & 0xff;

                            int mhi = GameRenderer.spriteHeights[51] & 0xff;

                            if (GameRenderer.images[mi] == null) {

                                GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                            }

                            g.setClip(xC + 5, yC + 8, mwi, mhi);

                            g.drawImage(GameRenderer.images[mi], xC + 5 - mxo, yC + 8 - myo, 0);

                            firstChipC = false;

                        }

                        int id = 41 + s;

                        byte mi = GameRenderer.tileSheetIds[id];

                        if (GameRenderer.images[mi] == null) {

                            GameRenderer.images[mi] = GameRenderer.loadImage(mi);

                        }

                        short mxo = GameRenderer.spriteOffsetX[id];

                        short myo = GameRenderer.spriteOffsetY[id];

                        g.setClip(xC, yC, GameRenderer.spriteWidths[id] & 0xff, GameRenderer.spriteHeights[id] & 0xff);

                        g.drawImage(GameRenderer.images[mi], xC - mxo, yC - myo, 0);

                        yC -= 5;

                    }

                }

            }

        }

    }

    /**
     * Shows handNums[index] only when that step has a code.
     */
    private static void drawHandResult(Graphics g, int index) {

        if (handNums[index] != -1) {

            drawResultText(g, handNums[index]);

        }

    }

    /**
     * Judges the bonus stake once per bonusCheckPending: 13 when the hand has a category, 14 when
     * it has none. It also clears the no-category flag it consumed. paintCardRound plays SoundPlayer.clipLost
     * when handNums[1] is 14.
     */
    private static void evaluateBonus() {

        if (bonusCheckPending) {

            if (pendingBonus != 0) {

                // hasAnyResult also sees the no-category flag, so a scored hand always reaches the
                // inner test; the else branch is taken only when nothing has been scored since
                // resetEval.
                if (hasAnyResult()) {

                    if (resultFlags[resultFlags.length - 1]) {

                        resultCode = 14;

                        resultFlags[resultFlags.length - 1] = false;

                    } else {

                        resultCode = 13;

                    }

                } else {

                    resultCode = 14;

                }

                pendingBonus = 0;

                handNums[1] = resultCode;

            }

            bonusCheckPending = false;

        }

    }

    /**
     * Draws only while resultTextOn is set and blocks input once drawn.
     */
    private static void drawResultText(Graphics g, int code) {

        if (resultTextOn) {

            GameRenderer.drawCellsOffset(g, 107, 1, 0, 0);

            short row = GameRenderer.rowStarts[108];

            short tx = GameRenderer.cellX[row - 1];

            short ty = GameRenderer.cellY[row - 1];

            TextRenderer.drawWrappedText(g, 1, LookupTables.resultNames[code], 1, 1, tx, ty - 2, 300, 5);

            resultShown = true;

            MainGameCanvas.acceptInput = false;

        }

    }

    /**
     * Copies the chosen slot ids into slotIdsBuf in order and returns how many there are, 0 to 3.
     */
    private static int countSlots() {

        int count = 0;

        for (int i = 0; i < selectedSlots.length; i++) {

            if (selectedSlots[i] != -1) {

                slotIdsBuf[count] = selectedSlots[i];

                count++;

            }

        }

        return count;

    }

    /**
     * Replaces the marked cards of hand with the next cards of deckOrder, charges for the
     * exchange, clears the marks and closes the exchange for this hand.
     */
    public static void exchangeCards(int hand) {

        // Room for two marks matches paintCardRound's limit of two.
        int[] held = new int[2];

        for (int i = 0; i < held.length; i++) {

            held[i] = -1;

        }

        int count = 0;

        for (int i = 0; i < cardLayout.length; i++) {

            if (cardLayout[i][2] == 1) {

                held[count] = i;

                count++;

            }

        }

        // One card costs anteAmount; any other count costs one and a half times it, e.g. 10 + 5 =
        // 15.
        if (count == 1) {

            credits -= anteAmount;

        } else {

            credits -= anteAmount + anteAmount / 2;

        }

        for (int i = 0; i < held.length; i++) {

            // No card is drawn once deckPos reaches 51.
            if (held[i] != -1 && deckPos != 51) {

                int position = held[i];

                handGrid[hand][position] = deckOrder[deckPos];

                deckPos++;

            }

        }

        for (int i = 0; i < cardLayout.length; i++) {

            if (cardLayout[i][2] == 1) {

                cardLayout[i][1] += 10;

                cardLayout[i][2] = 0;

            }

        }

        MainGameCanvas.cursorIndex = 0;

        refreshCards = true;

        cursorVisible = false;

        selectedBetIndex = 0;

        markedCards = 0;

        canExchange = false;

        reloadCursor = true;

    }

    /**
     * shuffleAndDeal takes this modulo 52 and adds 37 to get a card id.
     */
    private static int nextRandom() {

        return Math.abs(random.nextInt());

    }

    /**
     * Numbers the cards 37 to 88 row by row, so suit s and column r hold 37 + 13s + r; suit 1
     * column 0 is 50. Each row is a run of 13 consecutive ids, which checkFlush relies on for its
     * range tests.
     */
    private static void initDeckLayout() {

        int card = 0;

        for (int suit = 0; suit < deckLayout.length; suit++) {

            for (int rank = 0; rank < deckLayout[suit].length; rank++) {

                deckLayout[suit][rank] = 37 + card;

                card++;

            }

        }

    }

    /**
     * Shuffles by drawing random ids and redrawing any already in deckOrder, then deals five cards
     * each to the dealer row and to one row per chosen slot.
     */
    private static void shuffleAndDeal() {

        initDeckLayout();

        deckOrder = new int[52];

        int[] picks = new int[52];

        for (int i = 0; i < picks.length - 1; i++) {

            picks[i] = -1;

        }

        // The loops fill positions 0 to 50; exchangeCards never draws position 51.
        for (int i = 0; i < deckOrder.length - 1; i++) {

            deckOrder[i] = -1;

        }

        // draw random cards, retrying until one not yet in the deck is found
        for (int i = 0; i < deckOrder.length - 1; i++) {

            picks[i] = nextRandom() % 52;

            picks[i] += 37;

            int j = 0;

            // A duplicate draws a new id and restarts the scan from the start of deckOrder.
            do {

                if (deckOrder[j] == picks[i]) {

                    picks[i] = nextRandom() % 52;

                    picks[i] += 37;

                    j = 0;

                } else {

                    j++;

                }

            } while (j < deckOrder.length);

            deckOrder[i] = picks[i];

        }

        for (int i = 0; i < handGrid.length; i++) {

            for (int j = 0; j < handGrid[i].length; j++) {

                handGrid[i][j] = -1;

            }

        }

        // One row per chosen slot plus the dealer's row 0, dealt in order from deckPos 0; three
        // slots use 20 cards.
        int hands = countSlots();

        hands++;

        deckPos = 0;

        for (int i = 0; i < hands; i++) {

            for (int j = 0; j < handGrid[i].length; j++) {

                handGrid[i][j] = deckOrder[deckPos];

                deckPos++;

            }

        }

        // When MainGameCanvas.cheatUnlocked is set, fixed hands replace the dealt ones for four or
        // two rows.
        if (MainGameCanvas.cheatUnlocked && hands == 4) {

            handGrid[0][0] = 59;

            handGrid[0][1] = 52;

            handGrid[0][2] = 42;

            handGrid[0][3] = 48;

            handGrid[0][4] = 53;

            handGrid[1][0] = 49;

            handGrid[1][1] = 63;

            handGrid[1][2] = 51;

            handGrid[1][3] = 78;

            handGrid[1][4] = 40;

            handGrid[2][0] = 51;

            handGrid[2][1] = 54;

            handGrid[2][2] = 57;

            handGrid[2][3] = 60;

            handGrid[2][4] = 62;

            handGrid[3][0] = 84;

            handGrid[3][1] = 85;

            handGrid[3][2] = 86;

            handGrid[3][3] = 87;

            handGrid[3][4] = 88;

        }

        if (MainGameCanvas.cheatUnlocked && hands == 2) {

            handGrid[0][0] = 59;

            handGrid[0][1] = 52;

            handGrid[0][2] = 42;

            handGrid[0][3] = 48;

            handGrid[0][4] = 53;

            handGrid[1][0] = 37;

            handGrid[1][1] = 62;

            handGrid[1][2] = 73;

            handGrid[1][3] = 85;

            handGrid[1][4] = 49;

        }

    }

    /**
     * Draws the dealer row at mainPositions[4], one card every gap + 33 pixels, where gap is five
     * card widths minus the span to mainPositions[5]. When not revealed, the first four are frame
     * 89 and only the last card shows.
     */
    private static void drawDealerHand(Graphics g, boolean revealed) {

        int startX = mainPositions[4][0];

        int y = mainPositions[4][1];

        int endX = mainPositions[5][0];

        int[] centers = new int[5];

        int span = endX - startX;

        short cardW = GameRenderer.spriteWidths[105];

        int total = 0;

        for (int i = 0; i < 5; i++) {

            total += cardW;

        }

        int gap = (total - span) / 1;

        int px = startX;

        if (!revealed) {

            // face-down cards except the last one
            for (int i = 0; i < 4; i++) {

                GameRenderer.drawCellsOffset(g, 89, 0, px, y);

                centers[i] = px + cardW / 2;

                px += gap + 33;

            }

            GameRenderer.drawCellsClipped(g, handGrid[0][handGrid[0].length - 1], px, y);

        } else {

            int card = 0;

            for (int i = 0; i < 5; i++) {

                GameRenderer.drawCellsClipped(g, handGrid[0][card], px, y);

                card++;

                centers[i] = px + cardW / 2;

                px += gap + 33;

            }

        }

        // While exitPending, a drawn frame re-arms firstFrame and refreshPending, so
        // paintCardRound's last block can run returnToTable.
        if (exitPending && !firstFrame) {

            firstFrame = true;

            MainGameCanvas.refreshPending = true;

        }

    }

    /**
     * Draws the five cards of hand at their cardLayout positions.
     */
    private static void drawPlayerHand(Graphics g, int hand) {

        int card = 0;

        for (int i = 0; i < handGrid[hand].length; i++) {

            GameRenderer.drawCellsClipped(g, handGrid[hand][card], cardLayout[i][0], cardLayout[i][1]);

            card++;

        }

    }

    /**
     * Runs one step per frame. First each card in turn jumps to the last card's x, one per frame;
     * then all cards rise by slideStep, growing by 2 each frame, until the first card's bottom is
     * at or above y = -10. Finally it picks what follows from slotsInPlay and slotEnabled and
     * clears exitRequested.
     */
    private static void animateExit() {

        MainGameCanvas.acceptInput = false;

        MainGameCanvas.lastKeyCode = 0;

        cardLayout[slideOffset][0] = cardLayout[cardLayout.length - 1][0];

        if (slideOffset < cardLayout.length - 1) {

            slideOffset++;

            MainGameCanvas.acceptInput = false;

            return;

        }

        for (int i = 0; i < cardLayout.length; i++) {

            cardLayout[i][1] -= slideStep;

            MainGameCanvas.acceptInput = false;

            MainGameCanvas.lastKeyCode = 0;

        }

        if (cardLayout[0][1] + GameRenderer.spriteHeights[105] > -10) {

            slideStep += 2;

            MainGameCanvas.acceptInput = false;

            MainGameCanvas.lastKeyCode = 0;

            return;

        }

        if (slotsInPlay == 1 && handOver) {

            exitPending = true;

            handOver = false;

            MainGameCanvas.acceptInput = false;

            MainGameCanvas.lastKeyCode = 0;

        } else if (slotsInPlay > 1 && !thirdSlotTurn) {

            // First hand done and second still to play: slide back to it with the exchange
            // available again.
            if (!slotEnabled[0] && slotEnabled[1]) {

                exchangeAvailable = true;

                slideBackRequested = true;

                MainGameCanvas.acceptInput = false;

                MainGameCanvas.lastKeyCode = 0;

            }

            // First hand still enabled: slide back and restart the play phase.
            if (slotEnabled[0] && slotEnabled[1] || slotEnabled[0] && !slotEnabled[1]) {

                slideBackRequested = true;

                slideRequested = true;

                MainGameCanvas.acceptInput = false;

                MainGameCanvas.lastKeyCode = 0;

            }

            // Both done: the round moves on with the reveal over.
            if (!slotEnabled[0] && !slotEnabled[1]) {

                revealDone = true;

                handOver = false;

                showdown = false;

                MainGameCanvas.acceptInput = false;

                MainGameCanvas.lastKeyCode = 0;

            }

        } else {

            exitPending = true;

        }

        exitRequested = false;

        idleFlag = true;

    }

    /**
     * Leaves the card round for gameState 30 in phase 1; allowSwitch false makes checkCredits skip
     * its test on the way back.
     */
    private static void returnToTable() {

        GameRenderer.releaseImages();

        MainGameCanvas.gameState = 30;

        Counter.keyScene = 30;

        MainGameCanvas.screenChanged = true;

        GameRenderer.needsInit = true;

        TextRenderer.bufferReady = true;

        phase = 1;

        allowSwitch = false;

        deckPos = 0;

        exitPending = false;

        showdownPending = false;

        dealerHidden = true;

        slideBackRequested = false;

        exitRequested = false;

        resultTextOn = true;

        bonusCheckPending = false;

    }

    /**
     * Moves every card right by slideOffset each frame, with slideOffset growing by 2, until the
     * first card passes screenWidth + 10. It then moves to the next hand, or after the second hand
     * wraps to the first for the showdown, and hands over to animateSlideIn.
     */
    private static void animateSlideBack() {

        MainGameCanvas.acceptInput = false;

        MainGameCanvas.lastKeyCode = 0;

        cursorVisible = false;

        slideBackRequested = true;

        for (int i = 0; i < cardLayout.length; i++) {

            cardLayout[i][0] += slideOffset;

            slideBackRequested = true;

        }

        if (cardLayout[0][0] < MainGameCanvas.screenWidth + 10) {

            slideOffset += 2;

            MainGameCanvas.acceptInput = false;

            slideBackRequested = true;

            return;

        }

        if (!thirdSlotTurn) {

            activeSlotPos++;

            // Moving to the second hand after the dealer is shown starts its showdown at once and
            // takes twice its ante.
            if (!slotEnabled[0] && slotEnabled[1] && !dealerHidden) {

                handState = 0;

                revealDone = true;

                handOver = false;

                showdown = true;

                refreshCards = true;

                cursorVisible = false;

                activeIndex = selectedSlots[activeSlotPos];

                anteAmount = slotValues[activeIndex][0];

                credits -= anteAmount * 2;

                reloadCounters = true;

                showPlayBet = true;

                buildPlayBet();

            }

            // Wrapping past the second hand returns to the first and takes twice its ante for its
            // showdown.
            if (activeSlotPos > 1) {

                activeSlotPos = 0;

                activeIndex = selectedSlots[activeSlotPos];

                anteAmount = slotValues[activeIndex][0];

                credits -= anteAmount * 2;

                showdownPending = true;

                refreshCards = true;

                dealerHidden = false;

                revealDone = true;

                reloadCounters = true;

                needCounters = false;

                bonusCheckPending = false;

                MainGameCanvas.lastKeyCode = 0;

            } else if (!showdown) {

                // Otherwise the next hand starts its own play phase with its chips and bonus
                // loaded.
                refreshCards = true;

                reloadCounters = true;

                needCounters = true;

                bonusCheckPending = true;

            }

            slideBackRequested = false;

            slideRequested = true;

            slideOutRequested = true;

            firstSlide = true;

            return;

        }

        slideBackRequested = false;

        MainGameCanvas.acceptInput = false;

        MainGameCanvas.lastKeyCode = 0;

        showPlayBet = true;

        idleFlag = true;

    }

    /**
     * Slides the cards in from 100 pixels left over 400 ms, holds one more frame, then rescores
     * and lays the cards out again.
     */
    private static void animateSlideIn() {

        MainGameCanvas.acceptInput = false;

        // The first call lays out the cards, shifts every card 100 pixels left and records the
        // start time.
        if (firstSlide) {

            MainGameCanvas.acceptInput = false;

            layoutBoxes();

            slideOffset = 100;

            startTime = MainGameCanvas.currentTimeMillis();

            for (int i = 0; i < cardLayout.length; i++) {

                cardLayout[i][0] -= slideOffset;

            }

            baseX = cardLayout[0][0];

            firstSlide = false;

            slideOffset = 0;

        }

        int elapsed = (int) (MainGameCanvas.currentTimeMillis() - startTime);

        // cards move in over 400 ms
        for (int i = 0; i < cardLayout.length; i++) {

            // At 200 ms card i sits at baseX + 50 + 25i; the cards are 25 pixels apart during the
            // slide.
            cardLayout[i][0] = baseX + elapsed * slideSpeed / 400 + 25 * i;

            MainGameCanvas.acceptInput = false;

        }

        if (elapsed < 400) {

            MainGameCanvas.acceptInput = false;

            return;

        }

        for (int i = 0; i < cardLayout.length; i++) {

            cardLayout[i][0] = baseX + slideSpeed + 25 * i;

            MainGameCanvas.acceptInput = false;

        }

        // slideOffset was zeroed at the start, so the frame that finishes the slide only sets it
        // and returns; the next frame completes the step.
        if (slideOffset == 0) {

            slideOffset = 1;

            MainGameCanvas.acceptInput = false;

            return;

        }

        if (!thirdSlotTurn) {

            MainGameCanvas.acceptInput = false;

            if (!dealerHidden) {

                evaluateHand(activeSlot);

            }

            refreshCards = true;

            layoutBoxes();

        } else {

            MainGameCanvas.acceptInput = false;

            evaluateHand(activeSlot);

            layoutBoxes();

        }

        slideOutRequested = false;

        idleFlag = true;

        MainGameCanvas.acceptInput = true;

    }

    /**
     * Sorts the dealer row and row i + 1 for each chosen position i of selectedSlots.
     */
    private static void sortAllHands() {

        sortHand(0);

        for (int i = 0; i < selectedSlots.length; i++) {

            if (selectedSlots[i] != -1) {

                sortHand(i + 1);

            }

        }

    }

    /**
     * Sets flag 5 when the ranks form five in a row, or columns 0 to 3 plus exactly one card from
     * column 12. It also stores the rank sum used to break ties.
     */
    private static void checkStraight(int hand) {

        int[] ranks = new int[5];

        int[] found = new int[5];

        int foundCount = 0;

        for (int i = 0; i < handGrid[hand].length; i++) {

            ranks[i] = handGrid[hand][i];

        }

        int suit = 0;

        int rank = 0;

        int card = 0;

        // replace each card by its rank
        do {

            int value = ranks[card];

            boolean searching = true;

            do {

                if (rank == deckLayout[suit].length) {

                    suit++;

                    rank = 0;

                }

                // The search walks deckLayout row by row; rank ends one past the match, hence the
                // decrement below.
                if (value == deckLayout[suit][rank]) {

                    searching = false;

                    found[foundCount] = value;

                    foundCount++;

                }

                rank++;

            } while (searching);

            rank--;

            ranks[card] = rank;

            card++;

            suit = 0;

            rank = 0;

        } while (card != handGrid[hand].length);

        // Bubble sort of the ranks, lowest first.
        for (int i = 0; i < ranks.length - 1; i++) {

            for (int j = 0; j < ranks.length - 1; j++) {

                if (ranks[j] > ranks[j + 1]) {

                    int swap = ranks[j];

                    ranks[j] = ranks[j + 1];

                    ranks[j + 1] = swap;

                }

            }

        }

        int run = 1;

        int aceCount = 0;

        boolean noAce = true;

        // Counts the cards in column 12 of any suit.
        for (int i = 0; i < found.length; i++) {

            for (int s = 0; s < deckLayout.length; s++) {

                if (found[i] == deckLayout[s][12]) {

                    noAce = false;

                    aceCount++;

                }

            }

        }

        // Counts consecutive ranks from the lowest and stops at the first gap; 0, 1, 2, 3, 12
        // gives 4, which with exactly one column-12 card still counts.
        for (int i = 0; i < ranks.length - 1 && ranks[i] < ranks[i + 1] && ranks[i + 1] - ranks[i] == 1; i++) {

            run++;

        }

        if (run == 5 || run == 4 && ranks[0] == 0 && !noAce && aceCount < 2) {

            resultFlags[5] = true;

            // A player hand (hand != 0) writes playerSuit and playerRankSum, while the dealer writes
            // dealerSuit and dealerRankSum. compareHands relies on this pairing.
            if (hand != 0) {

                playerSuit = 0;

            } else {

                dealerSuit = 0;

            }

        }

        int sum = 0;

        for (int i = 0; i < ranks.length; i++) {

            sum += ranks[i];

        }

        if (hand != 0) {

            playerRankSum = sum;

            return;

        }

        dealerRankSum = sum;

    }

    /**
     * Scores one hand into resultFlags and resultCode. A player hand also clears the comparison
     * fields, so the player must be scored before the dealer; evaluateHand(0) keeps playerResult and
     * the player's scores for compareHands.
     */
    private static void evaluateHand(int hand) {

        if (hand != 0) {

            playerResult = resultFlags.length;

            dealerResult = resultFlags.length;

            playerPairRanks = 0;

            dealerPairRanks = 0;

            playerRankSum = 0;

            dealerRankSum = 0;

            playerSuit = 0;

            dealerSuit = 0;

        }

        // Order matters: checkFlush reads the straight flag, and pickBestResult reads every flag.
        resetEval();

        checkStraight(hand);

        checkFlush(hand);

        checkHighCards(hand);

        countPairs(hand);

        pickBestResult(hand);

        if (hand != 0) {

            handNums[0] = resultCode;

            return;

        }

        handNums[1] = resultCode;

    }

    /**
     * A lower category index beats a higher one: the player winning gives 11, the dealer 12, a tie
     * 15. Ties in 2, 6, 7 and 8 go to the higher pair-rank sum and then the rank sum, with equal
     * sums going to the dealer; 0 and 1 go by suit row, 4 by suit row then rank sum, and 9 and 10
     * by rank sum alone. Ties in 3 and 5 stay 15.
     */
    private static void compareHands() {

        if (dealerResult > playerResult) {

            resultCode = 11;

        } else if (dealerResult < playerResult) {

            resultCode = 12;

        } else if (dealerResult == playerResult) {

            resultCode = 15;

            if (dealerResult == 10 || dealerResult == 8 || dealerResult == 7 || dealerResult == 6 || dealerResult == 2) {

                if (playerPairRanks > dealerPairRanks) {

                    resultCode = 11;

                } else if (playerPairRanks < dealerPairRanks) {

                    resultCode = 12;

                } else if (playerPairRanks == dealerPairRanks) {

                    if (playerRankSum > dealerRankSum) {

                        resultCode = 11;

                    } else {

                        resultCode = 12;

                    }

                }

            }

            if (dealerResult == 0 || dealerResult == 1) {

                // Suit-based categories are decided by the suit row index in playerSuit and dealerSuit;
                // equal rows go to the dealer.
                if (playerSuit > dealerSuit) {

                    resultCode = 11;

                } else {

                    resultCode = 12;

                }

            }

            switch (dealerResult) {

            case 4:

                if (playerSuit > dealerSuit) {

                    resultCode = 11;

                    break;

                }

                if (playerSuit < dealerSuit) {

                    resultCode = 12;

                    break;

                }

                if (playerRankSum > dealerRankSum) {

                    resultCode = 11;

                    break;

                }

                resultCode = 12;

                break;

            case 9:

                if (playerRankSum > dealerRankSum) {

                    resultCode = 11;

                    break;

                }

                resultCode = 12;

                break;

            case 10:

                if (playerRankSum > dealerRankSum) {

                    resultCode = 11;

                    break;

                }

                resultCode = 12;

                break;

            case 11:

                if (playerRankSum > dealerRankSum) {

                    resultCode = 11;

                    break;

                }

                resultCode = 12;

                break;

            default:

                break;

            }

        }

        cursorVisible = false;

    }

    /**
     * Takes the lowest set flag among the first ten as the category, for the player or the dealer.
     * For a player hand with a bonus stake it also pays the bonus.
     */
    private static void pickBestResult(int hand) {

        boolean found = false;

        for (int i = 0; i < resultFlags.length - 1; i++) {

            if (resultFlags[i] && !found) {

                found = true;

                resultCode = i;

                if (hand != 0) {

                    playerResult = i;

                } else {

                    dealerResult = i;

                }

                if (resultCode != -1 && hand != 0) {

                    if (0 <= i && i <= 5) {

                        if (pendingBonus != 0) {

                            activeIndex = selectedSlots[activeSlotPos];

                            // Categories 0–5 pay the bonus stake in tenths times
                            // LookupTables.bonusPayouts. Integer division drops the remainder, so a stake
                            // under 10 pays nothing and 250 pays 25 times the multiplier.
                            int payout = slotValues[activeIndex][1] / 10 * LookupTables.bonusPayouts[resultCode];

                            credits += payout;

                        }

                    } else if (pendingBonus != 0) {

                        // Categories 6 to 9 return the bonus stake once.
                        activeIndex = selectedSlots[activeSlotPos];

                        credits += slotValues[activeIndex][1];

                    }

                }

            }

        }

        // With no flag set, the no-category flag is set and the code is 10, while the category
        // fields keep their values.
        if (!found) {

            resultFlags[resultFlags.length - 1] = true;

            resultCode = 10;

        }

    }

    /**
     * Sorts a hand's cards by column, lowest first, moving the card ids along with their ranks.
     */
    private static void sortHand(int hand) {

        int suit = 0;

        int rank = 0;

        int[] ranks = new int[5];

        for (int i = 0; i < handGrid[hand].length; i++) {

            int card = handGrid[hand][i];

            boolean searching = true;

            do {

                if (rank == deckLayout[suit].length) {

                    suit++;

                    rank = 0;

                }

                if (card == deckLayout[suit][rank]) {

                    searching = false;

                }

                rank++;

            } while (searching);

            rank--;

            ranks[i] = rank;

            suit = 0;

            rank = 0;

        }

        // selection sort by rank, moving the cards along
        int minIndex = -1;

        for (int i = 0; i < ranks.length; i++) {

            int min = ranks[i];

            for (int j = i; j < ranks.length; j++) {

                if (min > ranks[j]) {

                    min = ranks[j];

                    minIndex = j;

                }

            }

            // minIndex stays -1 when no later card has a lower rank, so no swap happens.
            if (minIndex != -1) {

                int swapRank = ranks[i];

                int swapCard = handGrid[hand][i];

                ranks[i] = min;

                handGrid[hand][i] = handGrid[hand][minIndex];

                ranks[minIndex] = swapRank;

                handGrid[hand][minIndex] = swapCard;

                minIndex = -1;

            }

        }

    }

    /**
     * Groups cards by column across suits. Each later card matching an unused card is counted and
     * set to -1 so it is not grouped again, and adds its rank to the pair-rank sum: a pair of rank
     * 5 adds 5, three of rank 5 add 10. The group sizes then set one flag.
     */
    private static void countPairs(int hand) {

        int[] cards = new int[5];

        for (int i = 0; i < handGrid[hand].length; i++) {

            cards[i] = handGrid[hand][i];

        }

        int suit = 0;

        int rank = 0;

        int card = 0;

        do {

            int value;

            if ((value = cards[card]) != -1) {

                boolean searching = true;

                do {

                    if (rank == deckLayout[suit].length) {

                        suit++;

                        rank = 0;

                    }

                    if (value == deckLayout[suit][rank]) {

                        searching = false;

                    }

                    rank++;

                } while (searching);

                rank--;

                int same = 1;

                for (int j = card + 1; j < cards.length; j++) {

                    int other = cards[j];

                    if (cards[j] != -1 && (other == deckLayout[0][rank] || other == deckLayout[1][rank] || other == deckLayout[2][rank] || other == deckLayout[3][rank])) {

                        same++;

                        cards[j] = -1;

                        if (hand != 0) {

                            playerPairRanks += rank;

                        } else {

                            dealerPairRanks += rank;

                        }

                    }

                }

                if (same == 2) {

                    pairCount++;

                } else if (same == 4) {

                    quadCount++;

                } else if (same == 3) {

                    tripleCount++;

                }

                card++;

                suit = 0;

                rank = 0;

            } else {

                card++;

                suit = 0;

                rank = 0;

            }

        } while (card != handGrid[hand].length);

        // One pair sets 8, two pairs 7, four of a kind 2, a pair with three of a kind 3, three
        // alone 6; the checks stop at the first match.
        if (pairCount == 1 && tripleCount == 0) {

            resultFlags[8] = true;

            return;

        }

        if (pairCount == 2 && tripleCount == 0) {

            resultFlags[7] = true;

            return;

        }

        if (quadCount == 1 && pairCount == 0 && tripleCount == 0) {

            resultFlags[2] = true;

            return;

        }

        if (pairCount == 1 && tripleCount == 1) {

            resultFlags[3] = true;

            return;

        }

        if (pairCount == 0 && tripleCount == 1) {

            resultFlags[6] = true;

        }

    }

    /**
     * Also clears playBetChips, so stacks drawn from it vanish until buildPlayBet runs again.
     */
    private static void resetEval() {

        hasStraight = false;

        hasFlush = false;

        pairCount = 0;

        tripleCount = 0;

        quadCount = 0;

        for (int i = 0; i < resultFlags.length; i++) {

            resultFlags[i] = false;

        }

        for (int i = 0; i < playBetChips.length; i++) {

            for (int j = 0; j < playBetChips[i].length; j++) {

                playBetChips[i][j] = 0;

            }

        }

    }

    /**
     * True if any flag is set, including the no-category one.
     */
    private static boolean hasAnyResult() {

        boolean any = false;

        for (int i = 0; i < resultFlags.length; i++) {

            if (resultFlags[i]) {

                any = true;

            }

        }

        return any;

    }

    /**
     * Finds the suit row of the first card and tests the others against that row's id range. Five
     * of one suit set flag 4; all five in columns 8 to 12 set flag 0; otherwise a run inside a
     * five-column window sets flag 1. Each records the suit row for compareHands.
     */
    private static void checkFlush(int hand) {

        int[] cards = new int[5];

        for (int i = 0; i < handGrid[hand].length; i++) {

            cards[i] = handGrid[hand][i];

        }

        int suit = 0;

        int rank = 0;

        boolean searching = true;

        int first = cards[0];

        // find the suit row of the first card
        do {

            if (rank == deckLayout[suit].length) {

                suit++;

                rank = 0;

            }

            if (first == deckLayout[suit][rank]) {

                searching = false;

            }

            rank++;

        } while (searching);

        int sameSuit = 1;

        for (int i = 1; i < cards.length; i++) {

            int value;

            // Row ids are consecutive, so a range test from column 0 to column 12 checks the suit.
            if ((value = cards[i]) >= deckLayout[suit][0] && value <= deckLayout[suit][deckLayout[suit].length - 1]) {

                sameSuit++;

            }

        }

        if (sameSuit == 5) {

            hasStraight = true;

            resultFlags[4] = true;

            if (hand != 0) {

                playerSuit = suit;

            } else {

                dealerSuit = suit;

            }

        }

        if (hasStraight) {

            int high = 0;

            for (int i = 0; i < cards.length; i++) {

                int value;

                if ((value = cards[i]) >= deckLayout[suit][8] && value <= deckLayout[suit][deckLayout[suit].length - 1]) {

                    high++;

                }

            }

            if (high == 5) {

                hasFlush = true;

                resultFlags[0] = true;

                if (hand != 0) {

                    playerSuit = suit;

                } else {

                    dealerSuit = suit;

                }

            }

            if (!hasFlush) {

                int low = 0;

                int highEnd = 4;

                // Tries column windows 0–4, 1–5, ... 7–11. One card from column 12 may count toward
                // the first window when the hand is a straight (columns 0–3 and 12).
                do {

                    int inRun = 0;

                    boolean aceFree = true;

                    for (int i = 0; i < cards.length; i++) {

                        int value;

                        if ((value = cards[i]) >= deckLayout[suit][low] && value <= deckLayout[suit][highEnd]) {

                            inRun++;

                        } else if (value == deckLayout[suit][12] && aceFree && low == 0 && resultFlags[5]) {

                            inRun++;

                            aceFree = false;

                        }

                    }

                    if (inRun == 5) {

                        resultFlags[1] = true;

                        if (hand != 0) {

                            playerSuit = suit;

                        } else {

                            dealerSuit = suit;

                        }

                    } else {

                        low++;

                        highEnd++;

                    }

                } while (!resultFlags[1] && low < 8);

                return;

            }

        }

    }

    /**
     * Sets flag 9 when the hand holds a column-11 card and a column-12 card of any suits.
     */
    private static void checkHighCards(int hand) {

        int[] cards = new int[5];

        for (int i = 0; i < handGrid[hand].length; i++) {

            cards[i] = handGrid[hand][i];

        }

        boolean king = false;

        boolean ace = false;

        for (int i = 0; i < cards.length; i++) {

            int value;

            if ((value = cards[i]) == deckLayout[0][11] || value == deckLayout[1][11] || value == deckLayout[2][11] || value == deckLayout[3][11]) {

                king = true;

            }

            if (value == deckLayout[0][12] || value == deckLayout[1][12] || value == deckLayout[2][12] || value == deckLayout[3][12]) {

                ace = true;

            }

            if (ace && king) {

                resultFlags[9] = true;

            }

        }

    }

    /**
     * Lays out five unmarked player card slots from mainPositions[1], stepping gap + 33, where gap
     * is five card widths minus the span to mainPositions[2]; with width 20 and span 60 the step
     * is 73.
     */
    private static void layoutBoxes() {

        int startX = mainPositions[1][0];

        int y = mainPositions[1][1];

        int endX = mainPositions[2][0];

        int span = endX - startX;

        short cardW = GameRenderer.spriteWidths[105];

        int total = 0;

        for (int i = 0; i < 5; i++) {

            total += cardW;

        }

        int gap = (total - span) / 1;

        int px = startX;

        // A fresh array also clears every mark.
        cardLayout = new int[5][3];

        for (int i = 0; i < 5; i++) {

            cardLayout[i][0] = px;

            cardLayout[i][1] = y;

            px += gap + 33;

        }

    }

    /**
     * Draws sprite 193 centered on the screen, reading its size on the first call.
     */
    public static void paintIntro(Graphics g) {

        if (firstPaint) {

            introSprite = 193;

            introW = GameRenderer.spriteWidths[introSprite] & 0xff;

            introH = GameRenderer.spriteHeights[introSprite] & 0xff;

            MainGameCanvas.currentTimeMillis();

            firstPaint = false;

        }

        drawFrame(g, introSprite, MainGameCanvas.screenWidth / 2 - introW / 2, MainGameCanvas.screenHeight / 2 - introH / 2);

    }

}
