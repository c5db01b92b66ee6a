/*
 * Runs the player-controlled actor as a numbered state machine and draws it from pieces of a limb
 * sprite sheet. handleInput and handleAction only request states; updateState applies the request
 * at its next run, plays the current state's frame sequence with per-frame x and y steps, and
 * sends each step through moveWithCollision, which probes TileMap for floors, walls, ledges and
 * climbable walls and may request the next state itself. Some frames spawn projectiles through
 * GameScreen, and takeDamage lowers screen.energy and requests a hit state. updateState leaves a
 * draw anchor in topPx, topPy, viewX and viewY, which draw reuses to assemble the pose, so
 * loadParameters must run before the first draw. Several fields are static and shared by every
 * instance, among them screen, pendingAction, frozen, scrolling and the view position.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Works on fields the code uses but does not declare, among them x, y, width, height, hp, type,
 * state, timer, facingLeft, speedX and speedY. type holds the current state number and timer the
 * frame index within that state's sequence; both change together whenever a requested state is
 * applied.
 */
public final class Player2 extends Actor
{
    /**
     * Dash step for each of the first two frames of the combo's dash variant. handleInput sets it
     * to half the horizontal gap to the chosen target, so the two frames together cover the whole
     * gap.
     */
    static byte dashOffset = 0;
    /**
     * Reset to 100 by loadParameters. The damage and fall checks in this class read and lower
     * screen.energy, not this field.
     */
    static byte energy;
    /**
     * Spent 50 at a time by the keypad 0 branch, which needs at least 50 to start state 13, so a
     * full 100 allows two uses per level load and never goes negative.
     */
    static byte ammo;
    /**
     * Per-level maximum chosen in loadParameters and copied into hp. Being static, it keeps the
     * previous load's value when loadParameters gets a level id with no case, and is 0 before any
     * load.
     */
    static short maxHealth;
    byte attack;
    int positionOffset;
    /**
     * Set once state 34 has played both of its frames; while set, state 34 calls moveWithCollision
     * with zero steps so the pose holds in place.
     */
    boolean pulledUp = false;
    /**
     * End flags for state 10 with actionSub 0. The first set flag in the order singleSlash,
     * doubleSlash, fullCombo decides the frame at which the combo returns to state 9; handleInput
     * sets singleSlash on entry and a second press can switch to another.
     */
    boolean singleSlash = false;
    boolean doubleSlash = false;
    boolean fullCombo = false;
    /**
     * Per-frame horizontal steps for the current state, indexed by timer. Most states rebuild it
     * every update; handleAction reads it for states 20 and 33 between updates, so it must still
     * hold those states' 10-entry table then.
     */
    byte[] xOffsets;
    /**
     * Set together with a 220 px cameraY shift by the keypad 8 branch in state 9, and cleared by
     * handleAction in state 9.
     */
    boolean levelExit = false;
    /**
     * Static, so the last constructed instance's parent is the one every instance uses; takeDamage
     * and updateState read and write its energy.
     */
    public static GameScreen screen;
    /**
     * Set true in moveWithCollision only when x moved freely and TileMap.cameraX was shifted by
     * the same step; the side-step end and head-level wall branches set it false.
     */
    public static boolean scrolling = false;
    /**
     * Source rectangles in image 40, filled by loadParameters. drawLimbs looks up every limb index
     * here, so draw must not run before loadParameters.
     */
    short[][] limbDefinitions;
    /**
     * Static state number written by requestState. updateState copies it into type at the start of
     * its next run unless type is 7.
     */
    public static byte pendingAction;
    /**
     * Draw anchor published at the end of each updateState, equal to topPx and topPy after the
     * frame offsets.
     */
    public static int viewX, viewY;
    /**
     * Working draw anchor for the current update: zeroed at the start of updateState, given x and
     * y by the state's case, then shifted left by the frame's horizontal offset. draw passes it to
     * drawLimbs.
     */
    int topPx, topPy;
    /**
     * Sideways step used by state 30; the keypad 4 and 6 keys set it to -8 or 8 and handleAction
     * sets 0. requestState and the floor snaps in moveWithCollision reset it to 0, so a slide does
     * not carry into the next state.
     */
    byte slideSpeed;
    /**
     * Updates of damage immunity left. takeDamage sets 9 and ignores hits while it is above 0;
     * updateState lowers it by one per run, so hits count again once nine updates have run.
     */
    byte invincibility;
    static boolean physicsActive = false;
    /**
     * Frame sequence of the current state, rebuilt at each update of that state; its length marks
     * when the state loops or ends.
     */
    byte[] animPlaySeq;
    /**
     * Per-frame vertical steps for the current state, indexed by timer; negative values move up
     * and reach the ledge and wall checks in moveWithCollision.
     */
    byte[] yOffsets;
    /**
     * x to return to when a ledge hang resumes. moveWithCollision stores it on each grab, and
     * handleAction and the upward ledge-top checks put x back to it.
     */
    int grabX;
    /**
     * When set, updateState and handleInput return at once, so position, timers and state hold
     * still; handleAction and takeDamage do not check it.
     */
    static boolean frozen = false;
    /**
     * Pose index 0..55 for the current frame. It picks both the collision box in loadBodySize and
     * the limb layout in drawLimbs, so each state sets it before calling moveWithCollision.
     */
    byte animationFrame;
    /**
     * Variant of state 10: 0 plays the slash combo, 1 the dash. While it is 1, moveWithCollision
     * also skips the right-facing automatic ledge grab and the gecko-wall climb.
     */
    byte actionSub;

    /**
     * Only resets the grab and slide values and shares the parent; loadParameters must still run
     * to set position, state and the limb table.
     */
    public Player2(GameScreen parent)
    {
        slideSpeed = 0;
        grabX = 0;
        screen = parent;
    }

    public final void loadParameters(int levelId)
    {
        // Each row is source x, y, width and height of one limb in image 40. Pose data in
        // drawLimbs indexes these rows, so this must run before the first draw.
        limbDefinitions = new short[][]
        {
            {0, 0, 7, 8}, {8, 0, 7, 9}, {16, 0, 8, 8}, {25, 0, 6, 11}, {31, 0, 15, 8}, {46, 0, 11, 9},
            {57, 0, 7, 9}, {56, 9, 6, 5}, {65, 3, 5, 4}, {65, 7, 7, 4}, {68, 0, 7, 5}, {70, 5, 10, 4},
            {80, 0, 11, 5}, {81, 6, 13, 7}, {94, 0, 22, 7}, {117, 0, 11, 10}, {0, 8, 11, 7}, {11, 9, 7, 9},
            {18, 9, 7, 10}, {25, 12, 6, 5}, {28, 17, 7, 3}, {31, 8, 5, 9}, {36, 11, 4, 7}, {40, 8, 5, 8},
            {46, 9, 10, 6}, {46, 15, 8, 3}, {65, 11, 5, 4}, {68, 15, 3, 3}, {71, 16, 5, 9}, {74, 9, 9, 8},
            {84, 14, 5, 4}, {91, 13, 8, 5}, {77, 17, 7, 5}, {84, 19, 5, 7}, {76, 23, 7, 7}, {89, 18, 4, 8},
            {94, 18, 5, 7}, {95, 7, 5, 6}, {100, 12, 3, 6}, {104, 9, 12, 6}, {121, 10, 6, 6}, {0, 15, 8, 7},
            {0, 22, 7, 7}, {2, 29, 7, 9}, {7, 19, 8, 6}, {16, 19, 7, 8}, {24, 19, 7, 5}, {31, 21, 3, 4},
            {35, 19, 9, 6}, {44, 18, 10, 10}, {55, 16, 6, 12}, {62, 14, 5, 7}, {65, 21, 5, 5}, {98, 24, 5, 12},
            {104, 18, 7, 9}, {111, 16, 8, 6}, {119, 16, 9, 9}, {112, 23, 7, 5}, {103, 28, 8, 10}, {115, 28, 7, 6},
            {122, 26, 6, 7}, {85, 27, 10, 6}, {85, 33, 9, 3}, {72, 32, 13, 9}, {62, 33, 9, 2}, {61, 27, 11, 6},
            {58, 33, 5, 5}, {60, 38, 3, 1}, {65, 36, 5, 6}, {68, 42, 2, 1}, {48, 33, 8, 4}, {54, 37, 5, 2},
            {40, 29, 16, 4}, {37, 33, 12, 8}, {26, 34, 10, 9}, {28, 25, 5, 8}, {34, 26, 5, 7}, {21, 24, 6, 12},
            {11, 27, 7, 11}, {0, 38, 11, 6}, {10, 41, 5, 5}, {16, 39, 4, 6}, {19, 38, 6, 5}, {4, 44, 5, 7},
            {0, 45, 3, 5}, {12, 46, 8, 6}, {20, 44, 8, 7}, {29, 44, 10, 7}, {38, 42, 4, 6}, {42, 44, 4, 5},
            {51, 39, 3, 4}, {54, 40, 6, 6}, {40, 49, 5, 5}, {47, 44, 5, 12}, {53, 46, 4, 10}, {59, 50, 10, 7},
            {61, 40, 6, 9}, {67, 45, 8, 7}, {73, 49, 5, 7}, {72, 42, 7, 3}, {76, 44, 3, 4}, {0, 52, 6, 4},
            {0, 55, 5, 4}, {5, 56, 6, 4}, {7, 53, 6, 3}, {11, 56, 5, 6}, {14, 52, 5, 3}, {19, 53, 6, 7},
            {20, 60, 4, 5}, {26, 51, 14, 9}, {41, 55, 5, 10}, {47, 56, 8, 10}, {56, 58, 7, 10}, {59, 50, 10, 7},
            {69, 54, 3, 11}, {64, 58, 5, 8}, {73, 58, 6, 7}, {0, 60, 7, 11}, {7, 61, 4, 8}, {8, 69, 5, 3},
            {12, 62, 6, 8}, {18, 63, 2, 6}, {20, 65, 5, 5}, {26, 61, 5, 11}, {31, 61, 2, 9}, {34, 60, 5, 6},
            {121, 34, 7, 11}, {113, 35, 8, 5}, {117, 40, 4, 4}, {108, 40, 8, 6}, {100, 38, 8, 7}, {88, 36, 5, 6},
            {93, 35, 5, 7}, {92, 45, 8, 5}, {90, 50, 7, 2}, {80, 43, 7, 7}, {87, 43, 5, 5}, {78, 50, 9, 8},
            {88, 53, 7, 5}, {101, 50, 10, 7}, {98, 50, 3, 4}, {83, 58, 7, 12}, {91, 57, 6, 9}, {97, 55, 3, 9},
            {101, 58, 6, 6}, {101, 64, 5, 4}, {107, 57, 5, 9}, {107, 47, 8, 4}, {111, 51, 5, 4}, {115, 45, 9, 4},
            {118, 50, 6, 5}, {124, 46, 4, 12}, {121, 59, 7, 11}, {113, 56, 7, 9}, {0, 72, 6, 5}, {7, 72, 4, 4},
            {13, 71, 13, 4}, {18, 75, 8, 3}, {21, 77, 3, 2}, {13, 75, 4, 8}, {10, 80, 4, 5}, {5, 83, 4, 4},
            {0, 82, 4, 7}, {0, 78, 9, 4}, {16, 83, 5, 4}, {19, 80, 6, 3}, {5, 95, 2, 8}, {1, 103, 8, 3},
            {0, 90, 4, 9}, {22, 90, 9, 7}, {26, 97, 7, 3}, {32, 89, 8, 6}, {33, 95, 6, 8}, {39, 96, 4, 5},
            {42, 81, 11, 6}, {44, 87, 5, 2}, {40, 73, 7, 8}, {44, 67, 12, 5}, {55, 72, 6, 11}, {62, 72, 4, 6},
            {62, 78, 5, 8}, {67, 82, 4, 4}, {8, 95, 4, 7}, {13, 96, 8, 13}, {0, 107, 2, 4}, {0, 112, 2, 5},
            {3, 112, 2, 5}, {0, 118, 5, 2}, {0, 121, 10, 7}, {11, 122, 10, 6}, {6, 109, 6, 5}, {6, 115, 6, 3},
            {13, 110, 2, 10}, {20, 112, 6, 3}, {23, 117, 5, 5}, {28, 120, 4, 2}, {22, 99, 5, 12}, {27, 101, 6, 10},
            {37, 110, 5, 5}, {39, 115, 6, 3}, {34, 103, 4, 7}, {39, 102, 10, 7}, {49, 104, 5, 6}, {52, 110, 2, 3},
            {44, 110, 7, 5}, {46, 96, 7, 7}, {25, 76, 9, 6}, {29, 82, 5, 3}, {62, 87, 3, 12}, {65, 87, 9, 9},
            {54, 84, 7, 9}, {55, 93, 6, 4}, {54, 95, 4, 8}, {60, 101, 3, 6}, {62, 107, 4, 2}, {55, 104, 4, 9},
            {59, 107, 3, 6}, {56, 116, 8, 3}, {57, 123, 8, 2}, {65, 119, 1, 5}, {66, 124, 3, 4}, {69, 124, 4, 4},
            {65, 97, 8, 9}, {68, 106, 8, 3}, {74, 95, 9, 7}, {75, 86, 12, 8}, {76, 70, 7, 9}, {83, 70, 5, 4},
            {90, 67, 11, 7}, {83, 74, 14, 8}, {87, 83, 7, 12}, {95, 83, 9, 11}, {97, 94, 6, 2}, {101, 79, 3, 4},
            {103, 69, 4, 7}, {97, 75, 5, 4}, {74, 119, 10, 9}, {84, 120, 8, 8}, {83, 112, 9, 5}, {84, 117, 8, 3},
            {93, 110, 9, 9}, {93, 120, 9, 8}, {103, 119, 6, 9}, {83, 95, 11, 9}, {93, 95, 4, 13}, {86, 104, 7, 3},
            {97, 96, 3, 10}, {105, 76, 9, 9}, {112, 73, 10, 4}, {114, 77, 9, 4}, {106, 92, 9, 4}, {109, 96, 6, 4},
            {100, 97, 8, 5}, {115, 82, 7, 9}, {123, 86, 5, 6}, {124, 75, 4, 10}, {122, 71, 6, 3}, {119, 99, 9, 9},
            {112, 100, 6, 7}, {102, 113, 9, 4}, {111, 116, 4, 4}, {111, 107, 3, 8}, {114, 107, 2, 2},
            {109, 120, 6, 8}, {116, 120, 7, 8}, {124, 120, 4, 8}, {120, 108, 8, 6}, {117, 91, 11, 7},
            {109, 66, 10, 6}, {119, 114, 6, 6}, {106, 102, 6, 5}, {77, 103, 9, 5}, {78, 108, 6, 5}, {77, 80, 6, 5},
            {69, 77, 7, 5}, {67, 71, 8, 5}, {70, 65, 13, 5}, {48, 90, 6, 4}, {41, 89, 6, 7}, {35, 82, 7, 6},
            {30, 71, 9, 6}, {35, 66, 8, 5}, {23, 83, 5, 6}, {5, 88, 5, 6}, {27, 112, 10, 6}, {66, 119, 5, 5},
            {57, 68, 9, 3}, {38, 122, 19, 6}, {59, 125, 3, 3}, {62, 125, 4, 3}, {34, 122, 4, 5}, {32, 126, 2, 1},
            {47, 116, 9, 5}, {33, 118, 9, 4}, {22, 122, 12, 4}, {15, 109, 5, 11}, {22, 109, 11, 2}, {2, 104, 9, 5},
            {64, 109, 12, 9}, {78, 115, 3, 4}, {115, 111, 5, 5}, {115, 116, 2, 4}, {129, 127, 11, 1},
            {129, 0, 10, 10}, {128, 10, 10, 10}, {129, 21, 14, 7}, {130, 29, 13, 9}, {129, 38, 8, 6},
            {129, 44, 6, 8}, {135, 44, 8, 9}, {137, 39, 6, 6}, {130, 54, 4, 8}, {134, 54, 5, 4}, {139, 55, 4, 8},
            {134, 59, 5, 4}, {130, 63, 13, 9}, {128, 73, 8, 9}, {130, 83, 9, 13}, {129, 97, 14, 6},
            {129, 103, 4, 9}, {133, 108, 4, 4}, {133, 113, 9, 13}, {136, 110, 1, 1}, {119, 112, 1, 1},
            {127, 110, 1, 1}, {91, 62, 1, 1}, {23, 114, 1, 1}
        };

        // type is set directly, and pendingAction with it, so a state requested before the reload
        // (a hit or a fall) does not replace the start state at the next updateState.
        state = 1;
        // A new level starts with no leftover immunity from the previous one.
        invincibility = 0;
        type = pendingAction = 1;
        pulledUp = false;
        // timer indexes the start state's sequence on the first update, so it must begin at 0.
        timer = 0;
        energy = 100;
        ammo = 100;
        // With actionSub 0 the next combo is a slash unless handleInput finds a dash target.
        actionSub = 0;
        attack = 10;

        // Every listed level starts 20 px left of x 0 and differs only in the starting y; an
        // unlisted id leaves x and y as they were and keeps maxHealth from the previous load.
        switch (levelId)
        {
        case 0:
            x = -20;
            y = 312;
            maxHealth = 100;
            break;

        case 1:
            x = -20;
            y = 312;
            maxHealth = 100;
            break;

        case 2:
            x = -20;
            y = 336;
            maxHealth = 100;
            break;

        case 3:
            x = -20;
            y = 312;
            maxHealth = 100;
            break;

        case 4:
            x = -20;
            y = 264;
            maxHealth = 100;
            break;

        case 5:
            x = -20;
            y = 264;
            maxHealth = 100;
            break;

        case 6:
            x = -20;
            y = 216;
            maxHealth = 100;
            break;

        default:
            break;
        }

        // Runs after the switch so hp takes this level's maxHealth.
        hp = maxHealth;
    }

