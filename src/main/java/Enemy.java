/**
 * Runs one enemy, prop or boss per instance, chosen by the kind value that loadConfig reads from a
 * row of shorts along with position, facing, patrol span and starting health. Each tick, update
 * advances a small state machine keyed by type and timer. It moves x and y from per-tick step
 * tables, spawns projectiles and effects through GameScreen, and picks frame2. draw then queues
 * the sprites for frame2 through SpriteManager and, for most kinds, copies that frame's width and
 * height back into the box. The next update measures centres and probes tiles with that box, and
 * the end of update sets the drawX and drawY that draw reads, so update must precede draw in each
 * tick. The static world, targetX, targetY and frameTable are shared by every enemy, and
 * loadConfig must run before the first update.
 */
public final class Enemy extends Actor {
    /**
     * Row index into frameTable[kind], or pose number for the drawPose methods, chosen by update
     * and read by draw on the same tick.
     */
    byte frame2;
    /**
     * Per-tick x offsets indexed by timer, rebuilt on every update in the states that use them;
     * some states read this array when facing left and others when facing right, and some negate
     * it to mirror the motion.
     */
    byte[] stepLeft;
    byte[] stepRight;
    /**
     * Per-tick y offsets indexed by timer, added to y in the hop, leap and float states.
     */
    byte[] stepY;
    /**
     * Screen shared by all enemies; only the first constructor call stores it, and its effects
     * list receives the records from GameScreen.addRecord.
     */
    static GameScreen world;
    boolean turnPending;
    /**
     * Aim point for the boss's state 13 shot, shared by all enemies: captured at the end of update
     * when timer reaches 4 and spent when timer is 5, so the shot goes where the player stood two
     * updates earlier.
     */
    static short targetX;
    static short targetY;
    /**
     * Left edge of the patrol range, fixed at the spawn x; the right edge is originX + frame,
     * checked against the right side of the box.
     */
    int originX;
    /**
     * x shifted by the speedX or speedY that setFrameSize left, recomputed at the end of each
     * update; the boss sprites, effects and projectiles use it in place of x.
     */
    int drawX;
    int drawY;
    /**
     * While false, update and draw return at once; one-shot animations clear it on their last
     * frame, and kinds 19 and 20 start with it false.
     */
    boolean active = true;
    /**
     * Walking speed saved from state at load, so updateChase can put it back when an enemy returns
     * to patrol after state 17 has zeroed state.
     */
    int baseSpeed;
    /**
     * One table per kind, built the first time loadConfig meets that kind and then shared by every
     * enemy of it. In each row the third and fourth entries are the width and height draw copies
     * into the box, and the whole row goes to SpriteManager.addImageFromShorts.
     */
    static short[][][] frameTable = new short[28][][];

    /**
     * Only the first screen passed is kept; later constructions leave world pointing at that
     * screen.
     */
    public Enemy(final GameScreen screen) {
        if (Enemy.world == null) {
            Enemy.world = screen;
        }
    }

    /**
     * Fixed on-screen bar at cameraX + 116, cameraY + 180, 40 px by 5: a full-width backing rect
     * on layer 60, then a rect sized to the current health on layer 61 over it.
     */
    public static final void drawHealthBar(final Actor actor) {
        SpriteManager.addRect((byte) 1, TileMap.cameraX + 176 - 60, TileMap.cameraY + 220 - 40, 40, 5, true, 36, 16711680, 60);
        // Multiplying before dividing keeps integer precision: hp 7 of vx 30 gives 280 / 30 = 9
        // px, where 7 / 30 * 40 would give 0. vx must not be 0.
        SpriteManager.addRect((byte) 1, TileMap.cameraX + 176 - 60, TileMap.cameraY + 220 - 40, 40 * actor.hp / actor.vx, 5, true, 36, 16776960, 61);
    }

    // Box size and draw offsets for the given boss frame.
    private void setFrameSize(final byte frameIndex) {
        // Width is always reset to 16 and height to 36, so each call fully replaces the previous
        // frame's values. Each table row holds speedX, speedY and a height delta, and frameIndex
        // must be 0 to 9. For example, frame 5 gives speedX 8, speedY 6 and height 34.
        this.width = 16;
        this.height = 36;
        this.speedX = 0;
        this.speedY = 0;
        final int[][] array = {{14, 8, 16, 1}, {14, 8, 16, 1}, {13, 8, 15, 0}, {11, 8, 0, 0}, {8, 7, -2, 1}, {8, 6, -2, 1}, {13, 13, -3, 0}, {5, 3, -2, 0}, {7, 3, -4, 0}, {7, 6, -2, 1}};
        // speedX and speedY feed the drawX shift at the end of update: facing right subtracts
        // speedX and facing left subtracts speedY, so frame 5 facing left draws at x - 6.
        this.speedX = array[frameIndex][0];
        this.speedY = array[frameIndex][1];
        this.height += array[frameIndex][2];
    }

