/*
 * Runs a card game's screens as a state machine on screenState: 0 shows the splash and loads data,
 * 10 plays the title animation, 20 shows the menus, 30 is the betting table, 31 places chips on a
 * slot, and 32 plays the hand. The constructor sets up sound, settings and the splash image, then
 * starts a thread whose run loop repaints one frame per pass. Each paint calls renderState to draw
 * the current screen and set Counter.keyScene, draws bets, overlays and the loading indicator, and
 * then calls handleKeyInput to consume the lastKeyCode that keyPressed stored on the event thread.
 * Almost all state is held in static fields shared with PokerGame, GameRenderer, LookupTables and
 * SoundPlayer. A second thread can be started on the same instance; sendRequested makes it send an
 * SMS once instead of running a second render loop.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Set in the constructor so static code can start a second thread on the same Runnable (see
     * startSendThread).
     */
    public static GameCanvas instance = null;
    /**
     * Fixed at 176 by the constructor rather than taken from the canvas size; renderState uses it
     * with screenHeight to anchor the splash image at the bottom right.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Current screen. renderState draws something only for 0, 10, 20, 30, 31 and 32, and
     * handleKeyInput acts on a screen only when Counter.keyScene holds the same value.
     */
    public static int screenState;
    /**
     * Loaded in the constructor from AppConfig.screenNames[0]. In demo mode it is replaced once by
     * screenNames[1] during the splash.
     */
    public static Image splashImage;
    /**
     * This class only ever clears it: on the hand screen while an animation or result is pending,
     * and in keyPressed on the table screen. When it is false, the hand screen consumes keys
     * without acting on them.
     */
    public static boolean keysEnabled = true;
    /**
     * Moved by left and right on screens 30 and 32. On screen 31, the value 1 picks the
     * save-balance branch of accept and back. Accept sets it to -1 there, and back sets it to 1
     * when the slot holds a bet.
     */
    public static int selection = 1;
    /**
     * Set by the down keys on several screens. This class never clears it or upPressed.
     */
    public static boolean downPressed = false;
    public static boolean upPressed = false;
    public static int unlockOverlay = 0;
    /**
     * When true, paint draws PokerGame.paintLoading over the frame. The screens that draw over it
     * clear it once their content is ready.
     */
    public static boolean loadingShown = false;
    /**
     * Set by key handlers that change screens. Screens 20, 30, 31 and 32 then return early once
     * and clear it, so keys on the new screen wait one extra frame.
     */
    public static boolean loadingPending = true;
    /**
     * True until the splash branch of renderState has loaded the data, text, fonts and saved
     * progress.
     */
    public static boolean splashPending = true;
    /**
     * Makes the first splash frame record startTime, so the splash timer starts at the first paint
     * and not at class load.
     */
    public static boolean firstFrame = true;
    /**
     * Set by keyPressed when a full key sequence is matched. This class does not clear it.
     */
    public static boolean cheatActivated = false;

    // 6-element cheat code A: digits '1','7','7','9','9','3'
    private static int[] cheatCodeA = {0x31, 0x37, 0x37, 0x39, 0x39, 0x33};
    // 6-element cheat code B: digits '3','9','9','7','7','1' (reversed)
    private static int[] cheatCodeB = {0x33, 0x39, 0x39, 0x37, 0x37, 0x31};

    /**
     * Position in whichever sequence is being matched. Both sequences share this one counter, so a
     * change in the slot count partway through carries the index over.
     */
    private int cheatIndex = 0;
    /**
     * Set once when the splash hands over to the title screen.
     */
    public static boolean drawToBuffer = false;
    /**
     * Absolute value of the last key code, written by keyPressed on the event thread and consumed
     * by handleKeyInput during paint. The small codes such as 1, 6, 20, 21 and 22 are handled
     * alongside the keypad constants.
     */
    public static int lastKeyCode;
    /**
     * Lets the second demo splash image be loaded only once, so the splash timer restarts just one
     * time.
     */
    private static boolean secondImagePending = true;
    /**
     * Read at the start of run to choose between the send branch and the render loop, then cleared
     * by the sending thread once sendSms returns.
     */
    private static boolean sendRequested = false;
    /**
     * Stops the accept key on the table overlay chain from showing overlay 13 twice in one visit.
     * Each table frame drawn without an overlay resets it.
     */
    private static boolean outOfCreditsShown = false;
    /**
     * Once cleared, overlay 13 no longer opens by itself in renderState state 30. This class never
     * sets it back to true.
     */
    public static boolean outOfCreditsPending = true;
    /**
     * Makes the first qualifying requestExit call only save progress. After that, requestExit can
     * reach its exit branch.
     */
    public static boolean savePending = true;
    /**
     * Set when a new game starts. The next state-30 frame with an overlay or win prompt turns it
     * into stateChanged and clears it.
     */
    private static boolean restartFlag = false;
    /**
     * Counts title frames. currentFrame is derived from it modulo 7.
     */
    public static int animFrame;
    /**
     * Millisecond clock value from currentTime. Restarted at the first splash frame, at the second
     * demo splash, and when the title begins.
     */
    public static long startTime;
    /**
     * Last title frame drawn. After the title times out it is held, so the title overlay is drawn
     * over the final frame.
     */
    public static int currentFrame;
    public static int titleDuration;
    public static boolean winPromptNew;
    /**
     * When true, the next state-20 frame runs its one-time block, which releases images, clears
     * the loading flags and advances overlayIndex.
     */
    public static boolean stateChanged;
    /**
     * While true, paint draws the overlay at overlayIndex after the screen, and the screens route
     * keys to the overlay handlers.
     */
    public static boolean overlayActive;
    /**
     * Row in LookupTables.messages for the overlay. A row is shown only while its [0] entry equals
     * LookupTables.onValue.
     */
    public static int overlayIndex;
    /**
     * Makes the menu screen draw the overlay instead of the menu, and route keys to the
     * exit/new-game prompt. requestExit also checks it before ending the MIDlet.
     */
    public static boolean exitPromptOpen;
    /**
     * Read only by requestExit in this class.
     */
    public static boolean appPaused;
    /**
     * Makes the accept key in the exit prompt start a new game instead of ending the application.
     */
    public static boolean newGamePending;
    /**
     * The render loop in run repeats while this is true. requestExit clears it.
     */
    public static boolean gameRunning;

    static {
        System.currentTimeMillis();
        animFrame = 0;
        startTime = 0L;
        // The title animation runs for 3500 ms after the splash before the title times out.
        titleDuration = 3500;
        winPromptNew = false;
        stateChanged = true;
        overlayActive = false;
        overlayIndex = 0;
        exitPromptOpen = false;
        appPaused = false;
        newGamePending = false;
        gameRunning = true;
    }

    /**
     * Order matters here. resetState runs before screenState is forced to 0. SoundPlayer.loadClips only
     * loads the sound clips; the capability checks after it preset vibration and the sound menu
     * entry from PORT. The render thread starts last, after every field it reads is set.
     */
    public GameCanvas() {
        // Both sizes are fixed here rather than read from the canvas. Drawing code in this class
        // that anchors to them assumes a 176x208 screen.
        screenWidth = 176;
        screenHeight = 208;
        // Must be set before any call to startSendThread, which builds its thread from this
        // reference.
        instance = this;
        // Full-screen mode lets paint cover the whole display without the softkey area.
        setFullScreenMode(true);
        resetState();
        screenState = 0;
        SoundPlayer.loadClips();
        new TextRenderer();
        // Cleared at start-up. The table's win-prompt accept later sets it before calling
        // clearBets.
        PokerGame.clearBetsPending = false;
        // Without the vibration menu entry, vibration stays off whatever the saved setting.
        if (!PORT.settings_vibra_menu) {
            SoundPlayer.vibrationEnabled = false;
        }
        // The sound entry of the settings menu is preset from PORT.menu_sound. With sound off,
        // message row 0 is also turned off, so the title screen moves to the menu by itself when
        // titleDuration runs out.
        if (PORT.menu_sound) {
            LookupTables.settingsMenu[1][0] = LookupTables.onValue;
        } else {
            LookupTables.settingsMenu[1][0] = LookupTables.offValue;
            LookupTables.messages[0][0] = LookupTables.offValue;
            SoundPlayer.soundEnabled = false;
            SoundPlayer.musicEnabled = false;
        }
        try {
            // The path is "/" followed by the first screen name. If loading fails, the trace is
            // printed and splashImage stays null.
            splashImage = Image.createImage(new StringBuffer().append("/").append(AppConfig.screenNames[0]).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Started last, so the first paint sees every field set above.
        new Thread(this).start();
    }

    /**
     * Draws one frame in a fixed order: the screen, bet stacks on screens 30 and 31, the chip
     * strip on 31, the overlay, and the loading indicator. Key handling runs last, so it sees the
     * Counter.keyScene value that renderState set during this frame.
     */
    public final void paint(Graphics g) {
        // On the menu screen with renderer state 20, the menu title is hidden before
        // drawing.
        if (screenState == 20 && GameRenderer.menuId == 20) {
            GameRenderer.showTitle = false;
        }
        renderState(g, screenState);
        // Chip stacks are drawn over the table only after a bet has been placed and the screen
        // reports it is ready. Each slot with a non-zero main bet gets its own stack.
        if ((screenState == 30 || screenState == 31) && PokerGame.betPlaced && PokerGame.screenReady) {
            int slot = 0;
            do {
                // Walks every row of boxBets. Slots whose main bet is 0 are skipped, even if they
                // hold a side bet.
                if (slot >= PokerGame.boxBets.length) break;
                if (PokerGame.boxBets[slot][0] != 0) {
                    // A fresh 6x2 array is made for each slot with a bet, and
                    // PokerGame.cursorPoints is pointed at it. Entry p takes the coordinates at
                    // index rowOffset - 6 + p. With rowOffset 40 that is indices 34..39, so
                    // rowOffset must be at least 6.
                    PokerGame.cursorPoints = new int[6][2];
                    short rowOffset = GameRenderer.rowStarts[31];
                    int point = 0;
                    while (point < 6) {
                        PokerGame.cursorPoints[point][0] = GameRenderer.cellX[rowOffset - (PokerGame.cursorPoints.length - point)];
                        PokerGame.cursorPoints[point][1] = GameRenderer.cellY[rowOffset - (PokerGame.cursorPoints.length - point)];
                        point++;
                    }
                    // The two flags are true and false here; the chip screen's call below passes
                    // false and false.
                    PokerGame.paintChipStacks(g, slot, true, false);
                }
                slot++;
            } while (true);
        }
        // On the chip screen the chip strip is drawn with the mark on the chosen chip, scrolled by
        // chipScroll, and then the selected slot's stacks are drawn over it.
        if (screenState == 31) {
            if (PokerGame.chipStrip != null) {
                // A glyph is drawn onto the strip at chipStripOffset and kept as markedChipStrip.
                // The visible part is stripRight - stripLeft wide and stripBottom - stripTop high,
                // starting chipScroll pixels into the image; for example, left 10 and right 100
                // give a 90-pixel window.
                PokerGame.markedChipStrip = TextRenderer.drawGlyphOnImage(PokerGame.chipStrip, 55, PokerGame.chipStripOffset, 0);
                GameRenderer.drawImagePart(g, PokerGame.markedChipStrip, GameRenderer.stripLeft, GameRenderer.stripTop, GameRenderer.stripRight - GameRenderer.stripLeft, GameRenderer.stripBottom - GameRenderer.stripTop, PokerGame.chipScroll, 0);
            }
            if (PokerGame.chipStrip != null) {
                PokerGame.paintChipStacks(g, PokerGame.selectedBox, false, false);
            }
        }
        // Drawn after the screen so it appears on top. renderOverlay closes it and advances the
        // index when the row is turned off.
        if (overlayActive) {
            renderOverlay(g, overlayIndex);
        }
        if (loadingShown) {
            PokerGame.paintLoading(g);
        }
        // Runs at the end of every paint, so key effects show on the next frame.
        handleKeyInput();
    }

    /**
     * Returns to the splash screen with the clock and title animation reset. Only the constructor
     * calls it.
     */
    private static void resetState() {
        gameRunning = true;
        screenState = 0;
        startTime = 0L;
        animFrame = 0;
        unlockOverlay = 0;
        stateChanged = true;
    }

    /**
     * Switches to the menu screen. With stateChanged and needsInit set, the first state-20 frame
     * does its one-time setup and the renderer rebuilds its layout.
     */
    private static void enterMenuState() {
        GameRenderer.resetPending = true;
        screenState = 20;
        stateChanged = true;
        GameRenderer.needsInit = true;
    }

    // Dispatches the last pressed key according to the current screen, then clears it.
    private static void handleKeyInput() {
        if (lastKeyCode == -11) {
            return;
        }
        // Key 23 is checked on every screen before the screen blocks. Nothing here returns or
        // clears the key, so the screen blocks below still see it.
        if (lastKeyCode == 23) {
            // On the chip screen it resets the round and the chip strip and loads the bet limits
            // for the initial tier.
            if (screenState == 31) {
                PokerGame.needsReset = true;
                PokerGame.resetRound();
                stateChanged = true;
                GameRenderer.needsInit = true;
                PokerGame.chipStripOffset = 0;
                GameRenderer.stripRight = 0;
                PokerGame.selectedBox = PokerGame.initialTier;
                GameRenderer.loadBetLimits(PokerGame.selectedBox);
            } else {
                // Elsewhere it turns off mainMenu row 1 if it is on, saves progress, resets the
                // renderer and closes any exit prompt.
                if (LookupTables.mainMenu[1][0] == LookupTables.onValue) {
                    LookupTables.mainMenu[1][0] = LookupTables.offValue;
                }
                SaveManager.saveProgress();
                GameRenderer.resetPending = true;
                GameRenderer.resetState();
                stateChanged = true;
                exitPromptOpen = false;
            }
        }

        // Every screen block below requires both screenState and Counter.keyScene to match.
        // Counter.keyScene is only updated by renderState, so after a key switches screens, the
        // later blocks in this same call do not fire. Keys are also ignored until the new screen
        // has drawn once.
        if (screenState == 10 && Counter.keyScene == 10) {
            // The title accepts two keys. 21 or star goes to the menu, and 22 or pound goes to the
            // menu with the settings list open (menuId 21).
            switch (lastKeyCode) {
                case 21:
                case KEY_STAR:
                    enterMenuState();
                    GameRenderer.resetState();
                    break;
                case 22:
                case KEY_POUND:
                    enterMenuState();
                    GameRenderer.resetState();
                    GameRenderer.menuChanged = true;
                    GameRenderer.menuId = 21;
                    GameRenderer.openSettings();
                    break;
            }
        }

        // Menu screen. The first flag that is set picks the handler: SMS prompt, then settings,
        // then exit prompt, then help topic, then plain menu.
        if (screenState == 20 && Counter.keyScene == 20) {
            if (GameRenderer.smsPrompt) {
                switch (lastKeyCode) {
                    case 21:
                        // The SMS is sent only while sending is not denied.
                        // Otherwise this key does nothing while the SMS prompt is up.
                        if (!TextRenderer.smsEnabled) {
                            startSendThread();
                            returnToMenu();
                            GameRenderer.smsPrompt = false;
                        }
                        break;
                    case 22:
                        GameRenderer.smsPrompt = false;
                        GameRenderer.showTitle = true;
                        returnToMenu();
                        break;
                }
                // Each menu branch clears the key itself, so the later screen blocks in this call
                // see no key.
                lastKeyCode = 0;
            } else if (GameRenderer.settingsOpen) {
                // These keys only set flags and request a redraw. GameRenderer acts on upPressed,
                // downPressed and toggleRequested while drawing.
                switch (lastKeyCode) {
                    case 1:
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case 6:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case 20:
                    case 21:
                    case KEY_STAR:
                    case KEY_NUM5:
                        GameRenderer.toggleRequested = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case 22:
                    case KEY_POUND:
                        // Leaving settings returns to the top menu, closes every submenu, saves
                        // the settings and releases the images.
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        GameRenderer.settingsOpen = false;
                        enterMenuState();
                        GameRenderer.resetState();
                        Counter.keyScene = 20;
                        GameRenderer.helpMenuOpen = false;
                        GameRenderer.helpTopicOpen = false;
                        GameRenderer.showTitle = false;
                        GameRenderer.redrawFlag = true;
                        exitPromptOpen = false;
                        SaveManager.saveProgress();
                        GameRenderer.releaseImages();
                        break;
                }
                lastKeyCode = 0;
            } else if (exitPromptOpen) {
                switch (lastKeyCode) {
                    // While the prompt is up, up and down keep overlayActive set, so paint keeps
                    // drawing the prompt overlay.
                    case 1:
                    case KEY_NUM2:
                        overlayActive = true;
                        upPressed = true;
                        break;
                    case 6:
                    case KEY_NUM8:
                        overlayActive = true;
                        downPressed = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        // Restarts the message text at its first line, so the next box begins from
                        // the top.
                        LookupTables.firstLine = 1;
                        // New game. This clears the tier progress, resets credits to
                        // 50000 and opens the room menu. It breaks before the exit code
                        // below.
                        if (newGamePending) {
                            LookupTables.messages[1][0] = LookupTables.onValue;
                            LookupTables.messages[7][0] = LookupTables.onValue;
                            GameRenderer.startNewGame();
                            // Clears both columns of every tier row. Together with tierLevel 0
                            // this restarts progress from the first tier.
                            for (int tier = 0; tier < PokerGame.tierProgress.length; tier++) {
                                PokerGame.tierProgress[tier][0] = 0;
                                PokerGame.tierProgress[tier][1] = 0;
                            }
                            PokerGame.tierLevel = 0;
                            PokerGame.credits = 50000;
                            exitPromptOpen = false;
                            GameRenderer.resetPending = true;
                            GameRenderer.resetState();
                            GameRenderer.startNewGame();
                            GameRenderer.currentMenu = LookupTables.roomMenu;
                            GameRenderer.resetTables();
                            GameRenderer.releaseImages();
                            newGamePending = false;
                            // The next table frame that shows an overlay turns this into
                            // stateChanged.
                            restartFlag = true;
                            break;
                        }
                        // Reached only when no new game is pending: the accept key ends the
                        // application.
                        SaveManager.saveProgress();
                        exitPromptOpen = true;
                        GameRenderer.releaseImages();
                        // Progress is saved and images are released before destroyApp is called.
                        MainMidlet.instance.destroyApp(true);
                        break;
                    // Back closes the prompt, cancels any pending new game and returns to the top
                    // menu with overlay row 1 as the next overlay.
                    case 22:
                    case KEY_POUND:
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        LookupTables.firstLine = 1;
                        exitPromptOpen = false;
                        enterMenuState();
                        GameRenderer.resetState();
                        newGamePending = false;
                        overlayIndex = 1;
                        GameRenderer.releaseImages();
                        break;
                }
                lastKeyCode = 0;
            } else if (GameRenderer.helpTopicOpen) {
                switch (lastKeyCode) {
                    case 1:
                    // Up and down scroll the help text through GameRenderer. Accept only asks for
                    // a redraw.
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case 6:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        GameRenderer.redrawFlag = true;
                        break;
                    case 22:
                    case KEY_POUND:
                        // Back returns from a help topic to the help list, with the first entry
                        // selected and the title shown again.
                        GameRenderer.helpTopicOpen = false;
                        GameRenderer.showTitle = true;
                        GameRenderer.helpMenuOpen = true;
                        GameRenderer.pendingAction = true;
                        GameRenderer.currentMenu = LookupTables.helpMenu;
                        GameRenderer.needsInit = true;
                        GameRenderer.menuChanged = true;
                        GameRenderer.showList = true;
                        GameRenderer.selectedIndex = 0;
                        LookupTables.firstLine = 1;
                        GameRenderer.settingsOpen = false;
                        GameRenderer.redrawFlag = true;
                        GameRenderer.releaseImages();
                        break;
                }
                lastKeyCode = 0;
            } else {
                switch (lastKeyCode) {
                    // In the plain menu, up and down clear the key and return at once. No other
                    // block can run in this call anyway.
                    case 1:
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        lastKeyCode = 0;
                        return;
                    case 6:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        lastKeyCode = 0;
                        return;
                    // Select or accept either acts on the highlighted menu entry or, inside the
                    // help list, opens the chosen topic as scrolled text.
                    case 20:
                    case 21:
                    case KEY_STAR:
                    case KEY_NUM5:
                        // Both ifs test GameRenderer.helpMenuOpen, but no statement between them changes it, so
                        // exactly one of them runs.
                        if (!GameRenderer.helpMenuOpen) {
                            screenState = 20;
                            GameRenderer.pendingAction = true;
                            GameRenderer.redrawFlag = true;
                        }
                        if (GameRenderer.helpMenuOpen) {
                            GameRenderer.helpTopicOpen = true;
                            GameRenderer.showTitle = true;
                            GameRenderer.currentMenu = LookupTables.helpTexts;
                            GameRenderer.needsInit = true;
                            GameRenderer.menuChanged = true;
                            GameRenderer.showList = false;
                            GameRenderer.redrawFlag = true;
                        }
                        lastKeyCode = 0;
                        return;
                    case 22:
                    case KEY_POUND:
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        // On the top menu (menuId 20), back opens the exit prompt with message row
                        // 8 turned on. From any other menu it returns to the top menu.
                        if (GameRenderer.menuId == 20) {
                            GameRenderer.redrawFlag = true;
                            exitPromptOpen = true;
                            overlayIndex = 8;
                            LookupTables.messages[overlayIndex][0] = LookupTables.onValue;
                        } else {
                            enterMenuState();
                            GameRenderer.resetState();
                            Counter.keyScene = 20;
                            GameRenderer.helpMenuOpen = false;
                            GameRenderer.helpTopicOpen = false;
                            GameRenderer.showTitle = false;
                            GameRenderer.settingsOpen = false;
                            GameRenderer.redrawFlag = true;
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        if (screenState == 30 && Counter.keyScene == 30) {
            // Win prompt on the table screen.
            if (PokerGame.winPromptOpen) {
                // The prompt keeps its overlay on screen while up or down scroll the text.
                switch (lastKeyCode) {
                    case 1:
                    case KEY_NUM2:
                        overlayActive = true;
                        upPressed = true;
                        break;
                    case 6:
                    case KEY_NUM8:
                        overlayActive = true;
                        downPressed = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        // Accepting refunds all bets while in mode 0 and at least one of
                        // the first three slots holds a main bet. Example: slots (100,0) and
                        // (50,50) add 200 to credits. Reading indices 0..2 requires boxBets to
                        // have at least three rows.
                        if ((PokerGame.boxBets[0][0] != 0 || PokerGame.boxBets[1][0] != 0 || PokerGame.boxBets[2][0] != 0) && PokerGame.roundPhase == 0) {
                            int sum = 0;
                            int slot;
                            slot = 0;
                            while (slot < PokerGame.boxBets.length) {
                                sum = sum + PokerGame.boxBets[slot][0] + PokerGame.boxBets[slot][1];
                                slot++;
                            }
                            PokerGame.credits = PokerGame.credits + sum;
                            PokerGame.savedCredits = PokerGame.credits;
                            PokerGame.credits = PokerGame.savedCredits;
                        }
                        LookupTables.firstLine = 1;
                        PokerGame.winPromptOpen = false;
                        // Accept leaves the table for the menu, restores the starting balance from
                        // savedCredits, and clears every bet.
                        enterMenuState();
                        GameRenderer.resetState();
                        GameRenderer.selectedIndex = PokerGame.initialTier;
                        GameRenderer.pageIndex = PokerGame.initialTier;
                        GameRenderer.menuChanged = true;
                        GameRenderer.menuId = 21;
                        overlayIndex = 1;
                        // selectedIndex and menuId are assigned more than once in this block, so
                        // only their last values remain.
                        GameRenderer.selectedIndex = 1;
                        PokerGame.lastBox = 1;
                        GameRenderer.menuId = 30;
                        GameRenderer.menuChanged = true;
                        GameRenderer.showList = true;
                        PokerGame.startCredits = PokerGame.savedCredits;
                        PokerGame.clearBetsPending = true;
                        PokerGame.clearBets();
                        GameRenderer.releaseImages();
                        // Message row 1 is turned on again, so its overlay can show on the next
                        // table visit.
                        LookupTables.messages[1][0] = LookupTables.onValue;
                        break;
                    case 22:
                    case KEY_POUND:
                        // Back closes the prompt and stays on the table. Row 7 is turned off, so
                        // the win prompt's message is not shown again, and the next overlay starts
                        // from row 1.
                        LookupTables.firstLine = 1;
                        PokerGame.winPromptOpen = false;
                        overlayIndex = 7;
                        LookupTables.messages[overlayIndex][0] = LookupTables.offValue;
                        overlayIndex = 1;
                        break;
                }
                lastKeyCode = 0;
            } else if (overlayActive) {
                // Once the demo limit is reached (dialog 14), the accept key sends the SMS if
                // sending is not denied, or else opens the SMS prompt, and returns to the menu.
                // The back key just returns to the menu.
                if (PokerGame.targetReached) {
                    switch (lastKeyCode) {
                        case 21:
                        case KEY_STAR:
                            if (!TextRenderer.smsEnabled) {
                                startSendThread();
                                returnToMenu();
                            } else {
                                returnToMenu();
                                GameRenderer.menuChanged = true;
                                GameRenderer.menuId = 21;
                                GameRenderer.showList = false;
                                GameRenderer.openSmsPrompt();
                            }
                            break;
                        case 22:
                        case KEY_POUND:
                            returnToMenu();
                            break;
                    }
                    lastKeyCode = 0;
                } else {
                    switch (lastKeyCode) {
                        case 1:
                        case KEY_NUM2:
                            overlayActive = true;
                            upPressed = true;
                            break;
                        case 6:
                        case KEY_NUM8:
                            overlayActive = true;
                            downPressed = true;
                            break;
                        case 21:
                        case KEY_STAR:
                            // Accept turns off the current overlay and moves to the next one.
                            // After overlay 4, overlay 13 (out of credit) is shown at most once,
                            // guarded by outOfCreditsShown.
                            LookupTables.messages[overlayIndex][0] = LookupTables.offValue;
                            overlayIndex++;
                            LookupTables.firstLine = 1;
                            overlayActive = false;
                            if (overlayIndex > 4) {
                                if (PokerGame.outOfCredits && !outOfCreditsShown) {
                                    overlayIndex = 13;
                                    LookupTables.messages[13][0] = LookupTables.onValue;
                                    outOfCreditsShown = true;
                                } else {
                                    overlayActive = false;
                                    LookupTables.firstLine = 1;
                                }
                            }
                            break;
                    }
                    lastKeyCode = 0;
                }
            } else {
                // Plain table screen. Left/right moves the selection, and select, accept and back
                // act on the bets.
                switch (lastKeyCode) {
                    // On the plain table, left and right move the cursor between slots, and select
                    // marks the slot under it.
                    case 2:
                    case KEY_NUM4:
                        selection--;
                        PokerGame.cursorBack = true;
                        break;
                    case 5:
                    case KEY_NUM6:
                        selection++;
                        PokerGame.cursorForward = true;
                        break;
                    case 20:
                    case KEY_NUM5:
                        GameRenderer.releaseImages();
                        PokerGame.selectPressed = true;
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        GameRenderer.releaseImages();
                        // The first accept (checkFunds false) checks the funds and charges the
                        // bets; the next accept deals. The check is strict: with bets totalling
                        // 300 and credits 1000 the bets are charged, but a total equal to the
                        // credits opens overlay 13 instead.
                        if (!PokerGame.checkFunds) {
                            PokerGame.showLoading = true;
                            loadingPending = true;
                            // This total includes side bets on every slot, even slots without a
                            // main bet. The amount charged below can therefore be smaller than the
                            // amount checked here.
                            int slot = 0;
                            int sum = 0;
                            do {
                                if (slot >= PokerGame.boxBets.length) break;
                                sum += PokerGame.boxBets[slot][0] + PokerGame.boxBets[slot][1];
                                slot++;
                            } while (true);
                            if (sum < PokerGame.credits) {
                                PokerGame.checkFunds = true;
                                PokerGame.roundPhase = 0;
                                PokerGame.needsReset = true;
                                PokerGame.resetRound();
                                // Only slots with a non-zero main bet are charged. A side bet
                                // alone in boxBets[box][1] does not count.
                                int placed = 0;
                                int box = 0;
                                do {
                                    if (box >= PokerGame.boxBets.length) break;
                                    if (PokerGame.boxBets[box][0] != 0) {
                                        placed += PokerGame.boxBets[box][0] + PokerGame.boxBets[box][1];
                                    }
                                    box++;
                                } while (true);
                                PokerGame.credits -= placed;
                                PokerGame.savedCredits = PokerGame.credits;
                            } else if (!PokerGame.outOfCredits) {
                                overlayIndex = 13;
                                LookupTables.messages[13][0] = LookupTables.onValue;
                                overlayActive = true;
                                PokerGame.showTotalBet = false;
                                PokerGame.outOfCredits = true;
                                PokerGame.checkFunds = true;
                            }
                        } else {
                            // The deal needs a main bet in one of the first three slots and credit
                            // still available. It then moves to the hand screen with the loading
                            // indicator showing.
                            if ((PokerGame.boxBets[0][0] != 0 || PokerGame.boxBets[1][0] != 0 || PokerGame.boxBets[2][0] != 0) && !PokerGame.outOfCredits) {
                                PokerGame.showLoading = true;
                                loadingPending = true;
                                // In demo mode each deal counts as a new round.
                                if (PORT.DEMO) {
                                    PokerGame.stageCounter++;
                                }
                                screenState = 32;
                                stateChanged = true;
                                GameRenderer.needsInit = true;
                                PokerGame.needsReset = true;
                                PokerGame.loadingInit = true;
                                loadingShown = true;
                                loadingPending = true;
                            }
                        }
                        break;
                    case 22:
                    case KEY_POUND:
                        GameRenderer.releaseImages();
                        PokerGame.showLoading = true;
                        loadingPending = true;
                        // Back turns mainMenu row 1 on and leaves the table. menuId decides which
                        // return path is taken: 30 saves progress and shows the menu list, and 21
                        // or any other value only resets the renderer.
                        LookupTables.mainMenu[1][0] = LookupTables.onValue;
                        if (GameRenderer.menuId == 30) {
                            enterMenuState();
                            GameRenderer.resetState();
                            GameRenderer.showList = true;
                            GameRenderer.showTitle = false;
                            SaveManager.saveProgress();
                        } else if (GameRenderer.menuId == 21) {
                            GameRenderer.resetPending = true;
                            GameRenderer.resetState();
                            screenState = 20;
                        } else {
                            loadingPending = true;
                            GameRenderer.resetPending = true;
                            screenState = 20;
                            GameRenderer.resetState();
                        }
                        if (PokerGame.boxBets[0][0] != 0 || PokerGame.boxBets[1][0] != 0 || PokerGame.boxBets[2][0] != 0) {
                            // Bets are cleared on the way out only when roundPhase is 1. Only the
                            // main-bet column is zeroed here; GameRenderer.clearBets then runs and
                            // progress is saved.
                            if (PokerGame.roundPhase == 1) {
                                int box = 0;
                                do {
                                    if (box >= PokerGame.boxBets.length) break;
                                    PokerGame.boxBets[box][0] = 0;
                                    box++;
                                } while (true);
                                GameRenderer.clearBets();
                                SaveManager.saveProgress();
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        if (screenState == 31 && Counter.keyScene == 31) {
            if (overlayActive) {
                // The chip screen has its own overlay chain. Up and down scroll, and accept steps
                // on.
                switch (lastKeyCode) {
                    case 1:
                    case KEY_NUM2:
                        overlayActive = true;
                        upPressed = true;
                        break;
                    case 6:
                    case KEY_NUM8:
                        overlayActive = true;
                        downPressed = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        // Rows 10 and 11 are not turned off by accept, so they can show again on a
                        // later pass.
                        if (overlayIndex != 10 && overlayIndex != 11) {
                            LookupTables.messages[overlayIndex][0] = LookupTables.offValue;
                        }
                        LookupTables.firstLine = 1;
                        overlayIndex++;
                        overlayActive = false;
                        // After index 6 the chip screen stops opening overlays by itself, because
                        // renderState state 31 opens them only while overlayIndex is below 7.
                        if (overlayIndex > 6) {
                            overlayActive = false;
                            LookupTables.firstLine = 1;
                        }
                        break;
                }
                lastKeyCode = 0;
            } else {
                switch (lastKeyCode) {
                    // Left, right and select only set flags that PokerGame reads while painting
                    // the chip screen.
                    case 2:
                    case KEY_NUM4:
                        PokerGame.decreasePressed = true;
                        break;
                    case 5:
                    case KEY_NUM6:
                        PokerGame.increasePressed = true;
                        break;
                    case 20:
                    case KEY_NUM5:
                        PokerGame.confirmPressed = true;
                        break;
                    case 21:
                    case KEY_STAR:
                        // Scrolling is re-enabled and the screen is marked not ready, so the table
                        // skips stacks until PokerGame reports ready again.
                        PokerGame.canScrollRight = true;
                        PokerGame.screenReady = false;
                        GameRenderer.needsInit = true;
                        // Accept clears the bet under the cursor (paintChipStacks refunds it). With
                        // selection 1 the balance is saved first, otherwise the strip goes back to
                        // the first chip.
                        if (selection == 1) {
                            PokerGame.clearBoxRequested = true;
                            selection = -1;
                            PokerGame.cursorMoved = true;
                            PokerGame.savedCredits = PokerGame.availableCredits;
                        } else {
                            PokerGame.chipIndex = 1;
                            PokerGame.chipStripOffset = 0;
                            PokerGame.chipScroll = 0;
                            PokerGame.clearBoxRequested = true;
                        }
                        break;
                    case 22:
                    case KEY_POUND:
                        // The back key closes the bet screen. If no bet was placed on the selected
                        // slot (or selection is 1), that slot is removed from activeBoxes and the
                        // remaining entries are moved forward.
                        PokerGame.compactBoxes();
                        PokerGame.canScrollRight = true;
                        PokerGame.chipStripOffset = 0;
                        PokerGame.chipIndex = 1;
                        PokerGame.chipScroll = 0;
                        // The table screen takes over when the slot ends up empty. The slot's
                        // entry in activeBoxes is turned to -1 and the remaining order is packed
                        // to the front.
                        if (selection == 1 || PokerGame.boxBets[PokerGame.selectedBox][0] == 0) {
                            GameRenderer.releaseImages();
                            PokerGame.showLoading = true;
                            loadingPending = true;
                            PokerGame.savedCredits = PokerGame.credits;
                            screenState = 30;
                            PokerGame.needsReset = true;
                            int slot = 0;
                            do {
                                if (slot >= PokerGame.activeBoxes.length) break;
                                if (PokerGame.activeBoxes[slot] == PokerGame.selectedBox) {
                                    PokerGame.activeBoxes[slot] = -1;
                                }
                                slot++;
                            } while (true);
                            // Holds at most three entries, so activeBoxes is expected to have three.
                            // Example: {2,0,1} with selected slot 0 becomes {2,-1,1}, kept is
                            // {2,1}, and activeBoxCount is 2.
                            int[] kept = new int[]{-1, -1, -1};
                            int keptCount = 0;
                            int index = 0;
                            do {
                                if (index >= PokerGame.activeBoxes.length) break;
                                if (PokerGame.activeBoxes[index] != -1) {
                                    kept[keptCount] = PokerGame.activeBoxes[index];
                                    keptCount++;
                                    PokerGame.activeBoxCount = keptCount;
                                }
                                index++;
                            } while (true);
                            index = 0;
                            do {
                                // The last entry is not copied. It is overwritten just below at
                                // index activeBoxCount.
                                if (index >= PokerGame.activeBoxes.length - 1) break;
                                PokerGame.activeBoxes[index] = kept[index];
                                index++;
                            } while (true);
                        }
                        // A slot that keeps its bet goes into the order at activeBoxCount, and
                        // then activeBoxCount is reset to 0. selection returns to 1 and the bet is
                        // credited back through creditBetBack.
                        if (PokerGame.boxBets[PokerGame.selectedBox][0] != 0) {
                            // Clamped to 2 so writing at activeBoxCount stays inside a three-entry
                            // order. A slot that has a bet is put last.
                            if (PokerGame.activeBoxCount == 3) {
                                PokerGame.activeBoxCount = 2;
                            }
                            PokerGame.activeBoxes[PokerGame.activeBoxCount] = PokerGame.selectedBox;
                            PokerGame.activeBoxCount = 0;
                            selection = 1;
                            PokerGame.savedCredits = PokerGame.availableCredits;
                            PokerGame.creditBetBack = true;
                            PokerGame.cursorMoved = true;
                        } else {
                            // Without a bet, the entry at activeBoxCount is cleared and the count
                            // steps back by one. It does not go below 0.
                            PokerGame.activeBoxes[PokerGame.activeBoxCount] = -1;
                            if (PokerGame.activeBoxCount > 0) {
                                PokerGame.activeBoxCount--;
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        if (screenState == 32 && Counter.keyScene == 32) {
            // While any result, side-bet check or slide, leave or deal of cards is still pending,
            // keysEnabled is cleared so the key cannot act mid-animation.
            if (PokerGame.checkSideBet || PokerGame.handDone || PokerGame.roundOver || !PokerGame.showMessage || PokerGame.resultShown || PokerGame.cardsSliding || PokerGame.cardsLeaving || PokerGame.dealingIn || !PokerGame.animationIdle) {
                keysEnabled = false;
            }

            // An open overlay on the hand screen is closed by 20, 21 or star. The key is then
            // cleared at the end of handleKeyInput.
            if (overlayActive) {
                if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == KEY_STAR) {
                    overlayActive = false;
                }
            } else if (PokerGame.resultShown) {
                if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == KEY_STAR || lastKeyCode == KEY_NUM5) {
                    // Each accept advances the result display one step. At step 2 the side-bet
                    // stack is cleared.
                    PokerGame.resultStep++;
                    if (PokerGame.resultStep == 2) {
                        PokerGame.clearSideStack = true;
                    }
                    // On the final hand with no side bet on the third slot, step 2 is skipped and
                    // goes straight to 3.
                    if (PokerGame.finalHand && PokerGame.finalReady && PokerGame.boxBets[PokerGame.activeBoxes[2]][1] == 0 && PokerGame.resultStep == 2) {
                        PokerGame.resultStep = 3;
                        PokerGame.playResultSound = true;
                    }
                    PokerGame.messageReset = true;
                    PokerGame.showMessage = true;
                    // After the last hand, the same key reveals the dealer and computes the
                    // winnings stack.
                    if (PokerGame.allHandsDone) {
                        PokerGame.revealDealer = true;
                        PokerGame.showWinStack = true;
                        PokerGame.computeWinStack();
                        PokerGame.resultShown = true;
                        PokerGame.cursorVisible = false;
                        PokerGame.dealerTurn = true;
                        PokerGame.allHandsDone = false;
                    }
                }
                // Any key in this branch, matching or not, ends with resultShown cleared and the
                // key consumed. A following key then falls through to the keysEnabled check.
                PokerGame.resultShown = false;
                lastKeyCode = 0;
                return;
            } else if (!keysEnabled) {
                keysEnabled = false;
                // -1 matches no screen, so key handling stays blocked until renderState sets
                // Counter.keyScene again on the next hand-screen frame.
                Counter.keyScene = -1;
                lastKeyCode = 0;
                return;
            } else {
                // Up and down do nothing on the hand screen. Left and right move the card cursor.
                switch (lastKeyCode) {
                    case 1:
                    case 6:
                    case KEY_NUM2:
                    case KEY_NUM8:
                        break;
                    case 2:
                    case KEY_NUM4:
                        selection--;
                        PokerGame.cursorBack = true;
                        break;
                    case 5:
                    case KEY_NUM6:
                        selection++;
                        PokerGame.cursorForward = true;
                        break;
                    case 20:
                    case KEY_NUM5:
                        // Select marks the card under the cursor. The key is cleared here and
                        // again after the switch.
                        PokerGame.selectPressed = true;
                        PokerGame.canSelect = true;
                        lastKeyCode = 0;
                        break;
                    case 21:
                    case KEY_STAR:
                        // With cards selected, accept draws replacements for the current hand.
                        // Music and vibration flags are set for the change sound, and result
                        // display starts at step 0.
                        if (PokerGame.selectedCount != 0) {
                            SoundPlayer.musicEnabled = true;
                            SoundPlayer.vibrateOnSound = true;
                            SoundPlayer.playClip(SoundPlayer.clipChange);
                            PokerGame.drawCards(PokerGame.currentHand);
                            PokerGame.resultStep = 0;
                            PokerGame.dealerTurn = false;
                            PokerGame.resultShown = true;
                            PokerGame.showMessage = true;
                            PokerGame.cursorVisible = false;
                            PokerGame.selectAfterResult = false;
                            PokerGame.canSelect = false;
                        } else {
                            // With no cards selected, accept settles the hand instead. A single
                            // hand is charged twice its ante and the dealer is revealed straight
                            // away.
                            keysEnabled = false;
                            if (PokerGame.handCount == 1) {
                                PokerGame.resultStep = 0;
                                // Takes twice the ante from credits. Example: anteAmount 100
                                // costs 200.
                                PokerGame.credits = PokerGame.credits + -(PokerGame.anteAmount * 2);
                                PokerGame.revealDealer = true;
                                PokerGame.showWinStack = true;
                                PokerGame.computeWinStack();
                                PokerGame.dealerTurn = true;
                                PokerGame.resultShown = true;
                                PokerGame.showMessage = true;
                                PokerGame.dealingIn = false;
                            } else if (PokerGame.handCount > 1 && !PokerGame.finalHand) {
                                PokerGame.animationIdle = true;
                                PokerGame.cursorVisible = false;
                                // On the second hand once the first is finished, this box is
                                // charged right away and its result is shown. Otherwise the
                                // hand stays pending and the cards slide on to the next hand.
                                if (PokerGame.handIndex == 1 && !PokerGame.handPending[0]) {
                                    PokerGame.resultStep = 0;
                                    PokerGame.dealerTurn = true;
                                    PokerGame.handFinished = false;
                                    PokerGame.revealDealer = true;
                                    PokerGame.showWinStack = true;
                                    PokerGame.computeWinStack();
                                    // The charged box is the one at handIndex in the play order,
                                    // and its main bet becomes the ante. Example: a main bet of
                                    // 150 costs 300.
                                    PokerGame.currentBox = PokerGame.activeBoxes[PokerGame.handIndex];
                                    PokerGame.anteAmount = PokerGame.boxBets[PokerGame.currentBox][0];
                                    PokerGame.credits = PokerGame.credits + -(PokerGame.anteAmount * 2);
                                    PokerGame.showMessage = true;
                                    PokerGame.resultShown = true;
                                    PokerGame.resultShown = true;
                                    keysEnabled = false;
                                } else {
                                    PokerGame.handPending[PokerGame.handIndex] = true;
                                    PokerGame.dealerTurn = true;
                                    PokerGame.cardsSliding = true;
                                    PokerGame.selectAfterResult = true;
                                }
                            }
                        }
                        break;
                    case 22:
                    case KEY_POUND:
                        // Keys are locked, and the dealer's turn starts for the hand that is being
                        // ended.
                        keysEnabled = false;
                        // The back key ends the current hand. With several hands (not the final
                        // one), the active index decides which handPending entry is cleared.
                        if (PokerGame.handCount == 1) {
                            PokerGame.dealerTurn = true;
                            PokerGame.handFinished = true;
                        } else if (PokerGame.handCount > 1 && !PokerGame.finalHand) {
                            // With several hands, back on the first hand clears its pending flag.
                            // On the second hand it clears the second's flag only if the first is
                            // already done. In every case here the dealer stays hidden.
                            if (PokerGame.handIndex == 0) {
                                PokerGame.handPending[0] = false;
                                PokerGame.dealerTurn = true;
                                PokerGame.handFinished = true;
                                PokerGame.revealDealer = false;
                            } else if (PokerGame.handIndex == 1 && !PokerGame.handPending[0]) {
                                PokerGame.selectAfterResult = true;
                                PokerGame.handPending[1] = false;
                                PokerGame.dealerTurn = true;
                                PokerGame.handFinished = true;
                                PokerGame.revealDealer = false;
                            } else if (PokerGame.handIndex == 1 && PokerGame.handPending[0]) {
                                PokerGame.dealerTurn = true;
                                PokerGame.handFinished = true;
                                PokerGame.revealDealer = false;
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        // Clears the key for every path that did not return early, including screens with no block
        // above.
        lastKeyCode = 0;
        return;
    }

    /**
     * Goes back to the menu. Counter.keyScene is set to 10, not 20, so menu keys stay ignored
     * until screen 20 has drawn once and set it to 20.
     */
    private static void returnToMenu() {
        // Images are released first, so the menu loads its own images on the next frame.
        GameRenderer.releaseImages();
        screenState = 20;
        Counter.keyScene = 10;
        GameRenderer.resetPending = true;
        GameRenderer.resetState();
        loadingShown = true;
        loadingPending = true;
        PokerGame.showLoading = true;
        GameRenderer.showList = true;
        GameRenderer.showTitle = false;
        // Also clears the demo limit and its stage counter, so the limit dialog does not open
        // again right away.
        PokerGame.targetReached = false;
        PokerGame.stageCounter = 0;
        overlayIndex = 1;
        LookupTables.mainMenu[1][0] = LookupTables.offValue;
        overlayActive = false;
    }

    /**
     * The flag has to be set before start() so the new thread takes the send branch of run
     * instead of starting a second render loop.
     */
    private static void startSendThread() {
        sendRequested = true;
        new Thread(GameCanvas.instance).start();
    }

    /**
     * Draws the given screen and advances timed screens: 0 goes to 10, and 10 goes to 20. Screens
     * 20, 30, 31 and 32 also set Counter.keyScene, which lets handleKeyInput act on them. For
     * screens 20 to 32, an early return while loading skips that.
     */
    private static void renderState(Graphics g, int state) {
        switch (state) {
            case 0: {
                int i;
                if (firstFrame) {
                    startTime = currentTime();
                    firstFrame = false;
                }
                if (splashPending) {
                    // The splash is drawn on every frame until loading is done, anchored at the
                    // bottom right of the 176x208 screen.
                    GameRenderer.drawAnchoredBottomRight(g, splashImage, screenWidth, screenHeight);
                    // The splash is held until AppConfig.splashDuration has passed since startTime.
                    if (currentTime() - startTime <= AppConfig.splashDuration) {
                        return;
                    }
                    // In demo mode a second splash image is shown once, and the timer
                    // restarts. If that image fails to load, it is skipped and loading goes ahead.
                    if (PORT.DEMO && secondImagePending) {
                        try {
                            splashImage = Image.createImage(new StringBuffer().append("/").append(AppConfig.screenNames[1]).toString());
                            secondImagePending = false;
                            startTime = currentTime();
                            return;
                        }
                        catch (IOException ex) {
                        }
                    }
                    // Loading happens in the same frame the splash time runs out, so the splash
                    // stays visible while it blocks.
                    GameRenderer.loadData("/ch");
                    TextRenderer.loadText();
                    i = 0;
                    // Loads fonts 0 and 1 while the splash is still up, then the saved progress.
                    // Screen 10 starts on the next frame.
                    do {
                        if (i >= 2) break;
                        TextRenderer.loadFont(i);
                        ++i;
                    } while (true);
                    SaveManager.loadProgress();
                    splashPending = false;
                    return;
                }
                // The frame after loading draws the cells, moves to the title and restarts
                // startTime, so titleDuration is measured from here.
                GameRenderer.releaseImages();
                GameRenderer.drawCells(g, 0, 0);
                startTime = currentTime();
                screenState = 10;
                drawToBuffer = true;
                GameRenderer.drawCells(g, 0, 0);
                return;
            }
            case 10: {
                // Before titleDuration runs out, the screen animates. Frames go (1 + animFrame) %
                // 7, which cycles 1..6 and then 0. For example, animFrame 6 gives frame 0.
                if (currentTime() - startTime > titleDuration) {
                    // After the title time, if message row 0 is on, the last title frame stays up
                    // with the overlay. Keys are then enabled for screen 10 and lead to the menu
                    // or settings.
                    if (LookupTables.messages[0][0] == LookupTables.onValue) {
                        GameRenderer.messageBoxDrawn = false;
                        GameRenderer.drawScreen(g, currentFrame);
                        renderOverlay(g, overlayIndex);
                        Counter.keyScene = 10;
                        return;
                    }
                    // With row 0 off, the menu opens by itself with the loading indicator cleared.
                    // keyScene stays 10 until the menu frame sets it to 20.
                    screenState = 20;
                    Counter.keyScene = 10;
                    GameRenderer.resetPending = true;
                    GameRenderer.resetState();
                    loadingShown = false;
                    loadingPending = false;
                    PokerGame.showLoading = false;
                    return;
                }
                currentFrame = (1 + animFrame) % 7;
                GameRenderer.drawScreen(g, currentFrame);
                // A 40 ms pause per frame limits the title to at most 25 frames per second, so at
                // most about 87 frames fit in 3500 ms.
                GameCanvas.sleepMillis(40);
                ++animFrame;
                return;
            }
            case 20: {
                // The one-time block on entering the menu advances overlayIndex by one.
                if (stateChanged) {
                    GameRenderer.releaseImages();
                    loadingShown = false;
                    loadingPending = false;
                    PokerGame.showLoading = false;
                    GameRenderer.drawCells(g, 8, 6);
                    ++overlayIndex;
                    stateChanged = false;
                }
                // Without the exit prompt, the menu is drawn. While loading is pending, keys stay
                // off for one more frame.
                if (!exitPromptOpen) {
                    GameRenderer.drawCells(g, 8, 6);
                    GameRenderer.drawMenu(g);
                    // While the loading indicator is up or pending, the frame returns before
                    // Counter.keyScene is set, so menu keys wait one more frame.
                    if (loadingShown || loadingPending) {
                        loadingPending = false;
                        return;
                    }
                } else {
                    loadingShown = false;
                    GameRenderer.messageBoxDrawn = false;
                    GameRenderer.drawCells(g, 8, 6);
                    renderOverlay(g, overlayIndex);
                    exitPromptOpen = true;
                }
                Counter.keyScene = 20;
                return;
            }
            case 30: {
                screenState = 30;
                Counter.keyScene = 30;
                if (!PokerGame.winPromptOpen) {
                    if (!overlayActive) {
                        // outOfCreditsShown is reset on every table frame without an overlay, so overlay
                        // 13 can come back on a later visit.
                        outOfCreditsShown = false;
                        // Without an overlay, the round state is reset and the betting table
                        // painted on every frame.
                        PokerGame.resetRound();
                        PokerGame.paintBetting(g);
                        if (loadingShown || loadingPending) {
                            loadingPending = false;
                            return;
                        }
                        // Overlays below 5 open by themselves. Overlay 13 opens once when out of
                        // credit, guarded by outOfCreditsPending.
                        if (overlayIndex < 5) {
                            overlayActive = true;
                        }
                        if (overlayIndex >= 5 && PokerGame.outOfCredits && outOfCreditsPending) {
                            overlayIndex = 13;
                            overlayActive = true;
                            outOfCreditsPending = false;
                        }
                    }
                    if (overlayActive) {
                        loadingShown = false;
                        loadingPending = false;
                        PokerGame.showLoading = false;
                        // When out of credit, with message row 1 on and overlay 13 not yet shown
                        // in this visit, the chain restarts from row 1.
                        if (!outOfCreditsShown && PokerGame.outOfCredits && LookupTables.messages[1][0] == LookupTables.onValue) {
                            overlayIndex = 1;
                        }
                        GameRenderer.messageBoxDrawn = false;
                        if (restartFlag) {
                            stateChanged = true;
                            restartFlag = false;
                        }
                        PokerGame.paintBetting(g);
                        // With an overlay open, the table and credits are repainted under it.
                        // paint then draws the overlay itself.
                        PokerGame.paintCredits(g, PokerGame.credits);
                    }
                } else {
                    // The win prompt hides the loading indicator and forces a message box redraw
                    // each frame.
                    loadingShown = false;
                    if (winPromptNew) {
                        winPromptNew = false;
                    }
                    loadingPending = false;
                    loadingShown = false;
                    PokerGame.showLoading = false;
                    GameRenderer.messageBoxDrawn = false;
                    // The win prompt always uses overlay 7.
                    overlayIndex = 7;
                    if (restartFlag) {
                        stateChanged = true;
                        restartFlag = false;
                    }
                    PokerGame.paintBetting(g);
                    renderOverlay(g, overlayIndex);
                }
                return;
            }
            case 31: {
                screenState = 31;
                Counter.keyScene = 31;
                // The chip screen opens overlays by itself while overlayIndex is below 7. The
                // accept handler closes them and advances the index.
                if (!overlayActive) {
                    PokerGame.resetRound();
                    PokerGame.paintChipSelect(g);
                    if (loadingShown || loadingPending) {
                        loadingPending = false;
                        return;
                    }
                    if (overlayIndex < 7) {
                        overlayActive = true;
                    }
                }
                if (overlayActive) {
                    loadingShown = false;
                    GameRenderer.messageBoxDrawn = false;
                    PokerGame.paintChipSelect(g);
                }
                return;
            }
            case 32: {
                screenState = 32;
                Counter.keyScene = 32;
                // The hand screen never opens an overlay by itself. It only repaints the table
                // under one that is already open.
                if (!overlayActive) {
                    PokerGame.resetRound();
                    PokerGame.paintTable(g);
                    if (loadingShown || loadingPending) {
                        loadingPending = false;
                        return;
                    }
                }
                if (overlayActive) {
                    loadingShown = false;
                    GameRenderer.messageBoxDrawn = false;
                    PokerGame.paintTable(g);
                }
                return;
            }
        }
    }

    /**
     * If the row is turned on, its message box is drawn. Otherwise the overlay closes and the
     * index moves on, so the next frame tries the next row. Example: index 2 with row 2 off
     * becomes 3.
     */
    private static void renderOverlay(Graphics g, int index) {
        if (LookupTables.messages[index][0] == LookupTables.onValue) {
            GameRenderer.drawMessageBox(g, LookupTables.messages, index);
        } else {
            overlayActive = false;
            ++overlayIndex;
        }
    }

    /**
     * An interrupt just ends the pause early.
     */
    private static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex) {
        }
    }

    /**
     * All screen timers in this class read the clock through this method.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Runs on the event thread. It only records the key; the next paint acts on it. On the table
     * screen it also drops keys during card animations and matches the two key sequences.
     */
    public final void keyPressed(int n) {
        int key;
        lastKeyCode = key = Math.abs(n);
        // On the table screen, keys are dropped while a result, slide, deal or animation is
        // pending, and keysEnabled is cleared.
        if (screenState == 30 && Counter.keyScene == 30) {
            if (PokerGame.resultShown || PokerGame.cardsSliding || PokerGame.cardsLeaving || PokerGame.dealingIn || !PokerGame.animationIdle) {
                keysEnabled = false;
                lastKeyCode = 0;
                return;
            }

            // The number of filled entries in activeBoxes picks the sequence. Code A is used with
            // three slots, code B with one, and no sequence with any other count.
            int count = 0;
            int slot = 0;
            do {
                if (slot >= PokerGame.activeBoxes.length) break;
                if (PokerGame.activeBoxes[slot] != -1) {
                    ++count;
                }
                ++slot;
            } while (true);

            // With three active slots, a wrong key resets the index and returns. The wrong key is
            // not tested again as the start of a new run. Six matching keys in a row set
            // cheatActivated and restart the index.
            if (count == 3) {
                if (key != cheatCodeA[cheatIndex]) {
                    cheatIndex = 0;
                    return;
                }
                ++cheatIndex;
                if (cheatIndex == cheatCodeA.length) {
                    cheatActivated = true;
                    cheatIndex = 0;
                    return;
                }
            } else if (count == 1) {
                if (key == cheatCodeB[cheatIndex]) {
                    ++cheatIndex;
                    if (cheatIndex == cheatCodeB.length) {
                        cheatActivated = true;
                        cheatIndex = 0;
                    }
                } else {
                    cheatIndex = 0;
                }
            }
        }
    }

    /**
     * Both threads run this. The flag chooses a one-off SMS send or the render loop.
     */
    public final void run() {
        if (sendRequested) {
            // The send thread sends once with the stored number and code, then clears the flag. A
            // later startSendThread can then start another send.
            SmsSender.sendSms(TextRenderer.shortNumber, TextRenderer.appCode);
            sendRequested = false;
        } else {
            // serviceRepaints blocks until paint has finished, so each loop pass is exactly one
            // frame. yield lets the event and send threads run. The loop ends once gameRunning
            // is false.
            while (gameRunning) {
                repaint();
                serviceRepaints();
                Thread.yield();
            }
        }
    }

    /**
     * Empty on purpose here: hiding the canvas neither pauses the loop nor saves progress.
     */
    public final void hideNotify() {
    }

    /**
     * Two-step exit. The first call, while appPaused and savePending are set, only saves
     * progress. A call while exitPromptOpen stops the render loop and ends the MIDlet.
     */
    public static final synchronized void requestExit() {
        // synchronized makes concurrent calls run one after another, so the save and the exit
        // cannot interleave.
        if (appPaused && savePending) {
            SaveManager.saveProgress();
            savePending = false;
        } else if (exitPromptOpen) {
            exitPromptOpen = false;
            // The render loop is stopped before the MIDlet is told it is destroyed.
            gameRunning = false;
            MainMidlet.instance.notifyDestroyed();
        }
    }
}
