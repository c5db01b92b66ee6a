/*
 * Drives every screen of the game from one state byte: paint dispatches on screenState to a draw
 * routine for that screen, and keyPressed dispatches on the same byte to move menu cursors or
 * change state. Most draw routines do not paint directly but queue sprites, text and rectangles
 * with SpriteManager. Paint ends by sorting that queue by layer and drawing it, so direct Graphics
 * calls made in a routine land underneath anything queued. The static counter is shared by all
 * screens as a frame timer or menu cursor, and setState resets it to 0 on each change. The normal
 * flow runs two splash screens, an intro image, the main menu, the scrolling story, a ten-frame
 * loading screen, an opening transition and a walk-in before gameplay.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {
    /**
     * The story, help, about and settings screens switch to the small font after paint has set
     * largeFont for the frame.
     */
    protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static final Font largeFont;
    /**
     * Starts at -3 so the first paint shows the first splash image; a state with no case in paint
     * or keyPressed does nothing there.
     */
    static byte screenState = -3;
    /**
     * Previous state, recorded by setState; settings, help and about return to it on a soft key,
     * so they go back to whichever menu opened them.
     */
    static byte lastScreenState = -2;
    /**
     * Shared frame counter and menu cursor whose meaning depends on screenState; setState resets
     * it to 0, so each screen starts its timer at frame 0 or its cursor on the first row.
     */
    static int counter = 0;
    static boolean musicEnabled = true;
    /**
     * Counts frames of the gameplay, dialog and render-only states; the loading screen sets it
     * back to 0 on each of its frames.
     */
    public static int frameCount = 0;
    public static int tick = 0;
    GameScreen gameLogic;
    static MainCanvas instance;
    // Source rectangles (x, y, width, height) of the menu label sprites
    short[][] spriteRects = new short[][]{{38, 0, 38, 12}, {38, 24, 38, 12}, {38, 12, 38, 12}, {38, 36, 37, 12}, {38, 72, 37, 12}, {38, 48, 38, 12}, {38, 60, 38, 12}, {0, 0, 38, 12}, {0, 12, 38, 12}, {0, 24, 38, 12}, {0, 36, 37, 12}, {0, 48, 38, 12}, {0, 60, 38, 12}, {0, 72, 37, 12}};
    /**
     * Index of the first seven-character row shown in the dialog box; it advances two rows per key
     * press and is held at 0 while the box opens.
     */
    byte scrollPos;
    /**
     * Selects which message drawDialog shows and whether closing the dialog returns to gameplay.
     */
    byte messageId;
    String[] messageLines;
    boolean dialogEnded = false;
    /**
     * When true the dialog shows the message on one row and a row of two choices below it; each
     * message case in drawDialog sets it to false.
     */
    boolean singleLine = true;
    private static final String[] aboutLines = new String[]{"幻影女神", "示例工作室荣誉出品", "范例传媒", "游戏在您手中", "www.studio.example", "000-00000000", "00000000000", "help@studio.example"};
    /**
     * Story scroll distance in pixels; it grows by 3 on each story frame and is reset to 0 when
     * the story screen is left by key.
     */
    int scrollOffset = 0;
    /**
     * Null until the story screen builds its lines, and set back to null when scrolling finishes
     * so the next visit rebuilds them.
     */
    String[] storyLines = null;
    static final String[] helpLines;
    /**
     * Computed by drawHelp on each frame; the help key handler reads it, so it is only current
     * after the help screen has been painted once.
     */
    private int helpPageCount;
    /**
     * True between a key press and the next key release.
     */
    static boolean keyHeld;
    /**
     * Sound setting; when true the main menu no longer requests track 0 and settings shows the
     * second value.
     */
    boolean soundOff = false;
    /**
     * Set by showNotify when the canvas is shown again; the gameplay case of paint then switches
     * straight to the pause screen after one frame, and the pause case clears it.
     */
    boolean paused = false;

    public MainCanvas() {
        // The music player is obtained first, and instance is assigned before the GameScreen is
        // constructed, so the static reference is already set while that object is built.
        MusicPlayer.getInstance();
        this.setFullScreenMode(true);
        instance = this;
        this.gameLogic = new GameScreen();
    }

    public static void setState(byte newState) {
        // Every state change goes through here except the direct switch from 7 to 9 in paint;
        // resetting counter opens menus on the first row and starts timed screens at frame 0.
        counter = 0;
        lastScreenState = screenState;
        screenState = newState;
    }

    private static void updateIntro() {
        // Queues the intro image on the first six calls; on the seventh it frees the image and
        // opens the main menu, so the intro lasts six painted frames.
        if (++counter == 7) {
            SpriteManager.unloadImage(27);
            MainCanvas.setState((byte) 2);
            return;
        }
        SpriteManager.addImage(27, 0, 0, 20, (byte) 0, 0);
    }

    private void drawContinueMenu() {
        // Shown after a fade-out when energy is 0; this state draws without the graphics
        // translation, and the cursor image sits 5 px below each 25 px row, e.g. y 102 when
        // counter is 1.
        TileMap.setCameraOffset(0, 0);
        SpriteManager.addImage(38, 18, 72 + 25 * counter + 5, 20, (byte) 0, 0);
        SpriteManager.addText((byte) 4, "继续游戏", TileMap.cameraX + 88, 72, 17, 11250603, 1);
        SpriteManager.addText((byte) 4, "回主菜单", TileMap.cameraX + 88, 97, 17, 11250603, 1);
        SpriteManager.addText((byte) 4, "退出游戏", TileMap.cameraX + 88, 122, 17, 11250603, 1);
    }

    private void drawGameMenu(Graphics g, int cameraX, int cameraY) {
        // In-game menu with four rows 25 px apart from y 60, offset by the camera position passed
        // in; each label switches to its highlighted sprite rectangle when counter matches its
        // row.
        this.drawFrame();
        // The bar and the labels share layer 2 and the bar is queued first, so the stable layer
        // sort keeps the labels on top of it, with the frame on layer 1 below both.
        SpriteManager.addImageRegion(30, cameraX + 26, cameraY + 60 - 5 + 25 * counter, 0, 0, 123, 25, 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, cameraX + 69, cameraY + 60, spriteRects[counter == 0 ? 11 : 5], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, cameraX + 69, cameraY + 60 + 25, spriteRects[counter == 1 ? 9 : 1], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, cameraX + 69, cameraY + 60 + 50, spriteRects[counter == 2 ? 13 : 4], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, cameraX + 69, cameraY + 60 + 75, spriteRects[counter == 3 ? 12 : 6], 20, (byte) 0, 2);
    }

    private void drawFrame() {
        // Queues the 176 by 220 frame image at the camera origin on layer 1, below menu content on
        // layer 2.
        SpriteManager.addImageRegion(29, TileMap.cameraX, TileMap.cameraY, 0, 0, 176, 220, 20, (byte) 0, 1);
    }

    private void drawMainMenu(Graphics g) {
        this.drawFrame();
        // Five rows at y 47 to 147 with the bar at 42 + 25 * counter, e.g. y 92 for counter 2; the
        // selected row takes its highlighted rectangle, such as index 7 instead of 0 for the first
        // row.
        SpriteManager.addImageRegion(30, 26, 42 + 25 * counter, 0, 0, 123, 25, 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, 69, 47, spriteRects[counter == 0 ? 7 : 0], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, 69, 72, spriteRects[counter == 1 ? 9 : 1], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, 69, 97, spriteRects[counter == 2 ? 13 : 4], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, 69, 122, spriteRects[counter == 3 ? 8 : 2], 20, (byte) 0, 2);
        SpriteManager.addImageFromShorts(28, 69, 147, spriteRects[counter == 4 ? 10 : 3], 20, (byte) 0, 2);
        // Runs on every main menu frame, so track 0 is requested again on each repaint unless
        // sound is off.
        if (!this.soundOff) {
            MusicPlayer.playTrack(0);
        }
    }

    private static void fillBackground(Graphics g, int color) {
        // Fills a 176 by 220 rectangle at the camera position, which is the visible screen once
        // paint has translated by the negative camera offset; it draws at once, so queued sprites
        // end up above it.
        g.setColor(color);
        g.fillRect(TileMap.cameraX, TileMap.cameraY, 176, 220);
    }

    private void drawLevelClear() {
        // Runs for 25 frames: the message drops 5 px per frame and stops at 110 px below the
        // camera top from frame 22, then the 26th call returns to the main menu and resets the
        // level.
        if (++counter > 25) {
            MainCanvas.setState((byte) 2);
            this.gameLogic.resetLevel();
            return;
        }
        // Music is paused on each of these frames.
        MusicPlayer.pause();
        int offsetY = Math.min(counter * 5, 110);
        // The x value evaluates as (cameraX + 176) >> 1, because addition binds tighter than the
        // shift.
        SpriteManager.addText((byte) 4, "恭喜过关！", TileMap.cameraX + 176 >> 1, TileMap.cameraY + offsetY, 17, 15790335, 0);
    }

    private void drawSplash(Graphics g, int state) {
        // Shows image 33 for state -3 or image 41 for state -2, centred (anchor 3) on a filled
        // background for six frames; on the seventh it calls keyPressed, whose splash cases free
        // the image and advance, so a real key press only skips ahead.
        Image splashImage = null;
        switch (state) {
            case -3: {
                splashImage = SpriteManager.getImage(33);
                break;
            }
            case -2: {
                splashImage = SpriteManager.getImage(41);
                break;
            }
        }
        if (++counter < 7) {
            MainCanvas.fillBackground(g, 16777215);
            g.drawImage(splashImage, 88, 110, 3);
        } else {
            this.keyPressed(Canvas.KEY_NUM0);
        }
    }

    protected final void paint(Graphics g) {
        // Sets the large font, runs the routine for the current state, then flushes the sprite
        // queue on every call. The menu, story, loading and level-clear states translate the
        // graphics by the negative camera offset first; the states drawn through GameScreen skip
        // that translation here.
        g.setFont(largeFont);
        switch (screenState) {
            case -3: {
                this.drawSplash(g, -3);
                break;
            }
            case -2: {
                this.drawSplash(g, -2);
                break;
            }
            case 0: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                this.drawStory(g, true);
                break;
            }
            case 1: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                this.drawLoading(g);
                break;
            }
            case 2: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                MainCanvas.fillBackground(g, 0);
                this.drawMainMenu(g);
                GameScreen.phase = 0;
                break;
            }
            case 3: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                this.drawGameMenu(g, TileMap.cameraX, TileMap.cameraY);
                break;
            }
            case 4: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                MainCanvas.fillBackground(g, 0);
                this.drawSettings(g);
                break;
            }
            case 5: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                MainCanvas.fillBackground(g, 0);
                this.drawHelp(g);
                break;
            }
            case 6: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                MainCanvas.fillBackground(g, 0);
                MainCanvas.drawAbout(g);
                break;
            }
            case 7: {
                // Gameplay is the only state that advances the game logic before rendering; the
                // dialog, render-only and transition states redraw the scene without updating it.
                this.gameLogic.update();
                this.gameLogic.render(g);
                ++frameCount;
                // screenState is set directly here rather than through setState, so counter and
                // lastScreenState keep their values when the resumed game drops back to pause.
                if (!this.paused) break;
                screenState = 9;
                break;
            }
            case 8: {
                MainCanvas.fillBackground(g, 0);
                this.drawContinueMenu();
                break;
            }
            case 9: {
                g.setColor(16777215);
                g.drawString("暂停", 88, 110, 17);
                // Clearing paused here lets the next resume by the pause key carry on normally.
                this.paused = false;
                break;
            }
            case 10: {
                this.gameLogic.render(g);
                this.drawDialog(g, TileMap.cameraX, TileMap.cameraY);
                ++frameCount;
                break;
            }
            case 11: {
                this.gameLogic.render(g);
                ++frameCount;
                break;
            }
            case 12: {
                MainCanvas.updateIntro();
                break;
            }
            case 14: {
                this.gameLogic.render(g);
                this.drawTransition();
                break;
            }
            case 15: {
                this.drawFadeOut();
                break;
            }
            case 16: {
                this.drawWalkIn(g);
                break;
            }
            case 18: {
                g.translate(-TileMap.cameraX, -TileMap.cameraY);
                MainCanvas.fillBackground(g, 0);
                this.drawLevelClear();
                break;
            }
        }
        this.flushSprites(g);
    }

    private void drawWalkIn(Graphics g) {
        // Walks the player into the level: in phases 0 to 6 the player faces right and is put in
        // state 1 unless its type is already 1, and once x passes 25 the game switches to
        // gameplay, unfreezes Player2 and requests player state 9. Other phases go straight to
        // updating.
        switch (GameScreen.phase) {
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                GameScreen.player.facingLeft = false;
                if (GameScreen.player.type != 1) {
                    GameScreen.player.requestState((byte) 1);
                }
                if (GameScreen.player.x > 25) {
                    MainCanvas.setState((byte) 7);
                    Player2.frozen = false;
                    GameScreen.player.requestState((byte) 9);
                    break;
                }
                break;
            }
        }
        // Player and objects are updated here because this state does not call gameLogic.update;
        // the camera x is held at 0 while its y is kept.
        GameScreen.player.updateState();
        GameScreen.updateObjects();
        TileMap.setCameraOffset(0, TileMap.cameraY);
        this.gameLogic.render(g);
    }

    private void drawLoading(Graphics g) {
        // Spreads loading over ten frames: each call passes counter 0 to 9 to setScene and grows
        // the bar to 112 * counter / 10 px, e.g. 56 px at counter 5.
        MainCanvas.fillBackground(g, 0);
        this.drawFrame();
        int loadingBarY = TileMap.cameraY + 54;
        SpriteManager.addImageRegion(26, TileMap.cameraX + 52, loadingBarY, 0, 0, 72, 112, 20, (byte) 0, 1);
        SpriteManager.addImageRegion(26, TileMap.cameraX + 52, loadingBarY, 72, 0, 69, 112 * counter / 10, 20, (byte) 0, 1);
        frameCount = 0;
        this.gameLogic.setScene(counter);
        // On the last step, counter 9, eight more images are fetched through
        // SpriteManager.getImage.
        if (counter == 9) {
            SpriteManager.getImage(22);
            SpriteManager.getImage(40);
            SpriteManager.getImage(36);
            SpriteManager.getImage(21);
            SpriteManager.getImage(8);
            SpriteManager.getImage(12);
            SpriteManager.getImage(11);
            SpriteManager.getImage(38);
        }
        // The label appears from the second frame on.
        if (counter > 0) {
            SpriteManager.addText((byte) 4, "加载中", TileMap.cameraX + 88, loadingBarY - 30, 17, 16777147, 200);
        }
        // counter is incremented after its use, so setScene sees 0 through 9 and the tenth call
        // switches to the opening transition.
        if (++counter >= 10) {
            MainCanvas.setState((byte) 14);
        }
    }

    private void drawDialog(Graphics g, int cameraX, int cameraY) {
        // Animates a box at the bottom of the screen. While opening, counter 0 to 3 grows it 10 px
        // per frame (counter 2 gives a 20 px panel at cameraY + 196), and from counter 4 the full
        // 40 px panel sits at cameraY + 180 with the text. After a key sets dialogEnded and resets
        // counter, it shrinks, e.g. 30 px tall at cameraY + 185 for counter 1.
        if (!this.dialogEnded) {
            if (counter < 4) {
                this.drawPanel(cameraX, cameraY + 220 - 8 - 8 * counter, 175, 10 * counter);
                // Keeps the text at its first row while the panel opens.
                this.scrollPos = 0;
            } else {
                this.drawPanel(cameraX, cameraY + 220 - 8 - 32, 175, 40);
                switch (this.messageId) {
                    case 0: {
                        this.singleLine = false;
                        this.messageLines = new String[]{"fdfsdfsfa"};
                        break;
                    }
                    case 1: {
                        this.singleLine = false;
                        this.messageLines = new String[]{"您需要拿到卡才能开门"};
                        break;
                    }
                    case 2: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 3: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 4: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 5: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 6: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 7: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 8: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 9: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                    case 10: {
                        this.singleLine = false;
                        this.messageLines = new String[]{""};
                        break;
                    }
                }
                if (!this.singleLine) {
                    // Show two rows of seven characters each, starting at the scroll position
                    for (int i = this.scrollPos; i < 2 + this.scrollPos; ++i) {
                        // Row i is the last one once i reaches ceil(length / 7) - 1; it takes the
                        // rest of the string and stops the loop. For a 10-character message, (10 +
                        // 6) / 7 - 1 = 1, so row 0 shows characters 0 to 6 and row 1 the last
                        // three.
                        if (i >= (this.messageLines[0].toCharArray().length + 6) / 7 - 1) {
                            // Rows sit 19 px apart from 36 px above the screen bottom, counted
                            // from the scroll position.
                            SpriteManager.addText((byte) 4, this.messageLines[0].substring(i * 7), cameraX + 88, cameraY + 220 - 36 + 19 * (i - this.scrollPos), 17, 11189196, 103);
                            break;
                        }
                        SpriteManager.addText((byte) 4, this.messageLines[0].substring(i * 7, i * 7 + 7), cameraX + 88, cameraY + 220 - 36 + 19 * (i - this.scrollPos), 17, 11189196, 103);
                    }
                } else {
                    // The two-choice form puts the whole message on one row and the choices on the
                    // row below.
                    SpriteManager.addText((byte) 4, this.messageLines[0], cameraX + 88, cameraY + 220 - 36, 17, 16777215, 103);
                    SpriteManager.addText((byte) 4, "是          否", cameraX + 88, cameraY + 220 - 36 + 19, 17, 16777215, 103);
                }
            }
        } else if (counter < 4) {
            this.drawPanel(cameraX, cameraY + 220 - 20 - 5 * (4 - counter), 175, 10 * (4 - counter));
        } else {
            // Messages 1 to 10 return to gameplay and request player state 9 once the box has
            // closed; for message 0 the state stays 10 and dialogEnded is cleared, so with counter
            // past 4 the next frame draws the full box again.
            if (this.messageId == 1 || this.messageId == 2 || this.messageId == 3 || this.messageId == 4 || this.messageId == 5 || this.messageId == 6 || this.messageId == 7 || this.messageId == 8 || this.messageId == 9 || this.messageId == 10) {
                MainCanvas.setState((byte) 7);
                GameScreen.player.requestState((byte) 9);
            }
            this.dialogEnded = false;
        }
        // Past 100 the counter drops back to 5 rather than 0, keeping it above 4 so the full box
        // stays drawn and the confirm key stays accepted.
        counter = counter > 100 ? 5 : counter + 1;
    }

    private void drawFadeOut() {
        // Closes the screen with two bars growing 4 px per frame from the left and right edges,
        // meeting at the centre when counter reaches 22. This state draws in screen coordinates
        // with the camera offset zeroed.
        TileMap.setCameraOffset(0, 0);
        if (counter < 25) {
            SpriteManager.addRect((byte) 1, 0, 0, 4 * counter, 220, true, 20, 0, 200);
            SpriteManager.addRect((byte) 1, 176 - 4 * counter, 0, 4 * counter, 220, true, 20, 0, 200);
            ++counter;
        } else {
            // Phase 7 is checked before energy, so a level clear wins over the continue menu; any
            // other case reloads through the loading screen.
            if (GameScreen.phase == 7) {
                MainCanvas.setState((byte) 18);
                return;
            }
            if (this.gameLogic.energy == 0) {
                MainCanvas.setState((byte) 8);
                return;
            }
            MainCanvas.setState((byte) 1);
        }
    }

    private void drawTransition() {
        // Opens the scene with two bars that shrink 4 px per frame from the centre line at x 88
        // toward the edges, reaching zero width at counter 23. At counter 25 it starts the track
        // for the phase (phases 0-1 track 1, 2-3 track 2, 4-5 track 3, 6 track 4) and hands over
        // to the walk-in.
        if (counter < 25) {
            SpriteManager.addRect((byte) 1, TileMap.cameraX, TileMap.cameraY, 88 - (counter - 1) * 4, 220, true, 20, 0, 200);
            SpriteManager.addRect((byte) 1, TileMap.cameraX + 88 + (counter - 1) * 4, TileMap.cameraY, 88 - (counter - 1) * 4, 220, true, 20, 0, 201);
        } else {
            switch (GameScreen.phase) {
                case 0: 
                case 1: {
                    MusicPlayer.playTrack(1);
                    break;
                }
                case 2: 
                case 3: {
                    MusicPlayer.playTrack(2);
                    break;
                }
                case 4: 
                case 5: {
                    MusicPlayer.playTrack(3);
                    break;
                }
                case 6: {
                    MusicPlayer.playTrack(4);
                    break;
                }
            }
            MainCanvas.setState((byte) 16);
        }
        // counter also advances on the call that changes state, after setState has reset it, so
        // the walk-in starts with counter at 1.
        ++counter;
    }

    private static void drawAbout(Graphics g) {
        SpriteManager.addText((byte) 4, "关      于", TileMap.cameraX + 88, TileMap.cameraY + 20, 17, 15790335, 1);
        g.setFont(smallFont);
        for (int i = 0; i < aboutLines.length; ++i) {
            SpriteManager.addText((byte) 4, MainCanvas.aboutLines[i], TileMap.cameraX + 88, TileMap.cameraY + 45 + i * 20, 17, 15790335, 1);
        }
    }

    private void drawStory(Graphics g, boolean intro) {
        // Draws the story directly on a black background, scrolling it up 3 px per frame from 200
        // px below the camera top. When intro is false the list is empty, yet the loop still runs
        // until scrollOffset passes 190 before the loading screen opens.
        MainCanvas.fillBackground(g, 0);
        g.setColor(16777215);
        g.setFont(smallFont);
        if (this.storyLines == null) {
            if (intro) {
                this.storyLines = new String[]{"邪恶的女魔王阿鲁", "德斯袭击了和平安", "静的国家 -拉度！", "虽然拉度自卫队奋", "力反抗，却还", "是不敌魔王以及魔", "王所率领的魔", "神大军！许多他国", "的勇士都前来", "帮助拉度的人民，", "却都倒在了魔", "王的脚下！这时，", "正义的女神", "出现了。没有人知", "道她的名字和", "来历，大家只知道", "她是专门与邪", "恶对抗的人！她这", "次也能成功吗?"};
            } else {
                this.storyLines = new String[]{};
            }
        }
        // With 19 lines 30 px apart, scrolling stops once scrollOffset reaches 190 + 19 * 30 = 760.
        // At 3 px per frame that takes 254 frames.
        if (190 - this.scrollOffset + this.storyLines.length * 30 > 0) {
            for (int i = 0; i < this.storyLines.length; ++i) {
                g.drawString(this.storyLines[i], TileMap.cameraX + 88, TileMap.cameraY + 220 - 20 - this.scrollOffset + i * 30, 17);
            }
            this.scrollOffset += 3;
        } else {
            // Clearing the lines makes the next visit rebuild them; for the intro, the simulated
            // -6 press moves from the story to loading and resets scrollOffset, and the following
            // -5 reaches the loading state, which has no key handling.
            this.storyLines = null;
            if (intro) {
                this.keyPressed(-6);
                this.keyPressed(-5);
            } else {
                MainCanvas.setState((byte) 1);
            }
        }
        // The bands at y 0-30 and 190-220 of the translated space are drawn after the text, so
        // they mask lines as they enter and leave.
        g.setColor(0);
        g.fillRect(0, 0, 176, 30);
        g.fillRect(0, 190, 176, 30);
    }

    private void drawHelp(Graphics g) {
        MainCanvas.fillBackground(g, 0);
        this.helpPageCount = (helpLines.length - 1) / 7 + 1;
        // An out-of-range page wraps, e.g. 6 becomes (6 + 6) % 6 = 0 and -1 becomes 5.
        if (counter >= this.helpPageCount || counter < 0) {
            counter = (counter + this.helpPageCount) % this.helpPageCount;
        }
        int startIndex = counter * 7;
        g.setFont(smallFont);
        SpriteManager.addText((byte) 4, "游戏帮助", 89 + TileMap.cameraX, 20 + TileMap.cameraY, 17, 15790335, 111);
        for (int i = 0; i < 7 && startIndex + i < helpLines.length; ++i) {
            SpriteManager.addText((byte) 4, MainCanvas.helpLines[startIndex + i], TileMap.cameraX + 88, 45 + i * 20 + TileMap.cameraY, 17, 15790335, 111);
        }
        // Arrows show only where another page exists; anchor 24 right-aligns << and anchor 20
        // left-aligns >> on either side of x 88.
        if (counter != 0) {
            SpriteManager.addText((byte) 4, "<<", 87 + TileMap.cameraX, 190 + TileMap.cameraY, 24, 15790335, 111);
        }
        if (counter != this.helpPageCount - 1) {
            SpriteManager.addText((byte) 4, ">>", 89 + TileMap.cameraX, 190 + TileMap.cameraY, 20, 15790335, 111);
        }
    }

    private void drawSettings(Graphics g) {
        // drawFrame only queues the frame while fillBackground paints at once, so the frame still
        // appears over the black fill when the queue is flushed.
        this.drawFrame();
        MainCanvas.fillBackground(g, 0);
        SpriteManager.addText((byte) 4, "游戏设置", 89 + TileMap.cameraX, 30 + TileMap.cameraY, 17, 15790335, 1);
        g.setFont(smallFont);
        String[] optionNames = new String[]{"声音"};
        String[] optionValues = new String[]{"开", "关"};
        for (int i = 0; i < optionNames.length; ++i) {
            SpriteManager.addText((byte) 4, optionNames[i], 60 + TileMap.cameraX, 90 + 30 * i + TileMap.cameraY, 17, 16733542, 1);
            SpriteManager.addText((byte) 4, optionValues[this.soundOff ? 1 : 0], 88 + TileMap.cameraX, 90 + 30 * i + TileMap.cameraY, 17, 16776960, 1);
        }
    }

    /**
     * In menus, -1 moves the cursor up the list and -2 moves it down, wrapping at both ends.
     */
    @Override
    public final void keyPressed(int keyCode) {
        // Every press, including those paint simulates for the splash and story screens, marks a
        // key as held and is then handled by the current state only.
        MainCanvas.keyHeld = true;
        switch (screenState) {
            // Either splash advances on any key: the first goes to the second splash, the second
            // to the intro image.
            case -3: {
                SpriteManager.unloadImage(33);
                MainCanvas.setState((byte) -2);
                return;
            }
            case -2: {
                SpriteManager.unloadImage(41);
                MainCanvas.setState((byte) 12);
                return;
            }
            case 0: {
                switch (keyCode) {
                    case -6:
                    case -5: {
                        this.scrollOffset = 0;
                        MainCanvas.setState((byte) 1);
                        break;
                    }
                }
                return;
            }
            case 2: {
                switch (keyCode) {
                    case -6:
                    case -5: {
                        // Row 0 frees the intro image and starts the story with
                        // player.positionOffset at -50; rows 1 to 3 open help, settings and about;
                        // row 4 shuts the MIDlet down.
                        switch (counter) {
                            case 0: {
                                SpriteManager.unloadImage(27);
                                MainCanvas.setState((byte) 0);
                                GameScreen.player.positionOffset = -50;
                                break;
                            }
                            case 1: {
                                MainCanvas.setState((byte) 5);
                                counter = 0;
                                break;
                            }
                            case 2: {
                                MainCanvas.setState((byte) 4);
                                break;
                            }
                            case 3: {
                                MainCanvas.setState((byte) 6);
                                break;
                            }
                            case 4: {
                                GameMIDlet.shutdown();
                                return;
                            }
                        }
                        break;
                    }
                    case -1: {
                        if (counter > 0) {
                            --counter;
                            break;
                        }
                        counter = 4;
                        break;
                    }
                    case -2: {
                        if (counter < 4) {
                            ++counter;
                            break;
                        }
                        counter = 0;
                        break;
                    }
                }
                return;
            }
            case 3: {
                switch (keyCode) {
                    case -6:
                    case -5: {
                        // Row 0 resumes play, rows 1 and 2 open help and settings, and row 3
                        // returns to the main menu with the camera offset reset.
                        switch (counter) {
                            case 0: {
                                MainCanvas.setState((byte) 7);
                                break;
                            }
                            case 1: {
                                MainCanvas.setState((byte) 5);
                                counter = 0;
                                break;
                            }
                            case 2: {
                                MainCanvas.setState((byte) 4);
                                counter = 0;
                                break;
                            }
                            default: {
                                MainCanvas.setState((byte) 2);
                                TileMap.setCameraOffset(0, 0);
                                return;
                            }
                        }
                        break;
                    }
                    case -1: {
                        if (counter > 0) {
                            --counter;
                            break;
                        }
                        counter = 3;
                        break;
                    }
                    case -2: {
                        if (counter < 3) {
                            ++counter;
                            break;
                        }
                        counter = 0;
                        break;
                    }
                }
                return;
            }
            case 4: {
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5: {
                        // Settings returns to whichever menu opened it; -4 resumes music and
                        // clears soundOff, and -3 pauses music and sets soundOff.
                        MainCanvas.setState(lastScreenState);
                        break;
                    }
                    case -4: {
                        MusicPlayer.resume();
                        this.soundOff = false;
                        break;
                    }
                    case -3: {
                        MusicPlayer.pause();
                        if (this.soundOff) break;
                        this.soundOff = true;
                        break;
                    }
                }
                return;
            }
            case 5: {
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5: {
                        counter = 0;
                        MainCanvas.setState(lastScreenState);
                        break;
                    }
                    // Page keys stop at the first and last page instead of wrapping.
                    case -3: {
                        if (counter > 0) {
                            --counter;
                            break;
                        }
                        break;
                    }
                    case -4: {
                        if (counter < this.helpPageCount - 1) {
                            ++counter;
                            break;
                        }
                        break;
                    }
                }
                return;
            }
            case 6: {
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5: {
                        MainCanvas.setState(lastScreenState);
                        break;
                    }
                }
                return;
            }
            case 7: {
                // Each key reaches the game logic first, so -7 and -6 are also passed to
                // handleInput before they pause the game or open the menu.
                GameScreen.handleInput(keyCode);
                switch (keyCode) {
                    case -7: {
                        MainCanvas.setState((byte) 9);
                        break;
                    }
                    case -6: {
                        MainCanvas.setState((byte) 3);
                        break;
                    }
                }
                return;
            }
            case 8: {
                // Row 0 reloads through the loading screen, row 1 returns to the main menu and row
                // 2 shuts down; the cursor wraps over these three rows.
                switch (keyCode) {
                    case -6:
                    case -5: {
                        switch (counter) {
                            case 0: {
                                MainCanvas.setState((byte) 1);
                                break;
                            }
                            case 1: {
                                MainCanvas.setState((byte) 2);
                                break;
                            }
                            case 2: {
                                GameMIDlet.shutdown();
                                return;
                            }
                        }
                        break;
                    }
                    case -1: {
                        if (counter > 0) {
                            --counter;
                            break;
                        }
                        counter = 2;
                        break;
                    }
                    case -2: {
                        if (counter < 2) {
                            ++counter;
                            break;
                        }
                        counter = 0;
                        break;
                    }
                }
                return;
            }
            case 9: {
                // Only -7 leaves the pause screen.
                switch (keyCode) {
                    case -7: {
                        MainCanvas.setState((byte) 7);
                        break;
                    }
                }
                return;
            }
            case 10: {
                switch (keyCode) {
                    case -5: 
                    case Canvas.KEY_NUM5: {
                        // Keys are ignored while the box opens or closes, until counter exceeds 4,
                        // which means the full box has been drawn at least once.
                        if (this.dialogEnded || counter <= 4) break;
                        // Pages two rows at a time while text remains; (length - 12) / 6 truncates
                        // toward zero, so a 10-character message gives 0 and the first press
                        // closes it, while a 20-character message gives 1, so one press scrolls
                        // and the next closes.
                        if (this.scrollPos < (this.messageLines[0].toCharArray().length - 12) / 6) {
                            this.scrollPos = (byte) (this.scrollPos + 2);
                            break;
                        }
                        // Resetting counter makes drawDialog run its shrink animation from 0.
                        this.dialogEnded = true;
                        counter = 0;
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        // In gameplay a key release also calls GameScreen.handleAction, after keyHeld has been
        // cleared.
        MainCanvas.keyHeld = false;
        if (MainCanvas.screenState == 7) {
            GameScreen.handleAction();
        }
    }

    private void drawPanel(int x, int y, int width, int height) {
        // Builds the box from three rounded rectangles on layers 100 to 102, two outlines and a
        // fill inset by 2 px, so dialog text on layer 103 sorts above all of them.
        SpriteManager.addRoundRect((byte) 0, x, y, width, height, 3, 3, false, 20, 16777215, 100);
        SpriteManager.addRoundRect((byte) 0, x + 1, y + 1, width - 2, height - 2, 3, 3, false, 20, 9079434, 101);
        SpriteManager.addRoundRect((byte) 0, x + 2, y + 2, width - 3, height - 3, 3, 3, true, 20, 1199984, 102);
    }

    private void flushSprites(Graphics graphics) {
        // Draws the whole queue in layer order and then empties it, so anything queued outside
        // paint appears on the next paint.
        MainCanvas.sortSprites();
        for (int i = 0; i < SpriteManager.queueLength; ++i) {
            SpriteManager.drawEntry(graphics, SpriteManager.drawQueue[i]);
        }
        SpriteManager.queueLength = 0;
    }

    // Insertion sort of the queued draw entries by their layer
    private static void sortSprites() {
        // The sort is stable: entries only move past others with a strictly higher layer, so equal
        // layers keep queue order, e.g. layers 2, 1a, 1b become 1a, 1b, 2; pairs already in order
        // are skipped.
        for (int i = 1; i < SpriteManager.queueLength; ++i) {
            int j;
            if (SpriteManager.layer[SpriteManager.drawQueue[i]] >= SpriteManager.layer[SpriteManager.drawQueue[i - 1]]) continue;
            int temp = SpriteManager.drawQueue[i];
            for (j = i - 1; j >= 0 && SpriteManager.layer[temp] < SpriteManager.layer[SpriteManager.drawQueue[j]]; --j) {
                SpriteManager.drawQueue[j + 1] = SpriteManager.drawQueue[j];
            }
            SpriteManager.drawQueue[j + 1] = temp;
        }
    }

    @Override
    public final void showNotify() {
        // On return the state goes to gameplay with paused raised, so the forced repaint runs one
        // update and render before paint switches back to the pause screen.
        if (screenState == 9) {
            MainCanvas.setState((byte) 7);
            this.paused = true;
            this.repaint();
        }
    }

    @Override
    public final void hideNotify() {
        // Hiding during gameplay pauses through setState, which also resets counter.
        if (screenState == 7) {
            MainCanvas.setState((byte) 9);
        }
    }

    static {
        // The large font and the help text are set up once, when the class loads.
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        helpLines = new String[]{"按键说明", "方向键左/数字4-左移", "方向键右/数字6-右移", "数字键1-左跳", "数字键3-右跳", "方向键上/数字2-跳砍", "方向键下/数字8-向下", "看1个屏幕高度的地形", "方向键中/数字5-攻击", "数字0-必杀", "左软键-弹出菜单", "右软键-暂停/继续", "第1，2，5，6关可按", "数字键1或3跳趴在墙头", "靠近墙后按方向键上或", "数字1、2、3可跳上墙", "按数字2或者方向上可", "往上爬墙,按数字8或者", "方向下可往下爬墙", "连按数字5可发连招", "游戏中油桶可以用来消", "灭敌人打一下油桶可使", "油桶爆炸，当你走到敌", "人的后方一定距离按数", "字5可使出暗杀密技；", "第3，4关有的地方需要", "侧身走过在那些地方按", "方向键上可移到里面", "此时按方向键左右可行", "走到了尽头，按数字键8", "或方向键下可离开该地", "第3，4关有些地方可以", "按数字2或方向键上使用", "壁虎功向上爬，需走到", "两墙的附近，按方向键", "左右可使主角掉下来"};
    }
}
