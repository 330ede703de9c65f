import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that drives the whole game. One thread calls repaint/serviceRepaints in a loop, and paint
 * both draws the current screen and then applies the last key press. Because of that, drawing and
 * key handling never overlap. Nearly all state is static and shared with the other game classes.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Set in the constructor so static code can start a second thread on the same Runnable (see
     * startBackgroundTask).
     */
    public static GameCanvas instance = null;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenState;
    public static Image splashImage;
    public static boolean canAdvance = true;
    public static int selection = 1;
    public static boolean softKeyRight = false;
    public static boolean softKeyLeft = false;
    public static int tickCount = 0;
    public static boolean needsRedraw = false;
    public static boolean repaintPending = true;
    public static boolean splashPending = true;
    public static boolean firstFrame = true;
    public static boolean cheatActivated = false;

    // 6-element cheat code A: digits '1','7','7','9','9','3'
    private static int[] cheatCodeA = {0x31, 0x37, 0x37, 0x39, 0x39, 0x33};
    // 6-element cheat code B: digits '3','9','9','7','7','1' (reversed)
    private static int[] cheatCodeB = {0x33, 0x39, 0x39, 0x37, 0x37, 0x31};

    private int cheatIndex = 0;
    public static boolean needsLayout = false;
    public static int lastKeyCode;
    private static boolean secondImagePending = true;
    private static boolean asyncTaskStarted = false;
    private static boolean bossSpawned = false;
    public static boolean bonusPending = true;
    public static boolean exitPending = true;
    private static boolean restartFlag = false;
    public static int animFrame;
    public static long startTime;
    public static int currentFrame;
    public static int splashDuration;
    public static boolean pauseRequested;
    public static boolean stateChanged;
    public static boolean overlayActive;
    public static int overlayIndex;
    public static boolean gameOverPending;
    public static boolean exitRequested;
    public static boolean retryPending;
    public static boolean gameRunning;

    static {
        System.currentTimeMillis();
        animFrame = 0;
        startTime = 0L;
        // Milliseconds the screen-10 animation runs before moving on to the menu.
        splashDuration = 3500;
        pauseRequested = false;
        stateChanged = true;
        overlayActive = false;
        overlayIndex = 0;
        gameOverPending = false;
        exitRequested = false;
        retryPending = false;
        gameRunning = true;
    }

    /**
     * Order matters here. resetState runs before screenState is forced to 0. Settings.load runs
     * before the capability checks so a device without vibration or sound overrides whatever was
     * saved. The render thread starts last, after every field it reads is set.
     */
    public GameCanvas() {
        // The layout uses a fixed 176x208 size, not the canvas's reported size.
        screenWidth = 176;
        screenHeight = 208;
        instance = this;
        setFullScreenMode(true);
        resetState();
        screenState = 0;
        Settings.load();
        new GameData();
        PokerGame.resetPending = false;
        if (!InputState.vibrationSupported) {
            Settings.vibrationOn = false;
        }
        if (InputState.soundSupported) {
            ItemFlags.optionFlags[1][0] = ItemFlags.on;
        } else {
            ItemFlags.optionFlags[1][0] = ItemFlags.off;
            ItemFlags.overlayFlags[0][0] = ItemFlags.off;
            Settings.soundOn = false;
            Settings.autoSave = false;
        }
        try {
            // If the splash image fails to load, the error is only printed and splashImage stays
            // null.
            splashImage = Image.createImage(new StringBuffer().append("/").append(Config.imageNames[0]).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(this).start();
    }

    /**
     * Draws the current screen and any extras on top of it. It then handles the pending key, so a
     * key's effect shows on the next frame.
     */
    public final void paint(Graphics g) {
        // On the menu screen with renderer state 20, the renderer overlay is hidden before
        // drawing.
        if (screenState == 20 && GameRenderer.stateCode == 20) {
            GameRenderer.overlayVisible = false;
        }
        renderState(g, screenState);
        // Redraws the bet stack of every slot that has a main bet, on the betting screens, only
        // when both redraw flags are set.
        if ((screenState == 30 || screenState == 31) && PokerGame.needsRedraw && PokerGame.repaintAll) {
            int slot = 0;
            do {
                if (slot >= PokerGame.slotBets.length) break;
                if (PokerGame.slotBets[slot][0] != 0) {
                    // A fresh 6x2 array is made for each slot with a bet, and
                    // PokerGame.slotPositions is pointed at it. Entry p takes the coordinates at
                    // index rowOffset - 6 + p. With rowOffset 40 that is indices 34..39, so
                    // rowOffset must be at least 6.
                    int[][] slotPositions = PokerGame.slotPositions = new int[6][2];
                    short rowOffset = GameRenderer.rowOffsets[31];
                    int point = 0;
                    while (point < 6) {
                        slotPositions[point][0] = GameRenderer.posX[rowOffset - (slotPositions.length - point)];
                        slotPositions[point][1] = GameRenderer.posY[rowOffset - (slotPositions.length - point)];
                        point++;
                    }
                    PokerGame.drawBetStack(g, slot, true, false);
                }
                slot++;
            } while (true);
        }
        // On the chip screen the table image is drawn shifted by the current bet, and then the
        // selected slot's stack is drawn over it.
        if (screenState == 31) {
            if (PokerGame.tableImage != null) {
                Image offsetImage = PokerGame.cachedImage = GameData.computeOffset(PokerGame.tableImage, 55, PokerGame.betAmount, 0);
                GameRenderer.drawImageAt(g, offsetImage, GameRenderer.lastX, GameRenderer.lastY, GameRenderer.savedScroll - GameRenderer.lastX, GameRenderer.frameCounter - GameRenderer.lastY, PokerGame.betCarry, 0);
            }
            if (PokerGame.tableImage != null) {
                PokerGame.drawBetStack(g, PokerGame.selectedSlot, false, false);
            }
        }
        if (overlayActive) {
            renderOverlay(g, overlayIndex);
        }
        if (needsRedraw) {
            PokerGame.renderIntro(g);
        }
        // Runs after drawing so a key that changes screenState takes effect on the next paint.
        handleKeyInput();
    }

    /**
     * Puts the game back at the start screen (state 0) with the clock and animation counters
     * cleared.
     */
    private static void resetState() {
        gameRunning = true;
        screenState = 0;
        startTime = 0L;
        animFrame = 0;
        tickCount = 0;
        stateChanged = true;
    }

    /**
     * Switches to the menu (20). stateChanged makes renderState run its one-time entry work on the
     * next frame.
     */
    private static void enterMenuState() {
        GameRenderer.repaintPending = true;
        screenState = 20;
        stateChanged = true;
        GameRenderer.initPending = true;
    }

    // Dispatches the last pressed key according to the current screen, then clears it.
    private static void handleKeyInput() {
        // keyPressed stores absolute values, so this code does not come from a key event.
        if (lastKeyCode == -11) {
            return;
        }
        if (lastKeyCode == 23) {
            if (screenState == 31) {
                PokerGame.needsInit = true;
                PokerGame.resetRound();
                stateChanged = true;
                GameRenderer.initPending = true;
                PokerGame.betAmount = 0;
                GameRenderer.savedScroll = 0;
                PokerGame.selectedSlot = PokerGame.selectedTable;
                GameRenderer.loadPosition(PokerGame.selectedSlot);
            } else {
                if (ItemFlags.menuFlags[1][0] == ItemFlags.on) {
                    ItemFlags.menuFlags[1][0] = ItemFlags.off;
                }
                Audio.stop();
                GameRenderer.repaintPending = true;
                GameRenderer.resetGame();
                stateChanged = true;
                gameOverPending = false;
            }
        }

        // Every screen block below requires both screenState and ScreenState.current to match.
        // ScreenState.current is only updated by renderState, so after a key switches screens, the
        // later blocks in this same call do not fire. Keys are also ignored until the new screen
        // has drawn once.
        if (screenState == 10 && ScreenState.current == 10) {
            switch (lastKeyCode) {
                case 21:
                case 42:
                    enterMenuState();
                    GameRenderer.resetGame();
                    break;
                case 22:
                case 35:
                    enterMenuState();
                    GameRenderer.resetGame();
                    GameRenderer.menuMode = true;
                    GameRenderer.stateCode = 21;
                    GameRenderer.enterSubMenu();
                    break;
            }
        }

        // Menu screen. The first flag that is set picks the handler: paused, then list, then
        // game-over prompt, then submenu, then plain menu.
        if (screenState == 20 && ScreenState.current == 20) {
            if (GameRenderer.paused) {
                switch (lastKeyCode) {
                    case 21:
                        // The background load only starts if the data has not loaded yet.
                        // Otherwise this key does nothing while paused.
                        if (!GameData.loaded) {
                            startBackgroundTask();
                            returnToMenu();
                            GameRenderer.paused = false;
                        }
                        break;
                    case 22:
                        GameRenderer.paused = false;
                        GameRenderer.overlayVisible = true;
                        returnToMenu();
                        break;
                }
                lastKeyCode = 0;
            } else if (GameRenderer.listActive) {
                switch (lastKeyCode) {
                    case 1:
                    case 50:
                        softKeyLeft = true;
                        GameRenderer.needsLayout = true;
                        break;
                    case 6:
                    case 56:
                        softKeyRight = true;
                        GameRenderer.needsLayout = true;
                        break;
                    case 20:
                    case 21:
                    case 42:
                    case 53:
                        GameRenderer.selectPending = true;
                        GameRenderer.needsLayout = true;
                        break;
                    case 22:
                    case 35:
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        GameRenderer.listActive = false;
                        enterMenuState();
                        GameRenderer.resetGame();
                        ScreenState.current = 20;
                        GameRenderer.specialMode = false;
                        GameRenderer.subMenu = false;
                        GameRenderer.overlayVisible = false;
                        GameRenderer.needsLayout = true;
                        gameOverPending = false;
                        Audio.stop();
                        GameRenderer.clearImages();
                        break;
                }
                lastKeyCode = 0;
            } else if (gameOverPending) {
                switch (lastKeyCode) {
                    case 1:
                    case 50:
                        overlayActive = true;
                        softKeyLeft = true;
                        break;
                    case 6:
                    case 56:
                        overlayActive = true;
                        softKeyRight = true;
                        break;
                    case 21:
                    case 42:
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        ItemFlags.messagePage = 1;
                        // Retry after game over. This clears the hand history, resets credits to
                        // 50000 and opens the restart dialog. It breaks before the exit code
                        // below.
                        if (retryPending) {
                            ItemFlags.overlayFlags[1][0] = ItemFlags.on;
                            ItemFlags.overlayFlags[7][0] = ItemFlags.on;
                            GameRenderer.resetScores();
                            for (int hand = 0; hand < PokerGame.handHistory.length; hand++) {
                                PokerGame.handHistory[hand][0] = 0;
                                PokerGame.handHistory[hand][1] = 0;
                            }
                            PokerGame.handHistoryCount = 0;
                            // Starting credit value for a fresh game.
                            PokerGame.credits = 50000;
                            gameOverPending = false;
                            GameRenderer.repaintPending = true;
                            GameRenderer.resetGame();
                            GameRenderer.resetScores();
                            GameRenderer.activeDialog = ItemFlags.restartDialog;
                            GameRenderer.openDialog();
                            GameRenderer.clearImages();
                            retryPending = false;
                            restartFlag = true;
                            break;
                        }
                        // Reached only when no retry is pending: the accept key ends the
                        // application.
                        Audio.stop();
                        gameOverPending = true;
                        GameRenderer.clearImages();
                        AppHolder.app.destroyApp(true);
                        break;
                    case 22:
                    case 35:
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        ItemFlags.messagePage = 1;
                        gameOverPending = false;
                        enterMenuState();
                        GameRenderer.resetGame();
                        retryPending = false;
                        overlayIndex = 1;
                        GameRenderer.clearImages();
                        break;
                }
                lastKeyCode = 0;
            } else if (GameRenderer.subMenu) {
                switch (lastKeyCode) {
                    case 1:
                    case 50:
                        softKeyLeft = true;
                        GameRenderer.needsLayout = true;
                        break;
                    case 6:
                    case 56:
                        softKeyRight = true;
                        GameRenderer.needsLayout = true;
                        break;
                    case 21:
                    case 42:
                        GameRenderer.needsLayout = true;
                        break;
                    case 22:
                    case 35:
                        GameRenderer.subMenu = false;
                        GameRenderer.overlayVisible = true;
                        GameRenderer.specialMode = true;
                        GameRenderer.displayValue = true;
                        GameRenderer.activeDialog = ItemFlags.confirmDialog;
                        GameRenderer.initPending = true;
                        GameRenderer.menuMode = true;
                        GameRenderer.listMode = true;
                        GameRenderer.selectedRow = 0;
                        ItemFlags.messagePage = 1;
                        GameRenderer.listActive = false;
                        GameRenderer.needsLayout = true;
                        GameRenderer.clearImages();
                        break;
                }
                lastKeyCode = 0;
            } else {
                int n = lastKeyCode;
                switch (n) {
                    case 1:
                    case 50:
                        softKeyLeft = true;
                        GameRenderer.needsLayout = true;
                        lastKeyCode = 0;
                        return;
                    case 6:
                    case 56:
                        softKeyRight = true;
                        GameRenderer.needsLayout = true;
                        lastKeyCode = 0;
                        return;
                    case 20:
                    case 21:
                    case 42:
                    case 53:
                        // Both ifs test specialMode, but no statement between them changes it, so
                        // exactly one of them runs.
                        if (!GameRenderer.specialMode) {
                            screenState = 20;
                            GameRenderer.displayValue = true;
                            GameRenderer.needsLayout = true;
                        }
                        if (GameRenderer.specialMode) {
                            GameRenderer.subMenu = true;
                            GameRenderer.overlayVisible = true;
                            GameRenderer.activeDialog = ItemFlags.promptDialog;
                            GameRenderer.initPending = true;
                            GameRenderer.menuMode = true;
                            GameRenderer.listMode = false;
                            GameRenderer.needsLayout = true;
                        }
                        lastKeyCode = 0;
                        return;
                    case 22:
                    case 35:
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        // With renderer state 20, the back key raises overlay 8 as a confirmation
                        // prompt instead of leaving straight away.
                        if (GameRenderer.stateCode == 20) {
                            GameRenderer.needsLayout = true;
                            gameOverPending = true;
                            overlayIndex = 8;
                            ItemFlags.overlayFlags[overlayIndex][0] = ItemFlags.on;
                        } else {
                            enterMenuState();
                            GameRenderer.resetGame();
                            ScreenState.current = 20;
                            GameRenderer.specialMode = false;
                            GameRenderer.subMenu = false;
                            GameRenderer.overlayVisible = false;
                            GameRenderer.listActive = false;
                            GameRenderer.needsLayout = true;
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        if (screenState == 30 && ScreenState.current == 30) {
            // Bonus prompt on the table screen.
            if (PokerGame.bonusReady) {
                switch (lastKeyCode) {
                    case 1:
                    case 50:
                        overlayActive = true;
                        softKeyLeft = true;
                        break;
                    case 6:
                    case 56:
                        overlayActive = true;
                        softKeyRight = true;
                        break;
                    case 21:
                    case 42:
                        // Declining the bonus refunds all bets while in mode 0 and at least one of
                        // the first three slots holds a main bet. Example: slots (100,0) and
                        // (50,50) add 200 to credits. Reading indices 0..2 requires slotBets to
                        // have at least three rows.
                        if ((PokerGame.slotBets[0][0] != 0 || PokerGame.slotBets[1][0] != 0 || PokerGame.slotBets[2][0] != 0) && PokerGame.mode == 0) {
                            int sum = 0;
                            int slot;
                            slot = 0;
                            while (slot < PokerGame.slotBets.length) {
                                sum = sum + PokerGame.slotBets[slot][0] + PokerGame.slotBets[slot][1];
                                slot++;
                            }
                            PokerGame.credits = PokerGame.credits + sum;
                            PokerGame.startingCredits = PokerGame.credits;
                            PokerGame.credits = PokerGame.startingCredits;
                        }
                        ItemFlags.messagePage = 1;
                        PokerGame.bonusReady = false;
                        enterMenuState();
                        GameRenderer.resetGame();
                        GameRenderer.selectedRow = PokerGame.selectedTable;
                        GameRenderer.pageIndex = PokerGame.selectedTable;
                        GameRenderer.menuMode = true;
                        GameRenderer.stateCode = 21;
                        overlayIndex = 1;
                        // selectedRow and stateCode are assigned more than once in this block, so
                        // only their last values remain.
                        GameRenderer.selectedRow = 1;
                        PokerGame.lastSelection = 1;
                        GameRenderer.stateCode = 30;
                        GameRenderer.menuMode = true;
                        GameRenderer.listMode = true;
                        PokerGame.initialCredits = PokerGame.startingCredits;
                        PokerGame.resetPending = true;
                        PokerGame.initRound();
                        GameRenderer.clearImages();
                        ItemFlags.overlayFlags[1][0] = ItemFlags.on;
                        break;
                    case 22:
                    case 35:
                        ItemFlags.messagePage = 1;
                        PokerGame.bonusReady = false;
                        overlayIndex = 7;
                        ItemFlags.overlayFlags[overlayIndex][0] = ItemFlags.off;
                        overlayIndex = 1;
                        break;
                }
                lastKeyCode = 0;
            } else if (overlayActive) {
                // After a finished game, the accept key starts the background load if needed and
                // returns to the menu. The back key just returns to the menu.
                if (PokerGame.finished) {
                    switch (lastKeyCode) {
                        case 21:
                        case 42:
                            if (!GameData.loaded) {
                                startBackgroundTask();
                                returnToMenu();
                            } else {
                                returnToMenu();
                                GameRenderer.menuMode = true;
                                GameRenderer.stateCode = 21;
                                GameRenderer.listMode = false;
                                GameRenderer.showSummary();
                            }
                            break;
                        case 22:
                        case 35:
                            returnToMenu();
                            break;
                    }
                    lastKeyCode = 0;
                } else {
                    switch (lastKeyCode) {
                        case 1:
                        case 50:
                            overlayActive = true;
                            softKeyLeft = true;
                            break;
                        case 6:
                        case 56:
                            overlayActive = true;
                            softKeyRight = true;
                            break;
                        case 21:
                        case 42:
                            // Accept turns off the current overlay and moves to the next one.
                            // After overlay 4, overlay 13 (out of credit) is shown at most once,
                            // guarded by bossSpawned.
                            ItemFlags.overlayFlags[overlayIndex][0] = ItemFlags.off;
                            overlayIndex++;
                            ItemFlags.messagePage = 1;
                            overlayActive = false;
                            if (overlayIndex > 4) {
                                if (PokerGame.outOfCredit && !bossSpawned) {
                                    overlayIndex = 13;
                                    ItemFlags.overlayFlags[13][0] = ItemFlags.on;
                                    bossSpawned = true;
                                } else {
                                    overlayActive = false;
                                    ItemFlags.messagePage = 1;
                                }
                            }
                            break;
                    }
                    lastKeyCode = 0;
                }
            } else {
                // Plain table screen. Up/down moves the selection, and select, accept and back act
                // on the bets.
                int n = lastKeyCode;
                switch (n) {
                    case 2:
                    case 52:
                        selection--;
                        PokerGame.scrollUp = true;
                        break;
                    case 5:
                    case 54:
                        selection++;
                        PokerGame.scrollDown = true;
                        break;
                    case 20:
                    case 53:
                        GameRenderer.clearImages();
                        PokerGame.selectPressed = true;
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        break;
                    case 21:
                    case 42:
                        GameRenderer.clearImages();
                        // First accept: the bets are only charged if their total is strictly below
                        // credits. Example: credits 1000, slots (300,0) and (200,100) give a total
                        // of 600, so credits drop to 400. If the total is at least the credits,
                        // overlay 13 is raised once instead.
                        if (!PokerGame.allowReset) {
                            PokerGame.firstDraw = true;
                            repaintPending = true;
                            int slot = 0;
                            int sum = 0;
                            do {
                                if (slot >= PokerGame.slotBets.length) break;
                                sum += PokerGame.slotBets[slot][0] + PokerGame.slotBets[slot][1];
                                slot++;
                            } while (true);
                            if (sum < PokerGame.credits) {
                                PokerGame.allowReset = true;
                                PokerGame.mode = 0;
                                PokerGame.needsInit = true;
                                PokerGame.resetRound();
                                // Only slots with a non-zero main bet are charged. A side bet
                                // alone in slotBets[bet][1] does not count.
                                int placed = 0;
                                int bet = 0;
                                do {
                                    if (bet >= PokerGame.slotBets.length) break;
                                    if (PokerGame.slotBets[bet][0] != 0) {
                                        placed += PokerGame.slotBets[bet][0] + PokerGame.slotBets[bet][1];
                                    }
                                    bet++;
                                } while (true);
                                PokerGame.credits -= placed;
                                PokerGame.startingCredits = PokerGame.credits;
                            } else if (!PokerGame.outOfCredit) {
                                overlayIndex = 13;
                                ItemFlags.overlayFlags[13][0] = ItemFlags.on;
                                overlayActive = true;
                                PokerGame.exitRequested = false;
                                PokerGame.outOfCredit = true;
                                PokerGame.allowReset = true;
                            }
                        } else {
                            // A second accept deals (screen 32). It needs a main bet in one of the
                            // first three slots and the player must not be out of credit.
                            if ((PokerGame.slotBets[0][0] != 0 || PokerGame.slotBets[1][0] != 0 || PokerGame.slotBets[2][0] != 0) && !PokerGame.outOfCredit) {
                                PokerGame.firstDraw = true;
                                repaintPending = true;
                                // In extended mode each deal counts as a new round.
                                if (InputState.extendedMode) {
                                    PokerGame.roundIndex++;
                                }
                                screenState = 32;
                                stateChanged = true;
                                GameRenderer.initPending = true;
                                PokerGame.needsInit = true;
                                PokerGame.introPending = true;
                                needsRedraw = true;
                                repaintPending = true;
                            }
                        }
                        break;
                    case 22:
                    case 35:
                        GameRenderer.clearImages();
                        PokerGame.firstDraw = true;
                        repaintPending = true;
                        ItemFlags.menuFlags[1][0] = ItemFlags.on;
                        // The back key leaves the table. Where it goes depends on the renderer
                        // state: 30 returns to the menu with the list shown, and 21 and the rest
                        // go straight to screen 20.
                        if (GameRenderer.stateCode == 30) {
                            enterMenuState();
                            GameRenderer.resetGame();
                            GameRenderer.listMode = true;
                            GameRenderer.overlayVisible = false;
                            Audio.stop();
                        } else if (GameRenderer.stateCode == 21) {
                            GameRenderer.repaintPending = true;
                            GameRenderer.resetGame();
                            screenState = 20;
                        } else {
                            repaintPending = true;
                            GameRenderer.repaintPending = true;
                            screenState = 20;
                            GameRenderer.resetGame();
                        }
                        if (PokerGame.slotBets[0][0] != 0 || PokerGame.slotBets[1][0] != 0 || PokerGame.slotBets[2][0] != 0) {
                            // In mode 1, leaving the table drops all main bets and clears the
                            // tables.
                            if (PokerGame.mode == 1) {
                                int bet = 0;
                                do {
                                    if (bet >= PokerGame.slotBets.length) break;
                                    PokerGame.slotBets[bet][0] = 0;
                                    bet++;
                                } while (true);
                                GameRenderer.clearTables();
                                Audio.stop();
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        // Chip/bet screen for the selected slot.
        if (screenState == 31 && ScreenState.current == 31) {
            if (overlayActive) {
                switch (lastKeyCode) {
                    case 1:
                    case 50:
                        overlayActive = true;
                        softKeyLeft = true;
                        break;
                    case 6:
                    case 56:
                        overlayActive = true;
                        softKeyRight = true;
                        break;
                    case 21:
                    case 42:
                        // Overlays 10 and 11 keep their flag on, so they appear again each time
                        // this screen opens. The other overlays are shown once.
                        if (overlayIndex != 10 && overlayIndex != 11) {
                            ItemFlags.overlayFlags[overlayIndex][0] = ItemFlags.off;
                        }
                        ItemFlags.messagePage = 1;
                        overlayIndex++;
                        overlayActive = false;
                        if (overlayIndex > 6) {
                            overlayActive = false;
                            ItemFlags.messagePage = 1;
                        }
                        break;
                }
                lastKeyCode = 0;
            } else {
                int n = lastKeyCode;
                switch (n) {
                    case 2:
                    case 52:
                        PokerGame.leftPressed = true;
                        break;
                    case 5:
                    case 54:
                        PokerGame.rightPressed = true;
                        break;
                    case 20:
                    case 53:
                        PokerGame.confirmPressed = true;
                        break;
                    case 21:
                    case 42:
                        PokerGame.betConfirmed = true;
                        PokerGame.repaintAll = false;
                        GameRenderer.initPending = true;
                        // Accept with selection 1 restores the credits saved before this screen.
                        // Any other selection resets the bet step and amount.
                        if (selection == 1) {
                            PokerGame.clearRequested = true;
                            selection = -1;
                            PokerGame.layoutDirty = true;
                            PokerGame.startingCredits = PokerGame.savedCredits;
                        } else {
                            PokerGame.betStep = 1;
                            PokerGame.betAmount = 0;
                            PokerGame.betCarry = 0;
                            PokerGame.clearRequested = true;
                        }
                        break;
                    case 22:
                    case 35:
                        // The back key closes the bet screen. If no bet was placed on the selected
                        // slot (or selection is 1), that slot is removed from slotOrder and the
                        // remaining entries are moved forward.
                        PokerGame.compactSlots();
                        PokerGame.betConfirmed = true;
                        PokerGame.betAmount = 0;
                        PokerGame.betStep = 1;
                        PokerGame.betCarry = 0;
                        if (selection == 1 || PokerGame.slotBets[PokerGame.selectedSlot][0] == 0) {
                            GameRenderer.clearImages();
                            PokerGame.firstDraw = true;
                            repaintPending = true;
                            PokerGame.startingCredits = PokerGame.credits;
                            screenState = 30;
                            PokerGame.needsInit = true;
                            int slot = 0;
                            do {
                                if (slot >= PokerGame.slotOrder.length) break;
                                if (PokerGame.slotOrder[slot] == PokerGame.selectedSlot) {
                                    PokerGame.slotOrder[slot] = -1;
                                }
                                slot++;
                            } while (true);
                            // Holds at most three entries, so slotOrder is expected to have three.
                            // Example: {2,0,1} with selected slot 0 becomes {2,-1,1}, kept is
                            // {2,1}, and slotCount is 2.
                            int[] kept = new int[]{-1, -1, -1};
                            int keptCount = 0;
                            int index = 0;
                            do {
                                if (index >= PokerGame.slotOrder.length) break;
                                if (PokerGame.slotOrder[index] != -1) {
                                    kept[keptCount] = PokerGame.slotOrder[index];
                                    keptCount++;
                                    PokerGame.slotCount = keptCount;
                                }
                                index++;
                            } while (true);
                            index = 0;
                            do {
                                // The last entry is not copied. It is overwritten just below at
                                // index slotCount.
                                if (index >= PokerGame.slotOrder.length - 1) break;
                                PokerGame.slotOrder[index] = kept[index];
                                index++;
                            } while (true);
                        }
                        if (PokerGame.slotBets[PokerGame.selectedSlot][0] != 0) {
                            // Clamped to 2 so writing at slotCount stays inside a three-entry
                            // order. A slot that has a bet is put last.
                            if (PokerGame.slotCount == 3) {
                                PokerGame.slotCount = 2;
                            }
                            PokerGame.slotOrder[PokerGame.slotCount] = PokerGame.selectedSlot;
                            PokerGame.slotCount = 0;
                            selection = 1;
                            PokerGame.startingCredits = PokerGame.savedCredits;
                            PokerGame.layoutDirty = true;
                        } else {
                            PokerGame.slotOrder[PokerGame.slotCount] = -1;
                            if (PokerGame.slotCount >= -1) {
                                PokerGame.slotCount--;
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        // Hand screen (play after dealing).
        if (screenState == 32 && ScreenState.current == 32) {
            // While any deal, draw, hold, pay or result step is still pending, canAdvance is
            // cleared so the key cannot act mid-animation.
            if (PokerGame.needsHandEval || PokerGame.collectPending || PokerGame.finishPending || !PokerGame.labelRefresh || PokerGame.hintShown || PokerGame.drawPending || PokerGame.holdPending || PokerGame.payPending || !PokerGame.menuOpen) {
                canAdvance = false;
            }

            if (overlayActive) {
                if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 42) {
                    overlayActive = false;
                }
            } else if (PokerGame.hintShown) {
                if (lastKeyCode == 21 || lastKeyCode == 20 || lastKeyCode == 42 || lastKeyCode == 53) {
                    PokerGame.resultPhase++;
                    if (PokerGame.resultPhase == 2) {
                        PokerGame.clearRowsPending = true;
                    }
                    // In split mode with no side bet on the third slot, phase 2 is skipped and
                    // goes straight to 3.
                    if (PokerGame.splitMode && PokerGame.splitReady && PokerGame.slotBets[PokerGame.slotOrder[2]][1] == 0 && PokerGame.resultPhase == 2) {
                        PokerGame.resultPhase = 3;
                        PokerGame.soundReady = true;
                    }
                    PokerGame.labelFresh = true;
                    PokerGame.labelRefresh = true;
                    if (PokerGame.reshuffle) {
                        PokerGame.raiseMode = true;
                        PokerGame.animating = true;
                        PokerGame.updateHandTotals();
                        PokerGame.resultShown = true;
                        PokerGame.redrawRequired = false;
                        PokerGame.betDone = true;
                        PokerGame.reshuffle = false;
                    }
                }
                PokerGame.hintShown = false;
                lastKeyCode = 0;
                return;
            } else if (!canAdvance) {
                canAdvance = false;
                // -1 matches no screen, so key handling stays blocked until renderState sets
                // ScreenState.current again on the next hand-screen frame.
                ScreenState.current = -1;
                lastKeyCode = 0;
                return;
            } else {
                int n = lastKeyCode;
                switch (n) {
                    case 1:
                    case 6:
                    case 50:
                    case 56:
                        break;
                    case 2:
                    case 52:
                        selection--;
                        PokerGame.scrollUp = true;
                        break;
                    case 5:
                    case 54:
                        selection++;
                        PokerGame.scrollDown = true;
                        break;
                    case 20:
                    case 53:
                        PokerGame.selectPressed = true;
                        PokerGame.shuffleOk = true;
                        lastKeyCode = 0;
                        break;
                    case 21:
                    case 42:
                        if (PokerGame.raiseCount != 0) {
                            Settings.autoSave = true;
                            Settings.saveRequested = true;
                            Settings.saveSlot(Settings.saveIndex);
                            PokerGame.selectSlot(PokerGame.currentSlot);
                            PokerGame.resultPhase = 0;
                            PokerGame.betDone = false;
                            PokerGame.resultShown = true;
                            PokerGame.labelRefresh = true;
                            PokerGame.redrawRequired = false;
                            PokerGame.canDeal = false;
                            PokerGame.shuffleOk = false;
                        } else {
                            canAdvance = false;
                            if (PokerGame.handCount == 1) {
                                PokerGame.resultPhase = 0;
                                // Takes twice the last bet from credits. Example: lastBet 100
                                // costs 200.
                                PokerGame.credits = PokerGame.credits + -(PokerGame.lastBet * 2);
                                PokerGame.raiseMode = true;
                                PokerGame.animating = true;
                                PokerGame.updateHandTotals();
                                PokerGame.betDone = true;
                                PokerGame.resultShown = true;
                                PokerGame.labelRefresh = true;
                                PokerGame.payPending = false;
                            } else if (PokerGame.handCount > 1 && !PokerGame.splitMode) {
                                PokerGame.menuOpen = true;
                                PokerGame.redrawRequired = false;
                                // On the second hand while the first is inactive, the selected
                                // hand is charged right away and its result is shown. Otherwise
                                // the hand is marked active and a draw is queued.
                                if (PokerGame.activeIndex == 1 && !PokerGame.slotActive[0]) {
                                    PokerGame.resultPhase = 0;
                                    PokerGame.betDone = true;
                                    PokerGame.exitPending = false;
                                    PokerGame.raiseMode = true;
                                    PokerGame.animating = true;
                                    PokerGame.updateHandTotals();
                                    PokerGame.selectedHand = PokerGame.slotOrder[PokerGame.activeIndex];
                                    PokerGame.lastBet = PokerGame.slotBets[PokerGame.selectedHand][0];
                                    PokerGame.credits = PokerGame.credits + -(PokerGame.lastBet * 2);
                                    PokerGame.labelRefresh = true;
                                    PokerGame.hintShown = true;
                                    PokerGame.resultShown = true;
                                    canAdvance = false;
                                } else {
                                    PokerGame.slotActive[PokerGame.activeIndex] = true;
                                    PokerGame.betDone = true;
                                    PokerGame.drawPending = true;
                                    PokerGame.canDeal = true;
                                }
                            }
                        }
                        break;
                    case 22:
                    case 35:
                        canAdvance = false;
                        // The back key ends the current hand. With several hands (not split), the
                        // active index decides which slotActive entry is cleared.
                        if (PokerGame.handCount == 1) {
                            PokerGame.betDone = true;
                            PokerGame.exitPending = true;
                        } else if (PokerGame.handCount > 1 && !PokerGame.splitMode) {
                            if (PokerGame.activeIndex == 0) {
                                PokerGame.slotActive[0] = false;
                                PokerGame.betDone = true;
                                PokerGame.exitPending = true;
                                PokerGame.raiseMode = false;
                            } else if (PokerGame.activeIndex == 1 && !PokerGame.slotActive[0]) {
                                PokerGame.canDeal = true;
                                PokerGame.slotActive[1] = false;
                                PokerGame.betDone = true;
                                PokerGame.exitPending = true;
                                PokerGame.raiseMode = false;
                            } else if (PokerGame.activeIndex == 1 && PokerGame.slotActive[0]) {
                                PokerGame.betDone = true;
                                PokerGame.exitPending = true;
                                PokerGame.raiseMode = false;
                            }
                        }
                        break;
                }
                lastKeyCode = 0;
            }
        }

        // Clears the key even on paths that did not, so a key is never handled twice.
        lastKeyCode = 0;
        return;
    }

    /**
     * Goes back to the menu. ScreenState.current is set to 10, not 20, so menu keys stay ignored
     * until screen 20 has drawn once and set it to 20.
     */
    private static void returnToMenu() {
        GameRenderer.clearImages();
        screenState = 20;
        ScreenState.current = 10;
        GameRenderer.repaintPending = true;
        GameRenderer.resetGame();
        needsRedraw = true;
        repaintPending = true;
        PokerGame.firstDraw = true;
        GameRenderer.listMode = true;
        GameRenderer.overlayVisible = false;
        PokerGame.finished = false;
        PokerGame.roundIndex = 0;
        overlayIndex = 1;
        // Turning this menu flag off here undoes the value set when the table was left with the
        // back key.
        ItemFlags.menuFlags[1][0] = ItemFlags.off;
        overlayActive = false;
    }

    /**
     * The flag has to be set before start() so the new thread takes the loader branch of run
     * instead of starting a second render loop.
     */
    private static void startBackgroundTask() {
        asyncTaskStarted = true;
        new Thread(GameCanvas.instance).start();
    }

    /**
     * Draws one frame of the given screen. Several screens also move screenState on from here.
     */
    private static void renderState(Graphics g, int state) {
        switch (state) {
            case 0: {
                int i;
                // The splash timer starts on the first painted frame, not at construction.
                if (firstFrame) {
                    startTime = currentTime();
                    firstFrame = false;
                }
                if (splashPending) {
                    GameRenderer.drawBackground(g, splashImage, screenWidth, screenHeight);
                    // The splash is held until Config.splashTime has passed since startTime.
                    if (currentTime() - startTime <= Config.splashTime) {
                        return;
                    }
                    // In extended mode a second splash image is shown once, and the timer
                    // restarts. If that image fails to load, it is skipped and loading goes ahead.
                    if (InputState.extendedMode && secondImagePending) {
                        try {
                            splashImage = Image.createImage(new StringBuffer().append("/").append(Config.imageNames[1]).toString());
                            secondImagePending = false;
                            startTime = currentTime();
                            return;
                        }
                        catch (IOException ex) {
                        }
                    }
                    GameRenderer.loadData("/ch");
                    GameData.prepare();
                    i = 0;
                    // Loads items 0 and 1 while the splash is still up, then audio. Screen 10
                    // starts on the next frame.
                    do {
                        if (i >= 2) break;
                        GameData.loadItem(i);
                        ++i;
                    } while (true);
                    Audio.init();
                    splashPending = false;
                    return;
                }
                GameRenderer.clearImages();
                GameRenderer.drawRow(g, 0, 0);
                startTime = currentTime();
                screenState = 10;
                needsLayout = true;
                GameRenderer.drawRow(g, 0, 0);
                return;
            }
            case 10: {
                // Before splashDuration runs out, the screen animates. Frames go (1 + animFrame) %
                // 7, which cycles 1..6 and then 0. For example, animFrame 6 gives frame 0.
                if (currentTime() - startTime > (long)splashDuration) {
                    // If overlay 0 is on, the screen stays on 10 and shows it until a key moves
                    // on.
                    if (ItemFlags.overlayFlags[0][0] == ItemFlags.on) {
                        GameRenderer.panelDrawn = false;
                        GameRenderer.drawScreen(g, currentFrame);
                        renderOverlay(g, overlayIndex);
                        ScreenState.current = 10;
                        return;
                    }
                    screenState = 20;
                    ScreenState.current = 10;
                    GameRenderer.repaintPending = true;
                    GameRenderer.resetGame();
                    needsRedraw = false;
                    repaintPending = false;
                    PokerGame.firstDraw = false;
                    return;
                }
                currentFrame = (1 + animFrame) % 7;
                GameRenderer.drawScreen(g, currentFrame);
                // A 40 ms sleep per frame caps this animation at about 25 frames per second.
                GameCanvas.sleepMillis(40);
                ++animFrame;
                return;
            }
            case 20: {
                // One-time entry work for the menu. It also increments overlayIndex once on each
                // entry.
                if (stateChanged) {
                    GameRenderer.clearImages();
                    needsRedraw = false;
                    repaintPending = false;
                    PokerGame.firstDraw = false;
                    GameRenderer.drawRow(g, 8, 6);
                    ++overlayIndex;
                    stateChanged = false;
                }
                if (!gameOverPending) {
                    GameRenderer.drawRow(g, 8, 6);
                    GameRenderer.drawFrame(g);
                    // While a redraw is pending, the frame returns before ScreenState.current is
                    // set, so menu keys wait one more frame.
                    if (needsRedraw || repaintPending) {
                        repaintPending = false;
                        return;
                    }
                } else {
                    needsRedraw = false;
                    GameRenderer.panelDrawn = false;
                    GameRenderer.drawRow(g, 8, 6);
                    renderOverlay(g, overlayIndex);
                    gameOverPending = true;
                }
                ScreenState.current = 20;
                return;
            }
            case 30: {
                screenState = 30;
                ScreenState.current = 30;
                if (!PokerGame.bonusReady) {
                    if (!overlayActive) {
                        // bossSpawned is reset on every table frame without an overlay, so overlay
                        // 13 can come back on a later visit.
                        bossSpawned = false;
                        PokerGame.resetRound();
                        PokerGame.renderTable(g);
                        if (needsRedraw || repaintPending) {
                            repaintPending = false;
                            return;
                        }
                        // Overlays below 5 open by themselves. Overlay 13 opens once when out of
                        // credit, guarded by bonusPending.
                        if (overlayIndex < 5) {
                            overlayActive = true;
                        }
                        if (overlayIndex >= 5 && PokerGame.outOfCredit && bonusPending) {
                            overlayIndex = 13;
                            overlayActive = true;
                            bonusPending = false;
                        }
                    }
                    if (overlayActive) {
                        needsRedraw = false;
                        repaintPending = false;
                        PokerGame.firstDraw = false;
                        if (!bossSpawned && PokerGame.outOfCredit && ItemFlags.overlayFlags[1][0] == ItemFlags.on) {
                            overlayIndex = 1;
                        }
                        GameRenderer.panelDrawn = false;
                        if (restartFlag) {
                            stateChanged = true;
                            restartFlag = false;
                        }
                        PokerGame.renderTable(g);
                        PokerGame.drawScore(g, PokerGame.credits);
                    }
                } else {
                    needsRedraw = false;
                    if (pauseRequested) {
                        pauseRequested = false;
                    }
                    repaintPending = false;
                    needsRedraw = false;
                    PokerGame.firstDraw = false;
                    GameRenderer.panelDrawn = false;
                    // The bonus prompt always uses overlay 7.
                    overlayIndex = 7;
                    if (restartFlag) {
                        stateChanged = true;
                        restartFlag = false;
                    }
                    PokerGame.renderTable(g);
                    renderOverlay(g, overlayIndex);
                }
                return;
            }
            case 31: {
                screenState = 31;
                ScreenState.current = 31;
                if (!overlayActive) {
                    PokerGame.resetRound();
                    PokerGame.renderRound(g);
                    if (needsRedraw || repaintPending) {
                        repaintPending = false;
                        return;
                    }
                    // Here the overlays open by themselves up to index 6.
                    if (overlayIndex < 7) {
                        overlayActive = true;
                    }
                }
                if (overlayActive) {
                    needsRedraw = false;
                    GameRenderer.panelDrawn = false;
                    PokerGame.renderRound(g);
                }
                return;
            }
            case 32: {
                screenState = 32;
                ScreenState.current = 32;
                if (!overlayActive) {
                    PokerGame.prepareHand();
                    PokerGame.renderHand(g);
                    if (needsRedraw || repaintPending) {
                        repaintPending = false;
                        return;
                    }
                }
                if (overlayActive) {
                    needsRedraw = false;
                    GameRenderer.panelDrawn = false;
                    PokerGame.renderHand(g);
                }
                return;
            }
        }
    }

    /**
     * If the overlay's flag is off, nothing is drawn and the index moves on. A run of disabled
     * overlays is therefore skipped one per frame.
     */
    private static void renderOverlay(Graphics g, int index) {
        if (ItemFlags.overlayFlags[index][0] == ItemFlags.on) {
            GameRenderer.drawMenuItems(g, ItemFlags.overlayFlags, index);
        } else {
            overlayActive = false;
            ++overlayIndex;
        }
    }

    /**
     * An interrupt only cuts the sleep short.
     */
    private static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex) {
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only records the key and, on the table screen, tracks the cheat sequences. Its effect is
     * applied later, in paint.
     */
    public final void keyPressed(int n) {
        int key;
        // Absolute value, so negative device codes use the same positive case labels in
        // handleKeyInput.
        lastKeyCode = key = Math.abs(n);
        if (screenState == 30 && ScreenState.current == 30) {
            // Keys pressed while the table is busy are dropped and do not wait for the next paint.
            if (PokerGame.hintShown || PokerGame.drawPending || PokerGame.holdPending || PokerGame.payPending || !PokerGame.menuOpen) {
                canAdvance = false;
                lastKeyCode = 0;
                return;
            }

            // The number of filled entries in slotOrder picks the sequence. Code A is used with
            // three slots, code B with one, and no sequence with any other count.
            int count = 0;
            int slot = 0;
            do {
                if (slot >= PokerGame.slotOrder.length) break;
                if (PokerGame.slotOrder[slot] != -1) {
                    ++count;
                }
                ++slot;
            } while (true);

            if (count == 3) {
                // A wrong key resets progress, and that key does not start a new attempt. Both
                // codes share cheatIndex, and it goes back to 0 on completion, so the index stays
                // in range.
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
     * Both threads run this. The flag chooses a one-off data load or the render loop.
     */
    public final void run() {
        if (asyncTaskStarted) {
            Loader.load(GameData.dataName, GameData.dataPath);
            asyncTaskStarted = false;
        } else {
            // serviceRepaints blocks until paint has finished, so each loop pass is exactly one
            // frame. yield lets the event and loader threads run. The loop ends once gameRunning
            // is false.
            while (gameRunning) {
                ((Canvas) this).repaint();
                ((Canvas) this).serviceRepaints();
                Thread.yield();
            }
        }
    }

    public final void hideNotify() {
    }

    /**
     * Two-step exit. The first call, while exitRequested and exitPending are set, only stops
     * audio. A call while gameOverPending stops the render loop and ends the MIDlet.
     */
    public static final synchronized void requestExit() {
        if (exitRequested && exitPending) {
            Audio.stop();
            exitPending = false;
        } else if (gameOverPending) {
            gameOverPending = false;
            gameRunning = false;
            ((MIDlet) AppHolder.app).notifyDestroyed();
        }
    }
}
