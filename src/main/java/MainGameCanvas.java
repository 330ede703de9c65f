/*
 * Runs the game's screen flow on one full-screen canvas, driven by a thread that repaints in a
 * loop. Each paint call first draws the current gameState through renderState(), then adds
 * overlays such as slot redraws, the chip strip, message panels and the intro, and last runs
 * handleInput() on the key stored by keyPressed(). Keys act only once renderState() has set
 * Counter.keyScene to the same value as gameState, which ties each key to a screen already drawn.
 * Nearly all state is held in static fields shared with GameRenderer, SlotGame, LookupTables and
 * SaveManager, so the order of flag changes within a frame matters. A second thread on the same
 * Runnable sends one SMS when startSendThread() asks for it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainGameCanvas extends Canvas implements Runnable {
    /**
     * Set by the constructor. startSendThread() uses it as the Runnable for the send thread, so it
     * must be set before any send is requested.
     */
    public static MainGameCanvas instance = null;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen selector read by paint(), renderState() and handleInput(). The values used here are 0
     * (first splash), 10 (timed animation), 20 (menus), 30 (table drawn by paintGame), 31 (stake
     * screen) and 32 (card round).
     */
    public static int gameState;
    public static Image splashImage;
    public static int imageAnchor = 0;
    /**
     * Cleared when a card round or the table is busy. While it is false in state 32, handleInput()
     * drops the key and sets Counter.keyScene to -1.
     */
    public static boolean acceptInput = true;
    /**
     * Moved by the right and left keys in states 30 and 32. In state 31 the value 1 decides what
     * the back and confirm keys do, and those keys reset it to 1 or flip it to -1.
     */
    public static int cursorIndex = 1;
    /**
     * Set with upPressed when a down or up key is taken in a list, menu or message. This class
     * only sets these two flags.
     */
    public static boolean downPressed = false;
    public static boolean upPressed = false;
    public static int messageNumber = 0;
    /**
     * When true, paint() draws SlotGame.paintIntro() over the frame, and renderState() returns
     * early from states 20, 30, 31 and 32 without enabling their keys.
     */
    public static boolean repaintPending = false;
    /**
     * Defers key handling by one frame. States 20, 30, 31 and 32 clear it and return before
     * Counter.keyScene is set, so a key pressed during the transition frame is not applied.
     */
    public static boolean refreshPending = true;
    /**
     * Together with splashTimerPending, steps state 0 through its phases: starting the timer,
     * showing the splash, loading data, then moving to state 10.
     */
    public static boolean splashActive = true;
    public static boolean splashTimerPending = true;
    public static boolean cheatUnlocked = false;
    // Key codes of the two cheat sequences, checked in keyPressed
    private static int[] cheatSequenceFirst = new int[]{49, 55, 55, 57, 57, 51};
    /**
     * keyPressed() matches the first sequence when three slots are selected on the table and this
     * one when exactly one is selected.
     */
    private static int[] cheatSequenceSecond = new int[]{51, 57, 57, 55, 55, 49};
    /**
     * Position reached in whichever sequence is being matched. Any mismatching key resets it to 0,
     * and a full match resets it as well.
     */
    private int cheatIndex = 0;
    public static boolean menuReached = false;
    /**
     * Written by keyPressed() on the event thread and read during paint() by handleInput(), which
     * sets it to 0 after use. Zero stands for no pending key.
     */
    public static int lastKeyCode;
    /**
     * In a DEMO build a second splash image is shown once after the first. This flag stops it from
     * being loaded again.
     */
    private static boolean secondSplashPending = true;
    /**
     * Read at the top of run(), so a thread started while it is true sends the SMS instead of
     * entering the render loop.
     */
    private static boolean sendRequested = false;
    /**
     * Limits the out-of-money step 13 to one showing per visit to the table. renderState() clears
     * it when it draws state 30 without a message.
     */
    private static boolean noMoneyShown = false;
    /**
     * Lets renderState() raise step 13 on its own only once. Nothing in this class sets it back to
     * true.
     */
    public static boolean noMoneyPrompt = true;
    /**
     * Used by exitGame(). While paused, the first call saves and clears this flag, and a later
     * call can then end the MIDlet.
     */
    public static boolean saveDue = true;
    /**
     * Set after a restart from the exit prompt. When state 30 next shows a message, it becomes
     * screenChanged and is cleared.
     */
    public static boolean resumePending = false;

    static {
        System.currentTimeMillis();
    }

    /**
     * Counts animation frames in state 10. animFrame is derived from it.
     */
    public static int splashFrame = 0;
    /**
     * Start of the current timed phase in milliseconds. It is set when the splash starts, when the
     * DEMO second splash loads, and when state 10 begins.
     */
    public static long startTime = 0L;
    public static int animFrame;
    /**
     * Length in milliseconds of the state 10 animation. State 0 times its splash with
     * AppConfig.splashDuration instead.
     */
    public static int splashDuration = 3500;
    public static boolean topTierNotice = false;
    /**
     * Tells state 20 to run its one-time entry block. enterMenu() and resetGameState() set it.
     */
    public static boolean screenChanged = true;
    public static boolean messageShown = false;
    /**
     * Index of the row in LookupTables.messages to show. A row is shown only while its column 0
     * equals LookupTables.onValue, and drawMessage() moves past rows that are off.
     */
    public static int messageIndex = 0;
    /**
     * While set in state 20, renderState() draws the message panel in place of the menu, and
     * handleInput() routes keys to the confirm or decline branch. exitGame() also needs it to be
     * set.
     */
    public static boolean exitPrompt = false;
    public static boolean paused = false;
    /**
     * Set elsewhere to make the exit prompt's confirm key restart the game instead of quitting.
     * Both prompt keys clear it here.
     */
    public static boolean restartPending = false;
    /**
     * Keeps the run() loop repainting. exitGame() clears it before notifying destruction.
     */
    public static boolean running = true;

    /**
     * Sets up shared state, sound and settings rows, loads the first splash image and only then
     * starts the render thread, so the first paint finds splashImage already loaded or left unset
     * after a failed load.
     */
    public MainGameCanvas() {
        // The screen size is fixed at 240 by 320 here instead of being read from the canvas.
        screenWidth = 240;
        screenHeight = 320;
        instance = this;
        this.setFullScreenMode(true);
        resetGameState();
        gameState = 0;
        SoundPlayer.loadClips();
        // Constructed only for what its constructor does; the reference is not kept.
        new TextRenderer();
        SlotGame.resetPending = false;
        // When the port has no vibration option in its menu, vibration is turned off from the
        // start.
        if (!PORT.settings_vibra_menu) {
            SoundPlayer.vibrationEnabled = false;
        }

        // Without menu sound, the settings row shows off, sound and music are disabled, and
        // message row 0 is turned off. With row 0 off, state 10 goes straight to the menu after
        // its animation instead of showing that message.
        if (PORT.menu_sound) {
            LookupTables.settingsMenu[1][0] = LookupTables.onValue;
        } else {
            LookupTables.settingsMenu[1][0] = LookupTables.offValue;
            LookupTables.messages[0][0] = LookupTables.offValue;
            SoundPlayer.soundEnabled = false;
            SoundPlayer.musicEnabled = false;
        }

        try {
            // The resource path is "/" followed by the first screen name. On IOException the trace
            // is printed and startup continues.
            splashImage = Image.createImage(new StringBuffer().append("/").append(AppConfig.screenNames[0]).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The thread runs this.run(). sendRequested is false at this point, so it enters the
        // render loop.
        new Thread(this).start();
    }

    /**
     * Called once per loop pass through serviceRepaints(). Drawing comes first and input last, so
     * a key read here acts on the screen just drawn, and its effects appear on the next frame.
     */
    public final void paint(Graphics graphics) {
        // In menu 20 the title is hidden before drawing, whatever the key handlers set.
        if (gameState == 20 && GameRenderer.menuId == 20) {
            GameRenderer.showTitle = false;
        }

        renderState(graphics, gameState);
        // In states 30 and 31, when both SlotGame flags are set, each slot whose column 0 is
        // nonzero is redrawn on top of the state's frame.
        if ((gameState == 30 || gameState == 31) && SlotGame.redrawNeeded && SlotGame.repaintNeeded) {
            for (int slot = 0; slot < SlotGame.slotValues.length; ++slot) {
                if (SlotGame.slotValues[slot][0] != 0) {
                    // Reallocated for each occupied slot. The six positions are the six cells just
                    // before rowStarts[30]: with rowStart 40, pos 0 reads index 34 and pos 5 reads
                    // index 39.
                    SlotGame.slotPositions = new int[6][2];
                    short rowStart = GameRenderer.rowStarts[30];

                    for (int pos = 0; pos < 6; ++pos) {
                        SlotGame.slotPositions[pos][0] = GameRenderer.cellX[rowStart - (SlotGame.slotPositions.length - pos)];
                        SlotGame.slotPositions[pos][1] = GameRenderer.cellY[rowStart - (SlotGame.slotPositions.length - pos)];
                    }

                    SlotGame.drawSlot(graphics, slot, true, false);
                }
            }
        }

        if (gameState == 31) {
            if (SlotGame.chipStrip != null) {
                // Rebuilt on each frame by drawing glyph 52 onto chipStrip at markerX. The result
                // is then clipped to the strip rectangle and shifted by stripScroll.
                SlotGame.secondImage = TextRenderer.drawGlyphOnImage(SlotGame.chipStrip, 52, SlotGame.markerX, 0);
                GameRenderer.drawImagePart(graphics, SlotGame.secondImage, GameRenderer.stripLeft, GameRenderer.stripTop, GameRenderer.stripRight - GameRenderer.stripLeft, GameRenderer.stripBottom - GameRenderer.stripTop, SlotGame.stripScroll, 0);
            }

            if (SlotGame.chipStrip != null) {
                // Draws the slot chosen in the stake screen over the strip, with the flags other
                // than the one used in the loop above.
                SlotGame.drawSlot(graphics, SlotGame.selectedIndex, false, false);
            }
        }

        // Drawn after the state so the panel covers it. drawMessage() may also clear messageShown
        // and advance messageIndex when the row is off.
        if (messageShown) {
            drawMessage(graphics, messageIndex);
        }

        // The intro is painted last among the drawings, above any message panel.
        if (repaintPending) {
            SlotGame.paintIntro(graphics);
        }

        // Runs after drawing, so Counter.keyScene has already been updated by renderState() for
        // this frame.
        handleInput();
    }

    /**
     * Puts the flow back at the first splash with a new screen entry pending. The constructor
     * calls it before loading anything.
     */
    private static void resetGameState() {
        running = true;
        gameState = 0;
        startTime = 0L;
        splashFrame = 0;
        messageNumber = 0;
        screenChanged = true;
    }

    /**
     * Switches to state 20 and marks the screen changed, so the next renderState() runs the state
     * 20 entry block and advances messageIndex.
     */
    private static void enterMenu() {
        GameRenderer.resetPending = true;
        gameState = 20;
        screenChanged = true;
        GameRenderer.needsInit = true;
    }

    /**
     * Single dispatcher for the last key. Each block needs both gameState and Counter.keyScene
     * to match, and renderState() sets it only after drawing that state, so a key never acts
     * on a screen that has not been shown. lastKeyCode is cleared on every path, so each press is
     * consumed once.
     */
    private static void handleInput() {
        if (lastKeyCode == -11) {
            return;
        }

        if (lastKeyCode == -11) {
            if (gameState == 31) {
                SlotGame.needsInit = true;
                SlotGame.reset();
                screenChanged = true;
                GameRenderer.needsInit = true;
                SlotGame.markerX = 0;
                GameRenderer.stripRight = 0;
                SlotGame.selectedIndex = SlotGame.room;
                GameRenderer.loadBetLimits(SlotGame.selectedIndex);
            } else {
                if (LookupTables.mainMenu[1][0] == LookupTables.onValue) {
                    LookupTables.mainMenu[1][0] = LookupTables.offValue;
                }

                SaveManager.saveProgress();
                GameRenderer.resetPending = true;
                GameRenderer.resetState();
                screenChanged = true;
                exitPrompt = false;
            }
        }

        // Each action accepts a negative device key code and a keypad code as alternatives: the
        // Canvas constants KEY_POUND ('#'), KEY_STAR ('*') and KEY_NUM0 to KEY_NUM9 (the digits).
        if (gameState == 10 && Counter.keyScene == 10) {
            // In state 10 the pound key enters the menu and opens settings under menuId 21. The
            // star key enters the menu only.
            switch (lastKeyCode) {
                case -7:
                case KEY_POUND:
                    enterMenu();
                    GameRenderer.resetState();
                    GameRenderer.menuChanged = true;
                    GameRenderer.menuId = 21;
                    GameRenderer.openSettings();
                    break;
                case -6:
                case KEY_STAR:
                    enterMenu();
                    GameRenderer.resetState();
                    break;
                default:
                    break;
            }
        }

        if (gameState == 20 && Counter.keyScene == 20) {
            // While a list is shown, the star key sends only when TextRenderer.smsEnabled is false
            // and otherwise does nothing. The back key restores the title and returns to the menu.
            if (GameRenderer.showList) {
                switch (lastKeyCode) {
                    case -7:
                        GameRenderer.showList = false;
                        GameRenderer.showTitle = true;
                        returnToMenu();
                        break;
                    case -6:
                        if (!TextRenderer.smsEnabled) {
                            startSendThread();
                            returnToMenu();
                            GameRenderer.showList = false;
                        }
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else if (GameRenderer.settingsOpen) {
                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        GameRenderer.settingsOpen = false;
                        enterMenu();
                        GameRenderer.resetState();
                        // Set here directly, so keys stay enabled in the menu without waiting for
                        // renderState() to set it.
                        Counter.keyScene = 20;
                        GameRenderer.helpMenuOpen = false;
                        GameRenderer.helpTopicOpen = false;
                        GameRenderer.showTitle = false;
                        GameRenderer.redrawFlag = true;
                        exitPrompt = false;
                        SaveManager.saveProgress();
                        GameRenderer.releaseImages();
                        break;
                    case -6:
                    case -5:
                    case KEY_STAR:
                    case KEY_NUM5:
                        GameRenderer.toggleRequested = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case -2:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else if (exitPrompt) {
                switch (lastKeyCode) {
                    // Declining the prompt closes it, cancels any pending restart and sets
                    // messageIndex to 1, so the next menu entry moves it on to 2.
                    case -7:
                    case KEY_POUND:
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        LookupTables.firstLine = 1;
                        exitPrompt = false;
                        enterMenu();
                        GameRenderer.resetState();
                        restartPending = false;
                        messageIndex = 1;
                        GameRenderer.releaseImages();
                        break;
                    // Confirming either restarts, when restartPending is set, or saves and
                    // destroys the MIDlet. The restart ends in a break, so it never reaches the
                    // exit code below.
                    case -6:
                    case KEY_STAR:
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        LookupTables.firstLine = 1;
                        if (restartPending) {
                            LookupTables.messages[1][0] = LookupTables.onValue;
                            LookupTables.messages[7][0] = LookupTables.onValue;
                            GameRenderer.startNewGame();

                            // Clears both columns of every tier row, so tier progress starts from
                            // zero with tier 0 and 50000 credits.
                            for (int tier = 0; tier < SlotGame.tierProgress.length; ++tier) {
                                SlotGame.tierProgress[tier][0] = 0;
                                SlotGame.tierProgress[tier][1] = 0;
                            }

                            SlotGame.tier = 0;
                            SlotGame.credits = 50000;
                            exitPrompt = false;
                            GameRenderer.resetPending = true;
                            GameRenderer.resetState();
                            GameRenderer.startNewGame();
                            GameRenderer.currentMenu = LookupTables.roomMenu;
                            GameRenderer.resetTables();
                            GameRenderer.releaseImages();
                            restartPending = false;
                            // resumePending makes state 30 flag a screen change the next time it
                            // shows a message.
                            resumePending = true;
                            break;
                        }

                        // Progress is saved before the images are freed and destroyApp(true) is
                        // called.
                        SaveManager.saveProgress();
                        exitPrompt = true;
                        GameRenderer.releaseImages();
                        MainMidlet.instance.destroyApp(true);
                        break;
                    // Up and down keep the prompt showing and only set the scroll flags for the
                    // panel.
                    case -2:
                    case KEY_NUM8:
                        messageShown = true;
                        downPressed = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        messageShown = true;
                        upPressed = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else if (GameRenderer.helpTopicOpen) {
                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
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
                    case -6:
                    case KEY_STAR:
                        GameRenderer.redrawFlag = true;
                        break;
                    case -2:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else {
                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        // In menu 20 the confirm key does not leave the menu. It turns on state
                        // row 8 and sets exitPrompt, and the next key is then handled by the
                        // exitPrompt branch above.
                        if (GameRenderer.menuId == 20) {
                            GameRenderer.redrawFlag = true;
                            exitPrompt = true;
                            messageIndex = 8;
                            LookupTables.messages[messageIndex][0] = LookupTables.onValue;
                            break;
                        }

                        // Any other menu goes back to the menu root and re-enables menu keys at
                        // once by setting Counter.keyScene to 20.
                        enterMenu();
                        GameRenderer.resetState();
                        Counter.keyScene = 20;
                        GameRenderer.helpMenuOpen = false;
                        GameRenderer.helpTopicOpen = false;
                        GameRenderer.showTitle = false;
                        GameRenderer.settingsOpen = false;
                        GameRenderer.redrawFlag = true;
                        break;
                    case -6:
                    case -5:
                    case KEY_STAR:
                    case KEY_NUM5:
                        // The two checks run in sequence, so when helpMenuOpen is false only the first
                        // one acts. When helpMenuOpen is true, the sub-menu opens with helpMenu.
                        if (!GameRenderer.helpMenuOpen) {
                            gameState = 20;
                            GameRenderer.pendingAction = true;
                            GameRenderer.redrawFlag = true;
                        }

                        if (GameRenderer.helpMenuOpen) {
                            GameRenderer.helpTopicOpen = true;
                            GameRenderer.showTitle = true;
                            GameRenderer.currentMenu = LookupTables.helpMenu;
                            GameRenderer.needsInit = true;
                            GameRenderer.menuChanged = true;
                            GameRenderer.showList = false;
                            GameRenderer.redrawFlag = true;
                        }

                        // Returning here skips the state 30, 31 and 32 blocks below. Since
                        // gameState is 20 in this branch, none of them would match anyway.
                        lastKeyCode = 0;
                        return;
                    case -2:
                    case KEY_NUM8:
                        downPressed = true;
                        GameRenderer.redrawFlag = true;
                        lastKeyCode = 0;
                        return;
                    case -1:
                    case KEY_NUM2:
                        upPressed = true;
                        GameRenderer.redrawFlag = true;
                        lastKeyCode = 0;
                        return;
                    default:
                        break;
                }

                lastKeyCode = 0;
            }
        }

        if (gameState == 30 && Counter.keyScene == 30) {
            // The top tier notice takes all keys until it is dismissed. Back turns row 7 off and
            // sets messageIndex to 1.
            if (SlotGame.topTierReached) {
                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
                        LookupTables.firstLine = 1;
                        SlotGame.topTierReached = false;
                        messageIndex = 7;
                        LookupTables.messages[messageIndex][0] = LookupTables.offValue;
                        messageIndex = 1;
                        break;
                    case -6:
                    case KEY_STAR:
                        // Collecting pays back both columns of every slot, but only when one of
                        // the first three has a bet and the phase is 0. With slots [100,0],
                        // [50,20] and [0,0], 170 is added to credits.
                        if ((SlotGame.slotValues[0][0] != 0 || SlotGame.slotValues[1][0] != 0 || SlotGame.slotValues[2][0] != 0) && SlotGame.phase == 0) {
                            int total = 0;

                            for (int slot = 0; slot < SlotGame.slotValues.length; ++slot) {
                                total += SlotGame.slotValues[slot][0] + SlotGame.slotValues[slot][1];
                            }

                            SlotGame.credits += total;
                            SlotGame.savedCredits = SlotGame.credits;
                            SlotGame.credits = SlotGame.savedCredits;
                        }

                        LookupTables.firstLine = 1;
                        SlotGame.topTierReached = false;
                        // After collecting, the flow returns to the menu with menuId 30 and the
                        // list shown. The slots are cleared and initialCredits takes the new
                        // balance.
                        enterMenu();
                        GameRenderer.resetState();
                        GameRenderer.selectedIndex = SlotGame.room;
                        GameRenderer.pageIndex = SlotGame.room;
                        GameRenderer.menuChanged = true;
                        GameRenderer.menuId = 21;
                        messageIndex = 1;
                        GameRenderer.selectedIndex = 1;
                        SlotGame.lastSlot = 1;
                        GameRenderer.menuId = 30;
                        GameRenderer.menuChanged = true;
                        GameRenderer.showList = true;
                        SlotGame.initialCredits = SlotGame.savedCredits;
                        SlotGame.resetPending = true;
                        SlotGame.clearAll();
                        GameRenderer.releaseImages();
                        LookupTables.messages[1][0] = LookupTables.onValue;
                        break;
                    case -2:
                    case KEY_NUM8:
                        messageShown = true;
                        downPressed = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        messageShown = true;
                        upPressed = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else if (messageShown) {
                // When a bonus is ready, back returns to the menu. Star sends at once when SMS is
                // disabled, or else opens the SMS prompt under menuId 21.
                if (SlotGame.bonusReady) {
                    switch (lastKeyCode) {
                        case -7:
                        case KEY_POUND:
                            returnToMenu();
                            break;
                        case -6:
                        case KEY_STAR:
                            if (!TextRenderer.smsEnabled) {
                                startSendThread();
                                returnToMenu();
                                break;
                            }

                            returnToMenu();
                            GameRenderer.menuChanged = true;
                            GameRenderer.menuId = 21;
                            GameRenderer.showList = false;
                            GameRenderer.openSmsPrompt();
                            break;
                        default:
                            break;
                    }

                    lastKeyCode = 0;
                } else {
                    switch (lastKeyCode) {
                        case -6:
                        case KEY_STAR:
                            // Star closes the current tutorial step by turning its row off. It
                            // then moves to the next index and hides the panel until renderState()
                            // shows it again.
                            LookupTables.messages[messageIndex][0] = LookupTables.offValue;
                            ++messageIndex;
                            LookupTables.firstLine = 1;
                            messageShown = false;
                            // Once all tutorial steps are done, step 13 is shown at most once per
                            // visit when out of money. renderState() clears noMoneyShown when it
                            // runs state 30 while no message is shown.
                            if (messageIndex > 4) {
                                if (SlotGame.outOfMoney && !noMoneyShown) {
                                    messageIndex = 13;
                                    LookupTables.messages[13][0] = LookupTables.onValue;
                                    noMoneyShown = true;
                                    break;
                                }

                                messageShown = false;
                                LookupTables.firstLine = 1;
                            }
                            break;
                        case -2:
                        case KEY_NUM8:
                            messageShown = true;
                            downPressed = true;
                            break;
                        case -1:
                        case KEY_NUM2:
                            messageShown = true;
                            upPressed = true;
                            break;
                        default:
                            break;
                    }

                    lastKeyCode = 0;
                }
            } else {
                switch (lastKeyCode) {
                    // Back marks main menu row 1 on and leaves the table. menuId decides how: 30
                    // saves and shows the list, and the other values reset the menu through state
                    // 20.
                    case -7:
                    case KEY_POUND:
                        GameRenderer.releaseImages();
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        LookupTables.mainMenu[1][0] = LookupTables.onValue;
                        if (GameRenderer.menuId == 30) {
                            enterMenu();
                            GameRenderer.resetState();
                            GameRenderer.showList = true;
                            GameRenderer.showTitle = false;
                            SaveManager.saveProgress();
                        } else if (GameRenderer.menuId == 21) {
                            GameRenderer.resetPending = true;
                            GameRenderer.resetState();
                            gameState = 20;
                        } else {
                            refreshPending = true;
                            GameRenderer.resetPending = true;
                            gameState = 20;
                            GameRenderer.resetState();
                        }

                        // The bets in column 0 are cleared and saved only when the phase is 1 and
                        // one of the first three slots has a bet. Otherwise the break leaves them
                        // in place.
                        if (SlotGame.slotValues[0][0] == 0 && SlotGame.slotValues[1][0] == 0 && SlotGame.slotValues[2][0] == 0 || SlotGame.phase != 1) {
                            break;
                        }

                        for (int slot = 0; slot < SlotGame.slotValues.length; ++slot) {
                            SlotGame.slotValues[slot][0] = 0;
                        }

                        GameRenderer.clearBets();
                        SaveManager.saveProgress();
                        break;
                    case -6:
                    case KEY_STAR:
                        GameRenderer.releaseImages();
                        // While allowSwitch is false, star settles stakes before any deal. Once it
                        // is true, the same key goes on to the deal check below.
                        if (!SlotGame.allowSwitch) {
                            SlotGame.firstFrame = true;
                            refreshPending = true;
                            int total = 0;

                            for (int slot = 0; slot < SlotGame.slotValues.length; ++slot) {
                                total += SlotGame.slotValues[slot][0] + SlotGame.slotValues[slot][1];
                            }

                            // The strict comparison means credits equal to the total do not start
                            // a round. That case falls through to the out-of-money prompt.
                            if (total < SlotGame.credits) {
                                SlotGame.allowSwitch = true;
                                SlotGame.phase = 0;
                                SlotGame.needsInit = true;
                                SlotGame.reset();
                                // The affordability check above sums both columns of every slot,
                                // but only slots with a nonzero column 0 are charged. With
                                // [100,50] and [0,30], the check uses 180 while 150 is deducted.
                                int stake = 0;

                                for (int slot = 0; slot < SlotGame.slotValues.length; ++slot) {
                                    if (SlotGame.slotValues[slot][0] != 0) {
                                        stake += SlotGame.slotValues[slot][0] + SlotGame.slotValues[slot][1];
                                    }
                                }

                                SlotGame.credits -= stake;
                                SlotGame.savedCredits = SlotGame.credits;
                                break;
                            }

                            // The out-of-money prompt (step 13) is raised once. Setting outOfMoney stops a
                            // repeat and also blocks the deal branch below.
                            if (!SlotGame.outOfMoney) {
                                messageIndex = 13;
                                LookupTables.messages[13][0] = LookupTables.onValue;
                                messageShown = true;
                                SlotGame.showTotalBet = false;
                                SlotGame.outOfMoney = true;
                                SlotGame.allowSwitch = true;
                            }
                            break;
                        }

                        // A deal needs at least one bet among the first three slots and must not
                        // be out of money. It then moves to state 32 and forces a full redraw.
                        if (SlotGame.slotValues[0][0] == 0 && SlotGame.slotValues[1][0] == 0 && SlotGame.slotValues[2][0] == 0 || SlotGame.outOfMoney) {
                            break;
                        }

                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        // DEMO builds count rounds here, and returnToMenu() resets the count.
                        if (PORT.DEMO) {
                            ++SlotGame.roundCount;
                        }

                        // The card round starts on the next frame. All init flags are set
                        // together, so state 32 rebuilds the session and the screen from scratch.
                        gameState = 32;
                        screenChanged = true;
                        GameRenderer.needsInit = true;
                        SlotGame.needsInit = true;
                        SlotGame.firstPaint = true;
                        repaintPending = true;
                        refreshPending = true;
                        break;
                    case -5:
                    case KEY_NUM5:
                        GameRenderer.releaseImages();
                        SlotGame.selectRequested = true;
                        SlotGame.firstFrame = true;
                        refreshPending = true;
                        break;
                    case -4:
                    case KEY_NUM6:
                        // Only cursorIndex changes here. SlotGame reads rightPressed or
                        // leftPressed to move its own selection.
                        ++cursorIndex;
                        SlotGame.rightPressed = true;
                        break;
                    case -3:
                    case KEY_NUM4:
                        --cursorIndex;
                        SlotGame.leftPressed = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            }
        }

        if (gameState == 31 && Counter.keyScene == 31) {
            if (messageShown) {
                switch (lastKeyCode) {
                    case -6:
                    case KEY_STAR:
                        // Steps 10 and 11 keep their rows on when passed, so they show again on a
                        // later visit. Other steps are turned off for good.
                        if (messageIndex != 10 && messageIndex != 11) {
                            LookupTables.messages[messageIndex][0] = LookupTables.offValue;
                        }

                        LookupTables.firstLine = 1;
                        ++messageIndex;
                        messageShown = false;
                        // Past step 6 no more overlays open in state 31, because renderState()
                        // raises one only while messageIndex is below 7.
                        if (messageIndex > 6) {
                            messageShown = false;
                            LookupTables.firstLine = 1;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        messageShown = true;
                        downPressed = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        messageShown = true;
                        upPressed = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            } else {
                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
                        // The chip strip is reset to its start (marker, chip index, scroll) before
                        // the slot list is updated.
                        SlotGame.compactSlots();
                        SlotGame.canScrollRight = true;
                        SlotGame.markerX = 0;
                        SlotGame.chipIndex = 1;
                        SlotGame.stripScroll = 0;
                        // Leaving the bonus screen with cursorIndex 1, or with an empty selected
                        // slot, removes selectedIndex from selectedSlots and packs the rest to the
                        // front.
                        if (cursorIndex == 1 || SlotGame.slotValues[SlotGame.selectedIndex][0] == 0) {
                            GameRenderer.releaseImages();
                            SlotGame.firstFrame = true;
                            refreshPending = true;
                            SlotGame.savedCredits = SlotGame.credits;
                            gameState = 30;
                            SlotGame.needsInit = true;

                            // Every occurrence of selectedIndex in selectedSlots becomes -1, so a
                            // duplicate entry is removed as well.
                            for (int slot = 0; slot < SlotGame.selectedSlots.length; ++slot) {
                                if (SlotGame.selectedSlots[slot] == SlotGame.selectedIndex) {
                                    SlotGame.selectedSlots[slot] = -1;
                                }
                            }

                            int[] remaining = new int[]{-1, -1, -1};
                            int count = 0;

                            // Keeps the entries that are not -1 in their order. slotCount becomes
                            // the number kept, and it stays unchanged when none are kept.
                            for (int slot = 0; slot < SlotGame.selectedSlots.length; ++slot) {
                                if (SlotGame.selectedSlots[slot] != -1) {
                                    remaining[count] = SlotGame.selectedSlots[slot];
                                    ++count;
                                    SlotGame.slotCount = count;
                                }
                            }

                            // Copies the packed values back into all but the last position of
                            // selectedSlots.
                            for (int slot = 0; slot < SlotGame.selectedSlots.length - 1; ++slot) {
                                SlotGame.selectedSlots[slot] = remaining[slot];
                            }
                        }

                        // When the chosen slot still holds a bet, it is written at position
                        // slotCount, capped at 2, and the count is reset. Credits shown on screen
                        // become the saved balance.
                        if (SlotGame.slotValues[SlotGame.selectedIndex][0] != 0) {
                            if (SlotGame.slotCount == 3) {
                                SlotGame.slotCount = 2;
                            }

                            SlotGame.selectedSlots[SlotGame.slotCount] = SlotGame.selectedIndex;
                            SlotGame.slotCount = 0;
                            cursorIndex = 1;
                            SlotGame.savedCredits = SlotGame.shownCredits;
                            SlotGame.reloadCursor = true;
                            break;
                        }

                        // With no bet on the chosen slot, the entry at slotCount is cleared and
                        // the count steps back, but not below 0.
                        SlotGame.selectedSlots[SlotGame.slotCount] = -1;
                        if (SlotGame.slotCount > 0) {
                            --SlotGame.slotCount;
                        }
                        break;
                    case -6:
                    case KEY_STAR:
                        SlotGame.canScrollRight = true;
                        SlotGame.repaintNeeded = false;
                        GameRenderer.needsInit = true;
                        // The first press with cursorIndex 1 flips it to -1 and finishes the
                        // bonus. A later press restarts the bonus count from step 1.
                        if (cursorIndex == 1) {
                            SlotGame.resetRequested = true;
                            cursorIndex = -1;
                            SlotGame.reloadCursor = true;
                            SlotGame.savedCredits = SlotGame.shownCredits;
                            break;
                        }

                        SlotGame.chipIndex = 1;
                        SlotGame.markerX = 0;
                        SlotGame.stripScroll = 0;
                        SlotGame.resetRequested = true;
                        break;
                    case -5:
                    case KEY_NUM5:
                        // These keys only raise request flags. SlotGame applies them on its next
                        // paint of the stake screen.
                        SlotGame.confirmRequested = true;
                        break;
                    case -4:
                    case KEY_NUM6:
                        SlotGame.incrementRequested = true;
                        break;
                    case -3:
                    case KEY_NUM4:
                        SlotGame.decrementRequested = true;
                        break;
                    default:
                        break;
                }

                lastKeyCode = 0;
            }
        }

        if (gameState == 32 && Counter.keyScene == 32) {
            // Any animation, slide or exit in progress, or a missing idle state, locks input for
            // this key. The branches below then drop the key.
            if (SlotGame.bonusCheckPending || SlotGame.slideRequested || SlotGame.exitPending || !SlotGame.resultTextOn || SlotGame.resultShown || SlotGame.slideBackRequested || SlotGame.exitRequested || SlotGame.slideOutRequested || !SlotGame.idleFlag) {
                acceptInput = false;
            }

            if (messageShown) {
                // A message in the round closes only on -6, -5 or KEY_STAR. KEY_NUM5 does not
                // close it here, though it does advance a result.
                if (lastKeyCode == -6 || lastKeyCode == -5 || lastKeyCode == KEY_STAR) {
                    messageShown = false;
                }
            } else {
                // A pending draw swallows the next key. Only a confirm key advances the reveal,
                // but any key clears resultShown.
                if (SlotGame.resultShown) {
                    if (lastKeyCode == -6 || lastKeyCode == -5 || lastKeyCode == KEY_STAR || lastKeyCode == KEY_NUM5) {
                        // handState counts presses through the result reveal. Reaching 2 asks for
                        // the counters to be cleared.
                        ++SlotGame.handState;
                        if (SlotGame.handState == 2) {
                            SlotGame.clearCounters = true;
                        }

                        // On the third slot's hand, when that slot has no bonus stake (column 1), the
                        // reveal count jumps from 2 straight to 3.
                        if (SlotGame.thirdSlotTurn && SlotGame.thirdSlotReady && SlotGame.slotValues[SlotGame.selectedSlots[2]][1] == 0 && SlotGame.handState == 2) {
                            SlotGame.handState = 3;
                            SlotGame.soundPending = true;
                        }

                        SlotGame.firstDraw = true;
                        SlotGame.resultTextOn = true;
                        // A pending showdown is started on this press. It builds the play bet and
                        // reveals all cards.
                        if (SlotGame.showdownPending) {
                            SlotGame.showdown = true;
                            SlotGame.showPlayBet = true;
                            SlotGame.buildPlayBet();
                            SlotGame.refreshCards = true;
                            SlotGame.cursorVisible = false;
                            SlotGame.revealDone = true;
                            SlotGame.showdownPending = false;
                        }
                    }

                    // resultShown is cleared for any key, but only the confirm keys above change
                    // handState.
                    SlotGame.resultShown = false;
                    lastKeyCode = 0;
                    return;
                }

                // With input locked, Counter.keyScene is set to -1 so no state block matches
                // until renderState() sets 32 again on the next frame.
                if (!acceptInput) {
                    acceptInput = false;
                    Counter.keyScene = -1;
                    lastKeyCode = 0;
                    return;
                }

                switch (lastKeyCode) {
                    case -7:
                    case KEY_POUND:
                        acceptInput = false;
                        // Pass: the active hand folds and is cleared away. With one slot that ends
                        // the round. With more slots, before the third slot's turn, hand 0 is marked
                        // finished, and hand 1 folding once hand 0 has finished sets exchangeAvailable.
                        if (SlotGame.slotsInPlay == 1) {
                            SlotGame.revealDone = true;
                            SlotGame.handOver = true;
                            break;
                        }

                        // From the third slot's turn onward, pass does nothing here apart from
                        // locking input.
                        if (SlotGame.slotsInPlay > 1 && !SlotGame.thirdSlotTurn) {
                            if (SlotGame.activeSlotPos == 0) {
                                SlotGame.slotEnabled[0] = false;
                                SlotGame.revealDone = true;
                                SlotGame.handOver = true;
                                SlotGame.showdown = false;
                                break;
                            }

                            if (SlotGame.activeSlotPos == 1 && !SlotGame.slotEnabled[0]) {
                                SlotGame.exchangeAvailable = true;
                                SlotGame.slotEnabled[1] = false;
                                SlotGame.revealDone = true;
                                SlotGame.handOver = true;
                                SlotGame.showdown = false;
                                break;
                            }

                            if (SlotGame.activeSlotPos == 1 && SlotGame.slotEnabled[0]) {
                                SlotGame.revealDone = true;
                                SlotGame.handOver = true;
                                SlotGame.showdown = false;
                            }
                        }
                        break;
                    case -6:
                    case KEY_STAR:
                        // With cards marked, this key exchanges them. Music is forced on for
                        // the change clip whatever the sound setting. Otherwise it plays the hand.
                        if (SlotGame.markedCards != 0) {
                            SoundPlayer.musicEnabled = true;
                            SoundPlayer.vibrateOnSound = true;
                            SoundPlayer.playClip(SoundPlayer.clipChange);
                            SlotGame.exchangeCards(SlotGame.activeSlot);
                            SlotGame.handState = 0;
                            SlotGame.revealDone = false;
                            SlotGame.refreshCards = true;
                            SlotGame.resultTextOn = true;
                            SlotGame.cursorVisible = false;
                            SlotGame.exchangeAvailable = false;
                            SlotGame.canExchange = false;
                            break;
                        }

                        // Input is locked before play, so further keys are dropped until the round
                        // flags settle.
                        acceptInput = false;
                        if (SlotGame.slotsInPlay == 1) {
                            SlotGame.handState = 0;
                            // Twice the ante is taken from credits before the hand resolves. An ante
                            // of 100 costs 200.
                            SlotGame.credits -= SlotGame.anteAmount * 2;
                            SlotGame.showdown = true;
                            SlotGame.showPlayBet = true;
                            SlotGame.buildPlayBet();
                            SlotGame.revealDone = true;
                            SlotGame.refreshCards = true;
                            SlotGame.resultTextOn = true;
                            SlotGame.slideOutRequested = false;
                            break;
                        }

                        // With several slots before the third slot's turn, the play key either
                        // settles hand 1 after hand 0 has folded, or keeps the active hand and
                        // slides back to the next one.
                        if (SlotGame.slotsInPlay > 1 && !SlotGame.thirdSlotTurn) {
                            SlotGame.idleFlag = true;
                            SlotGame.cursorVisible = false;
                            if (SlotGame.activeSlotPos == 1 && !SlotGame.slotEnabled[0]) {
                                SlotGame.handState = 0;
                                SlotGame.revealDone = true;
                                SlotGame.handOver = false;
                                SlotGame.showdown = true;
                                SlotGame.showPlayBet = true;
                                SlotGame.buildPlayBet();
                                // The ante is re-read from the active hand's slot before deducting,
                                // so this charge uses that hand's own stake.
                                SlotGame.activeIndex = SlotGame.selectedSlots[SlotGame.activeSlotPos];
                                SlotGame.anteAmount = SlotGame.slotValues[SlotGame.activeIndex][0];
                                SlotGame.credits -= SlotGame.anteAmount * 2;
                                SlotGame.resultTextOn = true;
                                SlotGame.resultShown = true;
                                SlotGame.refreshCards = true;
                                acceptInput = false;
                                break;
                            }

                            // The active hand is kept in play and exchange becomes available for
                            // the next hand.
                            SlotGame.slotEnabled[SlotGame.activeSlotPos] = true;
                            SlotGame.revealDone = true;
                            SlotGame.slideBackRequested = true;
                            SlotGame.exchangeAvailable = true;
                        }
                        break;
                    case -5:
                    case KEY_NUM5:
                        // Marks the card under the cursor. canExchange lets the star key exchange
                        // the marked cards.
                        SlotGame.selectRequested = true;
                        SlotGame.canExchange = true;
                        lastKeyCode = 0;
                        break;
                    case -4:
                    case KEY_NUM6:
                        ++cursorIndex;
                        SlotGame.rightPressed = true;
                        break;
                    case -3:
                    case KEY_NUM4:
                        --cursorIndex;
                        SlotGame.leftPressed = true;
                        break;
                    // Up and down do nothing during a round.
                    case -2:
                    case -1:
                    case KEY_NUM2:
                    case KEY_NUM8:
                        break;
                    default:
                        lastKeyCode = 0;
                        break;
                }
            }
        }

        // Clears the key for every state that reaches this point, including ones with no matching
        // block.
        lastKeyCode = 0;
    }

    /**
     * Leaves Counter.keyScene at 10 while gameState is 20, so menu keys are ignored until
     * renderState() finishes a full menu frame and sets 20.
     */
    private static void returnToMenu() {
        GameRenderer.releaseImages();
        gameState = 20;
        Counter.keyScene = 10;
        GameRenderer.resetPending = true;
        GameRenderer.resetState();
        repaintPending = true;
        refreshPending = true;
        SlotGame.firstFrame = true;
        GameRenderer.showList = true;
        GameRenderer.showTitle = false;
        // Clears the bonus, the DEMO round count and main menu row 1, and sets messageIndex to 1,
        // so the state 20 entry block moves it to 2.
        SlotGame.bonusReady = false;
        SlotGame.roundCount = 0;
        messageIndex = 1;
        LookupTables.mainMenu[1][0] = LookupTables.offValue;
        messageShown = false;
    }

    /**
     * Reuses instance as the Runnable. The flag is read as the new thread starts, so the render
     * thread, already in its loop, is not affected.
     */
    private static void startSendThread() {
        sendRequested = true;
        new Thread(instance).start();
    }

    private static void renderState(Graphics graphics, int state) {
        switch (state) {
            case 0:
                // The splash timer starts on the first frame drawn, not when the canvas is built.
                if (splashTimerPending) {
                    startTime = currentTimeMillis();
                    splashTimerPending = false;
                }

                // The splash stays up until AppConfig.splashDuration has passed. The frame that
                // ends it then does all loading on the paint thread.
                if (splashActive) {
                    GameRenderer.drawAnchoredBottomRight(graphics, splashImage, screenWidth, screenHeight);
                    if (currentTimeMillis() - startTime <= AppConfig.splashDuration) {
                        return;
                    }

                    // In DEMO builds the second splash replaces the first and restarts the timer.
                    // If it fails to load, the flow goes on to loading data on this frame.
                    if (PORT.DEMO && secondSplashPending) {
                        try {
                            splashImage = Image.createImage(new StringBuffer().append("/").append(AppConfig.screenNames[1]).toString());
                            secondSplashPending = false;
                            startTime = currentTimeMillis();
                            return;
                        } catch (IOException e) {
                        }
                    }

                    GameRenderer.loadData("/ch");
                    TextRenderer.loadText();

                    // Loads fonts 0 and 1 before saved progress is read.
                    for (int font = 0; font < 2; ++font) {
                        TextRenderer.loadFont(font);
                    }

                    SaveManager.loadProgress();
                    // On the next frame state 0 skips the splash, starts the state 10 timer and
                    // switches to state 10.
                    splashActive = false;
                    return;
                }

                GameRenderer.releaseImages();
                GameRenderer.drawCells(graphics, 0, 0);
                startTime = currentTimeMillis();
                gameState = 10;
                menuReached = true;
                GameRenderer.drawCells(graphics, 0, 0);
                return;
            case 10:
                // Frames advance every 40 ms, the sleep running on the paint thread, until
                // splashDuration has passed. animFrame cycles 1 to 6 and then 0: splashFrame 6
                // gives (1 + 6) % 7 = 0.
                if (currentTimeMillis() - startTime <= splashDuration) {
                    animFrame = (1 + splashFrame) % 7;
                    GameRenderer.drawScreen(graphics, animFrame);
                    sleep(40);
                    ++splashFrame;
                    return;
                }

                // When message row 0 is on, the last animation frame stays up under that message,
                // and state 10 keys stay enabled so pound or star can enter the menu.
                if (LookupTables.messages[0][0] == LookupTables.onValue) {
                    GameRenderer.messageBoxDrawn = false;
                    GameRenderer.drawScreen(graphics, animFrame);
                    drawMessage(graphics, messageIndex);
                    Counter.keyScene = 10;
                    return;
                }

                // Without that message the flow goes straight to state 20. Counter.keyScene is
                // left at 10, so menu keys wait for a full menu frame.
                gameState = 20;
                Counter.keyScene = 10;
                GameRenderer.resetPending = true;
                GameRenderer.resetState();
                repaintPending = false;
                refreshPending = false;
                SlotGame.firstFrame = false;
                return;
            case 20:
                // Runs once per entry into state 20. enterMenu() sets screenChanged, and
                // each entry moves messageIndex on by one.
                if (screenChanged) {
                    GameRenderer.releaseImages();
                    repaintPending = false;
                    refreshPending = false;
                    SlotGame.firstFrame = false;
                    GameRenderer.drawCells(graphics, 8, 6);
                    ++messageIndex;
                    screenChanged = false;
                }

                // Without the exit prompt, the menu is drawn. With it, the cells are drawn under
                // the message for messageIndex and exitPrompt stays set.
                if (!exitPrompt) {
                    GameRenderer.drawCells(graphics, 8, 6);
                    GameRenderer.drawMenu(graphics);
                    // Returning here leaves Counter.keyScene as it was, so menu keys are taken
                    // only on a frame drawn without a refresh pending.
                    if (repaintPending || refreshPending) {
                        refreshPending = false;
                        return;
                    }
                } else {
                    repaintPending = false;
                    GameRenderer.messageBoxDrawn = false;
                    GameRenderer.drawCells(graphics, 8, 6);
                    drawMessage(graphics, messageIndex);
                    exitPrompt = true;
                }

                Counter.keyScene = 20;
                return;
            case 30:
                // Counter.keyScene is set before drawing in this case, so state 30 keys are taken
                // even on frames that return early below.
                gameState = 30;
                Counter.keyScene = 30;
                if (!SlotGame.topTierReached) {
                    if (!messageShown) {
                        // No message is showing, so a later out-of-money state may show step 13
                        // again.
                        noMoneyShown = false;
                        SlotGame.reset();
                        SlotGame.paintGame(graphics);
                        if (repaintPending || refreshPending) {
                            refreshPending = false;
                            return;
                        }

                        // Tutorial steps below 5 are shown over the table before play. Step 13 is
                        // shown once after running out of money while noMoneyPrompt is set.
                        if (messageIndex < 5) {
                            messageShown = true;
                        }

                        if (messageIndex >= 5 && SlotGame.outOfMoney && noMoneyPrompt) {
                            messageIndex = 13;
                            messageShown = true;
                            noMoneyPrompt = false;
                        }
                    }

                    if (messageShown) {
                        repaintPending = false;
                        refreshPending = false;
                        SlotGame.firstFrame = false;
                        // When step 13 has not yet been shown this visit and row 1 is still on,
                        // the panel shows step 1 in its place.
                        if (!noMoneyShown && SlotGame.outOfMoney && LookupTables.messages[1][0] == LookupTables.onValue) {
                            messageIndex = 1;
                        }

                        GameRenderer.messageBoxDrawn = false;
                        if (resumePending) {
                            screenChanged = true;
                            resumePending = false;
                        }

                        SlotGame.paintGame(graphics);
                        // The credit balance is drawn over the table whenever a message is
                        // showing.
                        SlotGame.drawNumber(graphics, SlotGame.credits);
                        return;
                    }
                    break;
                }

                // With the top tier reached, step 7 is drawn over the table on every frame.
                // redrawNeeded is cleared so that paint() does not redraw slots over the panel.
                repaintPending = false;
                if (topTierNotice) {
                    topTierNotice = false;
                }

                refreshPending = false;
                repaintPending = false;
                SlotGame.firstFrame = false;
                GameRenderer.messageBoxDrawn = false;
                messageIndex = 7;
                SlotGame.paintGame(graphics);
                drawMessage(graphics, messageIndex);
                SlotGame.redrawNeeded = false;
                return;
            case 31:
                gameState = 31;
                Counter.keyScene = 31;
                // Counter.keyScene is already 31, so keys are taken here even when the frame
                // returns early.
                if (!messageShown) {
                    SlotGame.reset();
                    SlotGame.paintStakeScreen(graphics);
                    if (repaintPending || refreshPending) {
                        refreshPending = false;
                        return;
                    }

                    // In the stake screen, steps up to 6 are shown as overlays.
                    if (messageIndex < 7) {
                        messageShown = true;
                    }
                }

                if (messageShown) {
                    repaintPending = false;
                    GameRenderer.messageBoxDrawn = false;
                    SlotGame.paintStakeScreen(graphics);
                    return;
                }
                break;
            case 32:
                gameState = 32;
                Counter.keyScene = 32;
                if (!messageShown) {
                    // initSession() runs on every frame without a message, before the round is
                    // painted.
                    SlotGame.initSession();
                    SlotGame.paintCardRound(graphics);
                    if (repaintPending || refreshPending) {
                        refreshPending = false;
                        return;
                    }
                }

                // With a message open, the round is redrawn and paint() then adds the panel
                // through drawMessage().
                if (messageShown) {
                    repaintPending = false;
                    GameRenderer.messageBoxDrawn = false;
                    SlotGame.paintCardRound(graphics);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the step's panel while its state row is on. An off row clears messageShown and moves to
     * the next index, so off steps are passed one per frame.
     */
    private static void drawMessage(Graphics graphics, int step) {
        if (LookupTables.messages[step][0] == LookupTables.onValue) {
            GameRenderer.drawMessageBox(graphics, LookupTables.messages, step);
            return;
        }

        messageShown = false;
        ++messageIndex;
    }

    /**
     * An interrupt ends the sleep early and is ignored, so a frame may run shorter than 40 ms.
     */
    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Wraps System.currentTimeMillis() for all the timers in this class.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Stores the key for the next paint(). Only in state 30 can this method drop the key or track
     * the key sequences.
     */
    protected final void keyPressed(int keyCode) {
        lastKeyCode = keyCode;
        if (gameState == 30 && Counter.keyScene == 30) {
            // While the table is busy, the key is dropped and input is locked before paint() sees
            // it.
            if (SlotGame.resultShown || SlotGame.slideBackRequested || SlotGame.exitRequested || SlotGame.slideOutRequested || !SlotGame.idleFlag) {
                acceptInput = false;
                lastKeyCode = 0;
                return;
            }

            int selected = 0;

            // Counts the entries of selectedSlots that are not -1. The count picks which sequence
            // to match.
            for (int slot = 0; slot < SlotGame.selectedSlots.length; ++slot) {
                if (SlotGame.selectedSlots[slot] != -1) {
                    ++selected;
                }
            }

            if (selected == 3) {
                // Matched keys are not cleared, so each one still reaches handleInput() as a
                // normal key. A mismatch resets the position and stops without checking whether
                // the key starts a new sequence.
                if (keyCode != cheatSequenceFirst[this.cheatIndex]) {
                    this.cheatIndex = 0;
                    return;
                }

                ++this.cheatIndex;
                if (this.cheatIndex == cheatSequenceFirst.length) {
                    cheatUnlocked = true;
                    this.cheatIndex = 0;
                    return;
                }
            } else if (selected == 1) {
                // One selected slot matches the second sequence. With two selected slots, neither
                // sequence is checked and cheatIndex is left unchanged.
                if (keyCode == cheatSequenceSecond[this.cheatIndex]) {
                    ++this.cheatIndex;
                    if (this.cheatIndex == cheatSequenceSecond.length) {
                        cheatUnlocked = true;
                        this.cheatIndex = 0;
                        return;
                    }
                } else {
                    this.cheatIndex = 0;
                }
            }
        }
    }

    /**
     * One Runnable serves two threads. The constructor's thread runs the render loop. A thread
     * from startSendThread() sees sendRequested set, sends one message and exits without touching
     * the loop.
     */
    public final void run() {
        if (sendRequested) {
            SmsSender.sendSms(TextRenderer.shortNumber, TextRenderer.appCode);
            sendRequested = false;
            return;
        }

        // serviceRepaints() waits until paint() has finished, so each loop pass draws one frame
        // and handles one key. yield() gives the event thread time to deliver keys.
        while (running) {
            this.repaint();
            this.serviceRepaints();
            Thread.yield();
        }
    }

    public final void hideNotify() {
    }

    /**
     * Exit takes two steps. While paused and saveDue is still true, the first call
     * only saves and disarms saveDue. A later call ends the MIDlet, and only if
     * exitPrompt is set at that time.
     */
    public static final synchronized void exitGame() {
        if (paused && saveDue) {
            SaveManager.saveProgress();
            saveDue = false;
            return;
        }

        // The exit needs exitPrompt to be set. Clearing running ends the loop in run() before the
        // MIDlet reports it is destroyed.
        if (exitPrompt) {
            exitPrompt = false;
            running = false;
            MainMidlet.instance.notifyDestroyed();
        }
    }
}