    /**
     * Called from moveWithCollision after a downward step meets a floor or a moving platform. Only
     * states 15, 6, 21, 51 and 47 end here, with a request for state 9; any other state keeps its
     * type and only gets the y snap done by the caller.
     */
    private void finishAction()
    {
        switch (type)
        {
        case 15:
        case 6:
        case 21:
        case 51:
        case 47:
            // Leaving state 51 this way also moves x 5 px toward the facing side.
            if (type == 51)
                x += facingLeft ? -5 : 5;

            // The request applies at the next update, so the rest of this frame still runs with
            // the old type.
            requestState((byte) 9);
            slideSpeed = 0;
        }
    }

    /**
     * Applies one frame's velocity for the current animationFrame. Vertical handling runs first:
     * downward steps look for floors, platforms and ledge ends, upward steps look for ledge tops,
     * ledges and gecko walls, and several of these request a state and return early, which skips
     * the horizontal move for that frame. Then come the side-step end, the walk-onto-ledge-top
     * cases, the horizontal wall probes and last the screen-state clamp. Results land in x, y,
     * grabX, scrolling and TileMap.cameraX.
     */
    private void moveWithCollision(int velX, int velY)
    {
        // Sets width, height, speedX and speedY for this frame's pose before any probe uses them.
        loadBodySize(animationFrame);

        // dx is the offset of the leading edge after the move: the left edge when facing left, the
        // right edge otherwise. With width 13, velX 8 and facing right it is 21.
        int dx = velX + (facingLeft ? 0 : width);
        byte cellHeight = TileMap.tileHeight;
        byte cellWidth = TileMap.tileWidth;
        // Areas 0 and 1 allow the right-facing automatic ledge grab below; gecko walls work only
        // in other areas.
        byte areaId = GameScreen.phase;

        if (velY > 0)
        {
            // Foot probe at the left edge. State 51 ignores floors here and ends only through the
            // obstacle check below or a moving platform.
            if (!TileMap.isClearAt(x + velX, y + velY) && type != 51)
            {
                // Snaps y to 2 px below the top of the cell the probe hit. With cellHeight 24, y
                // 300 and velY 5, 305 / 24 = 12 gives 288 + 2 = 290.
                y = (y + velY) / cellHeight * cellHeight + 2;
                slideSpeed = 0;

                finishAction();
            }

            else if (!TileMap.isClearAt(x + (velX + width), y + velY) && type != 51)
            {
                // Same snap for the right foot, probed at x + velX + width.
                y = (y + velY) / cellHeight * cellHeight + 2;
                slideSpeed = 0;

                finishAction();
            }

            else if (!TileMap.checkMovingPlatforms(x + velX, y + velY))
            {
                x += TileMap.bumpX;
                y = TileMap.bumpY;

                finishAction();
            }

            else if ((!facingLeft && type == 33 && !TileMap.isLedge(x + velX + width + 10, y + 10)) ||
                    (facingLeft && type == 33 && !TileMap.isLedgeLeft(x + velX, y + 10)))
            {
                requestState((byte) 15);
                y = (y + 5) / cellHeight * cellHeight;
            }

            else if (type == 51 && TileMap.isFreeOfObstacles(facingLeft ? x + velX : x + velX + 10, y + velY))
                requestState((byte) 15);

            else
            {
                // No floor was found. The body moves down, except in state 52, which keeps y.
                // States other than 15, 10, 7, 33, 51 and 52 are switched to state 15, which moves
                // down 12 px per frame.
                if (type != 52)
                    y += velY;

                if (!(type == 15 || type == 10 || type == 7 || type == 33 || type == 51 || type == 52))
                    requestState((byte) 15);
            }
        }

        else if (velY < 0)
        {
            // 38 equals the base height set in loadBodySize, so y - 38 probes head level. On a hit
            // the earlier grabX is restored. y is aligned so that y - 38 falls on a cell top:
            // with cellHeight 24 and y = 300, 262 / 24 = 10 gives 240 + 38 = 278.
            if (type == 20 && !facingLeft && TileMap.isLedgeTop(x + width + velX, y - 38))
            {
                x = grabX;
                y = (y - 38) / cellHeight * cellHeight + 38;

                requestState((byte) 34);
                return;
            }

            if (TileMap.isLedgeTopLeft(x - 15, y - 38) && type == 20 && facingLeft)
            {
                x = grabX;
                y = (y - 38) / cellHeight * cellHeight + 38;

                requestState((byte) 34);
                return;
            }

            // Moves up only where TileMap reports the spot above the head as walkable; state 34
            // never changes y here.
            if (TileMap.isWalkable(x + width / 2, y + velY - height) && type != 34)
                y += velY;

            if ((areaId == 0 || areaId == 1) && (TileMap.isLedge(x + width + velX + 10, y - 38 - velY) ||
                TileMap.isLedge(x + velX, y - 38 - velY)) && type != 19 && type != 47 && type != 20 && type != 33 && type != 34
                    && !facingLeft && actionSub != 1)
            {
                // Places the body's right edge on the boundary of the cell that held the ledge.
                // grabX keeps this spot for the later return to state 19.
                if (TileMap.isLedge(x + width + velX + 10, y - 38 - velY))
                    x = (x + width + velX + 10) / cellWidth * cellWidth - width;
                else
                    x = (x + velX) / cellWidth * cellWidth - width;

                requestState((byte) 19);
                grabX = x;
                return;
            }

            // The first block runs unless the actor faces left in an ordinary state with a left
            // ledge at head level. That case falls to the else branch, which grabs on the left.
            if (!TileMap.isLedgeLeft(x + velX, y - 38 - velY) && !TileMap.isLedgeLeft(x - width + velX, y - 38 - velY) ||
                    type == 47 || !facingLeft || type == 20 || type == 33 || type == 34 || type == 55)
            {
                // State 47 catches a ledge on the side it faces: facing right, its right edge is
                // put on the ledge cell's boundary; facing left, its left edge is put on that
                // cell's right boundary. The hang starts in state 19.
                if (type == 47 && ((!facingLeft && TileMap.isLedge(x + width + velX, y - height)) ||
                        (facingLeft && TileMap.isLedgeLeft(x + velX, y - 38 - velY))))
                {
                    if (!facingLeft)
                        x = (x + width + velX) / cellWidth * cellWidth - width;
                    else
                        x = (x + velX) / cellWidth * cellWidth + cellWidth;

                    requestState((byte) 19);
                    grabX = x;
                    return;
                }

                // While state 47 climbs over a ledge top on the right, each frame sets its own
                // fixed position relative to the cell.
                if (type == 47 && !facingLeft && TileMap.isLedgeTop(x + width + velX, y - height))
                {
                    if (animationFrame == 49 && timer == 0)
                        x = (x + width + velX) / cellWidth * cellWidth - width - 5;

                    else if (animationFrame == 49 && timer == 1)
                    {
                        x = (x + width + velX) / cellWidth * cellWidth - width + 5;
                        // For the frame after 49, 43 - 13 - 18 - 24 is -12, so y ends 12 px above
                        // the top of its current cell.
                        y = y / cellHeight * cellHeight + 43 - 13 - 18 - 24;
                    }

                    else if (animationFrame == 34 || animationFrame == 35 || animationFrame == 36 || animationFrame == 33)
                    {
                        if (animationFrame == 33)
                        {
                            x = (x + width + velX) / cellWidth * cellWidth - width + 5;
                            y = y / cellHeight * cellHeight + 43 - 13 - 18;
                        }

                        else if (animationFrame == 34)
                        {
                            x = (x + width + velX) / cellWidth * cellWidth - width - cellWidth + 5 + 20;
                            y = y / cellHeight * cellHeight + 43 + 13 - 20;
                        }

                        else if (animationFrame == 35)
                        {
                            x = (x + width + velX) / cellWidth * cellWidth - width - cellWidth;
                            y = y / cellHeight * cellHeight + 43 - 13;
                        }

                        else if (animationFrame == 36)
                        {
                            x = (x + width + velX) / cellWidth * cellWidth - width - cellWidth;
                            y = y / cellHeight * cellHeight;
                        }
                    }

                    requestState((byte) 34);
                    grabX = x;
                    return;
                }

                // Left-facing counterpart, probing 15 px left of x at head height.
                if (type == 47 && facingLeft && TileMap.isLedgeTopLeft(x - 15, y - height))
                {
                    if (animationFrame == 49 && timer == 0)
                        x = (x - 15) / cellWidth * cellWidth + cellWidth + 7;

                    else if (animationFrame == 49 && timer == 1)
                        y = y / cellHeight * cellHeight - 17;

                    else if (animationFrame == 34 || animationFrame == 35 || animationFrame == 36 || animationFrame == 33)
                    {
                        if (animationFrame == 33)
                            y = y / cellHeight * cellHeight + 43 - 13 - 20;

                        else if (animationFrame == 34)
                            y = (y - height) / cellHeight * cellHeight + height + cellHeight - 2;

                        else if (animationFrame == 35)
                        {
                            x = (x - 15) / cellWidth * cellWidth + cellWidth - 10;
                            y = y / cellHeight * cellHeight + 43 - 13;
                        }

                        else if (animationFrame == 36)
                        {
                            x = (x - 15) / cellWidth * cellWidth + cellWidth - 10;
                            y = y / cellHeight * cellHeight;
                        }
                    }

                    // Whatever frame ran, x ends 3 px short of the right boundary of the cell
                    // holding x - 15. With cellWidth 24 and x 100, 85 / 24 = 3 gives 72 + 24 - 3 =
                    // 93.
                    x = (x - 15) / cellWidth * cellWidth + cellWidth - 3;
                    requestState((byte) 34);
                    return;
                }

                // Gecko walls are climbed only in areas other than 0 and 1, and not from states 47,
                // 49, 50, 51 or dashes. x is aligned to the cell before the switch to state 49.
                if (areaId != 0 && areaId != 1 && (TileMap.isGeckoWall(x, y - height) ||
                        TileMap.isGeckoWall(x + width, y - height)) && type != 49 && type != 50 && type != 51 && type != 47 && actionSub != 1)
                {
                    // Wall at the left edge at both probe heights: x is aligned 13 px into its
                    // cell when facing left, or 2 px left of its cell's left boundary when facing
                    // right.
                    if (TileMap.isGeckoWall(x, y - height) && TileMap.isGeckoWall(x, y - 38))
                    {
                        if (facingLeft)
                        {
                            x = x / cellWidth * cellWidth + 13;
                            facingLeft = true;
                        }
                        else
                        {
                            x = x / cellWidth * cellWidth - 2;
                            facingLeft = false;
                        }
                    }

                    // Wall at the right edge: the alignment is one cell further when facing left
                    // and 20 px past the cell boundary when facing right. It runs after the
                    // left-edge case and uses the x that case may have set.
                    if (TileMap.isGeckoWall(x + width, y - height))
                    {
                        if (facingLeft)
                        {
                            x = x / cellWidth * cellWidth + 13 + cellWidth;
                            facingLeft = true;
                        }
                        else
                        {
                            x = x / cellWidth * cellWidth - 2 + 15 + 7;
                            facingLeft = false;
                        }
                    }

                    // State 49 is requested whenever the outer check passed, even if neither
                    // alignment ran.
                    requestState((byte) 49);
                }
            }

            else
            {
                // Left ledge at the left edge: x goes 19 px into that cell. The second probe, one
                // body width further left, uses the x just set and can override it.
                if (TileMap.isLedgeLeft(x + velX, y - 38 - velY))
                    x = (x + velX) / cellWidth * cellWidth + 19;

                if (TileMap.isLedgeLeft(x - width + velX, y - 38 - velY))
                    x = (x + velX - width) / cellWidth * cellWidth + 19;

                grabX = x;
                requestState((byte) 19);
            }
        }

        // Reaching the end of a side-step wall pushes x to a fixed spot in the current cell: 5 px
        // in for type 53, 15 px otherwise.
        if (TileMap.isSideStepEnd(x + velX, y - 5))
        {
            scrolling = false;
            if (type == 53)
                x = x / cellWidth * cellWidth + 5;
            else
                x = x / cellWidth * cellWidth + 15;
        }

        // A walk left onto a ledge top turns the actor right and sets grabX 10 px left of
        // the new x. The mirrored case below sets it 10 px to the right.
        if (type == 0 && TileMap.isLedgeTop(x + velX + width, y + 5))
        {
            facingLeft = false;
            x = (x + velX + width) / cellWidth * cellWidth;
            y = y / cellWidth * cellWidth + height + cellWidth;

            requestState((byte) 19);
            grabX = x - 10;
        }

        else if (type == 1 && TileMap.isLedgeTopLeft(x, y + 5))
        {
            facingLeft = true;
            x = x / cellWidth * cellWidth + 8;
            y = y / cellWidth * cellWidth + height + cellWidth;

            requestState((byte) 19);
            grabX = x + 10;
        }

        // Foot-level wall at the leading edge. Facing left, x stops on the wall cell's right
        // boundary; facing right, x is set from the wall cell's left boundary. With cellWidth 24,
        // x 100, width 13, velX 8, 121 / 24 = 5 gives 120 - 13 + 3 = 110.
        if (!TileMap.canPassThrough(x + dx, y - 5))
        {
            if (facingLeft)
                x = (x + dx) / cellWidth * cellWidth + cellWidth;
            else
                x = (x + dx) / cellWidth * cellWidth - width + 3;
        }

        else if (!TileMap.canPassThrough(x + dx, y - height) && type != 10)
        {
            scrolling = false;
            if (facingLeft)
                x = (x + dx) / cellWidth * cellWidth + cellWidth;
            else
                x = (x + dx) / cellWidth * cellWidth - width;
        }

        else
        {
            // Only a free horizontal move scrolls cameraX, and only outside types 10, 13, 20 and
            // 33. scrolling is true exactly when this frame both moved and scrolled.
            x += velX;

            scrolling = false;

            if (!(type == 10 || type == 13 || type == 20 || type == 33))
            {
                TileMap.cameraX += velX;
                scrolling = true;
            }
        }

        // In screen state 7, x is clamped between 0 and 8 px short of the map width, counting 24
        // px per map column. With mapSize[0] 40 the upper bound is 952.
        if (MainCanvas.screenState == 7)
        {
            x = Math.max(0, x);
            x = Math.min(x, TileMap.mapSize[0] * 24 - 8);
        }
    }