    /**
     * Reads a row of at least six shorts: x, y, kind, a facing flag where 0 means left, a patrol
     * span stored in frame, and a full-health value stored in vx. A kind with no case keeps only
     * these common fields, type 22 and no frame table.
     */
    public final void loadConfig(final short[] array) {
        this.x = array[0];
        this.originX = this.x;
        this.y = array[1];
        this.kind = (byte) array[2];
        // Only an exact 0 faces left; any other value, negative ones included, faces right.
        if (array[3] == 0) {
            this.facingLeft = true;
        }
        else {
            this.facingLeft = false;
        }
        this.frame = array[4];
        this.vx = array[5];
        // Default patrol state; the kinds that start idle or waiting overwrite it below.
        this.type = 22;
        this.turnPending = false;
        switch (this.kind) {
            case 0: {
                // The null test means the table is allocated once per kind, not once per enemy, so
                // later enemies of the kind reuse the same rows.
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{1, 9, 30, 39}, {32, 0, 36, 51}, {70, 6, 29, 45}, {103, 3, 34, 47}, {0, 51, 22, 45}, {24, 51, 24, 45}, {50, 52, 23, 44}, {75, 52, 20, 44}, {97, 51, 21, 44}, {120, 50, 22, 45}, {8, 48, 22, 3}};
                }
                // hp starts equal to vx, so the health bars start full and hp / vx falls from 1
                // toward 0.
                this.hp = this.vx;
                // Here state is the walking speed in pixels per tick, used by stepOrTurn in type
                // 22: kind 0 walks 4 px a tick. baseSpeed keeps a copy because state 17 sets state
                // to 0.
                this.state = 4;
                this.baseSpeed = this.state;
                this.vy = 5;
                break;
            }
            case 1: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{2, 0, 33, 35}, {35, 2, 30, 35}, {65, 3, 25, 35}, {90, 4, 33, 35}, {124, 6, 31, 35}, {158, 7, 26, 35}, {0, 36, 27, 35}, {29, 37, 27, 35}, {90, 41, 27, 35}, {67, 42, 14, 7}, {59, 46, 7, 6}, {83, 45, 7, 1}};
                }
                this.hp = this.vx;
                this.state = 6;
                this.baseSpeed = this.state;
                this.vy = 5;
                break;
            }
            case 2: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{20, 47, 21, 36}, {43, 47, 21, 37}, {66, 46, 21, 37}, {88, 47, 21, 37}, {111, 48, 21, 37}, {0, 84, 39, 36}, {46, 10, 26, 37}, {15, 0, 29, 47}, {105, 85, 55, 46}, {42, 84, 60, 54}, {135, 49, 21, 36}};
                }
                this.hp = this.vx;
                this.state = 3;
                this.baseSpeed = this.state;
                this.vy = 5;
                break;
            }
            case 3: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{1, 37, 27, 34}, {32, 37, 27, 35}, {1, 1, 30, 34}, {62, 1, 34, 35}, {63, 38, 36, 35}, {97, 7, 34, 28}, {31, 2, 30, 34}, {104, 57, 6, 8}, {100, 37, 16, 18}};
                }
                this.hp = this.vx;
                this.state = 3;
                this.baseSpeed = this.state;
                this.vy = 8;
                break;
            }
            case 4: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{58, 2, 32, 34}, {92, 35, 32, 34}, {60, 36, 32, 34}, {1, 35, 29, 30}, {30, 37, 30, 30}, {92, 1, 30, 33}, {22, 5, 21, 19}, {45, 9, 11, 7}, {48, 17, 6, 1}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 5;
                this.vy = 1;
                break;
            }
            case 5: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{29, 39, 19, 26}, {48, 39, 19, 26}, {3, 39, 26, 23}, {3, 3, 29, 35}, {39, 1, 28, 30}, {32, 31, 45, 8}, {68, 6, 23, 18}, {69, 42, 21, 17}};
                }
                this.hp = this.vx;
                this.state = 5;
                this.vy = 1;
                this.type = 9;
                break;
            }
            case 6: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 24, 24}};
                }
                // Kind 6 patrols in type 22 at 2 px a tick with no tile checks; updateFacing turns
                // it at the ends of its range.
                this.type = 22;
                this.hp = this.vx;
                this.state = 2;
                this.baseSpeed = this.state;
                this.vy = 0;
                break;
            }
            case 7: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{40, 7, 13, 10}, {67, 5, 12, 14}, {53, 5, 13, 14}, {31, 19, 31, 30}, {62, 19, 30, 30}, {0, 19, 30, 30}, {11, 0, 21, 19}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 5;
                break;
            }
            case 8: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 2, 15, 13}, {16, 0, 13, 13}, {29, 9, 18, 9}, {0, 15, 18, 9}, {29, 0, 18, 9}};
                }
                this.type = 10;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 2;
                break;
            }
            case 9: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 18, 46, 12}, {0, 0, 46, 18}};
                }
                this.type = 10;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 2;
                break;
            }
            case 10: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 11, 48, 11}, {0, 0, 48, 11}, {0, 22, 48, 11}};
                }
                this.type = 10;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 2;
                break;
            }
            case 11: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{5, 0, 10, 14}, {4, 15, 12, 13}, {0, 1, 4, 24}, {16, 0, 12, 24}, {28, 0, 10, 25}};
                }
                this.type = 10;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 5;
                break;
            }
            case 12: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{38, 0, 48, 48}, {49, 49, 37, 42}, {0, 6, 37, 42}, {11, 49, 37, 42}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 13: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 52, 47}, {0, 48, 44, 44}, {44, 48, 45, 44}, {52, 1, 45, 44}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 14: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 48, 32}, {48, 0, 48, 32}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 15: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 23, 25}, {24, 0, 23, 25}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 16: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 12, 12}, {12, 0, 12, 12}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 17: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 12, 12}, {12, 0, 12, 12}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 18: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{18, 0, 25, 21}, {1, 20, 16, 17}, {19, 21, 33, 16}, {0, 3, 6, 15}, {7, 5, 3, 12}, {11, 3, 6, 16}, {43, 0, 9, 10}, {43, 10, 9, 9}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 19: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 13, 14}};
                }
                // Kinds 19 and 20 start inactive, so update and draw skip them for as long as
                // active stays false.
                this.type = 7;
                this.active = false;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 20: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 13, 14}};
                }
                this.type = 7;
                this.active = false;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 21: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 19, 64}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 22: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 21, 25}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 23: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 25, 21}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 24: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 20, 72}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 25: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 10, 24}};
                }
                this.type = 9;
                this.hp = this.vx;
                this.state = 0;
                this.vy = 0;
                break;
            }
            case 26: {
                if (Enemy.frameTable[this.kind] == null) {
                    Enemy.frameTable[this.kind] = new short[][]{{0, 0, 17, 12}, {17, 0, 12, 14}, {29, 0, 15, 13}, {45, 0, 14, 12}, {59, 1, 13, 15}, {72, 0, 17, 12}, {89, 0, 12, 13}, {101, 0, 23, 10}, {101, 10, 17, 5}, {124, 1, 13, 10}, {120, 11, 17, 6}, {0, 13, 13, 13}, {25, 15, 13, 9}, {13, 15, 12, 9}, {38, 13, 13, 11}, {52, 16, 15, 11}, {59, 27, 4, 2}, {68, 16, 5, 10}, {73, 12, 17, 12}, {90, 15, 18, 15}, {108, 27, 7, 3}, {111, 15, 6, 11}, {117, 17, 14, 9}, {115, 26, 13, 5}, {0, 26, 13, 13}, {13, 24, 14, 13}, {29, 24, 9, 10}, {38, 24, 13, 11}, {51, 29, 9, 6}, {64, 27, 11, 5}, {60, 32, 15, 7}, {55, 39, 20, 7}, {75, 33, 8, 7}, {84, 33, 8, 7}, {76, 24, 6, 9}, {83, 24, 7, 9}, {90, 32, 1, 1}, {92, 30, 20, 12}, {112, 31, 22, 17}, {100, 43, 12, 2}, {1, 39, 7, 10}, {9, 39, 6, 8}, {17, 37, 13, 9}, {28, 34, 7, 6}, {30, 40, 8, 6}, {37, 35, 8, 7}, {1, 49, 14, 10}, {15, 46, 30, 13}, {45, 46, 25, 13}, {71, 54, 8, 5}, {80, 54, 14, 5}, {94, 53, 15, 4}, {70, 46, 23, 8}, {81, 41, 15, 10}, {96, 47, 4, 3}, {109, 48, 22, 11}};
                }
                // The boss starts waiting in state 57. state 3 is its patrol speed, and it sets no
                // baseSpeed because updateChase is never called for it.
                this.type = 57;
                this.hp = this.vx;
                this.state = 3;
                this.vy = 2;
                break;
            }
        }
    }

    /**
     * Resetting timer makes the next update start the new state's tables at index 0, because every
     * per-state table is indexed by timer.
     */
    public final void setState(final byte type) {
        this.timer = 0;
        this.type = type;
    }

    // Moves the actor by step when the way ahead is open, otherwise turns it around.
    private static void stepOrTurn(final Actor actor, final int step) {
        // The probe sits at the leading edge: moving left tests x + step, moving right tests x +
        // step + width. With x 100, width 20 and step 3, it probes x 123. The step needs the tile
        // at y not blocked and the tile 5 px above clear. Otherwise facing flips without moving,
        // and the enemy walks the other way from the next tick.
        if (!TileMap.isClearAt(actor.x + step + ((step < 0) ? 0 : actor.width), actor.y) && TileMap.isClearAt(actor.x + step + ((step < 0) ? 0 : actor.width), actor.y - 5)) {
            // Reached only when isClearAt returns false at y and true at y - 5 for the probe x.
            actor.x += step;
            return;
        }
        // Facing flips without any change to x, so a blocked enemy stays put for this tick.
        actor.facingLeft = !actor.facingLeft;
    }

    /**
     * Lists the sub-images of a kind 1 frame and sets the box to that pose. Each group of five
     * bytes is one sub-image: a row in frameTable[1], the x offset when facing right, the y
     * offset, and the x offset when facing left. pose must be 0 to 9; any other value leaves array
     * null.
     */
    private void drawPose1(final int x, final int y, final int pose, final boolean facingLeft) {
        // Called from draw with x and y rather than drawX and drawY, so the kind 1 sprite is not
        // shifted by speedX or speedY.
        byte[] array = null;
        switch (pose) {
            case 0: {
                array = new byte[]{0, 0, 0, 0, 0};
                this.width = 33;
                this.height = 35;
                break;
            }
            case 1: {
                array = new byte[]{1, 0, 0, 0, 0};
                this.width = 30;
                this.height = 35;
                break;
            }
            case 2: {
                array = new byte[]{2, 0, 0, 0, 0};
                this.width = 25;
                this.height = 35;
                break;
            }
            case 3: {
                array = new byte[]{3, 0, 0, 0, 0};
                this.width = 33;
                this.height = 35;
                break;
            }
            case 4: {
                array = new byte[]{4, 0, 0, 0, 0};
                this.width = 31;
                this.height = 35;
                break;
            }
            case 5: {
                array = new byte[]{5, 0, 0, 0, 0};
                this.width = 26;
                this.height = 35;
                break;
            }
            case 6: {
                // Pose 6 draws row 6 at no offset, then row 9 at x + 26 facing right, or x + 0
                // facing left, and y - 21, and widens the box to 40.
                array = new byte[]{6, 0, 0, 13, 0, 9, 26, -21, 0, 0};
                this.width = 40;
                this.height = 35;
                break;
            }
            case 7: {
                array = new byte[]{6, 0, 0, 6, 0, 10, 26, -21, 0, 0};
                this.width = 33;
                this.height = 35;
                break;
            }
            case 8: {
                array = new byte[]{7, 0, 0, 0, 0};
                this.width = 27;
                this.height = 35;
                break;
            }
            case 9: {
                array = new byte[]{8, 0, 0, 0, 0};
                this.width = 27;
                this.height = 34;
                break;
            }
        }
        // Steps through the groups five bytes at a time; only the first four bytes of each group
        // are read. The sprite flips when facing left, on image 15 at layer 29.
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(15, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[1][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 29);
        }
    }

    /**
     * The same layout for kind 3, but the index-1 offset is used when facingLeft is true and flip
     * is set when it is false. This is the reverse of the other pose methods.
     */
    private void drawPose3(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                array = new byte[]{0, 0, 0, 0, 0};
                this.width = 27;
                this.height = 34;
                break;
            }
            case 1: {
                array = new byte[]{1, 0, 0, 0, 0};
                this.width = 27;
                this.height = 35;
                break;
            }
            case 2: {
                array = new byte[]{2, 0, 0, 0, 0};
                this.width = 30;
                this.height = 34;
                break;
            }
            case 3: {
                array = new byte[]{3, 0, 0, 0, 0};
                this.width = 34;
                this.height = 35;
                break;
            }
            case 4: {
                array = new byte[]{4, 0, 0, 0, 0};
                this.width = 36;
                this.height = 35;
                break;
            }
            case 5: {
                array = new byte[]{5, 0, 0, 0, 0};
                this.width = 34;
                this.height = 28;
                break;
            }
            case 6: {
                // Two pieces: row 5 at x + 2 when facing left or x + 0 when facing right, and row
                // 7 at y - 3 with x + 0 facing left or x + 30 facing right.
                array = new byte[]{5, 2, 0, 0, 0, 7, 0, -3, 30, 0};
                this.width = 36;
                this.height = 28;
                break;
            }
            case 7: {
                // Row 8 is placed at y - 2 with x + 0 facing left or x + 27 facing right, and row
                // 5 at y + 0 with x + 9 facing left.
                array = new byte[]{8, 0, -2, 27, 0, 5, 9, 0, 0, 0};
                this.width = 43;
                this.height = 28;
                break;
            }
            case 8: {
                array = new byte[]{6, 0, 0, 0, 0};
                this.width = 30;
                this.height = 34;
                break;
            }
        }
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(17, x + array[i + (facingLeft ? 1 : 3)], y + array[i + 2], Enemy.frameTable[3][array[i]], 36, !facingLeft ? ((byte)1) : ((byte)0), 29);
        }
    }

    /**
     * Same five-byte layout as drawPose1 against frameTable[5] with image 23, flipped when facing
     * left; pose must be 0 to 6. Poses 5 and 6 use rows 6 and 7, because row 5 only appears inside
     * pose 4.
     */
    private void drawPose5(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                array = new byte[]{0, 0, 0, 0, 0};
                this.width = 19;
                this.height = 26;
                break;
            }
            case 1: {
                array = new byte[]{1, 0, 0, 0, 0};
                this.width = 19;
                this.height = 26;
                break;
            }
            case 2: {
                array = new byte[]{2, 0, 0, 0, 0};
                this.width = 26;
                this.height = 23;
                break;
            }
            case 3: {
                array = new byte[]{3, 0, 0, 0, 0};
                this.width = 29;
                this.height = 35;
                break;
            }
            case 4: {
                // Row 4 at x + 8 facing right or x + 9 facing left and y - 8, plus row 5 at the
                // base point; the box grows to 45 by 38.
                array = new byte[]{4, 8, -8, 9, 0, 5, 0, 0, 0, 0};
                this.width = 45;
                this.height = 38;
                break;
            }
            case 5: {
                array = new byte[]{6, 0, 0, 0, 0};
                this.width = 23;
                this.height = 18;
                break;
            }
            case 6: {
                array = new byte[]{7, 0, 0, 0, 0};
                this.width = 21;
                this.height = 17;
                break;
            }
        }
        // Layer 29 matches drawPose1 and drawPose3; the kind 8, 11, 18 and 26 pose methods use
        // layer 31.
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(23, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[5][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 29);
        }
    }

    /**
     * Builds kind 8 from up to four pieces of frameTable[8] on image 24; poses 0 to 3 match the
     * values update puts in frame2 for kind 8. The box stays 38 by 29 in every pose.
     */
    private void drawPose8(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                // Pose 0: row 0 at the base point, or at x + 23 facing left; row 1 at y - 16 and x
                // + 25 facing right; and row 2 twice, at y - 13 and y - 12. Poses 1 and 2 swap in
                // rows 3 and 4 for those last two pieces.
                array = new byte[]{0, 0, 0, 23, 0, 1, 25, -16, 0, 0, 2, 9, -13, 11, 0, 2, 12, -12, 8, 0};
                this.width = 38;
                this.height = 29;
                break;
            }
            case 1: {
                array = new byte[]{0, 0, 0, 23, 0, 1, 25, -16, 0, 0, 3, 9, -13, 11, 0, 3, 12, -12, 8, 0};
                this.width = 38;
                this.height = 29;
                break;
            }
            case 2: {
                array = new byte[]{1, 25, -16, 0, 0, 4, 9, -13, 11, 0, 0, 0, 0, 23, 0, 4, 12, -12, 8, 0};
                this.width = 38;
                this.height = 29;
                break;
            }
            case 3: {
                array = new byte[]{0, 0, 0, 23, 0, 1, 25, -16, 0, 0};
                this.width = 38;
                this.height = 29;
                break;
            }
        }
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(24, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[8][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 31);
        }
    }

    /**
     * Stacks kind 11 as a fixed 12 by 75 column: row 0 at y - 61, two middle pieces at y - 37 and
     * y - 13, and row 1 at the base. Pose 3 leaves out the middle pieces; the others differ only
     * in which row (2, 3 or 4) fills them.
     */
    private void drawPose11(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                this.width = 12;
                this.height = 75;
                // The middle pieces sit 4 px right in either facing, since bytes 1 and 3 of those
                // groups are equal.
                array = new byte[]{0, 1, -61, 1, 0, 2, 4, -37, 4, 0, 2, 4, -13, 4, 0, 1, 0, 0, 0, 0};
                break;
            }
            case 1: {
                array = new byte[]{0, 1, -61, 1, 0, 3, 0, -37, 0, 0, 3, 0, -13, 0, 0, 1, 0, 0, 0, 0};
                this.width = 12;
                this.height = 75;
                break;
            }
            case 2: {
                array = new byte[]{0, 1, -61, 1, 0, 4, 1, -37, 1, 0, 4, 1, -13, 1, 0, 1, 0, 0, 0, 0};
                this.width = 12;
                this.height = 75;
                break;
            }
            case 3: {
                array = new byte[]{0, 1, -61, 1, 0, 1, 0, 0, 0, 0};
                this.width = 12;
                this.height = 75;
                break;
            }
        }
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(13, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[11][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 31);
        }
    }

    /**
     * Kind 18 poses 0 to 2 are single rows with their own box sizes; pose 3 is five pieces,
     * matching the last frame of the kind 18 type 7 animation.
     */
    private void drawPose18(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                array = new byte[]{0, 0, 0, 0, 0};
                this.width = 25;
                this.height = 21;
                break;
            }
            case 1: {
                array = new byte[]{1, 0, 0, 0, 0};
                this.width = 16;
                this.height = 17;
                break;
            }
            case 2: {
                array = new byte[]{2, 0, 0, 0, 0};
                this.width = 33;
                this.height = 16;
                break;
            }
            case 3: {
                // Pose 3 fans rows 3, 7, 6, 4 and 5 out over 42 px; for example, row 3 sits at y -
                // 8 with x + 0 facing right or x + 36 facing left.
                array = new byte[]{3, 0, -8, 36, 0, 7, 9, -14, 24, 0, 6, 23, -13, 10, 0, 4, 20, 0, 19, 0, 5, 36, -2, 0, 0};
                this.width = 42;
                this.height = 23;
                break;
            }
        }
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(8, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[18][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 31);
        }
    }

    /**
     * The boss pose method is static and leaves width and height alone, since its box comes from
     * setFrameSize. pose must be 0 to 9, the same range setFrameSize accepts.
     */
    private static void drawPose26(final int x, final int y, final int pose, final boolean facingLeft) {
        byte[] array = null;
        switch (pose) {
            case 0: {
                // First group: row 48 at y - 20, with x + 0 facing right or x + 5 facing left.
                // Each pose here draws three to eleven pieces.
                array = new byte[]{48, 0, -20, 5, 0, 47, 0, -33, 0, 0, 46, 15, -46, 1, 0, 55, 2, -9, 6, 0, 39, 9, -7, 9, 0, 32, 6, 0, 16, 0, 33, 15, 0, 7, 0};
                break;
            }
            case 1: {
                array = new byte[]{37, 4, 0, 6, 0, 38, 3, -12, 5, 0, 52, 0, -29, 7, 0, 53, 11, -32, 4, 0, 54, 26, -34, 0, 0, 51, 12, -42, 3, 0, 50, 15, -46, 1, 0, 49, 20, -51, 2, 0};
                break;
            }
            case 2: {
                array = new byte[]{42, 0, -28, 16, 0, 44, 13, -28, 8, 0, 43, 11, -34, 11, 0, 45, 21, -32, 0, 0, 29, 12, -23, 6, 0, 30, 8, -16, 6, 0, 31, 3, -9, 6, 0, 34, 7, 0, 16, 0, 35, 14, 0, 8, 0, 23, 11, -40, 5, 0, 22, 13, -45, 2, 0};
                break;
            }
            case 3: {
                array = new byte[]{19, 1, -24, 8, 0, 20, 19, -24, 1, 0, 9, 5, -14, 9, 0, 21, 18, -8, 3, 0, 10, 0, -8, 10, 0, 41, 21, 0, 0, 0, 34, 4, 0, 17, 0};
                break;
            }
            case 4: {
                array = new byte[]{0, 6, -26, 0, 0, 1, 4, -13, 7, 0, 2, 0, 0, 8, 0};
                break;
            }
            case 5: {
                array = new byte[]{5, 5, -26, 0, 0, 6, 4, -13, 6, 0, 15, 0, -2, 7, 0, 16, 7, 0, 11, 0};
                break;
            }
            case 6: {
                array = new byte[]{27, 12, -25, 9, 0, 26, 3, -26, 22, 0, 7, 0, -15, 11, 0, 8, 0, -10, 17, 0, 17, 12, 0, 17, 0, 28, 25, -25, 0, 0};
                break;
            }
            case 7: {
                array = new byte[]{12, 2, -12, 1, 0, 14, 0, 0, 3, 0, 4, 3, -22, 0, 0};
                break;
            }
            case 8: {
                array = new byte[]{11, 5, -22, 0, 0, 13, 3, -12, 3, 0, 3, 0, 0, 4, 0};
                break;
            }
            case 9: {
                array = new byte[]{18, 4, -26, 0, 0, 24, 3, -13, 5, 0, 25, 0, 0, 7, 0};
                break;
            }
        }
        // Pieces are queued in array order on image 4 at layer 31, flipped when facing left.
        for (int i = 0; i < array.length; i += 5) {
            SpriteManager.addImageFromShorts(4, x + array[i + (facingLeft ? 3 : 1)], y + array[i + 2], Enemy.frameTable[26][array[i]], 36, facingLeft ? ((byte)1) : ((byte)0), 31);
        }
    }

    // Switches between patrolling, attacking and recovering depending on where the target stands.
    private void updateChase(final Actor actor, final Actor target) {
        // Centres use the width and height left by the last draw, so they follow the current
        // frame's size.
        final int centerX = actor.x + actor.width / 2;
        final int targetCenterX = target.x + target.width / 2;
        final int centerY = actor.y + actor.height / 2;
        final int targetCenterY = target.y + target.height / 2;
        switch (actor.type) {
            case 10: {
                // In attack state 10 the enemy keeps attacking while the centres are within 100 px
                // and the target is on its facing side. Facing right with x 100, a target at x 80
                // and width 10 still counts, since 100 <= 80 + 10 + 10. Otherwise it drops back to
                // patrol.
                if (Math.abs(centerX - targetCenterX) <= 100 && (!this.facingLeft || target.x <= actor.x + this.width) && (this.facingLeft || actor.x <= target.x + target.width + 10)) {
                    return;
                }
                this.setState((byte)22);
                return;
            }
            // State 17 lasts one update: update has just set timer to 3, and the increment here
            // takes it to 4, so the check runs at once. It ends in setState(10) or setState(22),
            // and either one resets timer.
            case 17: {
                this.state = 0;
                if (++this.timer >= 3) {
                    // Break falls through to setState(10) after the switch; return skips it.
                    if (Math.abs(centerX - targetCenterX) <= 100 && (targetCenterX <= centerX + 10 || !this.facingLeft) && (centerX <= targetCenterX + 10 || this.facingLeft)) {
                        break;
                    }
                    this.setState((byte)22);
                    return;
                }
                return;
            }
            case 22: {
                this.state = (byte)this.baseSpeed;
                // Patrol bounds: with originX 200, frame 80 and width 30, the enemy turns left
                // once x reaches 250 and turns right again at x 200 or below.
                if (this.x + this.width >= this.originX + this.frame) {
                    this.facingLeft = true;
                }
                else if (this.x <= this.originX) {
                    this.facingLeft = false;
                }
                // Attacks when the target's centre is less than 50 px ahead in the facing
                // direction and the vertical centres differ by less than 10.
                if (((centerX - targetCenterX < 50 && centerX > targetCenterX && this.facingLeft) || (targetCenterX > centerX && targetCenterX - centerX < 50 && !this.facingLeft)) && Math.abs(targetCenterY - centerY) < 10) {
                    break;
                }
                return;
            }
            default: {
                return;
            }
        }
        // Shared exit for states 17 and 22: entering 10 restarts the attack table at timer 0.
        this.setState((byte)10);
    }

    /**
     * Patrol turning without a chase, used by kind 6: only type 22 reacts, using the same originX
     * to originX + frame bounds as updateChase.
     */
    private void updateFacing(final Actor actor) {
        switch (this.type) {
            case 22: {
                if (actor.x + actor.width >= this.originX + actor.frame) {
                    this.facingLeft = true;
                    return;
                }
                if (actor.x <= this.originX) {
                    this.facingLeft = false;
                }
                break;
            }
        }
    }

    /**
     * One tick for this enemy: the boss tick, the active check, the forced switch to dying, the
     * per-kind state step, then the boss aim capture and the drawX and drawY shift.
     */
    public final void update() {
        // The boss advances the shared MainCanvas.tick once per update and forces state 13 on
        // every hundredth count. This runs ahead of the active and hp checks, in every state but
        // waiting (57) and dying (7). The switch below then plays the first tick of state 13 in
        // this same update, with timer 0.
        if (this.kind == 26) {
            MainCanvas.tick++;
            if (MainCanvas.tick % 100 == 0 && this.type != 57 && this.type != 7) {
                this.setState((byte)13);
            }
        }
        if (!this.active) {
            return;
        }
        // The type check stops the death state from restarting its timer on every later tick while
        // hp stays at or below 0. Kinds 0 to 3 play their death in draw, and for them updateChase
        // stops because it needs hp > 0.
        if (this.hp <= 0 && this.type != 7) {
            this.timer = 0;
            this.type = 7;
        }
        // Horizontal comparisons use centres: playerCenterX is the player's centre x and centerX
        // this enemy's, from the width left by the last draw or setFrameSize. playerY is the
        // player's raw y, compared against this.y without centring.
        final int playerCenterX = GameScreen.player.x + GameScreen.player.width / 2;
        final int centerX = this.x + this.width / 2;
        final int playerY = GameScreen.player.y;
        switch (this.kind) {
            case 0: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 10: {
                        // Attack cycle of 21 ticks. Facing right moves -1, +1, -5 and +5 at ticks
                        // 5, 6, 8 and 12; facing left moves -7, -7, +7 and +7 at ticks 5 to 7 and
                        // 12. Both sum to 0, so the lunge ends where it began.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, -7, -7, 7, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0};
                        this.stepRight = new byte[]{0, 0, 0, 0, 0, -1, 1, 0, -5, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0};
                        if (!this.facingLeft) {
                            this.x += this.stepRight[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {4, 4, 4, 4, 4, 0, 1, 2, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4};
                        this.frame2 = frames[this.timer];
                        if (this.timer == 8) {
                            // The effect appears just ahead of the body, at x - 5 facing left or x
                            // + width facing right, 28 px above y; the flag passed is the opposite
                            // of facingLeft.
                            GameScreen.addRecord(this.facingLeft ? (this.x - 5) : (this.x + this.width), this.y - 28, (byte)14, !this.facingLeft, 6, 0, 22, 3, 0, Enemy.world.effects);
                        }
                        // Wraps timer to 0 after index 20, so the attack repeats for as long as
                        // updateChase keeps type 10.
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        break;
                    }
                    case 17: {
                        // Fires once on entry; jumping timer to 3 keeps the shot from repeating
                        // and indexes the last slot of the four-entry tables.
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.facingLeft ? (this.x + 9) : (this.x + this.width - 9), this.y - 18, 2, this.facingLeft ? 1 : 0);
                            this.timer = 3;
                        }
                        this.stepLeft = new byte[]{0, 0, 0, 0};
                        this.stepRight = new byte[]{0, 0, 0, 0};
                        // Both tables are all zeros here, so x changes only through the stepOrTurn
                        // call below.
                        if (this.facingLeft) {
                            this.x += this.stepRight[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        this.frame2 = new byte[]{4, 9, 4, 9}[this.timer];
                        // Moves 2 px in the direction the player faces, not its own facing, and
                        // may flip its own facing if that way is blocked.
                        if (GameScreen.player.facingLeft) {
                            stepOrTurn(this, -2);
                            break;
                        }
                        stepOrTurn(this, 2);
                        break;
                    }
                    case 22: {
                        // Facing left adds 0, -2, +1, +3 and -1 over the five ticks, a net +1, on
                        // top of the stepOrTurn walk; facing right adds nothing.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0};
                        this.stepRight = new byte[]{0, -2, 1, 3, -1};
                        if (this.facingLeft) {
                            this.x += this.stepRight[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {4, 5, 6, 7, 8};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        // Walks at state px per tick: kind 0 facing left with nothing in the way
                        // moves 5 × -4 + 1 = -19 px per five-tick cycle.
                        if (this.facingLeft) {
                            stepOrTurn(this, -this.state);
                            break;
                        }
                        stepOrTurn(this, this.state);
                        break;
                    }
                }
                // Chase decisions stop once hp reaches 0, so the type 7 set above is not
                // overwritten.
                if (this.hp > 0) {
                    this.updateChase(this, GameScreen.player);
                }
                break;
            }
            case 1: {
                switch (this.type) {
                    case 10: {
                        // 19-tick attack. Facing left moves -12, +6, +6 twice over ticks 5 to 10;
                        // facing right moves -1, +1 twice; both net to 0.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, -1, 1, 0, -1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0, 0, -12, 6, 6, -12, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {8, 8, 8, 8, 8, 6, 7, 8, 6, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8};
                        this.frame2 = frames[this.timer];
                        // Two effects per cycle, at ticks 6 and 9, 23 px above y.
                        if (this.timer == 6 || this.timer == 9) {
                            GameScreen.addRecord(this.facingLeft ? (this.x - 5) : (this.x + this.width), this.y - 23, (byte)15, !this.facingLeft, 6, 0, 22, 3, 0, Enemy.world.effects);
                        }
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        break;
                    }
                    case 17: {
                        if (this.timer == 0) {
                            // Muzzle offsets: x + 8 facing left, x + 32 facing right, 25 px above
                            // y.
                            GameScreen.spawnProjectile(this.facingLeft ? (this.x + 8) : (this.x + 32), this.y - 25, 2, this.facingLeft ? 1 : 0);
                            this.timer = 3;
                        }
                        this.stepLeft = new byte[]{0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        this.frame2 = new byte[]{8, 9, 8, 9}[this.timer];
                        if (GameScreen.player.facingLeft) {
                            stepOrTurn(this, -2);
                            break;
                        }
                        stepOrTurn(this, 2);
                        break;
                    }
                    case 22: {
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, 0};
                        // Facing right adds 0, 3, 5, -8, 2, 5, a net +7 per six ticks, on top of 6
                        // px per tick from stepOrTurn; facing left adds nothing.
                        final byte[] steps = {0, 3, 5, -8, 2, 5};
                        if (this.facingLeft) {
                            this.x += this.stepLeft[this.timer];
                        }
                        else {
                            this.x += steps[this.timer];
                        }
                        final byte[] frames = {0, 1, 2, 3, 4, 5};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        if (this.facingLeft) {
                            stepOrTurn(this, -this.state);
                            break;
                        }
                        stepOrTurn(this, this.state);
                        break;
                    }
                }
                if (this.hp > 0) {
                    this.updateChase(this, GameScreen.player);
                }
                break;
            }
            case 2: {
                switch (this.type) {
                    case 10: {
                        // Facing left adds the table as is and facing right negates it; -6 + 3 -
                        // 33 + 36 = 0, so the big jump at tick 8 is undone at tick 10.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, 0, -6, 3, -33, 0, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        if (!this.facingLeft) {
                            this.x += -this.stepLeft[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {0, 0, 0, 0, 0, 5, 6, 7, 8, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        break;
                    }
                    case 17: {
                        if (this.timer == 0) {
                            // x + 8 facing left and x + 5 facing right, 28 px above y; kind 3 uses
                            // the same offsets.
                            GameScreen.spawnProjectile(this.facingLeft ? (this.x + 8) : (this.x + 5), this.y - 28, 2, this.facingLeft ? 1 : 0);
                            this.timer = 3;
                        }
                        this.stepLeft = new byte[]{0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        this.frame2 = new byte[]{0, 10, 0, 10}[this.timer];
                        if (GameScreen.player.facingLeft) {
                            stepOrTurn(this, -2);
                            break;
                        }
                        stepOrTurn(this, 2);
                        break;
                    }
                    case 22: {
                        // Both tables are zeros, so kind 2 patrols only through stepOrTurn.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {0, 1, 2, 3, 4, 0};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        if (this.facingLeft) {
                            stepOrTurn(this, -this.state);
                            break;
                        }
                        stepOrTurn(this, this.state);
                        break;
                    }
                }
                if (this.hp > 0) {
                    this.updateChase(this, GameScreen.player);
                }
                break;
            }
            case 3: {
                switch (this.type) {
                    case 10: {
                        // Facing left: -23, -3, -4, +30 at ticks 6 to 8 and 10; facing right: -3,
                        // +25, -22 at ticks 5, 6 and 10. Each sums to 0 over the 20-tick cycle.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, 0, -23, -3, -4, 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0, 0, -3, 25, 0, 0, 0, -22, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += this.stepLeft[this.timer];
                        }
                        else {
                            this.x += steps[this.timer];
                        }
                        final byte[] frames = {3, 3, 3, 3, 3, 4, 5, 6, 7, 7, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        break;
                    }
                    case 17: {
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.facingLeft ? (this.x + 8) : (this.x + 5), this.y - 28, 2, this.facingLeft ? 1 : 0);
                            this.timer = 3;
                        }
                        this.stepLeft = new byte[]{0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        this.frame2 = new byte[]{2, 8, 2, 8}[this.timer];
                        if (GameScreen.player.facingLeft) {
                            stepOrTurn(this, -2);
                            break;
                        }
                        stepOrTurn(this, 2);
                        break;
                    }
                    case 22: {
                        // Facing left adds -3 at tick 3 of each five-tick cycle; facing right adds
                        // nothing.
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0};
                        final byte[] steps = {0, 0, 0, -3, 0};
                        if (this.facingLeft) {
                            this.x += steps[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        final byte[] frames = {0, 1, 1, 2, 2};
                        this.frame2 = frames[this.timer];
                        this.timer = this.timer + 1 >= frames.length ? 0 : this.timer + 1;
                        if (this.facingLeft) {
                            stepOrTurn(this, -this.state);
                            break;
                        }
                        stepOrTurn(this, this.state);
                        break;
                    }
                }
                if (this.hp > 0) {
                    this.updateChase(this, GameScreen.player);
                }
                break;
            }
            case 5: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 10: {
                        // One-shot strike of 11 frames: x follows stepLeft, negated when facing
                        // left, for a net of -5 - 3 - 5 + 11 + 2 = 0. Ticks 6 to 10 call
                        // hitObjects with the current box.
                        this.data = new byte[]{0, 1, 0, 1, 0, 1, 2, 3, 4, 5, 6};
                        this.stepLeft = new byte[]{0, 0, 0, 0, 0, 0, -5, -3, -5, 11, 2};
                        this.stepRight = new byte[]{0, 0, 0, 0, 0, 0, -2, -2, -9, 11, 0};
                        if (this.facingLeft) {
                            this.x += -this.stepLeft[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        // Inclusive range: five ticks, the last five entries of data.
                        if (this.timer >= 6 && this.timer <= 10) {
                            GameScreen.hitObjects(this.x, this.y, this.width, this.height);
                        }
                        this.frame2 = this.data[this.timer];
                        // After the eleventh frame the enemy goes inactive instead of looping, and
                        // update and draw stop for it.
                        if (++this.timer >= this.data.length) {
                            this.active = false;
                        }
                        break;
                    }
                }
                break;
            }
            case 6: {
                switch (this.type) {
                    // Moves state px (2 for kind 6) each tick with no tile checks; updateFacing
                    // below turns it at the patrol ends.
                    case 22: {
                        this.frame2 = 0;
                        if (this.facingLeft) {
                            this.x -= this.state;
                            break;
                        }
                        this.x += this.state;
                        break;
                    }
                }
                this.updateFacing(this);
                break;
            }
            case 7: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        // Triggers when the player's centre is less than 20 px from this one and
                        // the raw y values differ by less than 10: centres 110 and 95 with equal y
                        // start state 10.
                        if (Math.abs(playerCenterX - centerX) < 20 && Math.abs(playerY - this.y) < 10) {
                            this.setState((byte)10);
                        }
                        break;
                    }
                    case 10: {
                        this.data = new byte[]{0, 1, 2, 1, 2, 1, 2, 1, 2, 3, 4, 5, 6};
                        // 13 frames: x jitters ±1 during ticks 1 to 8, then moves -7 and +5, a net
                        // -2, negated when facing left. stepY moves 3, -3, 2, -8 over ticks 9 to
                        // 12, ending 6 px higher.
                        this.stepLeft = new byte[]{0, 1, -1, 1, -1, 1, -1, 1, -1, -7, 0, 0, 5, 2};
                        this.stepRight = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, -11, 1, 0, 4, 6};
                        this.stepY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 3, -3, 2, -8, 6};
                        this.frame2 = this.data[this.timer];
                        if (this.facingLeft) {
                            this.x += -this.stepLeft[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        // y moves here even though the box is not re-measured until the next draw.
                        this.y += this.stepY[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.active = false;
                        }
                        break;
                    }
                }
                break;
            }
            case 8: {
                switch (this.type) {
                    case 10: {
                        // 23-tick loop: pose 3 for 20 ticks, then poses 0, 1 and 2 for one tick
                        // each.
                        this.data = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 1, 2};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 9: {
                switch (this.type) {
                    case 10: {
                        // 22-tick loop: frame 0 for 18 ticks, then frame 1 for 4.
                        this.data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 10: {
                switch (this.type) {
                    case 10: {
                        // 22-tick loop: frame 0 for 18 ticks, then frames 1 and 2 for two ticks
                        // each.
                        this.data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 11: {
                switch (this.type) {
                    case 10: {
                        // 29-tick loop: pose 3 for 20 ticks, then poses 0, 1 and 2 for three ticks
                        // each.
                        this.data = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 12: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 22: {
                        // Plays frames 1, 2 and 3 once, then holds: setting timer to 2 re-reads
                        // frame 3 on every later tick.
                        this.data = new byte[]{1, 2, 3};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 2;
                        }
                        break;
                    }
                }
                break;
            }
            case 13: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 22: {
                        this.data = new byte[]{1, 2, 3};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 2;
                        }
                        break;
                    }
                }
                break;
            }
            case 14: {
                switch (this.type) {
                    case 9: {
                        // Six-tick cycle, frames 0, 0, 0, 1, 1, 1.
                        this.data = new byte[]{0, 0, 0, 1, 1, 1};
                        this.frame2 = this.data[this.timer];
                        break;
                    }
                }
                // This increment sits outside the type switch, so timer advances every tick.
                if (++this.timer >= this.data.length) {
                    this.timer = 0;
                }
                break;
            }
            case 15: {
                switch (this.type) {
                    // No animation: type 3 shows frame 1 and type 9 shows frame 0.
                    case 3: {
                        this.frame2 = 1;
                        break;
                    }
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                }
                break;
            }
            case 16: {
                switch (this.type) {
                    case 9: {
                        // Six-tick blink, frames 1, 1, 0, 0, 1, 1; kind 17 uses the same table.
                        this.data = new byte[]{1, 1, 0, 0, 1, 1};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 17: {
                switch (this.type) {
                    case 9: {
                        this.data = new byte[]{1, 1, 0, 0, 1, 1};
                        this.frame2 = this.data[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.timer = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 18: {
                switch (this.type) {
                    case 7: {
                        // Dying sequence of seven frames: x moves +4, -8, -4, a net -8 facing
                        // right and +8 facing left, then the enemy goes inactive.
                        this.data = new byte[]{0, 1, 1, 2, 2, 3, 3};
                        this.stepLeft = new byte[]{0, 4, 0, -8, 0, -4, 0};
                        this.stepRight = new byte[]{0, 5, 0, -9, 0, -5, 0};
                        this.frame2 = this.data[this.timer];
                        if (this.facingLeft) {
                            this.x += -this.stepLeft[this.timer];
                        }
                        else {
                            this.x += this.stepLeft[this.timer];
                        }
                        if (++this.timer >= this.data.length) {
                            this.active = false;
                        }
                        break;
                    }
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                }
                break;
            }
            case 19: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 22: {
                        // Three-tick hop: y moves 0, -10, +10 and ends where it started, then the
                        // enemy returns to idle 9.
                        this.data = new byte[]{0, 0, 0};
                        this.frame2 = this.data[this.timer];
                        this.stepY = new byte[]{0, -10, 10};
                        this.y += this.stepY[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.setState((byte)9);
                        }
                        break;
                    }
                }
                break;
            }
            case 20: {
                switch (this.type) {
                    case 9: {
                        this.frame2 = 0;
                        break;
                    }
                    case 22: {
                        this.data = new byte[]{0, 0, 0};
                        this.frame2 = this.data[this.timer];
                        this.stepY = new byte[]{0, -10, 10};
                        this.y += this.stepY[this.timer];
                        if (++this.timer >= this.data.length) {
                            this.setState((byte)9);
                        }
                        break;
                    }
                }
                break;
            }
            case 26: {
                switch (this.type) {
                    case 7: {
                        // Boss death: eight frames taken from the setFrameSize rows, then the boss
                        // parks in 57, where hp <= 0 keeps it from waking.
                        this.data = new byte[]{5, 9, 5, 9, 5, 4, 8, 7};
                        this.frame2 = this.data[this.timer];
                        this.setFrameSize(this.frame2);
                        if (++this.timer >= this.data.length) {
                            // On the last death frame, GameScreen.phase advances and MainCanvas
                            // changes state.
                            this.setState((byte)57);
                            GameScreen.phase++;
                            MainCanvas.setState((byte)15);
                        }
                        break;
                    }
                    case 9: {
                        this.frame2 = 5;
                        this.setFrameSize(this.frame2);
                        break;
                    }
                    case 10: {
                        // 28-tick attack: frame 5 for 11 ticks, frame 3 at tick 11, frame 6 for 15
                        // ticks, then frame 5.
                        this.data = new byte[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5};
                        // drawX and drawY here are the values from the end of the previous update.
                        // The effect starts 33 px left of drawX facing left, or at drawX + width
                        // facing right, and 24 px above drawY.
                        if (this.timer == 12) {
                            GameScreen.addRecord(this.facingLeft ? (this.drawX - 33) : (this.drawX + this.width), this.drawY - 24, (byte)5, this.facingLeft, 10, 0, 34, 10, 0, Enemy.world.effects);
                        }
                        this.frame2 = this.data[this.timer];
                        this.setFrameSize(this.frame2);
                        this.timer++;
                        // At the end of a cycle the boss turns only if the player's centre is more
                        // than 20 px to one side, so a player standing close does not make it
                        // flicker between facings.
                        if (this.timer >= this.data.length) {
                            if (playerCenterX - centerX > 20) {
                                this.facingLeft = false;
                            }
                            if (centerX - playerCenterX > 20) {
                                this.facingLeft = true;
                            }
                            // In range means centres less than 100 px apart, raw y within 10 px
                            // and the player on the facing side. Centres 150 and 90 with the boss
                            // facing left repeat the attack from timer 0; anything else sends it
                            // to patrol.
                            if (Math.abs(playerCenterX - centerX) < 100 && Math.abs(playerY - this.y) < 10 && ((playerCenterX > centerX && !this.facingLeft) || (playerCenterX < centerX && this.facingLeft))) {
                                this.timer = 0;
                            }
                            else {
                                this.setState((byte)22);
                            }
                        }
                        break;
                    }
                    case 13: {
                        // Ten frames: at timer 5 the shot goes to targetX and targetY, captured
                        // two updates earlier; after the last frame the boss attacks or patrols by
                        // the same range test.
                        this.data = new byte[]{2, 1, 0, 1, 0, 2, 2, 2, 2, 2};
                        this.frame2 = this.data[this.timer];
                        this.setFrameSize(this.frame2);
                        // targetX and targetY hold the last capture until this one runs; the
                        // capture at timer 4 comes after the switch.
                        if (this.timer == 5) {
                            GameScreen.spawnProjectile(Enemy.targetX, Enemy.targetY, 17, 0);
                        }
                        if (++this.timer >= this.data.length) {
                            if (Math.abs(playerCenterX - centerX) < 100 && Math.abs(playerY - this.y) < 10 && ((playerCenterX > centerX && !this.facingLeft) || (playerCenterX < centerX && this.facingLeft))) {
                                this.setState((byte)10);
                            }
                            else {
                                this.setState((byte)22);
                            }
                        }
                        break;
                    }
                    case 17: {
                        // Four frames alternating 5 and 9, then on to attack or patrol by the
                        // usual range test.
                        this.data = new byte[]{5, 9, 5, 9};
                        this.frame2 = this.data[this.timer];
                        this.setFrameSize(this.frame2);
                        if (++this.timer >= this.data.length) {
                            if (Math.abs(playerCenterX - centerX) < 100 && Math.abs(playerY - this.y) < 10 && ((playerCenterX > centerX && !this.facingLeft) || (playerCenterX < centerX && this.facingLeft))) {
                                this.setState((byte)10);
                            }
                            else {
                                this.setState((byte)22);
                            }
                        }
                        break;
                    }
                    case 22: {
                        // Frame 5 keeps width at 16, which the edge checks below rely on.
                        this.frame2 = 5;
                        this.setFrameSize(this.frame2);
                        if (this.facingLeft) {
                            this.x -= this.state;
                        }
                        else {
                            this.x += this.state;
                        }
                        // Patrols between x 0 and 288: with x 270, width 16 and speed 3 facing
                        // right, x goes to 273, 289 >= 288 turns it left, and x steps back to 270.
                        if (this.x + this.width >= 288 || this.x <= 0) {
                            if (this.x + this.width >= 288) {
                                this.facingLeft = true;
                                this.x -= this.state;
                            }
                            if (this.x <= 0) {
                                this.facingLeft = false;
                                this.x += this.state;
                            }
                        }
                        if (Math.abs(playerCenterX - centerX) < 100 && Math.abs(playerY - this.y) < 10 && ((playerCenterX > centerX && !this.facingLeft) || (playerCenterX < centerX && this.facingLeft))) {
                            this.setState((byte)10);
                        }
                        break;
                    }
                    case 56: {
                        // 18 frames of frame 5 while y bobs; stepY sums to 0, so the boss ends at
                        // its starting height.
                        this.data = new byte[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
                        // In draw, the projectile for state 56 fires only while timer is still 0.
                        // That holds between the update that enters 56 from 57 and the next
                        // update, so it fires once on entry.
                        this.stepY = new byte[]{0, 0, 0, 0, -2, -2, 2, 2, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1};
                        this.frame2 = this.data[this.timer];
                        this.setFrameSize(this.frame2);
                        this.y += this.stepY[this.timer];
                        if (++this.timer >= this.data.length) {
                            if (Math.abs(playerCenterX - centerX) < 100 && Math.abs(playerY - this.y) < 10 && ((playerCenterX > centerX && !this.facingLeft) || (playerCenterX < centerX && this.facingLeft))) {
                                this.setState((byte)10);
                            }
                            else {
                                this.setState((byte)22);
                            }
                        }
                        break;
                    }
                    case 57: {
                        // Waiting pose; the boss wakes only while it has health left and the
                        // player's x is past 100.
                        this.frame2 = 5;
                        this.setFrameSize(this.frame2);
                        // A dead boss parks here after its death sequence; the hp check keeps it
                        // from restarting.
                        if (this.hp > 0 && GameScreen.player.x > 100) {
                            this.setState((byte)56);
                            this.drawX = 50;
                            this.drawY = 26;
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Runs after the switch, so it catches the update where timer has just gone from 3 to 4;
        // the shot at timer 5 comes two updates later.
        if (this.kind == 26 && this.type == 13 && this.timer == 4) {
            Enemy.targetX = (short)(Player2.viewX + GameScreen.player.width / 2);
            Enemy.targetY = (short)Player2.viewY;
        }
        // drawX and drawY are overwritten here on every active tick, so values set inside the
        // switch do not reach draw.
        this.drawX = this.x;
        this.drawY = this.y;
        // Facing right subtracts speedX and facing left subtracts speedY, both left by the last
        // setFrameSize: frame 5 facing right draws 8 px left of x. Only setFrameSize in this class
        // sets these fields.
        this.drawX += this.facingLeft ? -this.speedY : -this.speedX;
    }

    /**
     * Queues this tick's sprites from frame2, drawX and drawY set by update. For most kinds it
     * then copies the frame's width and height into the box, which the next update measures.
     */
    public final void draw() {
        if (!this.active) {
            return;
        }
        // Cleared on every active draw; nothing else in draw reads it.
        if (this.turnPending) {
            this.turnPending = false;
        }
        switch (this.kind) {
            case 0: {
                switch (this.type) {
                    case 7: {
                        // Kind 0 dies in draw: at timer 0 it spawns one projectile and sets timer
                        // to 5, then returns before the box copy. The flag passed is 1 when the
                        // player faces right. Later draws find timer 5, queue no sprite, and only
                        // copy the box.
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.drawX, this.drawY, 3, !GameScreen.player.facingLeft ? 1 : 0);
                            this.timer = 5;
                            return;
                        }
                        break;
                    }
                    case 10:
                    case 17:
                    case 22: {
                        // Flip is 1 when facing right, the opposite of the drawPose methods; layer
                        // 17.
                        SpriteManager.addImageFromShorts(14, this.drawX, this.drawY, Enemy.frameTable[0][this.frame2], 36, this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                // Keeps the box in step with the shown frame: kind 0 frame 4 gives width 22 and
                // height 45 for the next update's centres and stepOrTurn probe.
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 1: {
                switch (this.type) {
                    case 7: {
                        // The death projectile starts at the box centre; setting timer to 1 stops
                        // it firing again on later draws.
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.drawX + this.width / 2, this.drawY, 3, 0);
                            this.timer = 1;
                        }
                        break;
                    }
                    case 9:
                    case 10:
                    case 17:
                    case 22: {
                        // drawPose1 sets width and height itself, so kind 1 returns without the
                        // table copy.
                        this.drawPose1(this.x, this.y, this.frame2, this.facingLeft);
                        return;
                    }
                }
                return;
            }
            case 2: {
                switch (this.type) {
                    case 7: {
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.drawX + this.width / 2, this.drawY - 10, 3, 0);
                            this.timer = 1;
                        }
                        break;
                    }
                    case 10:
                    case 17:
                    case 22: {
                        // Kind 2 flips when facing left, unlike kind 0.
                        SpriteManager.addImageFromShorts(16, this.drawX, this.drawY, Enemy.frameTable[2][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 3: {
                switch (this.type) {
                    case 7: {
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.drawX + this.width / 2, this.drawY - 10, 3, 0);
                            this.timer = 1;
                        }
                        break;
                    }
                    case 9:
                    case 10:
                    case 17:
                    case 22: {
                        this.drawPose3(this.x, this.y, this.frame2, this.facingLeft);
                        return;
                    }
                }
                return;
            }
            case 5: {
                switch (this.type) {
                    case 9:
                    case 10:
                    case 17: {
                        // Unlike kinds 1 and 3, kind 5 is drawn at drawX and drawY, and drawPose5
                        // sets its box.
                        this.drawPose5(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                }
                return;
            }
            case 6: {
                switch (this.type) {
                    case 22: {
                        // A single row, so kind 6 keeps a 24 by 24 box.
                        SpriteManager.addImageFromShorts(32, this.drawX, this.drawY, Enemy.frameTable[6][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 7: {
                switch (this.type) {
                    case 9:
                    case 10: {
                        SpriteManager.addImageFromShorts(35, this.drawX, this.drawY, Enemy.frameTable[7][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 8: {
                switch (this.type) {
                    case 10: {
                        // drawPose8 sets the box itself, so no table copy follows.
                        this.drawPose8(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                }
                return;
            }
            case 9: {
                switch (this.type) {
                    case 10: {
                        SpriteManager.addImageFromShorts(42, this.drawX, this.drawY, Enemy.frameTable[9][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 10: {
                switch (this.type) {
                    case 10: {
                        SpriteManager.addImageFromShorts(31, this.drawX, this.drawY, Enemy.frameTable[10][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 11: {
                switch (this.type) {
                    case 10: {
                        // drawPose11 sets the fixed 12 by 75 box, so kind 11 returns without the
                        // table copy.
                        this.drawPose11(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                }
                return;
            }
            case 13: {
                switch (this.type) {
                    case 9:
                    case 22: {
                        SpriteManager.addImageFromShorts(34, this.drawX, this.drawY, Enemy.frameTable[13][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 14: {
                switch (this.type) {
                    case 9: {
                        SpriteManager.addImageFromShorts(25, this.drawX, this.drawY, Enemy.frameTable[14][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 15: {
                switch (this.type) {
                    case 3:
                    case 9: {
                        SpriteManager.addImageFromShorts(37, this.drawX, this.drawY, Enemy.frameTable[15][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 17: {
                switch (this.type) {
                    case 9: {
                        SpriteManager.addImageFromShorts(9, this.drawX, this.drawY, Enemy.frameTable[17][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 18: {
                switch (this.type) {
                    case 7:
                    case 9: {
                        this.drawPose18(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                }
                return;
            }
            case 19: {
                switch (this.type) {
                    case 9:
                    case 22: {
                        SpriteManager.addImageFromShorts(21, this.drawX, this.drawY, Enemy.frameTable[19][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 20: {
                switch (this.type) {
                    case 9:
                    case 22: {
                        SpriteManager.addImageFromShorts(36, this.drawX, this.drawY, Enemy.frameTable[20][this.frame2], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 21: {
                switch (this.type) {
                    case 9:
                    case 22: {
                        // Kinds 21, 22, 24 and 25 always draw row 0, their only row; the box copy
                        // below reads frame2, which no update case sets for these kinds.
                        SpriteManager.addImageFromShorts(0, this.drawX, this.drawY, Enemy.frameTable[21][0], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 22: {
                switch (this.type) {
                    case 9: {
                        SpriteManager.addImageFromShorts(39, this.drawX, this.drawY, Enemy.frameTable[22][0], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 24: {
                switch (this.type) {
                    case 9: {
                        SpriteManager.addImageFromShorts(19, this.drawX, this.drawY, Enemy.frameTable[24][0], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 25: {
                switch (this.type) {
                    case 9: {
                        SpriteManager.addImageFromShorts(20, this.drawX, this.drawY, Enemy.frameTable[25][0], 36, !this.facingLeft ? ((byte)0) : ((byte)1), 17);
                        break;
                    }
                }
                this.width = Enemy.frameTable[this.kind][this.frame2][2];
                this.height = Enemy.frameTable[this.kind][this.frame2][3];
                return;
            }
            case 26: {
                switch (this.type) {
                    case 7:
                    case 9:
                    case 10:
                    case 13:
                    case 17:
                    case 22: {
                        drawPose26(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                    // The first draw after entering 56 still sees timer 0, so one projectile
                    // starts 10 px left of drawX and 3 px below drawY.
                    case 56: {
                        if (this.timer == 0) {
                            GameScreen.spawnProjectile(this.drawX - 10, this.drawY + 3, 16, 1);
                        }
                        drawPose26(this.drawX, this.drawY, this.frame2, this.facingLeft);
                        break;
                    }
                }
                // The health bar hides while waiting and dying. It is drawn from x, not drawX, 5
                // px above the top of the box: y - height - 5.
                if (this.type != 57 && this.type != 7) {
                    SpriteManager.addRect((byte)1, this.x, this.y - this.height - 5, this.width, 5, true, 36, 16711680, 60);
                    // The bar scales with the box width: width 16 at hp 30 of vx 60 gives 16 × 30
                    // / 60 = 8 px.
                    SpriteManager.addRect((byte)1, this.x, this.y - this.height - 5, this.width * this.hp / this.vx, 5, true, 36, 16776960, 61);
                }
                break;
            }
        }
    }
}
