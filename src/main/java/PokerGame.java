/*
 * Runs a draw-poker table against a dealer, with up to three betting boxes, entirely through
 * static state shared with GameCanvas, GameRenderer and TextRenderer. paintBetting lets the player
 * pick a box and switches GameCanvas.screenState to 31, where paintChipSelect adds chips to that
 * box's main or side bet through addChip; the picked boxes queue in activeBoxes. When the table
 * starts a round, paintTable shuffles, deals a dealer hand plus one hand per played box, lets the
 * player mark up to two cards to replace, then evaluates, compares and pays each hand before
 * finishRound returns to screen 30. Each paint method runs once per frame, using flags such as
 * GameCanvas.stateChanged, GameRenderer.needsInit and roundStart for one-time setup, while credits
 * and savedCredits carry the balance between screens.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PokerGame {
    /**
     * When set, the next clearBets call also empties every box's bets, chip counts and queue
     * slots, then lowers the flag; paintBetting raises it when a box is picked after a finished
     * round.
     */
    public static boolean clearBetsPending = false;
    public static int stageCounter = 0;
    /**
     * Set whenever a balance check opens dialog 13 or credits run out; while set, paintBetting
     * hides the bet label.
     */
    public static boolean outOfCredits = false;
    public static boolean targetReached = false;
    public static boolean betPlaced = false;
    public static boolean screenReady = false;
    /**
     * Together with loadCounter this delays copyStacks: the first copy after roundStart
     * (loadCounter 1) happens at once, while each later copy is skipped for one frame by lowering
     * this gate and runs on the frame after.
     */
    private static boolean loadGate = true;
    private static int loadCounter = 1;
    public static int initialTier = 1;
    public static int lastBox = 1;
    /**
     * Balance snapshot that the screens copy into credits on entry and refresh from credits after
     * changes; paintChipSelect also adds a bet back into it before recomputing the balance from
     * it.
     */
    public static int savedCredits = 50000;
    public static int credits = 50000;
    public static int displayedBet = 0;
    /**
     * Tier background sprite, 14, 19 or 24 plus tierLevel; paintBetting and paintTable also read
     * the layout row rowStarts[backgroundId + 1] for label and credit positions.
     */
    public static int backgroundId = 14;
    /**
     * Gates the one-time work in reset and resetRound; each clears it after running, and
     * paintBetting raises it again when leaving for the chip screen.
     */
    public static boolean needsReset = true;
    public static int cursorSpriteId = 98;
    /**
     * One-frame cursor requests that updateCursor consumes; they also pull an out-of-range index
     * back onto the first or last point.
     */
    public static boolean cursorBack = false;
    public static boolean cursorForward = false;
    public static boolean decreasePressed = false;
    public static boolean increasePressed = false;
    public static boolean selectPressed = false;
    public static boolean confirmPressed = false;
    public static Image chipStrip = null;
    public static Image markedChipStrip = null;
    /**
     * Box index returned by the betting cursor, or -1; paintChipSelect, addChip and updateCursor
     * index boxBets and the chip counts with it, so it must be 0 to 2 on the chip screen.
     */
    public static int selectedBox = -1;
    private static boolean cardToggled = false;
    public static boolean showLoading = true;
    // Per betting box: [0] main bet, [1] side bet.
    public static int[][] boxBets = {{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Up to three picked box indices, -1 for an empty slot; after compactBoxes the used slots come
     * first, which paintTable relies on when it maps hand positions 0, 1, 2 to boxes.
     */
    public static int[] activeBoxes = {-1, -1, -1};
    /**
     * Number of used slots as last counted by compactBoxes; clearBets sets it back to -1.
     */
    public static int activeBoxCount = -1;
    /**
     * 0 before the first round after entry, 1 after finishRound; it picks the label from
     * betLabelIds and, when 1, makes the next box pick clear all old bets first.
     */
    public static int roundPhase = 0;
    public static int[] betLabelIds = {35, 49};
    /**
     * When false, checkBalance does nothing; finishRound lowers it and reset raises it again.
     */
    public static boolean checkFunds = true;
    /**
     * Makes the betting screen show the sum of all main and side bets instead of 0.
     */
    public static boolean showTotalBet = false;
    /**
     * One row per table tier (GameRenderer.selectedIndex) with ascending progress thresholds for
     * tierLevel 0 to 4. Example: tier 1 with progress 3500 passes 0, 1000 and 3000 but not 5000,
     * so tierLevel becomes 2.
     */
    public static int[][] tierThresholds = {{0, 50, 150, 250, 350}, {0, 1000, 3000, 5000, 7000}, {0, 10000, 30000, 50000, 70000}};
    /**
     * Per tier, column 1 is the progress limit used only in demo mode; the full game sets this
     * table to null.
     */
    public static int[][] altLimits = {{0, 10000}, {0, 10000}, {0, 10000}};
    /**
     * Per tier: [0] credits gained since startCredits, [1] set to 1 once the top level has been
     * reached, which keeps tierLevel at 4 from then on.
     */
    public static int[][] tierProgress = {{0, 0}, {0, 0}, {0, 0}};
    /**
     * Taken from credits when the class is initialised, so 50000, and used as the zero point for
     * tierProgress.
     */
    public static int startCredits = credits;
    public static int tierLevel = 0;
    public static boolean winPromptOpen = false;
    /**
     * Pixel offset of the highlighted chip in the strip; each arrow press moves it by chipWidth,
     * and it returns to 0 at the first chip.
     */
    public static int chipStripOffset = 0;
    /**
     * 1-based position of the highlighted chip, 1 to chipCount; chipValues[chipIndex - 1] is the
     * value confirm adds.
     */
    public static int chipIndex = 1;
    /**
     * Scroll amount of the strip, changed when the highlight reaches an edge; once it is 60 or
     * more, right scrolling stops through canScrollRight.
     */
    public static int chipScroll = 0;
    public static int chipCount = 10;
    public static boolean canScrollRight = true;
    /**
     * True on entering the chip screen and after a side bet is cleared; the next accepted chip
     * first adds the selected bet back into savedCredits.
     */
    public static boolean creditBetBack = false;
    public static int availableCredits = 0;
    /**
     * Chip denominations by slot; slot s is drawn with sprite 44 + s and counted at index s of the
     * chip count arrays.
     */
    public static int[] chipValues = {1, 5, 10, 50, 100, 250, 500, 1000, 5000, 10000};
    /**
     * Per box and slot, how many chips of each denomination the main bet is drawn with; addChip
     * updates them together with boxBets[box][0].
     */
    public static int[][] mainChipCounts = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * The same per-denomination counts for each box's side bet.
     */
    public static int[][] sideChipCounts = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Per slot, how many chips of that slot are swapped for one chip of the next slot, keeping the
     * value: five 1s make a 5, two 5s a 10, five 10s a 50, two 50s a 100. A limit of 0 (the 100s
     * and 10000s) never carries this way.
     */
    public static int[] chipCarryLimits = {5, 2, 5, 2, 0, 2, 2, 5, 2, 0};
    /**
     * Slot that addChip puts a single chip in after clamping a bet to a limit.
     */
    public static int chipSlot = 9;
    /**
     * Per tier; only columns 2 and 3 are read, as the chip slot addChip draws when the main bet is
     * clamped to the minimum or the maximum.
     */
    public static int[][] mainBetRules = {{5, 50, 1, 3}, {10, 1000, 2, 7}, {250, 10000, 5, 9}};
    /**
     * Side-bet counterpart of mainBetRules; for tier 2 the maximum case is replaced in addChip by
     * two chips in slot 7.
     */
    public static int[][] sideBetRules = {{5, 10, 1, 2}, {10, 250, 2, 5}, {250, 2000, 5, 4}};
    /**
     * Asks the next paintChipStacks call to refund and empty the given box: both bets when the
     * cursor is on the main bet, only the side bet otherwise.
     */
    public static boolean clearBoxRequested = false;
    public static int chipStripWidth = 0;
    /**
     * Width and height of sprite 53, the last chip createChipStrip draws; the strip arrows move by
     * chipWidth.
     */
    public static int chipWidth = 0;
    public static int chipHeight = 0;
    /**
     * Sum of the chip sprite widths, the x just past the last chip in the strip.
     */
    public static int chipStripEnd = 0;
    public static int cursorLayout = 0;
    public static int cursorX = 0;
    /**
     * Cursor rest position; cursorY bobs around it one pixel per frame.
     */
    public static int cursorTargetY = 0;
    public static int cursorY = 0;
    /**
     * Direction of the bob: true moves down toward cursorTargetY, false moves up.
     */
    public static boolean cursorBobDown = true;
    /**
     * Makes the next visible updateCursor frame snap the cursor onto the point at the current
     * index.
     */
    public static boolean cursorMoved = true;
    /**
     * When false, updateCursor draws nothing and keeps its old points, but still returns a pending
     * select.
     */
    public static boolean cursorVisible = true;
    /**
     * Cursor targets rebuilt by updateCursor on each visible frame; paintChipStacks also reads
     * [box] and [box + 3] when drawing stacks at the boxes.
     */
    public static int[][] cursorPoints;
    /**
     * Seven layout points of the card table read once per table entry; [1] and [2] bound the
     * player's cards, [4] and [5] the dealer's.
     */
    public static int[][] tablePoints = new int[7][2];
    /**
     * True while the current hand's cards rise off screen through animateCardsOut; paintTable
     * returns early on those frames.
     */
    public static boolean cardsLeaving = false;
    /**
     * True while slideCards moves the cards right to make way for the next hand.
     */
    public static boolean cardsSliding = false;
    /**
     * Raised once a hand's cards have slid away and a new deal begins; paintTable uses it to
     * restart the result sequence once dealing in ends.
     */
    public static boolean handDone = false;
    /**
     * True while dealCardsIn animates the cards in; paintTable returns early on those frames.
     */
    public static boolean dealingIn = false;
    /**
     * Allows marking cards; drawCards lowers it so each hand draws only once.
     */
    public static boolean canSelect = true;
    /**
     * Number of cards marked for replacement, 0 to 2.
     */
    public static int selectedCount = 0;
    /**
     * Index into dealLabelIds; 1 while at least one card is marked.
     */
    public static int dealLabelIndex = 0;
    /**
     * Makes the next paintTable frame shuffle, deal and reset the per-round flags; resetRound
     * raises it.
     */
    public static boolean roundStart = true;
    public static int[] dealLabelIds = {48, 14};
    /**
     * Row of hands shown for the player, handIndex + 1, since row 0 holds the dealer.
     */
    public static int currentHand = 1;
    /**
     * Box whose bets belong to the current hand, activeBoxes[handIndex].
     */
    public static int currentBox = 0;
    /**
     * Number of played boxes counted at the start of the round.
     */
    public static int handCount = 0;
    /**
     * While true the dealer's cards are drawn as backs, except the last one.
     */
    public static boolean dealerHidden = true;
    /**
     * Asks paintTable to evaluate the current hand, and after the reveal the dealer and the
     * comparison, on its next frame.
     */
    public static boolean evaluatePending = true;
    /**
     * Copy of the used activeBoxes entries made by collectPlayedBoxes; entries past the count keep
     * older values.
     */
    public static int[] playedBoxes = new int[3];
    /**
     * Per hand position, true until that hand's cards have left the table in this round.
     */
    public static boolean[] handPending = {true, true, true};
    /**
     * Position 0 to 2 of the hand being played.
     */
    public static int handIndex = 0;
    public static boolean handFinished = false;
    /**
     * Asks copyStacks to refresh mainStack, and sideStack when loadSideStack is set, from the
     * current box.
     */
    public static boolean stacksDirty = true;
    /**
     * Chip counts of the current box's main bet as drawn on the table, one row of ten slots.
     */
    public static int[][] mainStack = new int[1][10];
    public static int[][] sideStack = new int[1][10];
    public static boolean showWinStack = false;
    /**
     * Chip counts of the winnings stack, rebuilt by computeWinStack from mainStack.
     */
    public static int[][] winStack = new int[1][10];
    /**
     * Main bet of the current box; the table charges and pays in multiples of it.
     */
    public static int anteAmount = 0;
    /**
     * Side bet of the current box while still unsettled; evaluateSideBet zeroes it once the
     * outcome is known.
     */
    public static int sideAmount = 0;
    public static boolean loadSideStack = false;
    public static boolean playResultSound = true;
    /**
     * Sum of the five card columns, used by compareHands to break ties.
     */
    public static int playerScore = 0;
    public static int dealerScore = 0;
    /**
     * Sum of the columns of matching cards found by countPairs, one addition per matching card.
     */
    public static int playerPairScore = 0;
    public static int dealerPairScore = 0;
    /**
     * Suit row recorded by checkFlush for a flush, otherwise 0; compareHands breaks some ties on
     * it.
     */
    public static int playerSuit = 0;
    public static int dealerSuit = 0;
    public static boolean animationIdle = true;
    public static boolean clearSideStack = false;
    public static boolean resultShown = false;
    public static boolean showMessage = true;
    public static boolean messageReset = true;
    public static boolean checkSideBet = false;
    /**
     * Result message ids shown step by step by paintResult: [0] the player's hand rank, [1] the
     * dealer's rank or the side-bet outcome (13 or 14), [2] the comparison (11, 12 or 15); -1
     * means nothing to show.
     */
    public static int[] resultIds = {-1, -1, -1};
    /**
     * Current index into resultIds; values above 2 end the result sequence.
     */
    public static int resultStep = 0;
    public static boolean selectAfterResult = true;
    /**
     * Latest result from pickRank, evaluateSideBet or compareHands.
     */
    public static int handResult = -1;
    private static Random random = new Random();
    /**
     * Shuffled card sprite ids; shuffleAndDeal fills indices 0 to 50 with distinct ids from 40 to
     * 91 and dealing reads them in order from deckPos.
     */
    public static int[] deck;
    // Sprite ids of the 52 cards, one row per suit, ranks ascending.
    public static int[][] cardTable = {{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
    /**
     * Five card sprite ids per hand: row 0 is the dealer, rows 1 to 3 the hands of the played
     * boxes.
     */
    public static int[][] hands = new int[4][5];
    /**
     * Next deck index to deal; drawCards stops drawing at 51.
     */
    public static int deckPos = 0;
    /**
     * Shared animation counter: the card index in animateCardsOut, the pixel step in slideCards
     * and a one-frame wait marker in dealCardsIn.
     */
    public static int animStep = 0;
    /**
     * Upward speed in pixels per frame of leaving cards, growing by 2 each frame.
     */
    public static int riseSpeed = 0;
    public static boolean roundOver = false;
    public static boolean dealStartPending = true;
    /**
     * currentTime value when dealing in started; dealCardsIn moves the cards by elapsed time, not
     * by frame count.
     */
    public static long dealStartTime = 0L;
    /**
     * Pixels the cards travel during the 400 time units of the deal-in.
     */
    public static int dealDistance = 100;
    public static int dealStartX;
    public static boolean flush = false;
    public static boolean highFlush = false;
    /**
     * Match groups found by countPairs in the current evaluation; clearRanks resets them.
     */
    public static int pairCount = 0;
    public static int threeCount = 0;
    public static int fourCount = 0;
    /**
     * Flags for the ranks found in the current evaluation, a lower index being a better hand: 0 a
     * flush in columns 8 to 12, 1 a straight flush, 2 four alike, 3 a pair with three alike, 4 a
     * flush, 5 a straight, 6 three alike, 7 two pairs, 8 one pair, 9 a column-11 and a column-12
     * card, 10 none of these.
     */
    public static boolean[] handRanks = {false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Best rank index found for the player; handRanks.length (11) means none, and compareHands
     * treats the smaller value as the winner.
     */
    public static int playerRank = handRanks.length;
    public static int dealerRank = handRanks.length;
    public static boolean dealerTurn = false;
    public static boolean revealDealer = false;
    public static boolean allHandsDone = false;
    public static boolean finalHand = false;
    public static boolean finalRevealed = false;
    public static boolean finalReady = false;
    public static boolean payoutPending = false;
    // Per card slot: x, y and a selected flag.
    public static int[][] cardSlots;
    public static boolean loadingInit = true;
    public static int loadingSprite = 0;
    public static int loadingWidth = 0;
    public static int loadingHeight = 0;

    /**
     * When needsReset is set, drops images, the chip strip and cursor state and returns the round
     * flags to their starting values, clearing needsReset so this runs once per raise; otherwise
     * it only makes the cursor visible again.
     */
    public static void reset() {
        if (needsReset) {
            GameCanvas.cheatActivated = false;
            GameRenderer.releaseImages();
            chipStripWidth = 0;
            chipStripEnd = 0;
            chipStripOffset = 0;
            chipIndex = 1;
            chipScroll = 0;
            GameCanvas.stateChanged = true;
            GameCanvas.selection = 1;
            GameRenderer.needsInit = true;
            cursorMoved = true;
            needsReset = false;
            roundPhase = 0;
            checkFunds = true;
            evaluatePending = true;
            checkSideBet = false;
            resultShown = false;
            showMessage = true;
            dealerTurn = false;
            allHandsDone = false;
            pairCount = 0;
            GameCanvas.overlayIndex = 1;
            GameCanvas.splashImage = null;
            chipStrip = null;
            markedChipStrip = null;
            return;
        }
        cursorVisible = true;
    }

    /**
     * Paints one frame of the box-selection screen: the first frame after a screen change rebuilds
     * the tier state and background, the needsInit frame checks the balance, and every frame draws
     * the labels and cursor and, on a box pick, either refuses with dialog 10 or queues the box
     * and switches to the chip screen.
     */
    public static void paintBetting(Graphics graphics) {
        // While GameCanvas.loadingPending is set only the loading indicator is flagged; nothing is
        // drawn or updated.
        if (GameCanvas.loadingPending) {
            GameCanvas.loadingShown = true;
            return;
        }
        if (GameCanvas.stateChanged) {
            if (deck != null) {
                deck = null;
            }
            LookupTables.messages[10][0] = LookupTables.onValue;
            LookupTables.messages[13][0] = LookupTables.onValue;
            GameRenderer.resetClip(graphics);
            GameCanvas.loadingShown = false;
            SaveManager.saveProgress();
            showLoading = true;
            GameCanvas.loadingPending = true;
            showTotalBet = false;
            LookupTables.mainMenu[1][0] = LookupTables.onValue;
            GameRenderer.selectedIndex = initialTier;
            // credits is restored from savedCredits before progress is measured as credits -
            // startCredits; a balance of 48000 gives -2000, which meets no threshold and leaves
            // tierLevel at 0.
            credits = savedCredits;
            tierLevel = 0;
            tierProgress[GameRenderer.selectedIndex][0] = 0;
            tierProgress[GameRenderer.selectedIndex][0] = credits - startCredits;
            if (!PORT.DEMO) {
                if (altLimits != null) {
                    altLimits = null;
                }
                // Each threshold met raises tierLevel to that level, so the last one met wins
                // because the thresholds ascend; the stored flag in [1] forces level 4 on every
                // pass. Level 4 while message 7 is on opens the win prompt and stores the flag.
                for (int level = 0; level < tierThresholds[GameRenderer.selectedIndex].length; level++) {
                    if (tierProgress[GameRenderer.selectedIndex][0] >= tierThresholds[GameRenderer.selectedIndex][level] || tierProgress[GameRenderer.selectedIndex][1] == 1) {
                        tierLevel = level;
                        GameCanvas.unlockOverlay = 7;
                        if (tierProgress[GameRenderer.selectedIndex][1] == 1) {
                            tierLevel = 4;
                        }
                        if (tierLevel == 4 && LookupTables.messages[GameCanvas.unlockOverlay][0] == LookupTables.onValue) {
                            winPromptOpen = true;
                            GameCanvas.winPromptNew = true;
                            tierProgress[GameRenderer.selectedIndex][1] = 1;
                        } else {
                            winPromptOpen = false;
                        }
                    }
                }
            } else {
                if (tierThresholds != null) {
                    tierThresholds = null;
                }
                tierLevel = 0;
                int level = 0;
                // In demo mode, more than five stages, or progress of at least the
                // tier's limit, ends the run with dialog 14.
                if (stageCounter <= 5 && tierProgress[GameRenderer.selectedIndex][0] < altLimits[GameRenderer.selectedIndex][1]) {
                    targetReached = false;
                } else {
                    targetReached = true;
                    GameCanvas.overlayIndex = 14;
                    GameCanvas.overlayActive = true;
                }
            }
            // The background follows tier and level: tier 0 uses 14 to 18, tier 1 uses 19 to 23
            // and tier 2 uses 24 to 28.
            switch (GameRenderer.selectedIndex) {
                case 0:
                    backgroundId = 14 + tierLevel;
                    break;
                case 1:
                    backgroundId = 19 + tierLevel;
                    break;
                case 2:
                    backgroundId = 24 + tierLevel;
                    break;
                default:
                    break;
            }
            // Image slots 24 to 28 and 6 to 8 are set to null; drawSprite and the stack painters
            // load a null slot again when it is next needed.
            for (int image = 24; image < 29; image++) {
                if (GameRenderer.images[image] != null) {
                    GameRenderer.images[image] = null;
                }
            }
            for (int image = 6; image < 9; image++) {
                if (GameRenderer.images[image] != null) {
                    GameRenderer.images[image] = null;
                }
            }
            GameRenderer.releaseImages();
            GameCanvas.stateChanged = false;
        }
        GameRenderer.drawCells(graphics, backgroundId, 2);
        GameRenderer.drawCells(graphics, 13, 0);
        GameRenderer.drawCells(graphics, 35, 8);
        // Before any round has been played the screen counts as ready and a bet as placed.
        if (roundPhase == 0) {
            betPlaced = true;
            screenReady = true;
        }
        int totalBet = 0;
        // One-time setup per entry; required is twice the sum of main bets, matching the
        // anteAmount * 2 the table later deducts per hand, so main bets of 50 and 100 need 300.
        if (GameRenderer.needsInit) {
            chipStrip = null;
            GameRenderer.menuRow = GameRenderer.rowStarts[backgroundId + 1];
            int mainTotal = 0;
            for (int box = 0; box < boxBets.length; box++) {
                mainTotal += boxBets[box][0];
            }
            int required = mainTotal + mainTotal;
            LookupTables.messages[13][0] = LookupTables.onValue;
            // After a round with no credits left, every main bet is dropped and dialog 13 opens.
            if (credits <= 0 && roundPhase == 1) {
                for (int box = 0; box < boxBets.length; box++) {
                    boxBets[box][0] = 0;
                }
                totalBet = 0;
                GameCanvas.overlayIndex = 13;
                GameCanvas.overlayActive = true;
                showTotalBet = false;
                outOfCredits = true;
                SaveManager.saveProgress();
            }
            // With message 1 on, the method returns before finishing setup, so needsInit stays set
            // and the setup runs again next frame.
            if (credits <= 0) {
                if (LookupTables.messages[1][0] == LookupTables.onValue) {
                    return;
                }
                GameCanvas.overlayIndex = 13;
                GameCanvas.overlayActive = true;
                showTotalBet = false;
                outOfCredits = true;
            }
            checkBalance(required);
            cursorMoved = true;
            TextRenderer.bufferReady = false;
            // Setup ends by putting the cursor on the last picked box, restoring credits and
            // packing activeBoxes before needsInit is lowered.
            GameCanvas.selection = lastBox;
            credits = savedCredits;
            compactBoxes();
            GameRenderer.needsInit = false;
            GameCanvas.loadingShown = false;
            GameRenderer.releaseImages();
        }
        // The bet label appears only while some box holds a main bet and the balance check passed.
        if ((boxBets[0][0] != 0 || boxBets[1][0] != 0 || boxBets[2][0] != 0) && !outOfCredits) {
            short betX = GameRenderer.cellX[GameRenderer.menuRow - 2];
            short betY = GameRenderer.cellY[GameRenderer.menuRow - 2];
            GameRenderer.drawCells(graphics, 101, 0);
            TextRenderer.drawWrappedText(graphics, 1, betLabelIds[roundPhase], 1, 1, betX, betY - 2, 100, 5);
        }
        short creditsX = GameRenderer.cellX[GameRenderer.menuRow - 1];
        short creditsY = GameRenderer.cellY[GameRenderer.menuRow - 1];
        GameRenderer.drawCells(graphics, 102, 0);
        TextRenderer.drawWrappedText(graphics, 1, 26, 1, 1, creditsX, creditsY - 2, 100, 5);
        // Keeps the selection on one of the three boxes, 0 to 2.
        if (GameCanvas.selection >= 2) {
            GameCanvas.selection = 2;
        }
        if (GameCanvas.selection <= 0) {
            GameCanvas.selection = 0;
        }
        // Three cursor points from layout 29, one per box; a return other than -1 is the box
        // picked this frame.
        selectedBox = updateCursor(graphics, 29, 3, GameCanvas.selection);
        if (selectedBox != -1) {
            // A box is refused with dialog 10 when credits are below GameRenderer.minAnte and it
            // has no main bet, when credits are 0 or less and it has no main bet, or after a round
            // whenever credits are below the minimum.
            if (credits < GameRenderer.minAnte && boxBets[selectedBox][0] == 0 || credits <= 0 && boxBets[selectedBox][0] == 0 || credits < GameRenderer.minAnte && roundPhase == 1) {
                LookupTables.messages[10][0] = LookupTables.onValue;
                GameCanvas.overlayIndex = 10;
                GameCanvas.overlayActive = true;
            } else {
                // The box is taken out of the queue and put in the last slot, so the latest pick
                // plays last: {0, 1, 2} picking 1 becomes {0, -1, 2}, packs to {0, 2, -1} and ends
                // as {0, 2, 1}.
                for (int slot = 0; slot < activeBoxes.length; slot++) {
                    if (selectedBox == activeBoxes[slot]) {
                        activeBoxes[slot] = -1;
                    }
                }
                compactBoxes();
                activeBoxes[2] = selectedBox;
                // The first pick after a finished round clears all earlier bets and chip counts
                // and returns to phase 0.
                if (roundPhase != 0) {
                    clearBetsPending = true;
                    clearBets();
                    roundPhase = 0;
                }
                activeBoxCount++;
                chipIndex = 1;
                chipStripOffset = 0;
                chipScroll = 0;
                lastBox = selectedBox;
                GameCanvas.selection = lastBox;
                GameRenderer.releaseImages();
                // Raising needsReset, stateChanged and needsInit with screenState 31 makes the
                // chip screen do its entry setup next frame; cursorPoints is dropped because that
                // screen builds its own.
                needsReset = true;
                cursorMoved = true;
                cursorPoints = null;
                GameCanvas.screenState = 31;
                GameCanvas.stateChanged = true;
                GameRenderer.needsInit = true;
                showTotalBet = true;
            }
        }
        // The total covers the main and side bets of all three boxes.
        if (showTotalBet) {
            for (int box = 0; box < boxBets.length; box++) {
                totalBet += boxBets[box][0] + boxBets[box][1];
            }
        } else {
            totalBet = 0;
        }
        paintAmount(graphics, totalBet, 125, 30);
        paintCredits(graphics, credits);
        savedCredits = credits;
        credits = savedCredits;
        // The first frame after entry only shows the loading indicator and arms paintLoading,
        // returning before screenReady is set.
        if (showLoading) {
            GameCanvas.loadingShown = true;
            loadingInit = true;
            showLoading = false;
            return;
        }
        GameCanvas.loadingShown = false;
        screenReady = true;
    }

    /**
     * Opens dialog 13 when credits cannot cover required; afterwards a balance of 0 or more marks
     * a bet as placed if any box has a main bet, whether or not the dialog opened, while a
     * negative balance drops every main bet. Does nothing while checkFunds is false.
     */
    private static void checkBalance(int required) {
        if (checkFunds) {
            outOfCredits = false;
            if (credits < required || credits <= -1) {
                GameCanvas.overlayIndex = 13;
                LookupTables.messages[13][0] = LookupTables.onValue;
                GameCanvas.overlayActive = true;
                showTotalBet = false;
                outOfCredits = true;
            }
            if (credits > -1) {
                for (int box = 0; box < boxBets.length; box++) {
                    if (boxBets[box][0] != 0) {
                        betPlaced = true;
                        showTotalBet = true;
                    }
                }
            } else {
                outOfCredits = true;
                for (int box = 0; box < boxBets.length; box++) {
                    boxBets[box][0] = 0;
                }
            }
        }
    }

    /**
     * Moves the used entries of activeBoxes to the front in their order and fills the rest with
     * -1, so {-1, 2, 0} becomes {2, 0, -1} with activeBoxCount 2; with no used entry
     * activeBoxCount keeps its old value.
     */
    public static void compactBoxes() {
        int[] packed = {-1, -1, -1};
        int count = 0;
        for (int slot = 0; slot < activeBoxes.length; slot++) {
            if (activeBoxes[slot] != -1) {
                packed[count] = activeBoxes[slot];
                count++;
                activeBoxCount = count;
            }
        }
        for (int slot = 0; slot < activeBoxes.length; slot++) {
            activeBoxes[slot] = packed[slot];
        }
    }

    /**
     * Paints one frame of the chip screen for selectedBox: the cursor picks the main bet (0) or
     * the side bet (1), the arrows move the highlight along the chip strip and confirm adds the
     * highlighted chip through addChip after checking funds and limits. The balance shown is
     * availableCredits, recomputed from savedCredits after each chip.
     */
    public static void paintChipSelect(Graphics graphics) {
        if (GameCanvas.loadingPending) {
            GameCanvas.loadingShown = true;
            return;
        }
        if (GameCanvas.stateChanged) {
            screenReady = false;
            GameCanvas.stateChanged = false;
        }
        GameRenderer.drawCells(graphics, 31, 9);
        // Entry setup: the strip bounds come from the four entries before rowStarts[32], the strip
        // image is built, the highlight goes to the first chip and the bet-back flag is armed.
        if (GameRenderer.needsInit) {
            LookupTables.messages[7][0] = LookupTables.offValue;
            GameRenderer.menuRow = GameRenderer.rowStarts[32];
            GameRenderer.stripLeft = GameRenderer.cellX[GameRenderer.menuRow - 4];
            GameRenderer.stripTop = GameRenderer.cellY[GameRenderer.menuRow - 4];
            GameRenderer.stripRight = GameRenderer.cellX[GameRenderer.menuRow - 3];
            GameRenderer.stripBottom = GameRenderer.cellY[GameRenderer.menuRow - 3];
            chipStrip = createChipStrip();
            // A selection of -1 starts the cursor on the side bet, any other value on the main
            // bet.
            if (GameCanvas.selection == -1) {
                GameCanvas.selection = 1;
            } else {
                GameCanvas.selection = 0;
            }
            TextRenderer.bufferReady = false;
            canScrollRight = true;
            chipIndex = 1;
            chipStripOffset = 0;
            availableCredits = 0;
            savedCredits = credits;
            availableCredits = credits;
            cursorVisible = true;
            GameRenderer.needsInit = false;
            compactBoxes();
            creditBetBack = true;
        }
        GameRenderer.drawCells(graphics, 35, 8);
        GameRenderer.labelX = GameRenderer.cellX[GameRenderer.menuRow - 2];
        GameRenderer.labelY = GameRenderer.cellY[GameRenderer.menuRow - 2];
        GameRenderer.drawCells(graphics, 101, 0);
        GameRenderer.valueToShow = 33;
        TextRenderer.drawWrappedText(graphics, 1, GameRenderer.valueToShow, 1, 1, GameRenderer.labelX, GameRenderer.labelY - 2, 100, 5);
        GameRenderer.labelX = GameRenderer.cellX[GameRenderer.menuRow - 1];
        GameRenderer.labelY = GameRenderer.cellY[GameRenderer.menuRow - 1];
        GameRenderer.drawCells(graphics, 102, 0);
        GameRenderer.valueToShow = 34;
        TextRenderer.drawWrappedText(graphics, 1, GameRenderer.valueToShow, 1, 1, GameRenderer.labelX, GameRenderer.labelY - 2, 100, 5);
        updateCursor(graphics, 32, 2, GameCanvas.selection);
        // Left arrow: one chip back, clamped at chip 1 where the offset returns to 0; when the
        // highlight meets the scroll position the strip scrolls back.
        if (decreasePressed) {
            chipIndex--;
            chipStripOffset -= chipWidth;
            if (chipIndex <= 0) {
                chipStripOffset = 0;
                chipIndex = 1;
            } else if (reachesLeftEdge(chipStripOffset, chipScroll) && chipIndex != 1) {
                chipScroll -= chipStripOffset - chipWidth;
                canScrollRight = true;
            }
            decreasePressed = false;
        }
        // Right arrow: one chip on, clamped at chipCount with the offset at the last chip; near
        // the right edge the strip scrolls by offset + 2 * chipWidth - stripRight, so with
        // chipWidth 20 and stripRight 100 an offset of 100 scrolls by 40.
        if (increasePressed) {
            chipIndex++;
            chipStripOffset += chipWidth;
            if (chipIndex >= chipCount) {
                chipIndex = chipCount;
                chipStripOffset = chipStripEnd - chipWidth;
            } else if (reachesRightEdge(chipStripOffset, GameRenderer.stripRight) && chipIndex < chipCount && canScrollRight) {
                chipScroll += chipStripOffset + (chipWidth + chipWidth) - GameRenderer.stripRight;
                if (chipScroll >= 60) {
                    canScrollRight = false;
                }
            }
            increasePressed = false;
        }
        // Presses are cleared every frame so none carries over to the next.
        decreasePressed = false;
        increasePressed = false;
        displayedBet = 0;
        displayedBet = boxBets[selectedBox][0] + boxBets[selectedBox][1];
        availableCredits = credits;
        // Confirm first needs the chip to fit the available credits and the minimum to be
        // reachable, else dialog 10; then the maximum applies. A first chip above the maximum is
        // accepted and clamped by addChip, but once the bet is nonzero a chip above the maximum,
        // or any chip once the maximum is reached, is ignored.
        if (confirmPressed) {
            int chipValue = chipValues[chipIndex - 1];
            boolean belowMinimum;
            if (GameCanvas.selection == 0) {
                belowMinimum = availableCredits < GameRenderer.minAnte && boxBets[selectedBox][0] == 0;
            } else {
                belowMinimum = availableCredits < GameRenderer.minBonus && boxBets[selectedBox][1] == 0;
            }
            if (availableCredits >= chipValues[chipIndex - 1] && !belowMinimum) {
                if (chipValue > availableCredits) {
                    GameCanvas.overlayIndex = 11;
                    GameCanvas.overlayActive = true;
                } else {
                    boolean withinLimit;
                    if (GameCanvas.selection == 0) {
                        withinLimit = !(chipValue > GameRenderer.maxAnte && boxBets[selectedBox][0] != 0 || boxBets[selectedBox][0] >= GameRenderer.maxAnte);
                    } else {
                        withinLimit = !(chipValue > GameRenderer.maxBonus && boxBets[selectedBox][1] != 0 || boxBets[selectedBox][1] >= GameRenderer.maxBonus);
                    }
                    if (withinLimit) {
                        availableCredits = 0;
                        // The first chip added to a bet on a visit puts that bet's current value
                        // back into savedCredits, so the balance is recomputed from scratch.
                        // Example: savedCredits 1000 with a main bet of 50, plus a 10 chip, gives
                        // savedCredits 1050, a bet of 60 and credits 990.
                        if (creditBetBack) {
                            savedCredits += boxBets[selectedBox][GameCanvas.selection];
                            creditBetBack = false;
                        }
                        addChip(chipIndex);
                        cursorMoved = true;
                        int boxBet;
                        if (GameCanvas.selection == 0) {
                            boxBet = boxBets[selectedBox][0];
                        } else {
                            boxBet = boxBets[selectedBox][1];
                        }
                        availableCredits = savedCredits;
                        availableCredits -= boxBet;
                        credits = availableCredits;
                    }
                }
            } else {
                LookupTables.messages[10][0] = LookupTables.onValue;
                GameCanvas.overlayIndex = 10;
                GameCanvas.overlayActive = true;
            }
            confirmPressed = false;
        }
        paintAmount(graphics, displayedBet, 125, 30);
        paintCredits(graphics, availableCredits);
        if (showLoading) {
            GameCanvas.loadingShown = true;
            loadingInit = true;
            showLoading = false;
            return;
        }
        GameCanvas.loadingShown = false;
    }

    /**
     * True when the chip after the highlighted one would reach the edge: offset + 2 * chipWidth >=
     * edge, so with chipWidth 20 and edge 100 an offset of 60 returns true and 40 returns false.
     */
    private static boolean reachesRightEdge(int offset, int edge) {
        if (offset + (chipWidth + chipWidth) >= edge) {
            return true;
        }
        return false;
    }

    /**
     * True when the chip before the highlighted one starts at or before the scroll position:
     * offset - chipWidth <= scroll.
     */
    private static boolean reachesLeftEdge(int offset, int scroll) {
        if (offset - chipWidth <= scroll) {
            return true;
        }
        return false;
    }

    /**
     * Resets activeBoxCount and turns message 7 on at every call; bets, chip counts and the queue
     * are only wiped while clearBetsPending is set, which this call then lowers.
     */
    public static void clearBets() {
        activeBoxCount = -1;
        if (clearBetsPending) {
            for (int slot = 0; slot < activeBoxes.length; slot++) {
                activeBoxes[slot] = -1;
            }
            for (int box = 0; box < boxBets.length; box++) {
                for (int bet = 0; bet < boxBets[box].length; bet++) {
                    boxBets[box][bet] = 0;
                }
            }
            for (int box = 0; box < mainChipCounts.length; box++) {
                for (int slot = 0; slot < mainChipCounts[box].length; slot++) {
                    mainChipCounts[box][slot] = 0;
                }
            }
            for (int box = 0; box < sideChipCounts.length; box++) {
                for (int slot = 0; slot < sideChipCounts[box].length; slot++) {
                    sideChipCounts[box][slot] = 0;
                }
            }
            clearBetsPending = false;
        }
        LookupTables.messages[7][0] = LookupTables.onValue;
    }

    /**
     * Adds one chip of slot chip - 1 to the selected bet, main when GameCanvas.selection is 0 and
     * side otherwise, then tidies the chip counts; a total at or past the maximum, or below the
     * minimum, is clamped and redrawn as one chip in the slot given by the tier's rules.
     */
    private static void addChip(int chip) {
        if (GameCanvas.selection == 0) {
            mainChipCounts[selectedBox][chip - 1]++;
            boxBets[selectedBox][0] += chipValues[chip - 1];
            // Clamp to the maximum: the stack becomes one chip in slot mainBetRules[tier][3].
            if (boxBets[selectedBox][0] >= GameRenderer.maxAnte) {
                boxBets[selectedBox][0] = GameRenderer.maxAnte;
                for (int slot = 0; slot <= mainChipCounts[selectedBox].length - 1; slot++) {
                    mainChipCounts[selectedBox][slot] = 0;
                }
                chipSlot = mainBetRules[GameRenderer.selectedIndex][3];
                mainChipCounts[selectedBox][chipSlot] = 1;
            }
            // Clamp to the minimum: a first chip of 1 on tier 0 is raised to GameRenderer.minAnte
            // and drawn as one chip in slot mainBetRules[0][2], the 5.
            if (boxBets[selectedBox][0] < GameRenderer.minAnte) {
                boxBets[selectedBox][0] = GameRenderer.minAnte;
                for (int slot = 0; slot <= mainChipCounts[selectedBox].length - 1; slot++) {
                    mainChipCounts[selectedBox][slot] = 0;
                }
                chipSlot = mainBetRules[GameRenderer.selectedIndex][2];
                mainChipCounts[selectedBox][chipSlot] = 1;
            }
            // Slot 4 has no carry limit, so its merges are written out: two 100s with a 50 make
            // one 250, and five 100s make one 500.
            if (mainChipCounts[selectedBox][4] == 2 && mainChipCounts[selectedBox][3] == 1) {
                mainChipCounts[selectedBox][5]++;
                mainChipCounts[selectedBox][4] = 0;
                mainChipCounts[selectedBox][3] = 0;
            }
            if (mainChipCounts[selectedBox][4] == 5) {
                mainChipCounts[selectedBox][6]++;
                mainChipCounts[selectedBox][4] = 0;
            }
            // One upward pass over slots 0 to 8, so a carry can ripple on: four 1s and a 5 plus a
            // 1 give five 1s, which become a second 5, and the two 5s then become one 10 in the
            // same pass.
            for (int slot = 0; slot < mainChipCounts[selectedBox].length - 1; slot++) {
                if (mainChipCounts[selectedBox][slot] == chipCarryLimits[slot] && mainChipCounts[selectedBox][slot] != 0) {
                    mainChipCounts[selectedBox][slot] = 0;
                    mainChipCounts[selectedBox][slot + 1]++;
                }
            }
        } else {
            sideChipCounts[selectedBox][chip - 1]++;
            boxBets[selectedBox][1] += chipValues[chip - 1];
            // Side-bet clamp to GameRenderer.maxBonus; on tier 2 the bet is instead set to 2000
            // and drawn as two chips in slot 7, two 1000s.
            if (boxBets[selectedBox][1] >= GameRenderer.maxBonus) {
                boxBets[selectedBox][1] = GameRenderer.maxBonus;
                for (int slot = 0; slot <= sideChipCounts[selectedBox].length - 1; slot++) {
                    sideChipCounts[selectedBox][slot] = 0;
                }
                chipSlot = sideBetRules[GameRenderer.selectedIndex][3];
                sideChipCounts[selectedBox][chipSlot] = 1;
                if (GameRenderer.selectedIndex == 2) {
                    for (int slot = 0; slot <= sideChipCounts[selectedBox].length - 1; slot++) {
                        sideChipCounts[selectedBox][slot] = 0;
                    }
                    chipSlot = 7;
                    boxBets[selectedBox][1] = 2000;
                    sideChipCounts[selectedBox][chipSlot] = 2;
                }
            }
            if (boxBets[selectedBox][1] < GameRenderer.minBonus) {
                boxBets[selectedBox][1] = GameRenderer.minBonus;
                for (int slot = 0; slot <= sideChipCounts[selectedBox].length - 1; slot++) {
                    sideChipCounts[selectedBox][slot] = 0;
                }
                chipSlot = sideBetRules[GameRenderer.selectedIndex][2];
                sideChipCounts[selectedBox][chipSlot] = 1;
            }
            if (sideChipCounts[selectedBox][4] == 2 && sideChipCounts[selectedBox][3] == 1) {
                sideChipCounts[selectedBox][5]++;
                sideChipCounts[selectedBox][4] = 0;
                sideChipCounts[selectedBox][3] = 0;
            }
            if (sideChipCounts[selectedBox][4] == 5) {
                sideChipCounts[selectedBox][6]++;
                sideChipCounts[selectedBox][4] = 0;
            }
            for (int slot = 0; slot < sideChipCounts[selectedBox].length - 1; slot++) {
                if (sideChipCounts[selectedBox][slot] == chipCarryLimits[slot] && sideChipCounts[selectedBox][slot] != 0) {
                    sideChipCounts[selectedBox][slot] = 0;
                    sideChipCounts[selectedBox][slot + 1]++;
                }
            }
        }
        cursorMoved = true;
    }

    /**
     * Draws the balance in the digit cells before rowStarts[36]; the amount is clamped to
     * 0..999999 and at the cap credits itself becomes 999999, which keeps the digit count at 6 or
     * less so positions up to 7 suffice.
     */
    public static void paintCredits(Graphics graphics, int amount) {
        short layout = GameRenderer.rowStarts[36];
        if (amount <= 0) {
            amount = 0;
        }
        if (amount >= 999999) {
            amount = 999999;
            credits = 999999;
        }
        short[] digits = GameRenderer.digitsToGlyphsB(amount);
        int rest = amount;
        // Counts decimal digits by repeated division: 0 and 7 give 1, 12345 gives 5.
        int digitCount = 1;
        while ((rest /= 10) > 0) {
            digitCount++;
        }
        // positions[p] for p 1 to 7 is the layout entry rowStarts[36] - p - 1; index 0 stays
        // unused.
        int[][] positions = new int[8][2];
        for (int pos = 7; pos > 0; pos--) {
            positions[pos][0] = GameRenderer.cellX[layout - pos - 1];
            positions[pos][1] = GameRenderer.cellY[layout - pos - 1];
        }
        // Sprite 77 goes under position 2 first, where the last digit is later drawn over it.
        drawSprite(graphics, 77, positions[2][0], positions[2][1]);
        // Positions from 6 down to digitCount + 1 get sprite 89, then each digit is drawn over
        // sprite 89, digits[0] at position digitCount + 1 and the last at position 2; 1234 puts
        // its glyphs at 5, 4, 3 and 2, leaving only sprite 89 at 6.
        for (int pos = 6; pos > digitCount; pos--) {
            drawSprite(graphics, 89, positions[pos][0], positions[pos][1]);
        }
        for (int digit = 0; digit < digitCount; digit++) {
            drawSprite(graphics, 89, positions[digitCount - digit + 1][0], positions[digitCount - digit + 1][1]);
            drawSprite(graphics, digits[digit], positions[digitCount - digit + 1][0], positions[digitCount - digit + 1][1]);
        }
        // A one-digit amount, 0 included, also gets sprite 77 at position 3, drawn after that
        // position's sprite 89.
        if (digitCount == 1) {
            drawSprite(graphics, 77, positions[3][0], positions[3][1]);
        }
        drawSprite(graphics, 77, positions[1][0], positions[1][1]);
        if (amount == 0) {
            drawSprite(graphics, 77, positions[3][0], positions[3][1]);
        }
    }

    /**
     * Draws an amount centred on centerX: sprite 75 first, then the digits with sprite 76 before
     * the last digit and a 3-pixel advance after it, then sprite 64; a one-digit amount also gets
     * sprite 64 before sprite 76, and 0 is drawn as 64, 76, 64, 64.
     */
    private static void paintAmount(Graphics graphics, int amount, int centerX, int centerY) {
        short[] digits = GameRenderer.digitsToGlyphsA(amount);
        boolean leading = true;
        int totalWidth = 0;
        int digitWidth = 20;
        // The total width sums every glyph's width, but digitWidth ends as the last glyph's width
        // and is used as the advance for each glyph.
        for (int index = 0; index < digits.length; index++) {
            digitWidth = GameRenderer.spriteWidths[digits[index]] & 0xff;
            totalWidth += digitWidth;
        }
        int x = centerX - totalWidth / 2;
        int y = centerY - (GameRenderer.spriteWidths[75] & 0xff) / 2;
        // For a nonzero amount the inner loops consume all digits, so this body runs once; digits
        // in array order 1, 2, 5 draw as 75, 1, 2, 76, 5, 64.
        for (int index = 0; index < digits.length; index++) {
            if (leading) {
                drawSprite(graphics, 75, x, y);
                x += digitWidth;
                leading = false;
            }
            if (amount == 0) {
                drawSprite(graphics, 64, x, y);
                int pointX = x + digitWidth;
                drawSprite(graphics, 76, pointX, y);
                pointX += 3;
                drawSprite(graphics, 64, pointX, y);
                x = pointX + digitWidth;
                drawSprite(graphics, 64, x, y);
            } else if (digits.length == 1) {
                drawSprite(graphics, 64, x, y);
                x += digitWidth;
                drawSprite(graphics, 76, x, y);
                x += 3;
                for (; index < digits.length; index++) {
                    drawSprite(graphics, digits[index], x, y);
                    x += digitWidth;
                }
                drawSprite(graphics, 64, x, y);
            } else {
                for (; index < digits.length - 1; index++) {
                    drawSprite(graphics, digits[index], x, y);
                    x += digitWidth;
                }
                drawSprite(graphics, 76, x, y);
                x += 3;
                drawSprite(graphics, digits[digits.length - 1], x, y);
                x += digitWidth;
                drawSprite(graphics, 64, x, y);
            }
        }
    }

    /**
     * Draws one sprite from its tile sheet: the sheet is loaded on first use, the clip is set to
     * the sprite's rectangle at (x, y) and the whole sheet is drawn shifted by the sprite's offset
     * so only that sprite shows; the clip stays set afterwards.
     */
    private static void drawSprite(Graphics graphics, int sprite, int x, int y) {
        byte imageIndex = GameRenderer.tileSheetIds[sprite];
        short offsetX = GameRenderer.spriteOffsetX[sprite];
        short offsetY = GameRenderer.spriteOffsetY[sprite];
        int width = GameRenderer.spriteWidths[sprite] & 0xff;
        int height = GameRenderer.spriteHeights[sprite] & 0xff;
        if (GameRenderer.images[imageIndex] == null) {
            GameRenderer.images[imageIndex] = GameRenderer.loadImage(imageIndex);
        }
        graphics.setClip(x, y, width, height);
        graphics.drawImage(GameRenderer.images[imageIndex], x - offsetX, y - offsetY, 0);
    }

    /**
     * Draws a box's main and side chip stacks beside the chip strip (onTable false), at the box's
     * cursor points (onTable, not inHand) or at the hand positions of layout 39 (inHand). A
     * pending clearBoxRequested is handled first, so the stacks drawn already reflect the refund.
     */
    public static void paintChipStacks(Graphics graphics, int box, boolean onTable, boolean inHand) {
        int stackX;
        int stackY;
        if (!onTable) {
            TextRenderer.drawGlyphOnImage(chipStrip, 54, chipStripOffset, 0);
            short baseX = GameRenderer.cellX[GameRenderer.rowStarts[32] - 6];
            short baseY = GameRenderer.cellY[GameRenderer.rowStarts[32] - 6];
            stackX = baseX - (GameRenderer.spriteWidths[44] & 0xff) / 2;
            stackY = baseY - (GameRenderer.spriteHeights[44] & 0xff) / 2;
        } else if (!inHand) {
            stackX = cursorPoints[box][0] - 8;
            stackY = cursorPoints[box][1] - 9;
        } else {
            short layout = GameRenderer.rowStarts[39];
            short baseX = GameRenderer.cellX[layout - 3];
            stackX = baseX - 8;
            short baseY = GameRenderer.cellY[layout - 3];
            stackY = baseY - 9;
        }
        // Refund: with the cursor on the main bet both bets of the box are returned and emptied;
        // on the side bet only the side bet is, and the cursor moves back to the main bet.
        // needsInit makes the chip screen rebuild its state next frame.
        if (clearBoxRequested) {
            int refund = 0;
            if (GameCanvas.selection == 0) {
                refund = 0 + (boxBets[box][0] + boxBets[box][1]);
                for (int slot = mainChipCounts[box].length - 1; slot >= 0; slot--) {
                    mainChipCounts[box][slot] = 0;
                    sideChipCounts[box][slot] = 0;
                }
                boxBets[box][0] = 0;
                boxBets[box][1] = 0;
            } else {
                if (boxBets[box][1] != 0) {
                    refund = 0 + boxBets[box][1];
                    for (int slot = sideChipCounts[box].length - 1; slot >= 0; slot--) {
                        sideChipCounts[box][slot] = 0;
                    }
                    boxBets[box][1] = 0;
                }
                creditBetBack = true;
                GameCanvas.selection = 0;
                cursorMoved = true;
            }
            credits += refund;
            savedCredits = credits;
            screenReady = false;
            GameRenderer.needsInit = true;
            chipScroll = 0;
            chipIndex = 1;
            chipStripOffset = 0;
            clearBoxRequested = false;
        }
        boolean firstMainChip = true;
        // Chips are stacked from the highest slot down, each 5 pixels above the previous one, so
        // large values sit at the bottom; shadow sprite 54 goes once under the first chip, offset
        // 5 and 8 pixels. Image load failures are ignored and drawing goes on.
        for (int slot = mainChipCounts[box].length - 1; slot >= 0; slot--) {
            if (mainChipCounts[box][slot] != 0) {
                for (int chip = 0; chip < mainChipCounts[box][slot]; chip++) {
                    if (firstMainChip) {
                        byte shadowImage = GameRenderer.tileSheetIds[54];
                        short shadowX = GameRenderer.spriteOffsetX[54];
                        short shadowY = GameRenderer.spriteOffsetY[54];
                        int shadowWidth = GameRenderer.spriteWidths[54] & 0xff;
                        int shadowHeight = GameRenderer.spriteHeights[54] & 0xff;
                        if (GameRenderer.images[shadowImage] == null) {
                            try {
                                GameRenderer.images[shadowImage] = GameRenderer.loadImage(shadowImage);
                            } catch (Exception ignored) {}
                        }
                        graphics.setClip(stackX + 5, stackY + 8, shadowWidth, shadowHeight);
                        graphics.drawImage(GameRenderer.images[shadowImage], stackX + 5 - shadowX, stackY + 8 - shadowY, 0);
                        firstMainChip = false;
                    }
                    int sprite = 44 + slot;
                    byte chipImage = GameRenderer.tileSheetIds[sprite];
                    if (GameRenderer.images[chipImage] == null) {
                        try {
                            GameRenderer.images[chipImage] = GameRenderer.loadImage(chipImage);
                        } catch (Exception ignored) {}
                    }
                    short offsetX = GameRenderer.spriteOffsetX[sprite];
                    short offsetY = GameRenderer.spriteOffsetY[sprite];
                    graphics.setClip(stackX, stackY, GameRenderer.spriteWidths[sprite] & 0xff, GameRenderer.spriteHeights[sprite] & 0xff);
                    graphics.drawImage(GameRenderer.images[chipImage], stackX - offsetX, stackY - offsetY, 0);
                    stackY -= 5;
                }
            }
        }
        int sideX;
        int sideY;
        if (!onTable) {
            TextRenderer.drawGlyphOnImage(chipStrip, 54, chipStripOffset, 0);
            short baseX = GameRenderer.cellX[GameRenderer.rowStarts[32] - 5];
            short baseY = GameRenderer.cellY[GameRenderer.rowStarts[32] - 5];
            sideX = baseX - (GameRenderer.spriteWidths[44] & 0xff) / 2;
            sideY = baseY - (GameRenderer.spriteHeights[44] & 0xff) / 2;
        } else if (!inHand) {
            sideX = cursorPoints[box + 3][0] - 8;
            sideY = cursorPoints[box + 3][1] - 9;
        } else {
            short layout = GameRenderer.rowStarts[39];
            short baseX = GameRenderer.cellX[layout - 2];
            sideX = baseX - 8;
            short baseY = GameRenderer.cellY[layout - 2];
            sideY = baseY - 9;
        }
        boolean firstSideChip = true;
        for (int slot = sideChipCounts[box].length - 1; slot >= 0; slot--) {
            if (sideChipCounts[box][slot] != 0) {
                for (int chip = 0; chip < sideChipCounts[box][slot]; chip++) {
                    if (firstSideChip) {
                        byte shadowImage = GameRenderer.tileSheetIds[54];
                        short shadowX = GameRenderer.spriteOffsetX[54];
                        short shadowY = GameRenderer.spriteOffsetY[54];
                        int shadowWidth = GameRenderer.spriteWidths[54] & 0xff;
                        int shadowHeight = GameRenderer.spriteHeights[54] & 0xff;
                        if (GameRenderer.images[shadowImage] == null) {
                            try {
                                GameRenderer.images[shadowImage] = GameRenderer.loadImage(shadowImage);
                            } catch (Exception ignored) {}
                        }
                        graphics.setClip(sideX + 5, sideY + 8, shadowWidth, shadowHeight);
                        graphics.drawImage(GameRenderer.images[shadowImage], sideX + 5 - shadowX, sideY + 8 - shadowY, 0);
                        firstSideChip = false;
                    }
                    int sprite = 44 + slot;
                    byte chipImage = GameRenderer.tileSheetIds[sprite];
                    if (GameRenderer.images[chipImage] == null) {
                        try {
                            GameRenderer.images[chipImage] = GameRenderer.loadImage(chipImage);
                        } catch (Exception ignored) {}
                    }
                    short offsetX = GameRenderer.spriteOffsetX[sprite];
                    short offsetY = GameRenderer.spriteOffsetY[sprite];
                    graphics.setClip(sideX, sideY, GameRenderer.spriteWidths[sprite] & 0xff, GameRenderer.spriteHeights[sprite] & 0xff);
                    graphics.drawImage(GameRenderer.images[chipImage], sideX - offsetX, sideY - offsetY, 0);
                    sideY -= 5;
                }
            }
        }
    }

    /**
     * Builds the chip strip: chipStripWidth is twice the summed widths of sprites 44 to 53, a
     * TextRenderer image is drawn as background, and the ten chips are drawn side by side from x
     * 0. It leaves chipStripEnd at the summed width and chipWidth and chipHeight at the last
     * chip's size; paintChipSelect stores the returned image in chipStrip, replacing the
     * background image held there.
     */
    private static Image createChipStrip() {
        chipStripEnd = 0;
        chipStripWidth = 0;
        chipStrip = null;
        for (int sprite = 44; sprite < 54; sprite++) {
            chipStripWidth += (GameRenderer.spriteWidths[sprite] & 0xff) * 2;
        }
        Image image = Image.createImage(chipStripWidth + 40, 22);
        Graphics graphics = image.getGraphics();
        chipStrip = TextRenderer.createTextImage(42, chipStripWidth + 40, GameRenderer.stripBottom - GameRenderer.stripTop);
        GameRenderer.drawFullImage(graphics, chipStrip);
        graphics.setClip(0, 0, chipStripWidth, GameRenderer.stripBottom - GameRenderer.stripTop);
        graphics.drawImage(chipStrip, 0, 0, 0);
        for (int sprite = 44; sprite < 54; sprite++) {
            byte imageIndex = GameRenderer.tileSheetIds[sprite];
            if (GameRenderer.images[imageIndex] == null) {
                try {
                    GameRenderer.images[imageIndex] = GameRenderer.loadImage(imageIndex);
                } catch (Exception ignored) {}
            }
            short offsetX = GameRenderer.spriteOffsetX[sprite];
            short offsetY = GameRenderer.spriteOffsetY[sprite];
            chipWidth = GameRenderer.spriteWidths[sprite] & 0xff;
            chipHeight = GameRenderer.spriteHeights[sprite] & 0xff;
            graphics.setClip(chipStripEnd, 0, chipWidth, chipHeight);
            graphics.drawImage(GameRenderer.images[imageIndex], chipStripEnd - offsetX, 0 - offsetY, 0);
            chipStripEnd += chipWidth;
        }
        return image;
    }

    // Draws the bobbing cursor and returns the chosen index once select is pressed, else -1.
    private static int updateCursor(Graphics graphics, int layout, int pointCount, int index) {
        // Points are the last pointCount layout entries before GameRenderer.rowStarts[layout + 1]. They are
        // rebuilt on every visible frame, so any earlier lift of a point is undone.
        if (cursorVisible) {
            cursorPoints = new int[pointCount][2];
            cursorLayout = GameRenderer.rowStarts[layout + 1];
            for (int point = 0; point < cursorPoints.length; point++) {
                cursorPoints[point][0] = GameRenderer.cellX[cursorLayout - (cursorPoints.length - point)];
                cursorPoints[point][1] = GameRenderer.cellY[cursorLayout - (cursorPoints.length - point)];
            }
            // Outside screen 32 a point is lifted above chip stacks; on screen 31 the selected
            // bet's point rises to 15 pixels above its stack, 5 pixels per chip, so four chips
            // over a base at y 120 with the point at 110 give min(110, 100) - 15 = 85.
            if (GameCanvas.screenState != 32) {
                if (GameCanvas.screenState == 31) {
                    int chipTotal = 0;
                    int stackHeight = 0;
                    int betType;
                    if (index == 0) {
                        betType = 0;
                    } else {
                        betType = 1;
                    }
                    if (boxBets[selectedBox][betType] != 0) {
                        short chipLayout = GameRenderer.rowStarts[32];
                        short baseY = GameRenderer.cellY[chipLayout - (6 - betType)];
                        if (index == 0) {
                            for (int slot = 0; slot < mainChipCounts[selectedBox].length; slot++) {
                                if (mainChipCounts[selectedBox][slot] != 0) {
                                    chipTotal += mainChipCounts[selectedBox][slot];
                                }
                            }
                        } else {
                            for (int slot = 0; slot < sideChipCounts[selectedBox].length; slot++) {
                                if (sideChipCounts[selectedBox][slot] != 0) {
                                    chipTotal += sideChipCounts[selectedBox][slot];
                                }
                            }
                        }
                        for (int chip = 0; chip < chipTotal; chip++) {
                            stackHeight += 5;
                        }
                        cursorPoints[index][1] = Math.min(cursorPoints[index][1], baseY - stackHeight) - 15;
                    }
                }
                // On screen 30 before a round, a box's point is lifted above the taller of its
                // main and side stacks, whose bases are the entries 6 - index and 3 - index before
                // rowStarts[31].
                if (GameCanvas.screenState == 30 && roundPhase == 0) {
                    int mainTotal = 0;
                    int sideTotal = 0;
                    int mainHeight = 0;
                    int sideHeight = 0;
                    if (boxBets[index][0] != 0) {
                        short boxLayout = GameRenderer.rowStarts[31];
                        short mainBaseY = GameRenderer.cellY[boxLayout - (6 - index)];
                        short sideBaseY = GameRenderer.cellY[boxLayout - (3 - index)];
                        for (int slot = 0; slot < mainChipCounts[index].length; slot++) {
                            if (mainChipCounts[index][slot] != 0) {
                                mainTotal += mainChipCounts[index][slot];
                            }
                        }
                        for (int chip = 0; chip < mainTotal; chip++) {
                            mainHeight += 5;
                        }
                        int mainTop = mainBaseY - mainHeight;
                        if (boxBets[index][1] != 0) {
                            for (int slot = 0; slot < sideChipCounts[index].length; slot++) {
                                if (sideChipCounts[index][slot] != 0) {
                                    sideTotal += sideChipCounts[index][slot];
                                }
                            }
                            for (int chip = 0; chip < sideTotal; chip++) {
                                sideHeight += 5;
                            }
                            int sideTop = sideBaseY - sideHeight;
                            int mainLimit = Math.min(cursorPoints[index][1], mainTop) - 15;
                            int sideLimit = Math.min(cursorPoints[index][1], sideTop) - 15;
                            cursorPoints[index][1] = Math.min(mainLimit, sideLimit);
                        } else {
                            cursorPoints[index][1] = Math.min(cursorPoints[index][1], mainTop) - 15;
                        }
                    }
                }
            }
            // An index just outside the points is pulled back only together with a back or forward
            // request, which also forces a snap.
            if (index <= -1 && cursorBack) {
                index = 0;
                GameCanvas.selection = 0;
                cursorMoved = true;
            }
            if (index > cursorPoints.length - 1 && cursorForward) {
                index = cursorPoints.length - 1;
                GameCanvas.selection = cursorPoints.length - 1;
                cursorMoved = true;
            }
            if (cursorBack || cursorForward) {
                cursorMoved = true;
            }
            // A snap puts the cursor on the point; without one it keeps bobbing at its old place
            // even if the point moved.
            if (cursorMoved) {
                cursorX = cursorPoints[index][0];
                cursorTargetY = cursorPoints[index][1];
                cursorY = cursorPoints[index][1];
                cursorMoved = false;
            }
            cursorBack = false;
            cursorForward = false;
            GameRenderer.drawCellsClipped(graphics, cursorSpriteId, cursorX - 6, cursorY - 9);
            // Bobbing moves one pixel per frame, down until cursorTargetY and then up until
            // cursorTargetY - 4, turning at each end.
            if (cursorBobDown) {
                cursorY++;
                cursorBobDown = cursorY < cursorTargetY;
            } else {
                cursorY--;
                cursorBobDown = cursorY <= cursorTargetY - 4;
            }
        }
        // A pending select is consumed and returned even while the cursor is hidden.
        if (selectPressed) {
            selectPressed = false;
            return index;
        }
        return -1;
    }

    /**
     * Table counterpart of reset: when needsReset is set it restores the round counters and
     * animation flags and raises roundStart, so the next paintTable frame deals a new round.
     */
    public static void resetRound() {
        if (needsReset) {
            GameCanvas.loadingShown = false;
            GameRenderer.releaseImages();
            GameCanvas.stateChanged = true;
            GameRenderer.needsInit = true;
            roundStart = true;
            handCount = 0;
            currentHand = 1;
            currentBox = 0;
            handIndex = 0;
            resultShown = false;
            handResult = 1;
            clearRanks();
            animStep = 0;
            riseSpeed = 0;
            dealStartPending = true;
            canSelect = true;
            deckPos = 0;
            roundOver = false;
            allHandsDone = false;
            dealerHidden = true;
            cardsSliding = false;
            cardsLeaving = false;
            showMessage = true;
            checkSideBet = false;
            needsReset = false;
        }
    }

    /**
     * Paints one frame of the table and advances the round, in order: entry and setup, the deal on
     * roundStart, stacks and dealer hand, pending evaluation, the player's hand, then either an
     * animation (which ends the frame early) or the result sequence, the move to a third hand,
     * payout, card marking and the loading step that ends the round.
     */
    public static void paintTable(Graphics graphics) {
        if (GameCanvas.loadingPending) {
            GameCanvas.loadingShown = true;
            return;
        }
        // Entering the table saves progress and marks no bet as placed.
        if (GameCanvas.stateChanged) {
            betPlaced = false;
            SaveManager.saveProgress();
            GameRenderer.releaseImages();
            GameCanvas.stateChanged = false;
        }
        GameRenderer.drawCells(graphics, 36, 0);
        GameRenderer.drawCells(graphics, 35, 8);
        // cursorPoints is sized 7 first because its length sets the offsets: tablePoints[p] comes
        // from entry rowStarts[39] - (7 - p) - 3, the tenth to fourth entries before that row's
        // start.
        if (GameRenderer.needsInit) {
            cursorPoints = new int[7][2];
            GameRenderer.menuRow = GameRenderer.rowStarts[backgroundId + 1];
            short tableLayout = GameRenderer.rowStarts[39];
            for (int point = 0; point < 7; point++) {
                tablePoints[point][0] = GameRenderer.cellX[tableLayout - (cursorPoints.length - point) - 3];
                tablePoints[point][1] = GameRenderer.cellY[tableLayout - (cursorPoints.length - point) - 3];
            }
            cursorMoved = true;
            credits = savedCredits;
            SoundPlayer.musicEnabled = true;
            SoundPlayer.vibrateOnSound = true;
            GameRenderer.needsInit = false;
        }
        GameRenderer.menuRow = GameRenderer.rowStarts[backgroundId + 1];
        GameRenderer.drawCells(graphics, 101, 0);
        GameRenderer.drawCells(graphics, 102, 0);
        GameRenderer.valueToShow = 47;
        GameRenderer.menuRow = GameRenderer.rowStarts[backgroundId + 1];
        short creditsX = GameRenderer.cellX[GameRenderer.menuRow - 1];
        short creditsY = GameRenderer.cellY[GameRenderer.menuRow - 1];
        TextRenderer.drawWrappedText(graphics, 1, GameRenderer.valueToShow, 1, 1, creditsX, creditsY - 2, 100, 5);
        // Start of a round: every hand is pending, the played boxes are counted, cards are laid
        // out, shuffled, dealt and sorted, and the result sequence starts at step 0.
        if (roundStart) {
            for (int hand = 0; hand < handPending.length; hand++) {
                handPending[hand] = true;
            }
            cursorVisible = true;
            handCount = collectPlayedBoxes();
            stacksDirty = true;
            cursorMoved = true;
            GameCanvas.selection = 0;
            layoutCardSlots();
            deckPos = 0;
            shuffleAndDeal();
            sortHands();
            checkSideBet = true;
            loadSideStack = true;
            dealerHidden = true;
            resultStep = 0;
            canSelect = true;
            selectAfterResult = true;
            handFinished = false;
            revealDealer = false;
            messageReset = true;
            showMessage = true;
            dealerTurn = false;
            finalHand = false;
            for (int step = 0; step < resultIds.length; step++) {
                resultIds[step] = -1;
            }
            checkSideBet = true;
            selectAfterResult = true;
            selectedCount = 0;
            GameCanvas.keysEnabled = true;
            finalRevealed = false;
            showWinStack = false;
            playResultSound = true;
            GameCanvas.lastKeyCode = 0;
            LookupTables.messages[7][0] = LookupTables.onValue;
            loadGate = true;
            loadCounter = 1;
            roundStart = false;
        }
        paintCredits(graphics, credits);
        // Hand position handIndex plays box activeBoxes[handIndex] with hands row handIndex + 1,
        // which needs activeBoxes packed.
        currentBox = activeBoxes[handIndex];
        currentHand = handIndex + 1;
        if (cardsSliding) {
            animationIdle = false;
            slideCards();
        }
        GameRenderer.menuRow = GameRenderer.rowStarts[backgroundId + 1];
        short dealX = GameRenderer.cellX[GameRenderer.menuRow - 2];
        short dealY = GameRenderer.cellY[GameRenderer.menuRow - 2];
        GameRenderer.valueToShow = dealLabelIds[dealLabelIndex];
        TextRenderer.drawWrappedText(graphics, 1, GameRenderer.valueToShow, 1, 1, dealX, dealY - 2, 100, 5);
        if (cardToggled) {
            cardToggled = false;
        }
        // Clears side stack slots 0 to 8.
        if (clearSideStack) {
            for (int slot = 0; slot < sideStack[0].length - 1; slot++) {
                if (sideStack[0][slot] != 0) {
                    sideStack[0][slot] = 0;
                }
            }
            clearSideStack = false;
        }
        // copyStacks runs before paintStacks so the stacks drawn match currentBox.
        copyStacks();
        paintStacks(graphics);
        if (dealerHidden) {
            paintDealerHand(graphics, false);
        } else {
            paintDealerHand(graphics, true);
        }
        // Evaluating a player hand resets both sides' ranks and scores, so the dealer is evaluated
        // only after it and compareHands then sees both; the comparison goes to resultIds[2].
        if (evaluatePending) {
            if (!revealDealer && !finalHand) {
                evaluateHand(currentHand);
            } else {
                evaluateHand(0);
                compareHands();
                resultIds[2] = handResult;
            }
            evaluatePending = false;
        }
        paintHand(graphics, currentHand);
        // While cards leave, the current hand is marked done and results, payout and cursor are
        // skipped for the frame.
        if (cardsLeaving) {
            animationIdle = false;
            cursorVisible = false;
            dealingIn = false;
            handPending[handIndex] = false;
            animateCardsOut();
            return;
        }
        if (dealingIn) {
            animationIdle = false;
            dealCardsIn();
            return;
        }
        // Player turn for a pending hand: step 0 shows the hand rank and step 1 the side-bet
        // outcome, skipped when there is none; from step 2 the dealer's turn begins and the cursor
        // returns for card marking when selectAfterResult is set.
        if (!cardsSliding && handPending[handIndex] && !dealerTurn && !handDone && !finalHand && !revealDealer) {
            if (resultStep == 1 && resultIds[resultStep] == -1) {
                resultStep = 2;
                playResultSound = true;
                GameCanvas.keysEnabled = true;
            }
            if (resultStep < 2) {
                if (messageReset) {
                    showMessage = true;
                    messageReset = false;
                }
                // evaluateSideBet runs once per hand, guarded by checkSideBet, and fills
                // resultIds[1] only while a side bet is open.
                evaluateSideBet();
                paintResult(graphics, resultStep);
                resultShown = true;
                // The clip plays once per step; 14 in resultIds[1] selects the losing clip.
                if (resultStep > 0 && playResultSound) {
                    if (resultIds[1] == 14) {
                        SoundPlayer.playClip(SoundPlayer.clipLost);
                    } else {
                        SoundPlayer.playClip(SoundPlayer.clipWin);
                    }
                    playResultSound = false;
                }
            } else {
                GameCanvas.keysEnabled = true;
                resultIds[1] = -1;
                cursorVisible = true;
                playResultSound = true;
                if (selectAfterResult) {
                    canSelect = true;
                } else {
                    cursorVisible = false;
                }
                dealerTurn = true;
            }
        } else {
            // A finished hand starts leaving the table; with more than one hand the reveal, stacks
            // and win stack are reset for the next.
            if (handFinished) {
                savedCredits = credits;
                if (handCount > 1 && !finalHand) {
                    animStep = 0;
                }
                cardsLeaving = true;
                GameCanvas.keysEnabled = false;
                if (handCount > 1) {
                    revealDealer = false;
                    handFinished = false;
                    stacksDirty = false;
                    for (int slot = 0; slot < winStack[0].length - 1; slot++) {
                        winStack[0][slot] = 0;
                    }
                }
            }
            // Reveal: the win stack is shown and, once the dealer's cards are up, the result steps
            // are painted; a step past 2 finishes the hand and queues the payout, and 12 in
            // resultIds[2] selects the losing clip.
            if (revealDealer) {
                showWinStack = true;
                computeWinStack();
                if (handCount == 1) {
                    cursorVisible = false;
                    showWinStack = true;
                    if (!dealerHidden) {
                        if (resultStep > 2) {
                            resultStep = 2;
                            revealDealer = false;
                            handFinished = true;
                            payoutPending = true;
                        }
                        if (resultStep == 2 && playResultSound) {
                            if (resultIds[2] == 12) {
                                SoundPlayer.playClip(SoundPlayer.clipLost);
                            } else {
                                SoundPlayer.playClip(SoundPlayer.clipWin);
                            }
                            playResultSound = false;
                        }
                        paintResult(graphics, resultStep);
                    }
                    dealerHidden = false;
                } else if (handCount > 1) {
                    cursorVisible = false;
                    dealerTurn = true;
                    showWinStack = true;
                    if (!dealerHidden && !handDone) {
                        if (resultStep > 2) {
                            resultStep = 0;
                            payoutPending = true;
                            handFinished = true;
                            revealDealer = true;
                            dealerTurn = true;
                            GameCanvas.keysEnabled = false;
                            playResultSound = true;
                        } else {
                            if (resultStep == 2 && playResultSound) {
                                if (resultIds[2] == 12) {
                                    SoundPlayer.playClip(SoundPlayer.clipLost);
                                } else {
                                    SoundPlayer.playClip(SoundPlayer.clipWin);
                                }
                                playResultSound = false;
                            }
                            paintResult(graphics, resultStep);
                        }
                    }
                    dealerHidden = false;
                }
            }
        }
        // Once a new hand has finished dealing in, the result sequence restarts at step 0.
        if (!dealingIn && handDone) {
            resultStep = 0;
            messageReset = true;
            dealerTurn = false;
            showMessage = true;
            handDone = false;
        }
        // When the first two hands have left and a third exists, it becomes the final hand with
        // the dealer already face up; handPending[0] and [1] are set back to true so this runs
        // once. With two hands the round is over.
        if (!handPending[0] && !handPending[1] && handCount > 1 && !cardsLeaving) {
            if (handCount > 2) {
                handIndex = 2;
                finalHand = true;
                dealerHidden = false;
                dealerTurn = true;
                handDone = true;
                handFinished = false;
                revealDealer = false;
                cardsSliding = false;
                dealingIn = true;
                evaluatePending = true;
                messageReset = true;
                handPending[0] = true;
                handPending[1] = true;
                handPending[2] = false;
                cursorVisible = false;
                checkSideBet = true;
                stacksDirty = true;
                loadSideStack = true;
                finalRevealed = false;
                finalReady = false;
                currentBox = activeBoxes[handIndex];
                currentHand = handIndex + 1;
                stacksDirty = true;
            } else {
                roundOver = true;
            }
        }
        // Final hand: steps are shown as for other hands and jump to 4 when the result to show is
        // missing and the box has a side bet; the first time the steps run out the hand is charged
        // anteAmount * 2, finalRevealed is set and the steps restart for the comparison, and the
        // second time ends the hand.
        if (finalHand && finalReady) {
            if (!finalRevealed) {
                resultIds[2] = -1;
            }
            if (resultStep < 3) {
                if (messageReset) {
                    showMessage = true;
                    messageReset = false;
                }
                evaluateSideBet();
                paintResult(graphics, resultStep);
                if (boxBets[activeBoxes[2]][1] != 0 && resultStep > 0 && playResultSound && !finalRevealed) {
                    if (resultIds[1] == 14) {
                        SoundPlayer.playClip(SoundPlayer.clipLost);
                    } else {
                        SoundPlayer.playClip(SoundPlayer.clipWin);
                    }
                    playResultSound = false;
                }
                if (resultStep == 2 && playResultSound && finalRevealed) {
                    payoutPending = true;
                    if (resultIds[2] == 12) {
                        SoundPlayer.playClip(SoundPlayer.clipLost);
                    } else {
                        SoundPlayer.playClip(SoundPlayer.clipWin);
                    }
                    playResultSound = false;
                }
                resultShown = true;
                cursorVisible = false;
                if (resultIds[1] == -1 && boxBets[activeBoxes[2]][1] != 0) {
                    resultStep = 4;
                }
                if (resultStep == 2 && resultIds[2] == -1 && boxBets[activeBoxes[2]][1] != 0) {
                    resultStep = 4;
                }
                showWinStack = true;
                computeWinStack();
            } else {
                cursorVisible = false;
                if (!finalRevealed) {
                    if (boxBets[activeBoxes[2]][1] != 0) {
                        resultStep = 0;
                    } else {
                        resultStep = 2;
                    }
                    playResultSound = true;
                    evaluatePending = true;
                    finalRevealed = true;
                    showWinStack = true;
                    computeWinStack();
                    credits -= anteAmount * 2;
                } else {
                    handFinished = true;
                }
            }
        }
        // finalReady waits for the deal-in to end, so the final sequence begins the frame after.
        if (finalHand && !dealingIn) {
            finalReady = true;
        }
        // Payout once per queue: a win (11) adds anteAmount * 4 times a multiplier by playerRank,
        // from 100 for rank 0 down to 1 for ranks 8 and 9, and nothing otherwise; 15 adds back the
        // ante. An ante of 10 at rank 7 adds 10 * 4 * 2 = 80.
        if (payoutPending) {
            if (resultIds[2] == 11) {
                switch (playerRank) {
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
            } else if (resultIds[2] == 15) {
                credits += anteAmount;
                savedCredits = credits;
            }
            payoutPending = false;
        }
        // Card marking uses the five points of layout 39; at most two cards, and only if the free
        // balance covers what drawCards will charge, the ante for the first card and ante + ante /
        // 2 for the second (10 and 15 for an ante of 10).
        int chosenSlot = updateCursor(graphics, 39, 5, GameCanvas.selection);
        if (chosenSlot != -1 && canSelect && cursorVisible) {
            int totalBets = 0;
            for (int box = 0; box < boxBets.length; box++) {
                totalBets += boxBets[box][0] + boxBets[box][1];
            }
            if (cardSlots[chosenSlot][2] != 1) {
                if (selectedCount < 2) {
                    int ante = boxBets[currentBox][0];
                    int cost = selectedCount == 0 ? ante : ante + ante / 2;
                    // Free balance is credits less twice all bets; on hand 2 after hand 1 has
                    // left, the previous box's doubled main bet is counted back.
                    int freeCredits = credits - totalBets * 2;
                    if (currentHand == 2 && !handPending[0]) {
                        freeCredits += boxBets[activeBoxes[handIndex - 1]][0] * 2;
                    }
                    if (freeCredits >= cost) {
                        SoundPlayer.musicEnabled = true;
                        SoundPlayer.vibrateOnSound = true;
                        // A marked card is raised 10 pixels and flagged in cardSlots[slot][2];
                        // unmarking lowers and unflags it.
                        cardSlots[chosenSlot][1] -= 10;
                        cardSlots[chosenSlot][2] = 1;
                        dealLabelIndex = 1;
                        selectedCount++;
                    } else {
                        LookupTables.messages[10][0] = LookupTables.onValue;
                        GameCanvas.overlayIndex = 10;
                        GameCanvas.overlayActive = true;
                    }
                } else {
                    SoundPlayer.musicEnabled = false;
                    SoundPlayer.vibrateOnSound = false;
                }
            } else {
                cardSlots[chosenSlot][1] += 10;
                cardSlots[chosenSlot][2] = 0;
                selectedCount--;
                SoundPlayer.musicEnabled = true;
                SoundPlayer.vibrateOnSound = true;
            }
            SoundPlayer.playClip(SoundPlayer.clipChange);
            if (selectedCount == 0) {
                dealLabelIndex = 0;
            }
            cardToggled = true;
        }
        // Round end over frames: the frame that still has GameCanvas.loadingPending only clears
        // it, and the next shows loading and calls finishRound if the round is over.
        if (showLoading) {
            if (GameCanvas.loadingPending) {
                GameCanvas.loadingPending = false;
                return;
            }
            GameCanvas.loadingShown = true;
            loadingInit = true;
            showLoading = false;
            if (roundOver) {
                finishRound();
                roundOver = false;
                return;
            }
        } else {
            GameCanvas.splashImage = null;
            GameCanvas.loadingShown = false;
        }
    }

    /**
     * Copies the current box's chips into the table stacks when stacksDirty; the side stack is
     * refreshed only while loadSideStack is set and only from a nonzero side bet, covering slots 0
     * to 8, so an empty side bet leaves the previous side stack in place.
     */
    private static void copyStacks() {
        if (stacksDirty) {
            if (loadGate && loadCounter != 1) {
                loadGate = false;
                return;
            }
            loadCounter++;
            if (loadSideStack) {
                sideAmount = boxBets[currentBox][1];
                if (sideAmount != 0) {
                    for (int slot = 0; slot < sideChipCounts[currentBox].length - 1; slot++) {
                        sideStack[0][slot] = sideChipCounts[currentBox][slot];
                    }
                }
                loadSideStack = false;
            }
            anteAmount = boxBets[currentBox][0];
            for (int slot = 0; slot < mainChipCounts[currentBox].length; slot++) {
                mainStack[0][slot] = mainChipCounts[currentBox][slot];
            }
            stacksDirty = false;
            loadGate = true;
        }
    }

    /**
     * Builds the winnings stack as double the main stack, then merges upward in order so one merge
     * can feed the next: two 50s to a 100, two 250s to a 500, two 500s to a 1000, five 1000s to a
     * 5000, two 5000s to a 10000, two 100s with a 50 to a 250. One 10 and one 50 give two 10s and
     * one 100, 120 in all.
     */
    public static void computeWinStack() {
        for (int slot = 0; slot < winStack[0].length; slot++) {
            winStack[0][slot] = 0;
        }
        for (int slot = 0; slot < mainStack[0].length; slot++) {
            if (mainStack[0][slot] != 0) {
                if (mainStack[0][slot] == 1) {
                    winStack[0][slot] = mainStack[0][slot];
                    winStack[0][slot]++;
                } else {
                    winStack[0][slot] = mainStack[0][slot] * 2;
                }
            }
        }
        if (winStack[0][3] == 2) {
            winStack[0][4]++;
            winStack[0][3] = 0;
        }
        if (winStack[0][5] == 2) {
            winStack[0][6]++;
            winStack[0][5] = 0;
        }
        if (winStack[0][6] == 2) {
            winStack[0][7]++;
            winStack[0][6] = 0;
        }
        if (winStack[0][7] == 5) {
            winStack[0][8]++;
            winStack[0][7] = 0;
        }
        if (winStack[0][8] == 2) {
            winStack[0][9]++;
            winStack[0][8] = 0;
        }
        if (winStack[0][4] == 2 && winStack[0][3] == 1) {
            winStack[0][5]++;
            winStack[0][3] = 0;
            winStack[0][4] = 0;
        }
    }

    /**
     * Draws the main stack, the side stack and, when showWinStack, the win stack at the three
     * entries before rowStarts[39], stacked as in paintChipStacks but without catching image load
     * failures.
     */
    private static void paintStacks(Graphics graphics) {
        short mainLayout = GameRenderer.rowStarts[39];
        short mainBaseX = GameRenderer.cellX[mainLayout - 3];
        int mainX = mainBaseX - 8;
        short mainBaseY = GameRenderer.cellY[mainLayout - 3];
        int mainY = mainBaseY - 9;
        boolean firstMainChip = true;
        for (int slot = mainStack[0].length - 1; slot >= 0; slot--) {
            if (mainStack[0][slot] != 0) {
                for (int chip = 0; chip < mainStack[0][slot]; chip++) {
                    if (firstMainChip) {
                        byte shadowImage = GameRenderer.tileSheetIds[54];
                        short shadowX = GameRenderer.spriteOffsetX[54];
                        short shadowY = GameRenderer.spriteOffsetY[54];
                        int shadowWidth = GameRenderer.spriteWidths[54] & 0xff;
                        int shadowHeight = GameRenderer.spriteHeights[54] & 0xff;
                        if (GameRenderer.images[shadowImage] == null) {
                            GameRenderer.images[shadowImage] = GameRenderer.loadImage(shadowImage);
                        }
                        graphics.setClip(mainX + 5, mainY + 8, shadowWidth, shadowHeight);
                        graphics.drawImage(GameRenderer.images[shadowImage], mainX + 5 - shadowX, mainY + 8 - shadowY, 0);
                        firstMainChip = false;
                    }
                    int sprite = 44 + slot;
                    byte chipImage = GameRenderer.tileSheetIds[sprite];
                    if (GameRenderer.images[chipImage] == null) {
                        GameRenderer.images[chipImage] = GameRenderer.loadImage(chipImage);
                    }
                    short offsetX = GameRenderer.spriteOffsetX[sprite];
                    short offsetY = GameRenderer.spriteOffsetY[sprite];
                    graphics.setClip(mainX, mainY, GameRenderer.spriteWidths[sprite] & 0xff, GameRenderer.spriteHeights[sprite] & 0xff);
                    graphics.drawImage(GameRenderer.images[chipImage], mainX - offsetX, mainY - offsetY, 0);
                    mainY -= 5;
                }
            }
        }
        short sideLayout = GameRenderer.rowStarts[39];
        short sideBaseX = GameRenderer.cellX[sideLayout - 2];
        int sideX = sideBaseX - 8;
        short sideBaseY = GameRenderer.cellY[sideLayout - 2];
        int sideY = sideBaseY - 9;
        boolean firstSideChip = true;
        for (int slot = sideStack[0].length - 1; slot >= 0; slot--) {
            if (sideStack[0][slot] != 0) {
                for (int chip = 0; chip < sideStack[0][slot]; chip++) {
                    if (firstSideChip) {
                        byte shadowImage = GameRenderer.tileSheetIds[54];
                        short shadowX = GameRenderer.spriteOffsetX[54];
                        short shadowY = GameRenderer.spriteOffsetY[54];
                        int shadowWidth = GameRenderer.spriteWidths[54] & 0xff;
                        int shadowHeight = GameRenderer.spriteHeights[54] & 0xff;
                        if (GameRenderer.images[shadowImage] == null) {
                            GameRenderer.images[shadowImage] = GameRenderer.loadImage(shadowImage);
                        }
                        graphics.setClip(sideX + 5, sideY + 8, shadowWidth, shadowHeight);
                        graphics.drawImage(GameRenderer.images[shadowImage], sideX + 5 - shadowX, sideY + 8 - shadowY, 0);
                        firstSideChip = false;
                    }
                    int sprite = 44 + slot;
                    byte chipImage = GameRenderer.tileSheetIds[sprite];
                    if (GameRenderer.images[chipImage] == null) {
                        GameRenderer.images[chipImage] = GameRenderer.loadImage(chipImage);
                    }
                    short offsetX = GameRenderer.spriteOffsetX[sprite];
                    short offsetY = GameRenderer.spriteOffsetY[sprite];
                    graphics.setClip(sideX, sideY, GameRenderer.spriteWidths[sprite] & 0xff, GameRenderer.spriteHeights[sprite] & 0xff);
                    graphics.drawImage(GameRenderer.images[chipImage], sideX - offsetX, sideY - offsetY, 0);
                    sideY -= 5;
                }
            }
        }
        if (showWinStack) {
            short winLayout = GameRenderer.rowStarts[39];
            short winBaseX = GameRenderer.cellX[winLayout - 1];
            int winX = winBaseX - 8;
            short winBaseY = GameRenderer.cellY[winLayout - 1];
            int winY = winBaseY - 9;
            boolean firstWinChip = true;
            for (int slot = winStack[0].length - 1; slot >= 0; slot--) {
                if (winStack[0][slot] != 0) {
                    for (int chip = 0; chip < winStack[0][slot]; chip++) {
                        if (firstWinChip) {
                            byte shadowImage = GameRenderer.tileSheetIds[54];
                            short shadowX = GameRenderer.spriteOffsetX[54];
                            short shadowY = GameRenderer.spriteOffsetY[54];
                            int shadowWidth = GameRenderer.spriteWidths[54] & 0xff;
                            int shadowHeight = GameRenderer.spriteHeights[54] & 0xff;
                            if (GameRenderer.images[shadowImage] == null) {
                                GameRenderer.images[shadowImage] = GameRenderer.loadImage(shadowImage);
                            }
                            graphics.setClip(winX + 5, winY + 8, shadowWidth, shadowHeight);
                            graphics.drawImage(GameRenderer.images[shadowImage], winX + 5 - shadowX, winY + 8 - shadowY, 0);
                            firstWinChip = false;
                        }
                        int sprite = 44 + slot;
                        byte chipImage = GameRenderer.tileSheetIds[sprite];
                        if (GameRenderer.images[chipImage] == null) {
                            GameRenderer.images[chipImage] = GameRenderer.loadImage(chipImage);
                        }
                        short offsetX = GameRenderer.spriteOffsetX[sprite];
                        short offsetY = GameRenderer.spriteOffsetY[sprite];
                        graphics.setClip(winX, winY, GameRenderer.spriteWidths[sprite] & 0xff, GameRenderer.spriteHeights[sprite] & 0xff);
                        graphics.drawImage(GameRenderer.images[chipImage], winX - offsetX, winY - offsetY, 0);
                        winY -= 5;
                    }
                }
            }
        }
    }

    /**
     * Paints resultIds[step] as a message; -1 draws nothing.
     */
    private static void paintResult(Graphics graphics, int step) {
        if (resultIds[step] != -1) {
            paintMessage(graphics, resultIds[step]);
        }
    }

    /**
     * Settles the side bet from the flags of the latest evaluation: 14 when no flag or only the
     * no-rank flag 10 is set, 13 for any rank from 0 to 9; sideAmount is then zeroed, which also
     * stops pickRank paying it.
     */
    private static void evaluateSideBet() {
        if (checkSideBet) {
            if (sideAmount != 0) {
                if (hasRank()) {
                    if (handRanks[handRanks.length - 1]) {
                        handResult = 14;
                        handRanks[handRanks.length - 1] = false;
                    } else {
                        handResult = 13;
                    }
                } else {
                    handResult = 14;
                }
                sideAmount = 0;
                resultIds[1] = handResult;
            }
            checkSideBet = false;
        }
    }

    /**
     * Draws the result panel with the name from LookupTables.resultNames and disables keys while
     * it shows; does nothing while showMessage is false.
     */
    private static void paintMessage(Graphics graphics, int result) {
        if (showMessage) {
            GameRenderer.drawCellsOffset(graphics, 103, 1, 0, 0);
            short layout = GameRenderer.rowStarts[104];
            short textX = GameRenderer.cellX[layout - 1];
            short textY = GameRenderer.cellY[layout - 1];
            TextRenderer.drawWrappedText(graphics, 1, LookupTables.resultNames[result], 1, 1, textX, textY - 2, 300, 5);
            resultShown = true;
            GameCanvas.keysEnabled = false;
        }
    }

    /**
     * Copies the used activeBoxes entries into playedBoxes and returns how many there were, 0 to
     * 3.
     */
    private static int collectPlayedBoxes() {
        int count = 0;
        for (int slot = 0; slot < activeBoxes.length; slot++) {
            if (activeBoxes[slot] != -1) {
                playedBoxes[count] = activeBoxes[slot];
                count++;
            }
        }
        return count;
    }

    // Replaces the selected cards of a hand with the next cards of the deck.
    public static void drawCards(int hand) {
        // Marking stops at two cards, so two entries hold every marked slot.
        int[] selectedSlots = new int[2];
        for (int index = 0; index < selectedSlots.length; index++) {
            selectedSlots[index] = -1;
        }
        int count = 0;
        for (int slot = 0; slot < cardSlots.length; slot++) {
            if (cardSlots[slot][2] == 1) {
                selectedSlots[count] = slot;
                count++;
            }
        }
        // One marked card costs anteAmount; any other count is charged anteAmount + anteAmount /
        // 2, so 10 or 15 for an ante of 10.
        if (count == 1) {
            credits -= anteAmount;
        } else {
            credits -= anteAmount + anteAmount / 2;
        }
        // Replacements come from the deck in order; at deckPos 51 no card is drawn and the marked
        // card stays.
        for (int index = 0; index < selectedSlots.length; index++) {
            if (selectedSlots[index] != -1 && deckPos != 51) {
                int slot = selectedSlots[index];
                hands[hand][slot] = deck[deckPos];
                deckPos++;
            }
        }
        // Marked cards are lowered and unflagged; canSelect is lowered so each hand draws once,
        // and evaluatePending makes paintTable rate the new hand.
        for (int slot = 0; slot < cardSlots.length; slot++) {
            if (cardSlots[slot][2] == 1) {
                cardSlots[slot][1] += 10;
                cardSlots[slot][2] = 0;
            }
        }
        GameCanvas.selection = 0;
        evaluatePending = true;
        cursorVisible = false;
        dealLabelIndex = 0;
        selectedCount = 0;
        canSelect = false;
        cursorMoved = true;
    }

    /**
     * Absolute value of a random int, used with % 52 in shuffleAndDeal.
     */
    private static int nextRandom() {
        return Math.abs(random.nextInt());
    }

    /**
     * Numbers the cards row by row from sprite 40: row s, column r holds 40 + 13 * s + r, so row
     * 2, column 5 is 71 and the table spans 40 to 91.
     */
    private static void fillCardTable() {
        int sprite = 0;
        for (int suit = 0; suit < cardTable.length; suit++) {
            for (int rank = 0; rank < cardTable[suit].length; rank++) {
                cardTable[suit][rank] = 40 + sprite;
                sprite++;
            }
        }
    }

    /**
     * Shuffles by rejection: each of deck[0..50] takes a random id from 40 to 91, and on any match
     * with a deck entry the id is redrawn and the whole deck checked again, so filled entries are
     * distinct. Five cards each are then dealt in order to the dealer and each played box; two
     * boxes use deck[0..14] and leave deckPos at 15.
     */
    private static void shuffleAndDeal() {
        fillCardTable();
        deck = new int[52];
        int[] drawn = new int[52];
        for (int card = 0; card < drawn.length - 1; card++) {
            drawn[card] = -1;
        }
        for (int card = 0; card < deck.length - 1; card++) {
            deck[card] = -1;
        }
        for (int card = 0; card < deck.length - 1; card++) {
            drawn[card] = nextRandom() % 52;
            drawn[card] += 40;
            int check = 0;
            do {
                if (deck[check] == drawn[card]) {
                    drawn[card] = nextRandom() % 52;
                    drawn[card] += 40;
                    check = 0;
                } else {
                    check++;
                }
            } while (check < deck.length);
            deck[card] = drawn[card];
        }
        for (int hand = 0; hand < hands.length; hand++) {
            for (int card = 0; card < hands[hand].length; card++) {
                hands[hand][card] = -1;
            }
        }
        // handTotal counts the dealer too, so it is 2 for one box and 4 for three.
        int handTotal = collectPlayedBoxes();
        handTotal++;
        deckPos = 0;
        for (int hand = 0; hand < handTotal; hand++) {
            for (int card = 0; card < hands[hand].length; card++) {
                hands[hand][card] = deck[deckPos];
                deckPos++;
            }
        }
        // With the cheat on, fixed hands replace the dealt ones, but only for one or three played
        // boxes. The deck itself stays as shuffled.
        if (GameCanvas.cheatActivated && handTotal == 4) {
            hands[0][0] = 62;
            hands[0][1] = 55;
            hands[0][2] = 45;
            hands[0][3] = 51;
            hands[0][4] = 56;
            hands[1][0] = 52;
            hands[1][1] = 66;
            hands[1][2] = 54;
            hands[1][3] = 81;
            hands[1][4] = 43;
            hands[2][0] = 54;
            hands[2][1] = 57;
            hands[2][2] = 60;
            hands[2][3] = 63;
            hands[2][4] = 65;
            hands[3][0] = 87;
            hands[3][1] = 88;
            hands[3][2] = 89;
            hands[3][3] = 90;
            hands[3][4] = 91;
        }
        if (GameCanvas.cheatActivated && handTotal == 2) {
            hands[0][0] = 62;
            hands[0][1] = 55;
            hands[0][2] = 45;
            hands[0][3] = 51;
            hands[0][4] = 56;
            hands[1][0] = 40;
            hands[1][1] = 65;
            hands[1][2] = 76;
            hands[1][3] = 88;
            hands[1][4] = 52;
        }
    }

    /**
     * Draws the dealer's cards from tablePoints[4], each step - 2 pixels after the last, where
     * step is (5 * card width - span) / 3 and span reaches tablePoints[5]; card width 30 and span
     * 60 give step 30 and cards 28 pixels apart. Face down shows four backs (sprite 93) and the
     * last card, the highest column after sortHand.
     */
    private static void paintDealerHand(Graphics graphics, boolean faceUp) {
        int left = tablePoints[4][0];
        int top = tablePoints[4][1];
        int right = tablePoints[5][0];
        int span = right - left;
        short cardWidth = GameRenderer.spriteWidths[62];
        int cardsWidth = 0;
        for (int card = 0; card < 5; card++) {
            cardsWidth += cardWidth;
        }
        int overlap = cardsWidth - span;
        int step = overlap / 3;
        int x = left;
        if (!faceUp) {
            for (int card = 0; card < 4; card++) {
                GameRenderer.drawCellsOffset(graphics, 93, 0, x, top);
                x += step - 2;
            }
            GameRenderer.drawCellsClipped(graphics, hands[0][hands[0].length - 1], x, top);
        } else {
            for (int card = 0; card < 5; card++) {
                GameRenderer.drawCellsClipped(graphics, hands[0][card], x, top);
                x += step - 2;
            }
        }
        // Round end starts here: showLoading and GameCanvas.loadingPending are raised, and paintTable
        // calls finishRound two frames later.
        if (roundOver && !showLoading) {
            showLoading = true;
            GameCanvas.loadingPending = true;
        }
    }

    /**
     * Draws the hand at the cardSlots positions, which marking and the deal and leave animations
     * move.
     */
    private static void paintHand(Graphics graphics, int hand) {
        for (int slot = 0; slot < hands[hand].length; slot++) {
            GameRenderer.drawCellsClipped(graphics, hands[hand][slot], cardSlots[slot][0], cardSlots[slot][1]);
        }
    }

    /**
     * One frame of the leave animation: over five frames one card at a time jumps to the last
     * slot's x, then all cards rise by riseSpeed, growing by 2 per frame, until their bottom is
     * above y -10. The next state then depends on which hands have left.
     */
    private static void animateCardsOut() {
        GameCanvas.keysEnabled = false;
        GameCanvas.lastKeyCode = 0;
        cardSlots[animStep][0] = cardSlots[cardSlots.length - 1][0];
        if (animStep < cardSlots.length - 1) {
            animStep++;
            GameCanvas.keysEnabled = false;
            return;
        }
        for (int slot = 0; slot < cardSlots.length; slot++) {
            cardSlots[slot][1] -= riseSpeed;
            GameCanvas.keysEnabled = false;
            GameCanvas.lastKeyCode = 0;
        }
        if (cardSlots[0][1] + GameRenderer.spriteHeights[62] > -10) {
            riseSpeed += 2;
            GameCanvas.keysEnabled = false;
            GameCanvas.lastKeyCode = 0;
            return;
        }
        if (handCount == 1 && handFinished) {
            roundOver = true;
            handFinished = false;
            GameCanvas.keysEnabled = false;
            GameCanvas.lastKeyCode = 0;
        } else if (handCount > 1 && !finalHand) {
            if (!handPending[0] && handPending[1]) {
                selectAfterResult = true;
                cardsSliding = true;
                GameCanvas.keysEnabled = false;
                GameCanvas.lastKeyCode = 0;
            }
            if (handPending[0] && handPending[1] || handPending[0] && !handPending[1]) {
                cardsSliding = true;
                handDone = true;
                GameCanvas.keysEnabled = false;
                GameCanvas.lastKeyCode = 0;
            }
            if (!handPending[0] && !handPending[1]) {
                dealerTurn = true;
                handFinished = false;
                revealDealer = false;
                GameCanvas.keysEnabled = false;
                GameCanvas.lastKeyCode = 0;
            }
        } else {
            roundOver = true;
        }
        cardsLeaving = false;
        animationIdle = true;
    }

    /**
     * Returns to screen 30 in phase 1, so the next pick there clears the old bets, and turns off
     * checkBalance for that screen.
     */
    private static void finishRound() {
        GameRenderer.releaseImages();
        GameCanvas.screenState = 30;
        Counter.keyScene = 30;
        GameCanvas.stateChanged = true;
        GameRenderer.needsInit = true;
        TextRenderer.bufferReady = true;
        roundPhase = 1;
        checkFunds = false;
        deckPos = 0;
        roundOver = false;
        allHandsDone = false;
        dealerHidden = true;
        cardsSliding = false;
        cardsLeaving = false;
        showMessage = true;
        checkSideBet = false;
    }

    /**
     * Moves all cards right by animStep, growing by 2 per frame, until the first card is past
     * screenWidth + 10; then, unless this is the final hand, moves to the next hand position and
     * starts dealing in.
     */
    private static void slideCards() {
        GameCanvas.keysEnabled = false;
        GameCanvas.lastKeyCode = 0;
        cursorVisible = false;
        cardsSliding = true;
        for (int slot = 0; slot < cardSlots.length; slot++) {
            cardSlots[slot][0] += animStep;
            cardsSliding = true;
        }
        if (cardSlots[0][0] < GameCanvas.screenWidth + 10) {
            animStep += 2;
            GameCanvas.keysEnabled = false;
            cardsSliding = true;
            return;
        }
        // When hand 0 has left, hand 1 is pending and the dealer is up, the reveal starts for the
        // box now at handIndex: its main bet becomes anteAmount, credits drop by twice it and the
        // win stack is rebuilt.
        if (!finalHand) {
            handIndex++;
            if (!handPending[0] && handPending[1] && !dealerHidden) {
                resultStep = 0;
                dealerTurn = true;
                handFinished = false;
                revealDealer = true;
                evaluatePending = true;
                cursorVisible = false;
                currentBox = activeBoxes[handIndex];
                anteAmount = boxBets[currentBox][0];
                credits -= anteAmount * 2;
                stacksDirty = true;
                showWinStack = true;
                computeWinStack();
            }
            // Past the second position the index wraps to 0: the box at activeBoxes[0] is charged
            // twice its ante, the dealer is turned up and all hands count as done, without
            // reloading the side stack.
            if (handIndex > 1) {
                handIndex = 0;
                currentBox = activeBoxes[handIndex];
                anteAmount = boxBets[currentBox][0];
                credits -= anteAmount * 2;
                allHandsDone = true;
                evaluatePending = true;
                dealerHidden = false;
                dealerTurn = true;
                stacksDirty = true;
                loadSideStack = false;
                checkSideBet = false;
                GameCanvas.lastKeyCode = 0;
            } else if (!revealDealer) {
                evaluatePending = true;
                stacksDirty = true;
                loadSideStack = true;
                checkSideBet = true;
            }
            cardsSliding = false;
            handDone = true;
            dealingIn = true;
            dealStartPending = true;
            return;
        }
        cardsSliding = false;
        GameCanvas.keysEnabled = false;
        GameCanvas.lastKeyCode = 0;
        showWinStack = true;
        animationIdle = true;
    }

    /**
     * Animates the hand in over 400 time units: the first call lays the cards out and shifts them
     * 100 pixels left, then each frame sets x = dealStartX + elapsed * dealDistance / 400 + 25 *
     * slot, so at elapsed 200 the first card is 50 pixels along. After snapping to the end it
     * waits one frame, then evaluates.
     */
    private static void dealCardsIn() {
        GameCanvas.keysEnabled = false;
        if (dealStartPending) {
            GameCanvas.keysEnabled = false;
            layoutCardSlots();
            animStep = 100;
            dealStartTime = GameCanvas.currentTime();
            for (int slot = 0; slot < cardSlots.length; slot++) {
                cardSlots[slot][0] -= animStep;
            }
            dealStartX = cardSlots[0][0];
            dealStartPending = false;
            animStep = 0;
        }
        int elapsed = (int) (GameCanvas.currentTime() - dealStartTime);
        for (int slot = 0; slot < cardSlots.length; slot++) {
            cardSlots[slot][0] = dealStartX + elapsed * dealDistance / 400 + 25 * slot;
            GameCanvas.keysEnabled = false;
        }
        if (elapsed < 400) {
            GameCanvas.keysEnabled = false;
            return;
        }
        for (int slot = 0; slot < cardSlots.length; slot++) {
            cardSlots[slot][0] = dealStartX + dealDistance + 25 * slot;
            GameCanvas.keysEnabled = false;
        }
        if (animStep == 0) {
            animStep = 1;
            GameCanvas.keysEnabled = false;
            return;
        }
        // Outside the final hand the hand is only evaluated here with the dealer face up, and
        // evaluatePending asks paintTable to evaluate again; layoutCardSlots replaces the 25-pixel
        // spacing with the usual overlap.
        if (!finalHand) {
            GameCanvas.keysEnabled = false;
            if (!dealerHidden) {
                evaluateHand(currentHand);
            }
            evaluatePending = true;
            layoutCardSlots();
        } else {
            GameCanvas.keysEnabled = false;
            evaluateHand(currentHand);
            layoutCardSlots();
        }
        dealingIn = false;
        animationIdle = true;
        GameCanvas.keysEnabled = true;
    }

    /**
     * Sorts the dealer's hand and the hand of each used activeBoxes slot; slot s maps to hands row
     * s + 1, as in paintTable.
     */
    private static void sortHands() {
        sortHand(0);
        for (int slot = 0; slot < activeBoxes.length; slot++) {
            if (activeBoxes[slot] != -1) {
                sortHand(slot + 1);
            }
        }
    }

    /**
     * Turns each card into its cardTable column by scanning the rows in order, sorts the columns
     * and counts a run of consecutive columns from the lowest, storing the column sum as tie-break
     * score; columns 3 to 7 make a run of 5 and a score of 25. Each card must be an id in
     * cardTable, since the scan stops only on a match.
     */
    private static void checkStraight(int hand) {
        int[] ranks = new int[5];
        int[] found = new int[5];
        int foundCount = 0;
        for (int card = 0; card < hands[hand].length; card++) {
            ranks[card] = hands[hand][card];
        }
        int suit = 0;
        int rank = 0;
        int card = 0;
        do {
            int value = ranks[card];
            boolean searching = true;
            do {
                if (rank == cardTable[suit].length) {
                    suit++;
                    rank = 0;
                }
                if (value == cardTable[suit][rank]) {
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
        } while (card != hands[hand].length);
        // Bubble sort of the five columns, ascending.
        for (int pass = 0; pass < ranks.length - 1; pass++) {
            for (int index = 0; index < ranks.length - 1; index++) {
                if (ranks[index] > ranks[index + 1]) {
                    int swap = ranks[index];
                    ranks[index] = ranks[index + 1];
                    ranks[index + 1] = swap;
                }
            }
        }
        // aceCount counts the cards taken from column 12.
        int run = 1;
        int aceCount = 0;
        boolean noAce = true;
        for (int index = 0; index < found.length; index++) {
            for (int row = 0; row < cardTable.length; row++) {
                if (found[index] == cardTable[row][12]) {
                    noAce = false;
                    aceCount++;
                }
            }
        }
        // The run stops at the first gap or repeated column, since each step must be exactly 1.
        for (int index = 0; index < ranks.length - 1 && ranks[index] < ranks[index + 1] && ranks[index + 1] - ranks[index] == 1; index++) {
            run++;
        }
        // A run of four from column 0 also counts when exactly one card comes from column 12 of
        // cardTable (ranks 0, 1, 2, 3, 12). A straight sets the suit to 0, and checkFlush, which
        // runs after this, overwrites it.
        if (run == 5 || run == 4 && ranks[0] == 0 && !noAce && aceCount < 2) {
            handRanks[5] = true;
            if (hand != 0) {
                playerSuit = 0;
            } else {
                dealerSuit = 0;
            }
        }
        int sum = 0;
        for (int index = 0; index < ranks.length; index++) {
            sum += ranks[index];
        }
        if (hand != 0) {
            playerScore = sum;
            return;
        }
        dealerScore = sum;
    }

    /**
     * Rates one hand: a player hand first resets both sides' ranks and scores, then checkStraight
     * runs before checkFlush, which reads handRanks[5], and pickRank comes last to choose the best
     * flag. The result goes to resultIds[0] for a player hand and resultIds[1] for the dealer.
     */
    private static void evaluateHand(int hand) {
        if (hand != 0) {
            playerRank = handRanks.length;
            dealerRank = handRanks.length;
            playerPairScore = 0;
            dealerPairScore = 0;
            playerScore = 0;
            dealerScore = 0;
            playerSuit = 0;
            dealerSuit = 0;
        }
        clearRanks();
        checkStraight(hand);
        checkFlush(hand);
        checkAceKing(hand);
        countPairs(hand);
        pickRank(hand);
        if (hand != 0) {
            resultIds[0] = handResult;
            return;
        }
        resultIds[1] = handResult;
    }

    /**
     * Gives 11 when the player's rank index is lower, 12 when higher; equal ranks start at 15 and
     * tie-breaks follow, later ones overwriting: pair score then column sum for ranks 10, 8, 7, 6,
     * 2; suit for 0, 1, 6; suit then sum for 4; sum for 9, 10, 11. A full tie inside a tie-break
     * goes to 12.
     */
    private static void compareHands() {
        if (dealerRank > playerRank) {
            handResult = 11;
        } else if (dealerRank < playerRank) {
            handResult = 12;
        } else if (dealerRank == playerRank) {
            handResult = 15;
            if (dealerRank == 10 || dealerRank == 8 || dealerRank == 7 || dealerRank == 6 || dealerRank == 2) {
                if (playerPairScore > dealerPairScore) {
                    handResult = 11;
                } else if (playerPairScore < dealerPairScore) {
                    handResult = 12;
                } else if (playerPairScore == dealerPairScore) {
                    if (playerScore > dealerScore) {
                        handResult = 11;
                    } else {
                        handResult = 12;
                    }
                }
            }
            if (dealerRank == 0 || dealerRank == 1 || dealerRank == 6) {
                if (playerSuit > dealerSuit) {
                    handResult = 11;
                } else {
                    handResult = 12;
                }
            }
            switch (dealerRank) {
                case 4:
                    if (playerSuit > dealerSuit) {
                        handResult = 11;
                        break;
                    }
                    if (playerSuit < dealerSuit) {
                        handResult = 12;
                        break;
                    }
                    if (playerScore > dealerScore) {
                        handResult = 11;
                        break;
                    }
                    handResult = 12;
                    break;
                case 9:
                    if (playerScore > dealerScore) {
                        handResult = 11;
                        break;
                    }
                    handResult = 12;
                    break;
                case 10:
                    if (playerScore > dealerScore) {
                        handResult = 11;
                        break;
                    }
                    handResult = 12;
                    break;
                case 11:
                    if (playerScore > dealerScore) {
                        handResult = 11;
                        break;
                    }
                    handResult = 12;
                    break;
                default:
                    break;
            }
        }
        cursorVisible = false;
    }

    /**
     * Picks the lowest set flag from 0 to 9, or sets flag 10 and result 10, leaving the rank at 11
     * for compareHands. For a player hand with an open side bet it credits it: ranks 0 to 5 pay
     * boxBets[box][1] / 10 * LookupTables.bonusPayouts[rank] with integer division (a bet of 25
     * counts as 2), ranks 6 to 9 return the bet.
     */
    private static void pickRank(int hand) {
        boolean picked = false;
        for (int rank = 0; rank < handRanks.length - 1; rank++) {
            if (handRanks[rank] && !picked) {
                picked = true;
                handResult = rank;
                if (hand != 0) {
                    playerRank = rank;
                } else {
                    dealerRank = rank;
                }
                if (handResult != -1 && hand != 0) {
                    if (0 <= rank && rank <= 5) {
                        if (sideAmount != 0) {
                            currentBox = activeBoxes[handIndex];
                            int bonus = boxBets[currentBox][1] / 10 * LookupTables.bonusPayouts[handResult];
                            credits += bonus;
                        }
                    } else if (sideAmount != 0) {
                        currentBox = activeBoxes[handIndex];
                        credits += boxBets[currentBox][1];
                    }
                }
            }
        }
        if (!picked) {
            handRanks[handRanks.length - 1] = true;
            handResult = 10;
        }
    }

    /**
     * Selection-sorts a hand by cardTable column, moving each card id with its column, so columns
     * 9, 2, 5, 2, 12 end as 2, 2, 5, 9, 12.
     */
    private static void sortHand(int hand) {
        int suit = 0;
        int rank = 0;
        int[] ranks = new int[5];
        for (int card = 0; card < hands[hand].length; card++) {
            int value = hands[hand][card];
            boolean searching = true;
            do {
                if (rank == cardTable[suit].length) {
                    suit++;
                    rank = 0;
                }
                if (value == cardTable[suit][rank]) {
                    searching = false;
                }
                rank++;
            } while (searching);
            rank--;
            ranks[card] = rank;
            suit = 0;
            rank = 0;
        }
        int minIndex = -1;
        for (int card = 0; card < ranks.length; card++) {
            int lowest = ranks[card];
            for (int other = card; other < ranks.length; other++) {
                if (lowest > ranks[other]) {
                    lowest = ranks[other];
                    minIndex = other;
                }
            }
            if (minIndex != -1) {
                int rankSwap = ranks[card];
                int cardSwap = hands[hand][card];
                ranks[card] = lowest;
                hands[hand][card] = hands[hand][minIndex];
                ranks[minIndex] = rankSwap;
                hands[hand][minIndex] = cardSwap;
                minIndex = -1;
            }
        }
    }

    /**
     * Groups cards by column: each unmatched card takes every later card of its column, marking it
     * -1 and adding the column to the pair score per match. Groups of 2, 3, 4 raise pairCount,
     * threeCount, fourCount, which set flag 8 for one pair, 7 for two, 2 for four, 3 for pair and
     * three, 6 for three alone; two 5s and two 9s give flag 7 and score 14.
     */
    private static void countPairs(int hand) {
        int[] cards = new int[5];
        for (int card = 0; card < hands[hand].length; card++) {
            cards[card] = hands[hand][card];
        }
        int suit = 0;
        int rank = 0;
        int card = 0;
        do {
            int value;
            if ((value = cards[card]) != -1) {
                boolean searching = true;
                do {
                    if (rank == cardTable[suit].length) {
                        suit++;
                        rank = 0;
                    }
                    if (value == cardTable[suit][rank]) {
                        searching = false;
                    }
                    rank++;
                } while (searching);
                rank--;
                int matches = 1;
                for (int other = card + 1; other < cards.length; other++) {
                    int otherValue = cards[other];
                    if (cards[other] != -1 && (otherValue == cardTable[0][rank] || otherValue == cardTable[1][rank] || otherValue == cardTable[2][rank] || otherValue == cardTable[3][rank])) {
                        matches++;
                        cards[other] = -1;
                        if (hand != 0) {
                            playerPairScore += rank;
                        } else {
                            dealerPairScore += rank;
                        }
                    }
                }
                if (matches == 2) {
                    pairCount++;
                } else if (matches == 4) {
                    fourCount++;
                } else if (matches == 3) {
                    threeCount++;
                }
                card++;
                suit = 0;
                rank = 0;
            } else {
                card++;
                suit = 0;
                rank = 0;
            }
        } while (card != hands[hand].length);
        if (pairCount == 1 && threeCount == 0) {
            handRanks[8] = true;
            return;
        }
        if (pairCount == 2 && threeCount == 0) {
            handRanks[7] = true;
            return;
        }
        if (fourCount == 1 && pairCount == 0 && threeCount == 0) {
            handRanks[2] = true;
            return;
        }
        if (pairCount == 1 && threeCount == 1) {
            handRanks[3] = true;
            return;
        }
        if (pairCount == 0 && threeCount == 1) {
            handRanks[6] = true;
        }
    }

    /**
     * Clears the rank flags and match counters before each evaluation; it also empties winStack,
     * which stays empty until computeWinStack runs again.
     */
    private static void clearRanks() {
        flush = false;
        highFlush = false;
        pairCount = 0;
        threeCount = 0;
        fourCount = 0;
        for (int rank = 0; rank < handRanks.length; rank++) {
            handRanks[rank] = false;
        }
        for (int row = 0; row < winStack.length; row++) {
            for (int slot = 0; slot < winStack[row].length; slot++) {
                winStack[row][slot] = 0;
            }
        }
    }

    /**
     * True when any flag is set, the no-rank flag 10 included.
     */
    private static boolean hasRank() {
        boolean found = false;
        for (int rank = 0; rank < handRanks.length; rank++) {
            if (handRanks[rank]) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Finds the first card's suit row, then counts cards whose id lies between that row's first
     * and last ids, which works because fillCardTable numbers each row contiguously. Five in one
     * row set flag 4; all in columns 8 to 12 also set flag 0, otherwise a five-column window
     * slides along the row looking for flag 1. The suit row is kept for tie-breaks.
     */
    private static void checkFlush(int hand) {
        int[] cards = new int[5];
        for (int card = 0; card < hands[hand].length; card++) {
            cards[card] = hands[hand][card];
        }
        int suit = 0;
        int rank = 0;
        boolean searching = true;
        int first = cards[0];
        do {
            if (rank == cardTable[suit].length) {
                suit++;
                rank = 0;
            }
            if (first == cardTable[suit][rank]) {
                searching = false;
            }
            rank++;
        } while (searching);
        int sameSuit = 1;
        for (int card = 1; card < cards.length; card++) {
            int value;
            if ((value = cards[card]) >= cardTable[suit][0] && value <= cardTable[suit][cardTable[suit].length - 1]) {
                sameSuit++;
            }
        }
        if (sameSuit == 5) {
            flush = true;
            handRanks[4] = true;
            if (hand != 0) {
                playerSuit = suit;
            } else {
                dealerSuit = suit;
            }
        }
        if (flush) {
            int highCount = 0;
            for (int card = 0; card < cards.length; card++) {
                int value;
                if ((value = cards[card]) >= cardTable[suit][8] && value <= cardTable[suit][cardTable[suit].length - 1]) {
                    highCount++;
                }
            }
            if (highCount == 5) {
                highFlush = true;
                handRanks[0] = true;
                if (hand != 0) {
                    playerSuit = suit;
                } else {
                    dealerSuit = suit;
                }
            }
            if (!highFlush) {
                int low = 0;
                int high = 4;
                // The window spans five columns, low to high, and is tested for low 0 through 7. A
                // column-12 card may count once toward the first window when the hand is a
                // straight (columns 0 to 3 and 12).
                do {
                    int inRange = 0;
                    boolean aceAvailable = true;
                    for (int card = 0; card < cards.length; card++) {
                        int value;
                        if ((value = cards[card]) >= cardTable[suit][low] && value <= cardTable[suit][high]) {
                            inRange++;
                        } else if (value == cardTable[suit][12] && aceAvailable && low == 0 && handRanks[5]) {
                            inRange++;
                            aceAvailable = false;
                        }
                    }
                    if (inRange == 5) {
                        handRanks[1] = true;
                        if (hand != 0) {
                            playerSuit = suit;
                        } else {
                            dealerSuit = suit;
                        }
                    } else {
                        low++;
                        high++;
                    }
                } while (!handRanks[1] && low < 8);
                return;
            }
        }
    }

    /**
     * Sets flag 9 once both a column-11 and a column-12 card have been seen, in either order.
     */
    private static void checkAceKing(int hand) {
        int[] cards = new int[5];
        for (int card = 0; card < hands[hand].length; card++) {
            cards[card] = hands[hand][card];
        }
        boolean hasKing = false;
        boolean hasAce = false;
        for (int card = 0; card < cards.length; card++) {
            int value;
            if ((value = cards[card]) == cardTable[0][11] || value == cardTable[1][11] || value == cardTable[2][11] || value == cardTable[3][11]) {
                hasKing = true;
            }
            if (value == cardTable[0][12] || value == cardTable[1][12] || value == cardTable[2][12] || value == cardTable[3][12]) {
                hasAce = true;
            }
            if (hasAce && hasKing) {
                handRanks[9] = true;
            }
        }
    }

    /**
     * Lays out the five player card slots from tablePoints[1] toward tablePoints[2] with the same
     * spacing rule as paintDealerHand; the new array clears every marked flag.
     */
    private static void layoutCardSlots() {
        int left = tablePoints[1][0];
        int top = tablePoints[1][1];
        int right = tablePoints[2][0];
        int span = right - left;
        short cardWidth = GameRenderer.spriteWidths[62];
        int cardsWidth = 0;
        for (int card = 0; card < 5; card++) {
            cardsWidth += cardWidth;
        }
        int overlap = cardsWidth - span;
        int step = overlap / 3;
        int x = left;
        cardSlots = new int[5][3];
        for (int slot = 0; slot < 5; slot++) {
            cardSlots[slot][0] = x;
            cardSlots[slot][1] = top;
            x += step - 2;
        }
    }

    /**
     * Draws loading sprite 213 centred on screen; its size is read on the first frame after
     * loadingInit is raised.
     */
    public static void paintLoading(Graphics graphics) {
        if (loadingInit) {
            loadingSprite = 213;
            loadingWidth = GameRenderer.spriteWidths[loadingSprite] & 0xff;
            loadingHeight = GameRenderer.spriteHeights[loadingSprite] & 0xff;
            GameCanvas.currentTime();
            loadingInit = false;
        }
        drawSprite(graphics, loadingSprite, GameCanvas.screenWidth / 2 - loadingWidth / 2, GameCanvas.screenHeight / 2 - loadingHeight / 2);
    }
}