    /**
     * Draws at the anchor left by the last updateState, not at the current x and y. States 49, 50
     * and 51 pass layer 8, all others 30.
     */
    public final void draw()
    {
        drawLimbs(topPx, topPy, animationFrame, facingLeft,
                (type != 49 && type != 51 && type != 50) ? 30 : 8);
    }

    /**
     * Runs one frame: applies a pending state, runs the forced-state checks, then the current
     * state's case, which picks animationFrame from its sequence, moves through moveWithCollision,
     * may spawn projectiles and advances timer to loop or request the next state. The draw anchor
     * is finished after the switch.
     */
    public final void updateState()
    {
        // While frozen is set, neither updates nor input do anything, so position, timers and
        // state stay frozen.
        if (frozen) return;

        // In state 50 the top of the body may not rise above the camera's top edge: y is clamped
        // so y - height equals cameraY and state 49 is requested.
        if (type == 50 && y - height <= TileMap.cameraY)
        {
            y = TileMap.cameraY + height;
            requestState((byte) 49);
        }

        // A request made since the last update takes effect here and restarts the timer. Once type
        // is 7 no request replaces it.
        if (pendingAction != type && type != 7)
        {
            timer = 0;
            type = pendingAction;
        }

        // In screen state 7 with no key held, states 0 and 1 request 48 and states 53 and 54
        // request 52; these apply at the next update.
        if (MainCanvas.screenState == 7 && !MainCanvas.keyHeld)
        {
            if (type == 0 || type == 1)
                requestState((byte) 48);

            else if (type == 53 || type == 54)
                requestState((byte) 52);
        }

        topPx = topPy = 0;
        if (invincibility > 0) --invincibility;

        // Zero energy or a y more than 20 px below the map bottom sets type 7 directly, bypassing
        // pendingAction so it acts this frame. With mapSize[1] 15 the limit is 15 * 24 + 20 = 380.
        if (type != 7 && (screen.energy <= 0 || y > TileMap.mapSize[1] * 24 + 20))
        {
            screen.energy = 0;
            timer = 0;
            type = 7;
        }

        switch (type)
        {
        // Walks left 8 px per frame through a 6-frame loop. The 5 px downward step each frame
        // probes the floor, so the body snaps back onto the ground or, with no floor, is switched
        // to state 15.
        case 0:
            animPlaySeq = new byte[]{26, 27, 28, 29, 27, 28};
            // Set before the move because moveWithCollision sizes the body from it.
            animationFrame = animPlaySeq[timer];

            moveWithCollision(-8, 5);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Mirror of state 0, moving 8 px right per frame.
        case 1:
            animPlaySeq = new byte[]{26, 27, 28, 29, 27, 28};
            animationFrame = animPlaySeq[timer];

            moveWithCollision(8, 5);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Death plays its five frames once and then calls MainCanvas.setState(15). The timer wraps to 0,
        // so the sequence restarts if updates keep coming.
        case 7:
            animPlaySeq = new byte[]{30, 30, 31, 31, 32};
            animationFrame = animPlaySeq[timer];

            // Per-frame steps differ by facing: x moves 9 px right in total facing left and 19 px
            // left facing right, while y drops 3 px net.
            if (facingLeft)
                xOffsets = new byte[]{0, 2, -3, 0, 10};
            else
                xOffsets = new byte[]{1, -2, -10, 0, -8};

            yOffsets = new byte[]{0, 0, -6, 4, 5};
            moveWithCollision(xOffsets[timer], yOffsets[timer]);

            topPx += x;
            topPy += y;

            // Frames 0 and 1 spawn projectile kinds 1 and 2 16 px above the anchor on the facing
            // side. The last argument is 1 for a right-facing actor on frame 0 but for a
            // left-facing actor on frame 1.
            switch (timer)
            {
                case 0:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 10 : topPx + width, topPy - 16, 1, !facingLeft ? 1 : 0);
                    break;

                case 1:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 10 : topPx + width, topPy - 16, 2, facingLeft ? 1 : 0);
                    break;
            }

            if (++timer == animPlaySeq.length)
            {
                timer = 0;
                MainCanvas.setState((byte) 15);
            }

            break;

        // Stands on frame 48, probing 10 px down each frame so a floor snap keeps it on the ground
        // and a missing floor leads to state 15. The anchor takes x and y before the move.
        case 9:
            animPlaySeq = new byte[] {48};
            topPx += x;
            topPy += y;

            animationFrame = animPlaySeq[timer];
            moveWithCollision(0, 10);

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        case 10:
            // Two variants share state 10. With actionSub 0 only a right-facing actor steps
            // sideways; facing left the combo stays in place horizontally.
            switch (actionSub)
            {
            case 0:
                animPlaySeq = new byte[]
                {
                    48, 25, 42, 43, 44, 44, 44, 45, 3, 3, 3, 47, 8, 52, 53, 54, 55, 52, 53, 54, 55, 48
                };

                xOffsets = new byte[]
                {
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, -1, 0, -1, 2, -1, 0, -1, -1
                };

                animationFrame = animPlaySeq[timer];
                moveWithCollision((facingLeft) ? 0 : xOffsets[timer], 5);
                break;

            case 1:
                animPlaySeq = new byte[]
                {
                    49, 50, 22, 22, 22, 22, 24, 23, 23, 23, 0, 0, 48
                };

                // The dash covers dashOffset on each of its first two frames and then mostly
                // stands. Its vertical steps rise 31 px over the first three frames and come back
                // 26 px over two later frames.
                if (facingLeft)
                    xOffsets = new byte[]
                    {
                        (byte) -dashOffset, (byte) -dashOffset, 0, 0, 0, 0, 0, 0, 0, 0, -2, -3, -3
                    };
                else
                    xOffsets = new byte[]
                    {
                        dashOffset, dashOffset, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 3
                    };

                yOffsets = new byte[]
                {
                    -5, -8, -18, 0, 0, 0, 9, 0, 0, 0, 0, 0, 17
                };

                animationFrame = animPlaySeq[timer];
                moveWithCollision(xOffsets[timer], yOffsets[timer]);
                break;
            }

            topPx += x;
            topPy += y;

            // Projectiles are placed from the anchor after the move. The slash spawns kind 5 at
            // frame 4, kind 6 at frame 8 and kind 11 at frames 13 and 17; the dash spawns kind 0
            // near its centre at frame 2 and kind 2 ahead at frame 7.
            switch (actionSub)
            {
            case 0:
                switch (timer)
                {
                case 4:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 25 : topPx + width + 10, topPy, 5, !facingLeft ? 1 : 0);
                    break;

                case 8:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 37 : topPx + width - 5, topPy - 19, 6, !facingLeft ? 1 : 0);
                    break;

                case 13:
                case 17:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 8 : topPx + width + 3 - 10, topPy - 9, 11, !facingLeft ? 1 : 0);
                    break;
                }
                break;

            case 1:
                switch (timer)
                {
                case 2:
                    GameScreen.spawnProjectile(facingLeft ? topPx + width / 2 - 10 : topPx + width / 2 - 2, topPy, 0, !facingLeft ? 1 : 0);
                    break;

                case 7:
                    GameScreen.spawnProjectile(facingLeft ? topPx - 20 : topPx + width + 10, topPy, 2, !facingLeft ? 1 : 0);
                    break;
                }
            }

            // Advanced before the end checks, so timer equals the number of frames already played:
            // with singleSlash the combo ends after frames 0 to 5.
            ++timer;

            // actionSub 0 stops when its flag says: singleSlash at frame 6, doubleSlash at 11,
            // fullCombo after all 22 frames. The dash (actionSub 1) always plays its 13 frames and
            // then resets actionSub to 0.
            switch (actionSub)
            {
            case 0:
                if (singleSlash)
                {
                    if (timer == 6)
                    {
                        singleSlash = false;
                        requestState((byte) 9);
                    }
                }

                else if (doubleSlash)
                {
                    if (timer == 11)
                    {
                        doubleSlash = true;
                        requestState((byte) 9);
                    }
                }

                else if (fullCombo && timer >= animPlaySeq.length)
                {
                    fullCombo = false;
                    requestState((byte) 9);
                }
                break;

            case 1:
                if (timer >= animPlaySeq.length)
                {
                    actionSub = 0;
                    requestState((byte) 9);
                }
                break;
            }
            break;

        // Entered from handleInput after 50 ammo is taken. The offsets table is written for a
        // left-facing actor and negated when facing right, for a net 8 px toward the facing side.
        // Projectiles use x and y from before this frame's move.
        case 13:
            animPlaySeq = new byte[] {20, 51, 1, 1, 1, 2, 3, 3, 3, 3, 3, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6};
            xOffsets = new byte[] {6, -4, 4, 0, 0, -4, -8, 0, -4, -2, -3, 12, 0, -5, 0, 0, 0, 0, 0, 0, 0, 0};

            // Kind 7 at frame 2, kind 8 at frames 6 and 8, kind 10 at frame 13 and kind 12 at
            // frame 16, each on the facing side.
            switch (timer)
            {
            case 2:
                GameScreen.spawnProjectile(facingLeft ? x - 35 : x + width + 10, y - 20, 7, !facingLeft ? 1 : 0);
                break;

            case 6:
            case 8:
                GameScreen.spawnProjectile(facingLeft ? x - 30 : x + width + 18, y - 16, 8, !facingLeft ? 1 : 0);
                break;

            case 13:
                GameScreen.spawnProjectile(facingLeft ? x - 52 : x + width + 25, y - 26, 10, !facingLeft ? 1 : 0);
                break;

            case 16:
                GameScreen.spawnProjectile(facingLeft ? x - 40 : x + width + 25, y, 12, !facingLeft ? 1 : 0);
                break;
            }

            animationFrame = animPlaySeq[timer];
            moveWithCollision((facingLeft) ? xOffsets[timer] : -xOffsets[timer], 5);

            topPx += x;
            topPy += y;

            // At the end x moves another 6 px toward the facing side without a collision probe,
            // then state 9 is requested.
            if (++timer >= animPlaySeq.length)
            {
                x += facingLeft ? -6 : 6;
                requestState((byte) 9);
            }
            break;

        // Moves down 12 px per frame on frame 0 without using timer; moveWithCollision's floor
        // snap and finishAction end it with a request for state 9.
        case 15:
            animationFrame = 0;
            moveWithCollision(0, 12);

            topPx += x;
            topPy += y;
            break;

        // Requested by takeDamage. Five frames of frame 30 push the body 2 px away from the facing
        // side each, 10 px in all, with the same projectiles as state 7, then state 9 follows.
        case 17:
            animPlaySeq = new byte[]
            {
                30, 30, 30, 30, 30
            };

            animationFrame = animPlaySeq[timer];

            if (facingLeft)
                moveWithCollision(2, 5);
            else
                moveWithCollision(-2, 5);

            topPx += x;
            topPy += y;

            switch (timer)
            {
            case 0:
                GameScreen.spawnProjectile(facingLeft ? topPx - 10 : topPx + width, topPy - 16, 1, !facingLeft ? 1 : 0);
                break;

            case 1:
                GameScreen.spawnProjectile(facingLeft ? topPx - 10 : topPx + width, topPy - 16, 2, facingLeft ? 1 : 0);
                break;
            }

            if (++timer >= animPlaySeq.length)
                requestState((byte) 9);

            break;

        // Holds frame 15 with a zero step, which still runs the probes in moveWithCollision: the
        // side-step, ledge-top and horizontal wall checks can move x.
        case 19:
            animationFrame = 15;
            moveWithCollision(0, 0);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Loops 10 frames that rise 21 px per cycle, moving only on odd frames. The upward steps
        // reach the ledge-top checks in moveWithCollision that switch to state 34. Projectile kind
        // 14 spawns near head height at frames 3 and 9.
        case 20:
            animPlaySeq = new byte[] {13, 14, 14, 15, 15, 12, 12, 16, 16, 13};
            yOffsets = new byte[] {0, -2, 0, -3, 0, -4, 0, -6, 0, -6};

            if (facingLeft)
                xOffsets = new byte[] {0, 0, 0, -1, 0, -1, 0, 1, 0, 1};
            else
                xOffsets = new byte[] {0, -5, 0, 7, 0, -4, 0, -6, 0, 8};

            switch (timer)
            {
            case 3:
                GameScreen.spawnProjectile(facingLeft ? x - 5 : x + width + 5, y - 40, 14, !facingLeft ? 1 : 0);
                break;

            case 9:
                GameScreen.spawnProjectile(facingLeft ? x - 5 : x + width + 5, y - 38, 14, !facingLeft ? 1 : 0);
                break;
            }

            animationFrame = animPlaySeq[timer];
            moveWithCollision(xOffsets[timer], yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Nine frames that rise 35 px over the first three and come down 25 px over the last two;
        // only y is stepped. Kind 7 spawns at frame 3. A floor met on the way down ends it early
        // through finishAction.
        case 21:
            animPlaySeq = new byte[] {49, 49, 38, 39, 39, 39, 0, 0, 48};
            xOffsets = new byte[] {0, -3, -6, 0, 0, 0, 0, 0, -1, -8};
            yOffsets = new byte[] {-9, -9, -17, 0, 0, 0, 0, 15, 10, 10};

            switch (timer)
            {
            case 3:
                GameScreen.spawnProjectile(facingLeft ? x - 35 : x + width + 10, y - 19, 7, !facingLeft ? 1 : 0);
                break;
            }

            animationFrame = animPlaySeq[timer];
            moveWithCollision(0, yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer == animPlaySeq.length)
                requestState((byte) 9);
            break;

        // Loops frame 25 with no move, spawning kind 15 at the start of each two-frame cycle.
        case 28:
            animPlaySeq = new byte[] {25, 25};
            animationFrame = animPlaySeq[timer];

            topPx += x;
            topPy += y;

            if (timer == 0)
                GameScreen.spawnProjectile(facingLeft ? topPx - 2 : topPx + width - 15, topPy - 16, 15, !facingLeft ? 1 : 0);

            if (++timer == animPlaySeq.length)
                timer = 0;
            break;

        // Rises 40 px over frames 1 to 4 and drops 30 px over frames 5 to 7, stepping sideways by
        // slideSpeed each frame, then requests state 15.
        case 30:
            animPlaySeq = new byte[] {0, 20, 20, 20, 20, 21, 21, 21};
            yOffsets = new byte[] {0, -10, -10, -10, -10, 10, 10, 10};

            animationFrame = animPlaySeq[timer];
            moveWithCollision(slideSpeed, yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                requestState((byte) 15);
            break;

        // Mirror of state 20, moving down 21 px per cycle. Each downward step reaches the state 33
        // ledge-end check in moveWithCollision, which switches to state 15. Kind 14 spawns at
        // frames 3 and 9.
        case 33:
            animPlaySeq = new byte[] {13, 16, 16, 12, 12, 15, 15, 14, 14, 13};
            yOffsets = new byte[] {0, 6, 0, 6, 0, 4, 0, 3, 0, 2};

            if (facingLeft)
                xOffsets = new byte[] { 0, -1, 0, -1, 0, 1, 0, 1, 0, 0};
            else
                xOffsets = new byte[] { 0, -8, 0, 6, 0, 4, 0, -7, 0, 5};

            switch (timer)
            {
            case 3:
                GameScreen.spawnProjectile(facingLeft ? x - 5 : x + width + 5, y - 27, 14, !facingLeft ? 1 : 0);
                break;

            case 9:
                GameScreen.spawnProjectile(facingLeft ? x - 5 : x + width + 5, y - 27, 14, !facingLeft ? 1 : 0);
                break;
            }

            animationFrame = animPlaySeq[timer];
            moveWithCollision(xOffsets[timer], yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // After two frames the timer stays at 1 and pulledUp becomes true, so movement stops and
        // frame 18 is held until input leaves the state. pulledUp is cleared on entry (timer 0),
        // so each grab plays the pull-up offsets.
        case 34:
            if (timer == 0)
                pulledUp = false;
            animPlaySeq = new byte[] {17, 18};
            yOffsets = new byte[] { -13, -6};

            if (facingLeft)
                xOffsets = new byte[] { 3, -3};
            else
                xOffsets = new byte[] { -3, 3};

            animationFrame = animPlaySeq[timer];
            moveWithCollision((pulledUp) ? 0 : xOffsets[timer], (pulledUp) ? 0 : yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
            {
                timer = 1;
                pulledUp = true;
            }
            break;

        // Moves x directly by 116 px over frames 1 to 3 with no collision probe and turns around
        // on frame 15. loadBodySize is called here because moveWithCollision is not.
        case 46:
        {
            animPlaySeq = new byte[] {14, 34, 35, 15, 4, 4};
            byte[] shifts = {0, 26, 45, 45, 0, 0};

            if (facingLeft)
                x += (-shifts[timer]);
            else
                x += (shifts[timer]);

            animationFrame = animPlaySeq[timer];
            if (animationFrame == 15)
                facingLeft = !facingLeft;

            loadBodySize(animationFrame);
            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                requestState((byte) 9);
            break;
        }

        // Ten frames that carry the body 84 px toward the facing side while rising 53 px and then
        // coming down 62 px. Upward frames reach the state 47 ledge catches in moveWithCollision;
        // a floor ends it early through finishAction.
        case 47:
            animPlaySeq = new byte[] {49, 49, 33, 34, 35, 36, 50, 0, 0, 48};
            yOffsets = new byte[] {-12, -12, -19, -10, 8, -2, 10, 19, 15, 12};
            xOffsets = new byte[] {-8, -10, -20, -23, -23, 0, 0, 0, 0, 0};

            animationFrame = animPlaySeq[timer];
            moveWithCollision(facingLeft ? xOffsets[timer] : -xOffsets[timer], yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                requestState((byte) 9);
            break;

        // Two frames stepping 2 px forward, then a further 10 px shift of x with no probe, then
        // state 9. The anchor takes x and y before the move.
        case 48:
            animPlaySeq = new byte[] {25, 25};
            animationFrame = animPlaySeq[timer];

            topPx += x;
            topPy += y;

            moveWithCollision((facingLeft) ? -2 : 2, 10);

            if (++timer >= animPlaySeq.length)
            {
                x += facingLeft ? -10 : 10;
                requestState((byte) 9);
            }
            break;

        // Holds frame 10 on the wall with a zero step, so only the probes in moveWithCollision
        // run.
        case 49:
            animationFrame = 10;
            moveWithCollision(0, 0);

            topPx += x;
            topPy += y;

            if (++timer == animPlaySeq.length)
                timer = 0;
            break;

        // Climbs 17 px per 8-frame cycle using only the vertical steps; the camera check at the
        // top of updateState caps the climb.
        case 50:
            animPlaySeq = new byte[] {10, 10, 9, 9, 10, 10, 9, 9};
            yOffsets = new byte[] {0, 0, -5, 0, -6, 0, -6, 0};

            if (!facingLeft)
                xOffsets = new byte[] {0, 0, -1, 0, -1, 0, -1, 0};
            else
                xOffsets = new byte[] {0, 0, +1, 0, +1, 0, +1, 0};

            animationFrame = animPlaySeq[timer];
            moveWithCollision(0, yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer == animPlaySeq.length)
                timer = 0;
            break;

        // Slides down 13 px per 4-frame cycle, spawning two kind-13 projectiles every frame on
        // either side of the body. moveWithCollision never snaps it to a floor; it ends on free
        // space beside it or on a moving platform.
        case 51:
            animPlaySeq = new byte[] {10, 10, 10, 10};
            yOffsets = new byte[] {0, 4, 5, 4};

            animationFrame = animPlaySeq[timer];
            GameScreen.spawnProjectile(!facingLeft ? x : x - 13, y, 13, 0);
            GameScreen.spawnProjectile(!facingLeft ? x + 24 : x + 11, y, 13, 1);
            moveWithCollision(0, yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer == animPlaySeq.length)
                timer = 0;
            break;

        // Holds frame 48 with a 10 px downward probe. Because state 52 is excluded from the free
        // downward step, it does not sink through empty space.
        case 52:
            animPlaySeq = new byte[] {48};
            topPx += x;
            topPy += y;

            animationFrame = animPlaySeq[timer];
            moveWithCollision(0, 10);

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Steps left 3 px on every other frame, 9 px per 6-frame loop, with no vertical step.
        case 53:
            animPlaySeq = new byte[] {41, 41, 11, 11, 41, 41};
            animationFrame = animPlaySeq[timer];

            xOffsets = new byte[] { -3, 0, -3, 0, -3, 0};
            moveWithCollision(xOffsets[timer], 0);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Mirror of state 53, stepping right.
        case 54:
            animPlaySeq = new byte[] {41, 41, 11, 11, 41, 41};
            animationFrame = animPlaySeq[timer];

            xOffsets = new byte[] { 3, 0, 3, 0, 3, 0};
            moveWithCollision(xOffsets[timer], 0);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                timer = 0;
            break;

        // Three frames that lift the body 70 px and lower it 20 px, moving 13 px left facing left
        // or 26 px right facing right, then state 9.
        case 55:
            animPlaySeq = new byte[] {23, 23, 48};
            if (facingLeft)
                xOffsets = new byte[] { -9, -2, -2};
            else
                xOffsets = new byte[] { -1, 5, 22};

            yOffsets = new byte[] { -60, -10, +20};

            animationFrame = animPlaySeq[timer];
            moveWithCollision(xOffsets[timer], yOffsets[timer]);

            topPx += x;
            topPy += y;

            if (++timer >= animPlaySeq.length)
                requestState((byte) 9);
            break;

        default:
            break;
        }

        // The draw anchor is shifted left by one of the two offsets loaded for the current frame.
        // For most states that is speedX facing right and speedY facing left. Type 10 with
        // actionSub 0 swaps them. With frame 48 facing right, topPx ends at x - 8.
        if (type != 10 || type == 10 && actionSub == 1)
            topPx += ((facingLeft) ? -speedY : -speedX);

        if (type == 10 && actionSub == 0)
            topPx += (facingLeft) ? -speedX : -speedY;

        viewX = topPx;
        viewY = topPy;
    }

    /**
     * Maps a key press to state requests for the current state; a key does nothing in states it
     * has no branch for. Each negative code shares its branch with a keypad digit.
     */
    public final void handleInput(int keyCode)
    {
        if (frozen) return;

        switch (keyCode)
        {
        case -5:
        case Canvas.KEY_NUM5:
            switch (type)
            {
            // Starts the combo from state 9. Any object of kind 0 to 3 with hp above 0, within 80
            // px horizontally and 10 px vertically, in front of the actor and facing the same way
            // turns it into the dash; the last such object in the array sets dashOffset.
            case 9:
                actionSub = 0;
                singleSlash = true;

                // Dash towards a nearby enemy facing away in the same direction
                for (int i = 0; i < GameScreen.objects.length; i++)
                {
                    if ((GameScreen.objects[i].kind == 0 || GameScreen.objects[i].kind == 1 || GameScreen.objects[i].kind == 2 || GameScreen.objects[i].kind == 3)
                            && Math.abs(x - GameScreen.objects[i].x) < 80 && Math.abs(y - GameScreen.objects[i].y) < 10
                            && (x > GameScreen.objects[i].x + GameScreen.objects[i].width && facingLeft && GameScreen.objects[i].facingLeft
                            || x + width < GameScreen.objects[i].x && !facingLeft && !GameScreen.objects[i].facingLeft)
                            && GameScreen.objects[i].hp > 0)
                    {
                        actionSub = 1;
                        // Half the distance from x to a point half the target's width from its x.
                        // Facing right with x 100 and a target at x 160 of width 20: 100 - 150
                        // gives 50, halved to 25, so the two dash frames end with x at 150.
                        dashOffset = (byte) (Math.abs(x - (GameScreen.objects[i].x + (facingLeft ? GameScreen.objects[i].width / 2 : -GameScreen.objects[i].width / 2))) / 2);
                    }
                }

                requestState((byte) 10);
                break;

            // The second press picks where the combo stops. Before frame 5 it sets doubleSlash,
            // which plays to frame 11. Frames 6..9 set fullCombo, which plays to the end of the
            // sequence. A press at exactly frame 5 or after 9 changes nothing.
            case 10:
                if (timer < 5)
                {
                    singleSlash = false;
                    doubleSlash = true;
                    break;
                }

                if (timer > 5 && timer < 10)
                {
                    singleSlash = false;
                    doubleSlash = false;
                    fullCombo = true;
                }
                break;
            }
            break;

        case -4:
        case Canvas.KEY_NUM6:
            switch (type)
            {
            // From state 9, faces right and requests the walk in state 1.
            case 9:
                facingLeft = false;
                requestState((byte) 1);
                break;

            // In state 30 the key only sets the sideways step, with no request, so the state keeps
            // playing.
            case 30:
                facingLeft = false;
                slideSpeed = 8;
                break;

            // Leaves the wall into state 15.
            case 49:
                requestState((byte) 15);
                break;

            case 52:
                facingLeft = false;
                requestState((byte) 54);
                break;
            }
            break;

        case -3:
        case Canvas.KEY_NUM4:
            switch (type)
            {
            case 9:
                facingLeft = true;
                requestState((byte) 0);
                break;

            // From a hang facing left this requests state 15; facing right it does nothing.
            case 19:
            case 34:
                if (facingLeft)
                {
                    facingLeft = true;
                    requestState((byte) 15);
                }
                break;

            case 30:
                facingLeft = true;
                slideSpeed = -8;
                break;

            case 49:
                requestState((byte) 15);
                break;

            case 52:
                facingLeft = true;
                requestState((byte) 53);
                break;
            }
            break;

        case -2:
        case Canvas.KEY_NUM8:
            switch (type)
            {
            // Shifts the camera down 220 px and sets levelExit without any state change.
            case 9:
                TileMap.cameraY += 220;
                levelExit = true;
                break;

            // From state 19 the key requests 33, from 34 it requests 15, and from 49 it requests
            // 51.
            case 19:
                requestState((byte) 33);
                break;

            case 34:
                requestState((byte) 15);
                break;

            case 49:
                requestState((byte) 51);
                break;

            // Leaves state 52 and puts y on the bottom boundary of its cell: with tileHeight 24
            // and y 276, 11 * 24 + 24 = 288.
            case 52:
                requestState((byte) 9);
                y = y / TileMap.tileHeight * TileMap.tileHeight + TileMap.tileHeight;
                break;
            }
            break;

        case -1:
        case Canvas.KEY_NUM2:
            switch (type)
            {
            case 9:
                // If isWallAhead reports a wall at mid-body or foot height in an area other than 0
                // and 1, y goes 12 px below the top of the cell above and state 52 is requested:
                // with tileHeight 24 and y 300, 288 - 24 + 12 = 276. Otherwise the key starts
                // state 21.
                if (GameScreen.phase != 0 && GameScreen.phase != 1 &&
                    (TileMap.isWallAhead(x, y - height / 2) || TileMap.isWallAhead(x, y)))
                {
                    requestState((byte) 52);
                    y = y / TileMap.tileHeight * TileMap.tileHeight - TileMap.tileHeight + 12;
                }
                else
                    requestState((byte) 21);
                break;

            case 19:
                // From state 19 the up key leads to 55 over a ledge top, and to 20 otherwise.
                if (TileMap.isLedgeTop(x, y))
                    requestState((byte) 55);
                else
                    requestState((byte) 20);
                break;

            case 34:
                pulledUp = false;
                requestState((byte) 55);
                break;

            // Starts climbing from state 49.
            case 49:
                requestState((byte) 50);
                break;
            }
            break;

        // Needs at least 50 ammo; the cost is taken at once, before state 13 plays.
        case Canvas.KEY_NUM0:
            switch (type)
            {
            case 9:
                if (ammo >= 50)
                {
                    requestState((byte) 13);
                    ammo -= 50;
                }
                break;
            }
            break;

        // Keypad 1 and 3 request 47 toward the left or right. From a hang only a turn to the other
        // side starts it; the key for the side already faced does nothing.
        case Canvas.KEY_NUM1:
            switch (type)
            {
            case 9:
                facingLeft = true;
                requestState((byte) 47);
                break;

            case 19:
            case 34:
                if (!facingLeft)
                {
                    facingLeft = true;
                    requestState((byte) 47);
                }
                break;
            }
            break;

        case Canvas.KEY_NUM3:
            switch (type)
            {
            case 9:
                facingLeft = false;
                requestState((byte) 47);
                break;

            case 19:
            case 34:
                if (facingLeft)
                {
                    facingLeft = false;
                    requestState((byte) 47);
                }
                break;
            }
            break;
        }
    }

    /**
     * Ends or reverses the current action; states without a branch are unchanged. Walks request
     * 48, a slide stops its sideways step, wall climbs and slides return to 49 and side-steps
     * return to 52.
     */
    public final void handleAction()
    {
        switch (type)
        {
            case 0:
            case 1:
                requestState((byte) 48);
                break;

            case 24:
                requestState((byte) 4);
                break;

            case 30:
                slideSpeed = 0;
                break;

            // Reads xOffsets at the current timer, so it relies on the 10-entry table that states
            // 20 and 33 store each frame. With no continuation ahead, 33 falls. 20 either grabs
            // the ledge in state 34 or returns to the grabX spot in state 19.
            case 33:
            case 20:
                if (type == 33 && ((!TileMap.isLedge(x + xOffsets[timer] + width + 10, y + 1) && !facingLeft) ||
                    (!TileMap.isLedgeLeft(x + xOffsets[timer], y + 1) && !TileMap.isLedgeLeft(x + xOffsets[timer] - width, y + 1)) && facingLeft))
                    requestState((byte) 15);

                else if (type == 20 && ((!TileMap.isLedge(x + xOffsets[timer] + width + 10, y - 38) && !facingLeft) ||
                    (!TileMap.isLedgeLeft(x + xOffsets[timer], y - 38) && !TileMap.isLedgeLeft(x + xOffsets[timer] - width, y - 38)) && facingLeft))
                {
                    // Right-facing grab: with tileWidth 24, x 100, xOffsets[timer] 7 and width 13,
                    // 130 / 24 = 5 gives 120 - 13 + 3 = 110; y is rounded so y - 38 sits on a cell
                    // top.
                    if (!facingLeft)
                    {
                        x = (x + xOffsets[timer] + width + 10) / TileMap.tileWidth * TileMap.tileWidth - width + 3;
                        y = (y - 38) / TileMap.tileHeight * TileMap.tileHeight + 38;
                    }

                    else
                    {
                        // Left-facing grab puts x 17 px into the cell holding x + xOffsets[timer].
                        x = (x + xOffsets[timer]) / TileMap.tileWidth * TileMap.tileWidth + 17;
                        y = (y - 38) / TileMap.tileHeight * TileMap.tileHeight + 38;
                    }

                    requestState((byte) 34);
                }

                else
                {
                    x = grabX;
                    requestState((byte) 19);
                }
                break;

            case 50:
            case 51:
                requestState((byte) 49);
                break;

            case 53:
            case 54:
                requestState((byte) 52);
                break;

            case 9:
                levelExit = false;
                break;
        }
    }

    /**
     * Sets the collision box for an animation frame. Width is always 13. Height is 38 plus the
     * third column of the frame's row. The first two columns land in speedX and speedY, and
     * updateState later uses them as horizontal draw offsets. The fourth column is never read.
     * Frame 48, for example, gives speedX 8, speedY 8 and height 33.
     */
    private void loadBodySize(byte pose)
    {
        width = 13;
        height = 38;

        speedX = speedY = 0;

        // Rebuilt on every call; the row index is the pose.
        int[][] bodySizes = new int[][]
        {
            {1, 11, 1, 1},
            {0, 16, -5, 1},
            {5, 12, -7, 1},
            {17, 18, -5, 1},
            {-1, 13, -6, 1},
            {-1, 18, -7, 1},
            {9, 21, 4, 1},
            {-1, 15, -9, 1},
            {18, 18, -3, 1},
            {0, 14, -9, 1},
            {0, 17, -7, 1},
            {3, 15, -9, 1},
            {-1, 6, -2, 1},
            {0, -1, -3, 1},
            {-1, 9, 8, 1},
            {-1, 1, 4, 1},
            {0, 7, -3, 1},
            {-1, 10, 2, 1},
            {-1, 1, -8, 1},
            {2, 12, -17, 1},
            {-1, 16, -7, 1},
            {5, 16, -9, 1},
            {6, 17, -18, 1},
            {3, 15, -19, 1},
            {0, 13, -16, 1},
            {-1, 16, -12, 1},
            {-1, 19, -11, 1},
            {-1, 17, -10, 1},
            {-1, 13, -11, 1},
            {-1, 16, -12, 1},
            {-1, 13, -10, 1},
            {-1, 22, -19, 1},
            {-1, 22, -31, 1},
            {-1, 2, -14, 1},
            {-1, 12, -24, 1},
            {-1, 2, -15, 1},
            {-1, 13, -24, 1},
            {9, 15, -9, 1},
            {-1, 11, -9, 1},
            {-1, 14, -7, 1},
            {6, 11, -5, 1},
            {5, 13, -6, 1},
            {2, -1, 1, 1},
            {8, 4, 0, 1},
            {1, 12, -8, 1},
            {-1, 12, -9, 1},
            {17, 16, -7, 1},
            {4, 13, -10, 1},
            {8, 8, -5, 1},
            {-1, 9, -6, 1},
            {-1, 10, -10, 1},
            {3, 20, -11, 1},
            {5, 18, -8, 1},
            {11, 17, -8, 1},
            {12, 17, -8, 1},
            {6, 16, -8, 1}
        };

        // The table has 56 rows, so pose must be 0..55. Any other frame index throws here. That
        // covers every frame any state can select, because moveWithCollision always calls this
        // first.
        speedX = bodySizes[pose][0];
        speedY = bodySizes[pose][1];
        // Negative third columns shrink the box: frame 32 gives 38 - 31 = 7.
        height += bodySizes[pose][2];
    }

    // Each pose entry holds five values: limb index, x offset when flipped, y offset, x offset when not flipped, mirror flag
    private void drawLimbs(int x0, int y0, int pose, boolean horizFlipped, int layer)
    {
        boolean mirrored;
        short[] data = null;
        
        // Each case builds that pose's entry list; the lists hold from 3 entries, for pose 33, to
        // 23, for pose 47.
        switch(pose)
        {
        case 0:
            data = new short[]
            {
                43, 6, +0, 12, 0, 42, 5, -9, 13, 0,
                6, 5, -15, 13, 0, 227, 12, -30, 8, 0,
                227, 1, -31, 19, +1, 221, 0, -33, 21, 1,
                185, 16, -34, 7, 0, 303, 15, -30, 0, 0,
                185, 1, -34, 22, +0, 303, 0, -30, 15, 0,
                226, 5, -24, 13, 0, 275, 7, -33, 10, 0,
                175, 7, -31, 13, 0
            };
            break;

        case 1:
            data = new short[]
            {
                87, 13, -4, 6, 0, 107, 23, 0, 0, 0,
                136, 9, -14, 15, 0, 94, 13, -9, 12, 0,
                135, 2, -12, 20, 0, 151, 1, 0, 24, 0,
                228, 5, -18, 13, 0, 268, 0, -25, 19, 0,
                214, 10, -25, 15, +1, 218, 13, -25, 8, 0,
                304, 18, -24, 1, +1, 322, 0, 0, 28, 0
            };
            break;

        case 2:
            data = new short[]
            {
                137, 8, -11, 13, 0, 153, 17, -10, 6, 0,
                103, 21, -6, 3, 0, 105, 25, 0, 0, 0,
                26, 8, -7, 17, 0, 27, 11, -4, 16, 0,
                30, 10, 0, 15, 0, 189, 11, -18, 9, 0,
                284, 6, -26, 14, 0, 218, 14, -28, 8, 0,
                188, 11, -24, 9, 0, 186, 16, -14, 12, 0,
                294, 18, -14, 0, 0, 323, 18, -13, 11, 0,
                323, 19, -12, 10, 0, 323, 20, -12, 9, 0,
                323, 20, -16, 9, 0, 302, 0, -24, 19, 0
            };
            break;

        case 3:
            data = new short[]
            {
                217, 25, -18, 15, 0, 216, 27, -20, 18, 0,
                215, 23, -21, 21, 0, 218, 29, -24, 11, 0,
                285, 18, -25, 25, 0, 175, 18, -23, 25, 0,
                218, 11, -22, 29, 0, 135, 21, -12, 20, 0,
                151, 20, 0, 24, 0, 136, 25, -13, 18, 0,
                153, 28, -10, 13, 0, 104, 31, -8, 11, 0,
                106, 37, -7, 6, 0, 107, 42, -2, 0, 0,
                322, 32, -17, 15, 0, 304, 35, -24, 3, +1,
                302, 0, -23, 37, 0
            };
            break;

        case 4:
            data = new short[]
            {
                1, 5, -8, 13, 0, 2, 12, -9, 5, 0,
                17, 18, 0, 0, 0, 41, 0, -1, 17, 0,
                67, 0, 0, 22, 0, 67, 2, 0, 20, 0,
                175, 8, -17, 12, 0, 174, 6, -19, 8, 0,
                280, 5, -25, 11, 0, 187, 15, -23, 5, 0,
                304, 9, -23, 6, 0
            };
            break;

        case 5:
            data = new short[]
            {
                85, 5, -7, 17, 0, 86, 0, 0, 22, 0,
                131, 9, -13, 16, 0, 132, 14, -12, 11, 0,
                87, 15, -5, 5, 0, 68, 25, -0, 0, 0,
                325, 25, -6, 4, 0, 253, 8, -18, 15, 0,
                324, 15, -26, 14, 0, 322, 9, -27, 20, 0,
                304, 17, -20, 3, 0, 259, 15, -22, 6, 0,
                274, 8, -27, 15, 0, 323, 15, -26, 14, 0,
                233, 13, -15, 14, 0, 199, 20, -22, 4, 0,
                303, 13, -9, 7, 0
            };
            break;

        case 6:
            data = new short[]
            {
                104, 26, -6, 11, 0, 106, 32, -5, 6, 0,
                107, 37, 0, 0, 0, 96, 23, -8, 14, 0,
                136, 18, -12, 20, 0, 135, 11, -10, 25, 0,
                151, 10, 0, 29, 0, 251, 19, -17, 18, 0,
                250, 16, -21, 18, 0, 276, 11, -25, 19, 0,
                202, 8, -29, 30, 0, 304, 0, -33, 33, 0,
                155, 24, -16, 15, 0, 203, 27, -14, 14, 0,
                303, 26, -8, 7, 0, 322, 25, -20, 17, 0,
                322, 25, -21, 17, 0, 322, 23, -25, 19, 0
            };
            break;

        case 7:
            data = new short[]
            {
                298, 7, -21, 8, 0, 224, 8, -14, 10, 0,
                44, 4, -8, 15, 0, 45, 0, 0, 20, 0,
                48, 11, -8, 7, 0, 32, 15, -5, 5, 0,
                32, 18, -3, 2, 0, 33, 22, 0, 0, 0,
                322, 16, -11, 10, 0, 322, 16, -12, 10, 0,
                325, 16, -10, 10, 0
            };
            break;

        case 8:
            data = new short[]
            {
                136, 27, -14, 17, 0, 135, 20, -12, 22, 0,
                151, 19, 0, 26, 0, 104, 33, -6, 10, 0,
                106, 39, -5, 5, 0, 107, 43, 0, 0, 0,
                223, 25, -19, 16, 0, 218, 27, -26, 14, 0,
                195, 18, -23, 27, 0, 218, 11, -22, 30, +1,
                281, 18, -26, 23, 0, 222, 22, -22, 19, 0,
                302, 0, -23, 38, 0, 304, 33, -26, 6, +1,
                118, 31, -12, 14, 0, 119, 31, -9, 13, 0
            };
            break;

        case 9:
            data = new short[]
            {
                269, 10, -19, 11, 0, 266, 6, -15, 13, 0,
                266, 13, -15, 6, +1, 221, 19, -21, 4, 0,
                221, 4, -21, 19, +1, 185, 21, -25, 4, 0,
                185, 4, -25, 21, +1, 54, 14, -6, 6, 0,
                54, 7, -6, 13, +1, 78, 20, 0, 0, 0,
                78, 1, -0, 19, +1, 289, 0, -27, 23, 0,
                289, 23, -27, 0, +1
            };
            break;

        case 10:
            data = new short[]
            {
                28, 15, -9, 10, 0, 32, 17, -4, 6, 0,
                33, 24, 0, 1, 0, 28, 10, -9, 15, +1,
                32, 6, -4, 17, +1, 33, 1, -0, 24, +1,
                264, 8, -18, 15, 0, 264, 15, -18, 8, +1,
                269, 12, -26, 12, 0, 221, 5, -19, 21, 0,
                221, 21, -19, 5, +1, 186, 5, -15, 23, 0,
                186, 23, -15, 5, 0, 289, 1, -15, 25, 0,
                289, 25, -15, 1, +1, 323, 0, -16, 29, 0,
                323, 29, -16, 0, 0
            };
            break;

        case 11:
            data = new short[]
            {
                231, 11, -19, 11, 0, 232, 13, -17, 12, 0,
                109, 10, -8, 7, 0, 149, 6, -4, 16, 0,
                147, 21, -4, 2, 0, 148, 4, 0, 22, +1,
                148, 26, 0, 0, 0, 200, 9, -18, 18, 0,
                262, 19, -19, 10, 0, 262, 20, -17, 9, 0,
                185, 21, -12, 8, 0, 185, 8, -13, 21, 0,
                304, 0, -13, 21, 0, 304, 21, -13, 0, +1
            };
            break;

        case 12:
            data = new short[]
            {
                59, 2, -10, 9, 0, 60, 9, -11, 3, 0,
                58, 0, 0, 10, 0, 247, 9, -17, 0, 0,
                274, 9, -25, 2, 0, 180, 7, -25, 6, 0,
                181, 12, -25, 2, 0, 187, 4, -17, 9, 0,
                185, 7, -32, 9, 0, 289, 3, -34, 11, 0,
                288, 1, -17, 14, 0, 323, 2, -35, 15, 0
            };
            break;

        case 13:
            data = new short[]
            {
                183, 4, -15, 0, 0, 182, 3, -28, 5, 0,
                326, 4, -28, 7, 0, 326, 4, -26, 7, 0,
                326, 4, -27, 7, 0, 288, 0, -33, 9, 0,
                289, 0, -20, 8, 0, 65, 1, -9, 0, 0,
                64, 2, -7, +1, 0, 34, 3, 0, +2, 0
            };
            break;

        case 14:
            data = new short[]
            {
                53, 0, -000, 16, 0, 62, 1, -12, 11, 0,
                61, 1, -15, 10, 0, 240, 4, -21, 8, 0,
                258, 10, -30, 5, 0, 270, 4, -30, 11, 0,
                288, 1, -26, 17, 0, 187, 16, -35, 0, +1,
                299, 18, -37, 0, 0, 323, 19, -41, 1, 0,
                323, 19, -42, 1, 0, 323, 19, -43, 1, 0,
                323, 19, -44, 1, 0, 323, 19, -45, 1, 0,
                323, 19, -46, 1, 0
            };
            break;

        case 15:
            data = new short[]
            {
                53, 0, 0, 8, 0, 62, 1, -12, 3, 0,
                61, 1, -15, 2, 0, 241, 4, -21, 0, 0,
                242, 4, -29, 3, 0, 185, 5, -38, 6, 0,
                289, 1, -40, 8, 0, 288, 1, -26, 9, 0
            };
            break;

        case 16:
            data = new short[]
            {
                79, 2, -11, 9, 0, 126, 0, 0, 15, 0,
                257, 6, -17, 7, 0, 273, 8, -26, 8, 0,
                246, 14, -17, 5, 0, 191, 11, -31, 5, 0,
                187, 16, -32, 1, +1, 304, 12, -31, 0, 0,
                289, 2, -23, 16, 0
            };
            break;

        case 17:
            data = new short[]
            {
                263, 0, -28, 14, 0,
                169, 1, -21, 10, 0,
                170, 5, -18, 8, 0,
                3, 5, -7, 9, 0,
                4, 5, -0, 0, 0
            };
            break;

        case 18:
            data = new short[]
            {
                5, 1, -10, 1, 0,
                18, 0, 0, 6, 0,
                235, 7, -19, 1, 0,
                249, 4, -23, 0, 0,
                248, 2, -27, 1, 0
            };
            break;

        case 19:
            data = new short[]
            {
                142, 7, -4, 14, 0, 141, 16, -3, 4, 0,
                108, 23, -8, 0, 0, 232, 15, -15, 6, 0,
                237, 13, -15, 6, 0, 143, 13, -6, 11, 0,
                236, 3, -13, 14, 0, 166, 11, -5, 14, 0,
                167, 7, -3, 12, 0, 255, 5, -3, 18, 0,
                297, 8, -0, 10, 0, 297, 0, -1, 18, +1
            };
            break;

        case 20:
            data = new short[]
            {
                132, 12, -12, 11, 0, 131, 7, -12, 16, 0,
                87, 13, -5, 5, 0, 68, 23, -1, 0, 0,
                69, 26, 0, 0, 0, 40, 6, -7, 16, 0,
                86, 0, -1, 20, 0, 67, 0, -1, 25, 0,
                154, 8, -17, 14, 0, 302, 13, -22, 4, +1,
                177, 6, -22, 10, 0, 155, 16, -18, 8, 0,
                186, 18, -13, 8, 0, 304, 18, -13, 0, +1,
                281, 7, -27, 13, 0
            };
            break;

        case 21:
            data = new short[]
            {
                277, 11, -25, 17, 0, 322, 13, -29, 20, 0,
                322, 12, -29, 21, 0, 205, 12, -18, 15, 0,
                198, 19, -20, 10, 0, 199, 21, -17, 7, 0,
                155, 9, -21, 21, +1, 326, 8, -21, 25, 0,
                326, 8, -22, 25, 0, 324, 7, -22, 26, 0,
                185, 7, -23, 25, 0, 303, 24, -9, 0, 0,
                303, 0, -20, 24, +1, 94, 16, -9, 14, 0,
                2, 8, -9, 18, +1, 144, 17, -4, 11, +1,
                105, 19, 0, 10, 0, 146, 6, 0, 23, 0,
                324, 15, -17, 18, 0, 326, 16, -17, 17, 0,
                325, 8, -11, 25, 0
            };
            break;

        case 22:
            data = new short[]
            {
                225, 13, -12, 11, 0, 278, 7, -13, 23, 0,
                232, 19, -11, 11, 0, 141, 21, -0, 8, 0,
                143, 18, -2, 15, 0, 142, 13, -1, 17, 0,
                108, 28, -5, 4, 0, 214, 20, -17, 12, 0,
                214, 4, -17, 28, 0, 187, 0, -18, 31, 0,
                187, 24, -18, 7, +1, 303, 26, -11, 0, 0,
                303, 0, -11, 26, 0
            };
            break;

        case 23:
            data = new short[]
            {
                141, 18, -1, 6, 0, 143, 15, -3, 13, 0,
                142, 9, -1, 16, 0, 229, 4, -12, 13, 0,
                234, 18, -11, 9, 0, 116, 25, -5, 0, 0,
                192, 8, -2, 21, +1, 184, 12, -9, 17, 0,
                265, 10, -3, 17, 0, 292, 11, 0, 11, 0,
                292, 0, -0, 22, +1
            };
            break;

        case 24:
            data = new short[]
            {
                141, 13, -4, 6, 0, 143, 10, -7, 13, 0,
                142, 4, -5, 16, 0, 209, 8, -14, 9, 0,
                210, 1, -14, 18, 0, 211, 5, -11, 15, 0,
                161, 8, -6, 14, 0, 155, 5, -10, 17, +1,
                187, 0, -10, 21, 0, 322, 7, -10, 18, 0,
                322, 8, -11, 17, 0, 322, 9, -12, 16, 0,
                322, 14, -15, 11, 0, 303, 8, -0, 8, 0,
                303, 0, -1, 16, 0, 116, 20, -8, 0, 0
            };
            break;

        case 25:
            data = new short[]
            {
                45, 0, -000, 21, 0, 48, 12, -5, 7, 0,
                47, 13, -11, 12, 0, 46, 18, -1, 3, 0,
                68, 21, -0, 2, 0, 176, 8, -13, 13, 0,
                280, 8, -21, 11, 0, 159, 15, -13, 9, 0,
                160, 17, -10, 7, 0, 304, 18, -10, 0, +1,
                304, 1, -10, 17, 0, 44, 5, -8, 15, 0
            };
            break;

        case 26:
            data = new short[]
            {
                287, 6, -22, 6, 0, 228, 4, -16, 16, 0,
                282, 0, -18, 26, 0, 322, 5, -23, 25, 0,
                322, 5, -19, 25, 0, 24, 3, -12, 18, 0,
                25, 3, -9, 20, 0, 29, 13, -9, 9, 0,
                22, 22, -6, 5, 0, 23, 26, 0, 0, 0
            };
            break;

        case 27:
            data = new short[]
            {
                77, 6, -7, 17, 0, 76, 6, 0, 18, 0,
                228, 4, -18, 14, 0, 287, 7, -23, 3, 0,
                282, 0, -20, 24, 0, 322, 5, -25, 23, 0,
                322, 6, -25, 22, 0, 322, 5, -21, 23, 0,
                75, 12, -12, 12, 0, 72, 13, -9, 0, 0
            };
            break;

        case 28:
            data = new short[]
            {
                94, 12, -9, 9, 0, 93, 7, -6, 13, 0,
                99, 12, -6, 6, 0, 119, 13, -6, 7, 0,
                98, 20, 0, 0, 0, 108, 16, -5, 5, 0,
                106, 16, -6, 4, 0, 322, 13, -6, 11, 0,
                322, 12, -6, 12, 0, 228, 4, -16, 10, 0,
                282, 0, -18, 20, 0, 287, 5, -22, 1, 0,
                322, 4, -20, 20, 0
            };
            break;

        case 29:
            data = new short[]
            {
                22, 19, -6, 5, 0, 23, 23, 0, 0, 0,
                38, 12, -7, 13, 0, 21, 14, -7, 9, 0,
                15, 3, -7, 14, 0, 228, 4, -15, 13, 0,
                282, 0, -17, 23, 0, 287, 5, -21, 4, 0,
                322, 4, -19, 23, 0
            };
            break;

        case 30:
            data = new short[]
            {
                48, 11, -5, 5, 0, 47, 12, -11, 10, 0,
                44, 5, -8, 12, 0, 45, 0, -0, 18, 0,
                68, 19, -0, 1, 0, 46, 13, -3, 5, 0,
                245, 8, -14, 10, 0, 303, 15, -6, 0, 0,
                244, 14, -13, 7, 0, 304, 3, -19, 12, +1,
                243, 4, -17, 10, 0, 322, 14, -5, 10, 0
            };
            break;

        case 31:
            data = new short[]
            {
                13, 11, -1, 14, 0, 12, 0, -5, 27, 0,
                41, 4, -10, 26, +1, 11, 7, -8, 21, 0,
                238, 23, -2, 6, 0, 271, 29, -1, 0, 0,
                252, 23, -0, 7, 0, 255, 30, -3, 4, 0,
                303, 27, -7, 1, +1, 304, 23, -10, 5, +1,
                213, 25, -6, 10, 0, 262, 25, -12, 11, 0
            };
            break;

        case 32:
            data = new short[]
            {
                14, 0, -1, 15, 0,
                238, 22, -3, 6, 0,
                252, 21, -0, 8, 0,
                271, 28, -1, 0, 0,
                296, 24, -0, 2, 0
            };
            break;

        case 33:
            data = new short[]
            {
                305, 0, -18, 0, 0,
                306, 1, -9, 0, 0,
                316, 5, -0, 1, 0
            };
            break;

        case 34:
            data = new short[]
            {
                308, 0, -1, 18, 0,
                307, 1, -9, 15, 0,
                317, 6, -0, 9, 0,
                322, 6, -2, 17, 0,
                322, 6, -3, 17, 0,
                313, 15, -4, 5, 0,
                312, 19, -8, 0, 0
            };
            break;

        case 35:
            data = new short[]
            {
                318, 0, 0, 0, 0,
                315, 0, -6, 1, +2,
                320, 5, -15, 5, 0,
                319, 1, -15, 9, 0
            };
            break;

        case 36:
            data = new short[]
            {
                321, 9, 0, 7, 0,
                313, 5, -1, 16, 0,
                314, 0, -1, 20, 0,
                310, 19, -9, 0, 0,
                309, 16, -0, 1, 0,
                322, 18, -13, 6, 0,
                322, 18, -12, 6, 0,
                322, 18, -11, 6, 0
            };
            break;

        case 37:
            data = new short[]
            {
                127, 15, -4, 14, 0, 128, 19, 0, 14, 0,
                63, 10, -8, 14, 0, 157, 13, -16, 16, 0,
                156, 9, -19, 15, 0, 276, 10, -23, 14, 0,
                163, 21, -20, 7, 0, 218, 2, -20, 27, 0,
                297, 3, -16, 25, 0, 322, 1, -22, 35, 0,
                322, 0, -23, 36, 0, 304, 27, -20, 0, 1
            };
            break;

        case 38:
            data = new short[]
            {
                127, 5, -4, 10, 0, 128, 9, 0, 10, 0,
                154, 4, -15, 13, 0, 177, 0, -20, 11, 0,
                63, 0, -8, 10, 0, 270, 3, -25, 14, 0,
                322, 9, -25, 13, 0, 322, 11, -23, 11, 0,
                322, 10, -24, 12, 0, 322, 12, -23, 10, 0,
                155, 10, -19, 9, 0, 186, 13, -14, 8, 0,
                302, 10, -20, 2, 1, 304, 13, -14, 0, 1
            };
            break;

        case 39:
            data = new short[]
            {
                228, 4, -16, 11, 0, 268, 0, -22, 16, 0,
                218, 9, -23, 9, 0, 195, 15, -23, 7, 0,
                304, 16, -22, 0, +1, 63, 4, -8, 9, 0,
                127, 8, -4, 10, 0, 128, 12, 0, 10, 0
            };
            break;

        case 40:
            data = new short[]
            {
                231, 11, -23, 10, 0,
                232, 13, -21, 11, 0,
                200, 8, -22, 18, 0,
                265, 18, -21, 8, +1,
                186, 8, -19, 20, 0,
                186, 20, -18, 8, 0,
                74, 10, -12, 10, 0,
                84, 10, -7, 17, 0,
                83, 7, -0, 18, 0,
                82, 17, -7, 7, 0,
                103, 19, -5, 5, 0,
                66, 23, 0, 2, 0,
                304, 000, -19, 20, 0,
                304, 20, -18, 0, +1
            };
            break;

        case 41:
            data = new short[]
            {
                73, 10, -12, 9, 0,
                82, 18, -7, 7, 0,
                81, 23, -0, 4, 0,
                322, 23, -6, 7, 0,
                322, 24, -6, 6, 0,
                88, 10, -6, 17, +1,
                144, 7, -4, 18, 0,
                102, 6, 0, 20, 0,
                232, 13, -20, 12, 0,
                231, 11, -22, 11, 0,
                200, 8, -21, 19, 0,
                200, 19, -19, 8, +1,
                186, 8, -16, 21, 0,
                186, 21, -15, 8, 0,
                304, 000, -16, 21, 0,
                304, 21, -15, 0, +1
            };
            break;

        case 42:
            data = new short[]
            {
                171, 6, -20, 0, 0,
                155, 3, -24, 7, 0,
                186, 3, -28, 9, 0,
                277, 7, -26, 1, 0,
                134, 4, -13, +3, 0,
                139, 4, -6, 0, 0,
                105, 6, -0, +3, 0,
                304, 3, -30, 1, +1,
                304, 0, -17, +4, 0,
                133, 5, -15, +1, 0,
                322, 8, -30, 5, 0,
                322, 9, -30, 4, 0
            };
            break;

        case 43:
            data = new short[]
            {
                190, 6, -21, 14, 0,
                179, 4, -23, 18, 0,
                322, 6, -26, 19, 0,
                295, 0, -28, 21, 0,
                323, 5, -30, 20, 0,
                323, 5, -31, 20, 0,
                197, 17, -17, 3, 0,
                302, 15, -17, 0, 0,
                196, 12, -17, 9, 0,
                113, 10, -11, 6, 0,
                80, 16, -6, 5, +1,
                105, 19, 0, +2, 0,
                103, 10, -7, 10, 0,
                105, 13, -1, 8, 0
            };
            break;

        case 44:
            data = new short[]
            {
                117, 3, -9, 16, 0,
                118, 10, -12, 12, 0,
                146, 2, 0, 19, 0,
                82, 10, -7, 10, 0,
                144, 13, -3, +7, 1,
                145, 14, -0, 7, +1,
                119, 10, -9, 11, 0,
                171, 4, -20, 14, 0,
                155, 0, -22, 22, +1,
                186, 0, -17, 24, 0,
                274, 4, -26, 15, 0,
                198, 12, -21, 9, 0,
                303, 16, -11, 0, 0,
                199, 14, -18, 6, 0,
                300, 0, -12, 21, 0,
                301, 0, -8, 24, 0
            };
            break;

        case 45:
            data = new short[]
            {
                230, 0, -18, 17, 0,
                198, 7, -22, 12, 0,
                199, 9, -19, 9, 0,
                292, 15, -17, 0, 0,
                95, 0, -11, 14, +1,
                110, 2, -0, 17, 0,
                325, 4, -10, 19, +1,
                325, 3, -10, 20, 0,
                325, 2, -10, 21, 0,
                152, 3, 0, 14, +1
            };
            break;

        case 46:
            data = new short[]
            {
                324, 19, -22, 26, 0,
                190, 17, -17, 23, +1,
                218, 11, -17, 27, +1,
                187, 30, -22, 11, +1,
                304, 32, -22, 4, +1,
                302, 0, -18, 35, 0,
                151, 19, 0, 23, 0,
                135, 21, -10, 18, 0,
                94, 28, -7, 14, 0,
                104, 29, -6, 11, 0,
                106, 35, -5, 6, 0,
                107, 40, 0, 0, 0,
                222, 22, -18, 16, 0,
                285, 18, -22, 23, 0,
                217, 24, -15, 14, 0
            };
            break;

        case 47:
            data = new short[]
            {
                284, 5, -23, 15, 0,
                172, 10, -15, 14, 0,
                187, 11, -22, 14, 0,
                223, 13, -16, 9, 0,
                234, 15, -16, 11, 0,
                218, 11, -22, 11, 0,
                262, 16, -20, 12, 0,
                322, 15, -24, 14, 0,
                322, 16, -24, 13, 0,
                322, 18, -21, 11, 0,
                129, 9, -10, 13, 0,
                103, 9, -6, 15, 0,
                105, 12, 0, 13, 0,
                28, 17, -9, 8, 0,
                103, 20, -6, 4, 0,
                105, 25, -0, 0, 0,
                325, 20, -9, 9, 0,
                325, 21, -9, 8, 0,
                302, 0, -16, 19, 0,
                293, 20, -16, 1, 0,
                325, 10, -10, 19, 0,
                325, 10, -11, 19, 0,
                325, 11, -11, 18, 0
            };
            break;

        case 48:
            data = new short[]
            {
                51, 16, -5, 8, 0,
                49, 9, -12, 10, 0,
                50, 9, -0, 14, 0,
                52, 19, 0, 5, 0,
                179, 16, -22, 9, 0,
                255, 7, -15, 18, 0,
                176, 9, -20, 13, 0,
                265, 18, -18, 7, +1,
                304, 0, -14, 19, 0,
                304, 19, -18, 0, +1,
                280, 9, -28, 11, 0
            };
            break;

        case 49:
            data = new short[]
            {
                35, 1, -0, 16, 0,
                55, 2, -7, 11, 0,
                36, 8, 0, 8, 0,
                165, 5, -22, 10, 0,
                207, 4, -24, 12, 0,
                206, 0, -27, 12, 0,
                191, 7, -26, 8, +1,
                186, 11, -21, 8, 0,
                303, 1, -12, 10, 0,
                56, 2, -13, 10, 0,
                303, 11, -13, 0, 0,
                233, 2, -19, 16, 0,
                326, 4, -22, 16, 0,
                322, 4, -23, 16, 0,
                322, 7, -31, 13, 0,
                322, 9, -32, 11, 0,
                322, 9, -30, 11, 0,
                322, 10, -30, 10, 0
            };
            break;

        case 50:
            data = new short[]
            {
                127, 6, -4, 8, 0,
                63, 1, -9, 8, 0,
                128, 11, 0, 7, 0,
                178, 5, -18, 11, 0,
                155, 11, -23, 7, 0,
                186, 13, -18, 7, 0,
                283, 0, -22, 17, 0,
                322, 5, -28, 16, 0,
                322, 4, -28, 17, 0,
                322, 8, -27, 13, 0,
                322, 3, -28, 18, 0,
                303, 12, -11, 0, 0
            };
            break;

        case 51:
            data = new short[]
            {
                156, 7, -19, 16, 0,
                157, 12, -16, 16, 0,
                276, 8, -23, 15, 0,
                163, 20, -19, 7, 0,
                136, 14, -11, 17, 0,
                135, 8, -10, 21, 0,
                94, 18, -8, 14, 0,
                91, 4, -1, 26, 0,
                90, 8, -6, 25, 0,
                104, 19, -5, 11, 0,
                98, 25, 0, 6, 0,
                292, 3, -17, 24, 0,
                187, 2, -20, 29, 0,
                322, 1, -22, 34, 0,
                322, 0, -23, 35, 0,
                304, 26, -18, 0, +1
            };
            break;

        case 52:
            data = new short[]
            {
                135, 10, -10, 18, 0,
                94, 17, -7, 14, 0,
                151, 9, 0, 22, 0,
                217, 13, -15, 14, 0,
                190, 6, -16, 23, 1,
                218, 0, -16, 27, 1,
                222, 10, -18, 17, 0,
                285, 6, -22, 24, 0,
                304, 0, -16, 25, 1,
                304, 20, -21, 5, 1,
                187, 18, -22, 12, 1,
                104, 18, -6, 11, 0,
                106, 24, -5, 6, 0,
                107, 29, -0, 0, 0
            };
            break;

        case 53:
            data = new short[]
            {
                94, 23, -7, 14, 0,
                104, 24, -6, 11, 0,
                106, 30, -5, 6, 0,
                107, 35, -0, 0, 0,
                135, 16, -10, 18, 0,
                151, 15, -0, 22, 0,
                217, 19, -15, 14, +0,
                190, 12, -16, 23, +1,
                218, 6, -16, 27, +0,
                304, 000, -15, 31, 0,
                222, 16, -18, 17, +0,
                285, 12, -22, 24, 0,
                304, 26, -21, 5, 1,
                187, 24, -22, 12, 1
            };
            break;

        case 54:
            data = new short[]
            {
                135, 17, -10, 18, 0,
                94, 24, -7, 14, 0,
                104, 25, -6, 11, 0,
                106, 31, -5, 6, 0,
                107, 36, -0, 0, 0,
                151, 16, -0, 22, 0,
                217, 20, -15, 14, 0,
                190, 13, -16, 23, +1,
                218, 7, -16, 27, 0,
                303, 000, -9, 32, +1,
                222, 17, -18, 17, 0,
                285, 13, -22, 24, 0,
                304, 27, -21, 5, +1,
                187, 25, -22, 12, +1
            };
            break;

        case 55:
            data = new short[]
            {
                135, 11, -10, 18, 0,
                151, 10, -0, 22, 0,
                94, 18, -7, 14, 0,
                104, 19, -6, 11, 0,
                106, 25, -5, 6, 0,
                223, 14, -15, 14, 0,
                222, 11, -18, 17, 0,
                218, 1, -16, 27, 0,
                285, 7, -22, 24, 0,
                304, 21, -21, 5, +1,
                187, 19, -22, 12, +1,
                303, 0, -9, 26, 0,
                190, 7, -16, 23, +1,
                107, 30, 0, 0, 0
            };
            break;

        default:
            break;
        }

        // Only indices that are multiples of 5 start an entry, so each list's length must be a
        // multiple of 5.
        for (int i = 0; i < data.length; i++)
        {
            if (i % 5 == 0)
            {
                // The flip flag picks the second column for x, otherwise the fourth. Pose 48's
                // first entry 51, 16, -5, 8 draws limb 51 at x0 + 16 when flipped and x0 + 8 when
                // not, 5 px above y0.
                int dx = x0 + data[i + (horizFlipped ? 1 : 3)];
                int dy = y0 + data[i + 2];

                // The limb index selects a row of limbDefinitions; limb 51 is the 5 by 7 region at
                // 62, 14.
                short srcX = limbDefinitions[data[i]][0];
                short srcY = limbDefinitions[data[i]][1];

                short srcW = limbDefinitions[data[i]][2];
                short srcH = limbDefinitions[data[i]][3];

                // Facing inverts the flag column: when flipped, entries with flag 0 are mirrored;
                // otherwise any nonzero flag, including the 2 in pose 35, mirrors the limb.
                mirrored = (horizFlipped) ? (data[i + 4] == 0) :
                            (data[i + 4] != 0);
                // Passes image 40, the target point, the source rectangle, the value 36, a byte
                // that is 0 for a mirrored limb and 1 otherwise, and the layer from draw.
                SpriteManager.addImageRegion(40, dx, dy, srcX, srcY, srcW, srcH,
                                    36, (byte) (mirrored ? 0 : 1), layer);
            }
        }
    }

    /**
     * States never switch at once. This only records the wish in pendingAction and zeroes
     * timer and slideSpeed. updateState copies it into type at its next run. Code that
     * reads type right after calling this still sees the old state for the rest of the frame.
     */
    public final void requestState(byte actionID)
    {
        // Zeroed here and again when updateState applies the request, so the new state starts on
        // frame 0.
        timer = 0;
        pendingAction = actionID;
        slideSpeed = 0;
    }

    /**
     * Lowers screen.energy once per immunity window and requests a hit reaction: state 45 from
     * states 4, 36, 37 and 44, state 17 from any other. If energy ends at 0 or below, the next
     * updateState forces type 7 right after applying the request.
     */
    public final void takeDamage(int amount)
    {
        if (invincibility == 0)
        {
            screen.energy -= amount;
            // Nine updates must run before another hit counts.
            invincibility = 9;

            if (type != 4 && type != 36 && type != 37 && type != 44)
                requestState((byte) 17);
            else
                requestState((byte) 45);
        }
    }
}
