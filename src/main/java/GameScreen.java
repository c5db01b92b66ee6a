/*
 * Runs one level of a side-scrolling stage: it keeps the player, the spawned map objects, timed
 * projectiles and moving effect records, and steps and draws them each frame. setScene is called
 * in separate stages (1 clears the level and preloads images, 3 and 5 load player and map, 8
 * builds objects from a per-phase spawn table), and update reads objects without a null check, so
 * update must run only after stage 8. Each update applies object timers and contact rules, moves
 * effects, updates the player and camera, and advances the phase when the player passes the map's
 * right edge or touches an open exit. render then queues the player, HUD, objects and projectiles
 * and renders the tile map. Much of the state is static, so the player, objects, projectiles and
 * the scratch frame tables are shared by the static helpers.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Mixes instance fields with statics; the constructor replaces the static player, so building
 * another instance rebinds it for every static helper.
 */
public final class GameScreen
{
    MainCanvas stage; // reference to parent canvas
    TileMap tileMap; // tilemap used for screen rendering
    /**
     * Static so the static input, projectile and hit helpers can reach it; assigned by the
     * constructor.
     */
    static Player2 player; // avatar instance
    /**
     * One-shot latch for the kind-13 proximity dialog in update; cleared only by resetLevel, so
     * the dialog opens at most once per level load.
     */
    boolean triggered = false;
    /**
     * Shared by every qualifying kind 19/20 object in update rather than kept per object; with two
     * such objects it rises by two per tick and so reaches 6 after three ticks.
     */
    int counter = 0;
    /**
     * Filled by loadObjects with one Enemy per spawn row, in row order; neighbouring indexes
     * matter because several rules act on objects[i + 1].
     */
    static Enemy[] objects; // objects array
    /**
     * Rows of six shorts per spawn, each passed whole to Enemy.loadConfig, which gives the columns
     * their meaning.
     */
    short[][] objectData; // on map objects loading data
    /**
     * Holds int[9] records built by addRecord; drawEffects and updateEffects switch on index 2.
     */
    Vector effects; // special effects vector
    /**
     * Selects the spawn table, preloaded images, player parameters and map; incremented on
     * reaching the map end or an open exit.
     */
    static byte phase; // stage level
    public static int tick = 0;
    /**
     * Remaining ticks of vertical camera shake, counted down in updateShake; being a byte it holds
     * at most 127.
     */
    static byte shake = 0;
    /**
     * Health shown on the HUD; copied from player.hp in setScene stage 8 and raised by kind 19
     * pickups, capped at 100.
     */
    short energy = 100;
    /**
     * Frame rectangle table of the projectile being processed; static so drawSegments and
     * drawBurst can index it with the frame numbers stored in their offset arrays.
     */
    static short[][] frames;
    /**
     * Per-frame x steps used when a projectile's dir is 0, rebuilt in updateProjectiles before
     * use.
     */
    public static byte[] dxLeft = null;
    /**
     * Per-frame y steps, indexed by the projectile's frame counter.
     */
    public static byte[] dy = null;
    /**
     * Per-frame x steps used when a projectile's dir is nonzero.
     */
    public static byte[] dxRight = null;
    /**
     * Each element is an int[5] from spawnProjectile: x, y, frame counter, id, dir; a record is
     * removed once its frame counter reaches its frame count.
     */
    public static Vector projectiles = new Vector();

    public GameScreen()
    {
        // MainCanvas.instance must already be set, since openDialog writes through stage.
        stage = MainCanvas.instance;
        // 176 matches the view width that updateEffects uses for its off-screen test.
        tileMap = new TileMap(176, 220);
        // Player2 is given this screen and stored in the static field.
        player = new Player2(this);
    }
    /*
     * Passes a key release to the player
     */
    public static void handleAction()
    {
        // Needs a constructed GameScreen, since player is only assigned in the constructor.
        player.handleAction();
    }
    /*
     * Adds record for special effect drawing and updating (e.g. moving, firing)
     */
    public static Vector addRecord(int x, int y, byte id, boolean dir, int type, int range, int color, int width, int height, Vector vec)
    {
        // Index 3 stores dir true as -1 and false as 1; updateEffects reads that sign to choose
        // the move direction.
        int record[] = new int[9];
        record[0] = x; // x
        record[1] = y; // y
        record[2] = id; // id
        record[3] = dir ? -1 : 1; // direction
        record[4] = type; // type
        record[5] = range; // range
        record[6] = color; // color
        record[7] = width; // effect width
        record[8] = height; // effect height
        // The record is appended to the caller's vector and that same vector is returned, so the
        // result can be assigned back or chained.
        vec.addElement(record);

        return vec;
    }
    /*
     * Passes a pressed key to the player
     */
    public static void handleInput(int keyCode)
    {
        // Same precondition as handleAction: the player must exist.
        player.handleInput(keyCode);
    }
    /*
     * Main rendering method for game screen
     */
    public void render(Graphics graphics)
    {
        // Shifts the origin so world coordinates land on screen; passing the camera position to
        // drawHud cancels the shift and pins the HUD to the screen's top-left.
        graphics.translate(-TileMap.cameraX, -TileMap.cameraY);
        player.draw();
        drawHud(TileMap.cameraX, TileMap.cameraY);
        drawObjects(); // draws on map objects (objects from map data array)
        // Projectile movement, hit tests and expiry run here in the render pass rather than in
        // update, so they advance once per render call.
        updateProjectiles(); // draws projectiles
        // Only this call receives graphics; the preceding calls hand coordinates to SpriteManager
        // and the player.
        tileMap.render(graphics); // renders tilemap
    }
    
    /**
     * Advances the phase once the player's x passes a point 20 pixels short of the map's right
     * edge; for a map 80 tiles wide with 16-pixel tiles the threshold is 1280 - 20 = 1260. Phases
     * 3 and 6 have no check here, leaving the exit-object rule in resolveCollisions as their way
     * forward.
     */
    private void checkStageAdvance()
    {
        switch (phase)
        {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
                if (player.x > TileMap.mapSize[0] * TileMap.tileWidth - 20)
                {
                    phase++;
                    // The same state change follows a phase increment in the exit rule of
                    // resolveCollisions.
                    MainCanvas.setState((byte) 15);
                }
                break;
            case 3:
            break;
        }
    }
    /*
     * Game flow main method
     */
    public final void update()
    {
        tick++;
        // Reads objects.length without a null check, so setScene stage 8 must have run for the
        // current level.
        for (int j = 0; j < objects.length; j++)
        {
            // Active kind 19/20 objects not yet in type 22, 9 or 3 tick the shared counter; on
            // every sixth increment the object that made it switches to state 22.
            if (((objects[j].kind == 19) || (objects[j].kind == 20)) 
                    && objects[j].active)
            {
                if ((objects[j].type != 22) && (objects[j].type != 9)
                        && (objects[j].type != 3))
                {
                    counter++;
                    if (counter == 6)
                    {
                        counter = 0;
                        objects[j].setState((byte) 22);
                    }
                }
            }

            // Opens dialog 1 when the player overlaps the left part of a kind-13 object (half its
            // width plus 10), provided it is not in type 22 and frame2 is 0; triggered stops this
            // repeating every tick.
            if (objects[j].kind == 13 &&
                    SpriteManager.intersects(player.x, player.y, player.width, player.height, 
                            objects[j].x, objects[j].y, (objects[j].width / 2) + 10, objects[j].height) 
                    && objects[j].type != 22 && objects[j].frame2 == 0 && !triggered)
            {
                openDialog(1);
                triggered = true;

            }
        }

        // Contacts are resolved before objects move, so they use positions from the previous tick.
        checkCollisions();
        // Objects freeze while the player is in type 13 or actionSub 1; the melee rule in
        // resolveCollisions calls update on a struck enemy itself.
        if (!(player.type == 13) && !(player.actionSub == 1))
        {
            updateObjects();
        }
        // Effects are drawn before updateEffects moves or removes them, so each appears at its
        // previous position.
        drawEffects();
        updateEffects();
        player.updateState();
        
        // Once levelExit is set the camera stops following; while following, it tracks the
        // player's horizontal middle.
        if (!player.levelExit)
        {
            TileMap.updateCamera(player.x + (player.width / 2), player.y, player.facingLeft);
        }
        // Runs after player.updateState, so the edge test sees the player's new x.
        checkStageAdvance();
        // Runs last so the jitter applies to the camera position just computed; it also clamps
        // cameraY on every tick.
        updateShake();
    }
    
    /**
     * Switches the canvas to screen state 10 with its counter restarted and the given message id,
     * narrowed to a byte.
     */
    private void openDialog(int messageId)
    {
        MainCanvas.counter = 0;
        MainCanvas.screenState = 10;
        stage.messageId = (byte) messageId;
    }
    
    private void updateShake()
    {
        // The camera jitters by 2 pixels per tick: from shake 4 it drops to 3 (odd, minus 2), 2
        // (plus 2), 1 (minus 2), 0 (plus 2), a net shift of zero over the four steps.
        if (shake > 0)
        {
            shake--;
            TileMap.cameraY = shake % 2 == 0 ? TileMap.cameraY + 2 : TileMap.cameraY - 2;
        }
        // Clamps cameraY between 0 and map height minus screen height; the min runs last, so it
        // decides when the two bounds cross.
        TileMap.cameraY = Math.max(TileMap.cameraY, 0);
        TileMap.cameraY = Math.min(TileMap.cameraY,
            TileMap.mapSize[1] * TileMap.tileHeight - TileMap.screenHeight);
    }
    
    /**
     * Only delegates; update calls this rather than resolveCollisions directly.
     */
    private void checkCollisions()
    {
        resolveCollisions();
    }
    /*
     * Draws HUD
     */
    private void drawHud(int x, int y)
    {
        // Drawn at the camera position, which render's translate maps to the screen's top-left.
        SpriteManager.addImageRegion(22, x, y, 6, 13, 80, 27, 20, (byte) 0, 100);
        // Bars scale to 52 pixels: energy 50 with maxHealth 100 gives 52 * 50 / 100 = 26.
        // Multiplying before the integer division keeps small values from rounding to zero early.
        SpriteManager.addImageRegion(22, (x + 23), (y + 15), 42, 1, (52 * energy / Player2.maxHealth), 3, 36, (byte) 0, 200);
        // The ammo bar uses the same 52-pixel scale and the same maxHealth divisor.
        SpriteManager.addImageRegion(22, (x + 23), (y + 20), 42, 6, (52 * Player2.ammo / Player2.maxHealth), 3, 36, (byte) 0, 200);
         
        // Energy above 60 shows a still icon.
        if (energy > 60){
            SpriteManager.addImageRegion(22, (x + 7), (y + 23), 29, 0, 13, 13, 36, (byte) 0, 200);
        }
        // From 21 to 60 the icon alternates two frames on frameCount parity.
        if ((energy <= 60) && (energy > 20))
        {
            SpriteManager.addImageFromBytes(22, (x + 7), (y + 23), (new byte[][]{{0, 40, 13, 13}, {13, 40, 13, 13}})[MainCanvas.frameCount % 2], 36, (byte) 0, 200);
        }
        // From 0 to 20 it cycles three frames; below 0 no icon is drawn because none of the three
        // ranges matches.
        if ((energy >= 0) && (energy <= 20))
        {
            SpriteManager.addImageFromBytes(22, (x + 7), (y + 23), (new byte[][]
            {
                {26, 40, 13, 13}, {39, 40, 13, 13}, {52, 40, 13, 13}
            }) [MainCanvas.frameCount % 3], 36, (byte) 0, 200);
        }
    }
    /*
     * Resets game level
     */
    public final void resetLevel()
    {
        // Drops the object array; update must not run until setScene stage 8 rebuilds it.
        objects = null;
        SpriteManager.unloadMapsExcept(new int[]{});
        // Rearms the one-shot kind-13 dialog.
        triggered = false;
        // Pending projectiles and effects from the previous level are discarded.
        projectiles = new Vector<>();
        effects = new Vector<>();
        MainCanvas.tick = 0;
    }
    /*
     * Sets new scene
     */
    public final void setScene(int state)
    {
        // Each state is a separate step called on its own: 1 clears the level and preloads images,
        // 3 loads player parameters, 5 the tile map and 8 the objects. All read the current phase,
        // and state 1 clears objects, so 8 must follow it; other values do nothing.
        switch (state)
        {
            case 1: // setter for entering level
                resetLevel(); // resets level before everything else
                projectiles = new Vector<>();
                effects = new Vector<>();
                // Preloads the image ids each phase uses through SpriteManager.getImage; a phase
                // outside 0 to 6 preloads nothing.
                switch (phase)
                {
                    case 0:
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(24);
                        SpriteManager.getImage(39);
                        break;
                    case 1:
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(15);
                        SpriteManager.getImage(23);
                        SpriteManager.getImage(24);
                        break;
                    case 2:
                        SpriteManager.getImage(32);
                        SpriteManager.getImage(42);
                        SpriteManager.getImage(25);
                        SpriteManager.getImage(19);
                        SpriteManager.getImage(0);
                        SpriteManager.getImage(39);
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(16);
                        SpriteManager.getImage(9);
                        SpriteManager.getImage(34);
                        SpriteManager.getImage(37);
                        break;
                    case 3:
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(15);
                        SpriteManager.getImage(9);
                        SpriteManager.getImage(34);
                        SpriteManager.getImage(37);
                        SpriteManager.getImage(42);
                        SpriteManager.getImage(23);
                        SpriteManager.getImage(31);
                        SpriteManager.getImage(19);
                        SpriteManager.getImage(20);
                        SpriteManager.getImage(0);
                        SpriteManager.getImage(39);
                        SpriteManager.getImage(32);
                        break;
                    case 4:
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(15);
                        SpriteManager.getImage(17);
                        SpriteManager.getImage(23);
                        SpriteManager.getImage(35);
                        SpriteManager.getImage(24);
                        SpriteManager.getImage(39);
                        break;
                    case 5:
                        SpriteManager.getImage(17);
                        SpriteManager.getImage(23);
                        SpriteManager.getImage(35);
                        SpriteManager.getImage(14);
                        SpriteManager.getImage(39);
                        break;
                    case 6:
                        SpriteManager.getImage(4);
                        SpriteManager.getImage(5);
                        SpriteManager.getImage(6);
                        break;
                }
                break;
            case 3: // setter for player
                // Stage 8 copies player.hp into energy, so whatever sets hp must have run before
                // that stage.
                player.loadParameters(phase);
                break;
            case 5: // setter for tilemap
                tileMap.loadLevel(phase);
                break;
            case 8: // setter for object spawning
                // Builds objects for the phase, then syncs the HUD energy with the player's hp.
                loadObjects(phase);
                energy = player.hp;
                break;
        }
    }
    /*
     * Builds map objects from the map's spawn data
     */
    private void loadObjects(int map)
    {
        // Clearing both arrays first means a map number without a table leaves objects null
        // instead of keeping the previous level's objects.
        objects = null;
        objectData = null;
        switch (map)
        {
            case 0:
                // Each row's six shorts go unchanged to Enemy.loadConfig. Rows with 18 in the
                // third column are directly followed by a row with 19 or 20, which the objects[k +
                // 1] rule in updateProjectiles depends on.
                objectData = new short[][]
                {
                    {160, 314, 22, 0, 0, 100}, {480, 314, 8, 0, 0, 100}, {600, 314, 0, 1, 120, 20},
                    {800, 314, 18, 0, 0, 100}, {812, 314, 19, 0, 0, 100},
                    {1000, 314, 18, 0, 0, 100}, {1012, 314, 20, 0, 0, 100}
                };
                break;
            case 1:
                objectData = new short[][]
                {
                    {440, 314, 8, 0, 0, 100}, {520, 314, 1, 1, 120, 20}, {700, 314, 0, 1, 100, 6},
                    {740, 314, 5, 0, 0, 1}, {900, 314, 18, 0, 0, 100}, {912, 314, 20, 0, 0, 100}
                };
                break;
            case 2:
                objectData = new short[][]
                {
                    {150, 338, 21, 0, 0, 100}, {190, 338, 24, 0, 0, 100}, {380, 338, 22, 0, 0, 100},
                    {420, 290, 14, 0, 0, 100}, {640, 338, 9, 0, 0, 100}, {720, 336, 6, 1, 72, 100},
                    {860, 338, 2, 1, 100, 20}, {1020, 338, 0, 1, 80, 20},
                    {1150, 338, 17, 0, 0, 100}, {1190, 338, 15, 0, 0, 100},
                    {1260, 338, 13, 0, 0, 100}
                };
                break;
            case 3:
                // Rows here are not sorted by x; array order, not position, sets each object's
                // index and so which object counts as the next one.
                objectData = new short[][]
                {
                    {150, 314, 25, 0, 0, 100}, {170, 314, 24, 0, 0, 100}, {200, 314, 21, 0, 0, 100},
                    {400, 314, 22, 0, 0, 100}, {640, 314, 9, 0, 0, 100}, {700, 314, 10, 0, 0, 100},
                    {760, 312, 6, 1, 72, 100}, {880, 314, 11, 0, 0, 100}, {940, 314, 1, 1, 100, 20},
                    {1100, 314, 0, 1, 80, 6}, {1140, 314, 5, 0, 0, 1}, {1400, 314, 17, 0, 0, 100},
                    {1300, 314, 15, 0, 0, 100}, {1220, 314, 13, 0, 0, 100}
                };
                break;
            case 4:
                objectData = new short[][]
                {
                    {150, 266, 22, 0, 0, 100}, {480, 266, 3, 1, 120, 20}, {680, 266, 7, 0, 0, 100},
                    {760, 266, 8, 0, 0, 100}, {860, 266, 1, 1, 100, 20}, {1040, 266, 0, 1, 80, 6},
                    {1080, 266, 5, 0, 0, 1}, {1200, 266, 18, 0, 0, 100}, {1212, 266, 19, 0, 0, 100}
                };
                break;
            case 5:
                objectData = new short[][]
                {
                    {150, 266, 22, 0, 0, 100}, {480, 266, 3, 1, 120, 20}, {700, 266, 7, 0, 0, 100},
                    {860, 266, 0, 1, 80, 6}, {900, 266, 5, 0, 0, 1}, {1100, 266, 18, 0, 0, 100},
                    {1112, 266, 20, 0, 0, 100}
                };
                break;
            case 6:
                objectData = new short[][]
                {
                    {200, 218, 26, 0, 0, 400}
                };
                break;
        }
        // Objects are created in row order, so objects[i] always matches objectData[i].
        if (objectData != null)
        {
            objects = new Enemy[objectData.length]; // Sets object array length
            for (int i = 0; i < objects.length; i++) // For every object in objects arrays
            {
                // Each Enemy receives this screen, then its spawn row.
                objects[i] = new Enemy(this); // adds them to array
                objects[i].loadConfig(objectData[i]);
            }
        }
    }
    /*
     * Draws all map objects
     */
    private static void drawObjects()
    {
        // Checks for null, unlike update and updateProjectiles, so it can run before objects are
        // built.
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                objects[i].draw();
            }
        }
    }
    /*
     * Updates all map objects
     */
    public static void updateObjects()
    {
        // Also checks for null; each object steps itself through Enemy.update.
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                objects[i].update();
            }
        }
    }
    /*
     * Moves, draws and checks hits of all projectiles
     */
    private static void updateProjectiles()
    {
        // Walks forward and steps j back after a removal so the record shifted into slot j is not
        // skipped.
        for (int j = 0; j < projectiles.size(); j++)
        {
            // Record layout: x, y, frame counter, id, dir, as spawnProjectile builds it.
            int[] proj = (int[]) projectiles.elementAt(j);
            int imageId = -1;
            byte[] indexes = null;
            // frames, dy, dxLeft and dxRight are shared statics rebuilt per projectile; ids 1 and
            // 14 set only frames and indexes because they never move.
            frames = null;
            // The id picks the frame rectangles, per-frame steps and image, and the frame count
            // (indexes.length) is also the lifetime in ticks. Example: id 3 has five frames, lives
            // five ticks and, with dir 0, moves 0, -1, -1, -1, -1, ending 4 pixels left of where
            // it spawned.
            switch (proj[3])
            {
                case 0:
                    frames = new short[][]
                    {
                        {0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 24, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2
                    };
                    dy = new byte[]
                    {
                        0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0, 0
                    };
                    imageId = 12;
                    break;
                case 1:
                    frames = new short[][]
                    {
                        {72, 0, 16, 16}
                    };
                    indexes = new byte[]
                    {
                        0
                    };
                    imageId = 12;
                    // Id 1 is one still frame drawn here at layer 50; it skips the shared
                    // move-and-draw step below and is removed after one tick.
                    SpriteManager.addImageFromShorts(imageId, proj[0], proj[1], frames[indexes[proj[2]]], 36, proj[4] == 0 ? (byte) 0 : (byte) 1, 50);
                    break;

                case 2:
                    frames = new short[][]
                    {
                        {88, 0, 16, 16}, {104, 0, 16, 16}, {120, 0, 16, 16}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2
                    };
                    dy = new byte[]
                    {
                        0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0, 0
                    };
                    imageId = 12;
                    break;
                case 3:
                    frames = new short[][]
                    {
                        {0, 0, 24, 40}, {24, 0, 24, 40}, {48, 0, 24, 40}, {72, 0, 24, 40}, {96, 0, 24, 40}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3, 4
                    };
                    dy = new byte[]
                    {
                        0, 0, 0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, -1, -1, -1, -1
                    };
                    dxRight = new byte[]
                    {
                        0, 1, 1, 1, 1
                    };
                    imageId = 11;
                    break;
                case 5:
                    frames = new short[][]
                    {
                        {0, 24, 30, 20}, {30, 24, 30, 20}
                    };
                    indexes = new byte[]
                    {
                        0, 1
                    };
                    dy = new byte[]
                    {
                        0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 3
                    };
                    dxRight = new byte[]
                    {
                        0, -3
                    };
                    imageId = 12;
                    break;
                case 6:
                    frames = new short[][]
                    {
                        {60, 24, 36, 24}, {96, 24, 36, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1
                    };
                    dy = new byte[]
                    {
                        0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 7
                    };
                    dxRight = new byte[]
                    {
                        0, 9
                    };
                    imageId = 12;
                    break;
                case 7:
                    frames = new short[][]
                    {
                        {120, 48, 30, 24}, {150, 48, 30, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1
                    };
                    dy = new byte[]
                    {
                        0, -7
                    };
                    dxLeft = new byte[]
                    {
                        0, 11
                    };
                    dxRight = new byte[]
                    {
                        0, 0
                    };
                    imageId = 12;
                    break;
                case 8:
                    frames = new short[][]
                    {
                        {132, 24, 30, 20}, {162, 24, 30, 20}
                    };
                    indexes = new byte[]
                    {
                        0, 1
                    };
                    dy = new byte[]
                    {
                        0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0
                    };
                    imageId = 12;
                    break;
                case 10:
                    frames = new short[][]
                    {
                        {148, 0, 40, 24}
                    };
                    indexes = new byte[]
                    {
                        0
                    };
                    dy = new byte[]
                    {
                        0
                    };
                    dxLeft = new byte[]
                    {
                        0
                    };
                    dxRight = new byte[]
                    {
                        0
                    };
                    imageId = 12;
                    break;
                case 11:
                    frames = new short[][]
                    {
                        {0, 48, 30, 24}, {30, 48, 30, 24}, {60, 48, 30, 24}, {90, 48, 30, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3
                    };
                    dy = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, -2, -2, -2
                    };
                    dxRight = new byte[]
                    {
                        0, 2, 2, 2
                    };
                    imageId = 12;
                    break;
                case 12:
                    frames = new short[][]
                    {
                        {48, 72, 24, 24}, {72, 72, 24, 24}, {96, 72, 24, 24}, {120, 72, 24, 24}, {144, 72, 24, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3, 4
                    };
                    dy = new byte[]
                    {
                        0, 0, 0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        -6, -6, -6, -6, -6
                    };
                    dxRight = new byte[]
                    {
                        6, 6, 6, 6, 6
                    };
                    // Id 12 moves 6 pixels per tick in its direction and is drawn as segments
                    // through drawSegments, which reads the frames table set just above.
                    proj[0] += proj[4] == 0 ? dxLeft[proj[2]] : dxRight[proj[2]];
                    proj[1] += dy[proj[2]];
                    drawSegments(proj[0], proj[1], proj[2], proj[4] == 0);
                    break;
                case 13:
                    frames = new short[][]
                    {
                        {0, 72, 12, 20}, {12, 72, 12, 20}, {24, 72, 12, 20}, {36, 72, 12, 20}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3
                    };
                    dy = new byte[]
                    {
                        2, 2, 2, 2
                    };
                    dxLeft = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    imageId = 12;
                    break;
                case 14:
                    frames = new short[][]
                    {
                        {136, 0, 12, 12}
                    };
                    indexes = new byte[]
                    {
                        0
                    };
                    imageId = 12;
                    SpriteManager.addImageFromShorts(imageId, proj[0], proj[1], frames[indexes[proj[2]]], 36, proj[4] == 0 ? (byte) 0 : (byte) 1, 50);
                    break;
                case 15:
                    imageId = 18;
                    frames = new short[][]
                    {
                        {0, 0, 30, 30}, {30, 0, 30, 30}
                    };
                    indexes = new byte[]
                    {
                        0, 1
                    };
                    dy = new byte[]
                    {
                        0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0
                    };
                    // Id 15 applies its steps (all zero) and is drawn here with image 18 at layer
                    // 29 instead of the usual 50.
                    proj[0] += proj[4] == 0 ? dxLeft[proj[2]] : dxRight[proj[2]];
                    proj[1] += dy[proj[2]];
                    SpriteManager.addImageFromShorts(imageId, proj[0], proj[1], frames[indexes[proj[2]]], 36, proj[4] == 0 ? (byte) 0 : (byte) 1, 29);
                    break;
                case 16:
                    frames = new short[][]
                    {
                        {0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 24, 24}, {72, 0, 24, 24}, {96, 0, 24, 24}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3, 4
                    };
                    dy = new byte[]
                    {
                        0, -2, -2, -2, -2
                    };
                    dxLeft = new byte[]
                    {
                        0, 0, 0, 0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0, 0, 0, 0
                    };
                    // Id 16 takes dxRight for dir 0, the reverse of the other ids; both tables are
                    // zero, and dy lifts it 2 pixels per tick after the first frame.
                    proj[0] += proj[4] == 0 ? dxRight[proj[2]] : dxLeft[proj[2]];
                    proj[1] += dy[proj[2]];
                    drawBurst(proj[0], proj[1], indexes[proj[2]], proj[4] == 0);
                    break;
                case 17:
                    frames = new short[][]
                    {
                        {0, 30, 30, 30}, {30, 30, 30, 30}, {60, 30, 30, 30}, {90, 30, 30, 30}
                    };
                    indexes = new byte[]
                    {
                        0, 1, 2, 3
                    };
                    dy = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    dxLeft = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    dxRight = new byte[]
                    {
                        0, 0, 0, 0
                    };
                    // Id 17 uses image 6 and is the only id whose hit test in this method targets
                    // the player.
                    imageId = 6;
                    break;
            }
            // The shared step moves by the current frame's dx for the direction (dir 0 uses
            // dxLeft) and its dy, then draws with mirror 0 for dir 0 and 1 otherwise, at layer 50.
            // Ids 1, 12, 14, 15 and 16 are left out because the switch already handled them.
            if (!(proj[3] == 1 || proj[3] == 12 || proj[3] == 14 || proj[3] == 15 || proj[3] == 16))
            {
                proj[0] += proj[4] == 0 ? dxLeft[proj[2]] : dxRight[proj[2]];
                proj[1] += dy[proj[2]];
                SpriteManager.addImageFromShorts(imageId, proj[0], proj[1], frames[indexes[proj[2]]], 36, proj[4] == 0 ? (byte) 0 : (byte) 1, 50);
            }
            // Object damage applies only to ids 5 and 6 on frame 0 and to id 11 on every frame,
            // using the current frame's width and height as the hit box; kinds 6, 7 and 11, dead
            // objects, and every hit while actionSub is 1 are ignored.
            for (int k = 0; k < objects.length; k++)
            {
                if (((proj[3] == 5 && proj[2] == 0) || (proj[3] == 6 && proj[2] == 0) 
                        || (proj[3] == 11)) && objects[k].hp > 0 && objects[k].kind != 6
                        && objects[k].kind != 7 && objects[k].kind != 11 && !(player.actionSub == 1)
                        && SpriteManager.intersects(proj[0], proj[1], 
                                frames[indexes[proj[2]]][2], frames[indexes[proj[2]]][3], 
                                objects[k].x, objects[k].y, objects[k].width, objects[k].height))
                {
                    // Kinds 0 to 4 and 26 lose player.attack hp per overlapping tick; kind 2 and
                    // objects already in type 13 skip the hurt state, and kind 26 gets no health
                    // bar.
                    if (objects[k].kind == 0 || objects[k].kind == 1 || objects[k].kind == 2 
                            || objects[k].kind == 3 || objects[k].kind == 4 || objects[k].kind == 26)
                    {
                        if ((objects[k].kind != 2) && (objects[k].type != 13))
                        {
                            objects[k].setState((byte) 17); // hurt action
                        }

                        if (objects[k].kind != 26)
                        {
                            Enemy.drawHealthBar(objects[k]);
                        }
                        objects[k].hp -= player.attack;
                    }
                    else if (objects[k].kind == 5)
                    {
                        // Kind 5 is switched to state 10 once; further hits leave it there.
                        if (objects[k].type != 10)
                        {
                            objects[k].setState((byte) 10);
                        }
                    }

                    else if (objects[k].kind == 18)
                    {
                        // Kind 18 switches to state 7 and activates the next object in the array,
                        // its paired 19 or 20 row, which then starts counting toward state 22 in
                        // update.
                        if (objects[k].type != 7)
                        {
                            objects[k].setState((byte) 7);
                            objects[k + 1].active = true;
                        }
                    }
                }
            }
            // Id 17 costs the player 20 on each tick of its life that it overlaps the player's
            // box.
            if (proj[3] == 17 && SpriteManager.intersects(
                    proj[0], proj[1], frames[indexes[proj[2]]][2], frames[indexes[proj[2]]][3], 
                            player.x, player.y, player.width, player.height))
            {
                player.takeDamage(20);
            }
            // The counter advances after drawing and hit tests, so the first tick uses frame 0;
            // reaching the frame count removes the record.
            proj[2]++;
            if (proj[2] == indexes.length)
            {
                projectiles.removeElementAt(j);
                j--;
            }
        }
    }
    /*
     * Decreases HP of every object (except kind 5) hit by the given rectangle
     */
    public static void hitObjects(int x, int y, int w, int h)
    {
        // Every overlapping object except kind 5 loses 2 hp per call, with no hp or active check,
        // so hp can fall below zero; objects must not be null.
        for (int i = 0; i < objects.length; i++)
        {
            if ((objects[i].kind != 5) && (SpriteManager.intersects(x, y, w, h,
                    objects[i].x, objects[i].y, objects[i].width, objects[i].height)))
            {
                objects[i].hp -= 2;
            }
        }
    }
    /*
     * Draws the segments of a segmented projectile for the given frame
     */
    private static void drawSegments(int x, int y, int frame, boolean dir)
    {
        // offsets holds groups of five: index into the static frames table, x offset when dir is
        // true, y offset, x offset when dir is false, and a fifth value this method does not read.
        // Each frame draws two segments, the second 20 pixels left (dir true) or right and 10 up:
        // at x=100 it lands at 80 or 120.
        byte offsets[] = null;
        // The frame passed in runs 0 to 4, matching id 12's five frames, and each segment uses the
        // frame of the same number.
        switch (frame)
        {
            case 0:
                offsets = new byte[]
                {
                    0, 0, 0, 0, 0, 0, -20, -10, 20, 0
                };
                break;
            case 1:
                offsets = new byte[]
                {
                    1, 0, 0, 0, 0, 1, -20, -10, 20, 0
                };
                break;
            case 2:
                offsets = new byte[]
                {
                    2, 0, 0, 0, 0, 2, -20, -10, 20, 0
                };
                break;
            case 3:
                offsets = new byte[]
                {
                    3, 0, 0, 0, 0, 3, -20, -10, 20, 0
                };
                break;
            case 4:
                offsets = new byte[]
                {
                    4, 0, 0, 0, 0, 4, -20, -10, 20, 0
                };
                break;
        }
        for (int i = 0; i < offsets.length; i = i + 5)
        {
            // Segments are drawn with mirror value 0 whatever the direction.
            SpriteManager.addImageFromShorts(12, x + offsets[i + (dir ? 1 : 3)], y + offsets[i + 2], frames[offsets[i]], 36, (byte) 0, 50);
        }
    }
    /*
     * Draws the parts of a burst projectile for the given frame
     */
    private static void drawBurst(int x, int y, int frame, boolean dir)
    {
        // Uses the same five-value groups as drawSegments, but reads the fifth: 2 forces mirror
        // mode 2, otherwise dir picks 0 or 1. Frame 0 draws one part; frames 1 to 4 add a second
        // part 8 pixels left (dir true) or right and 24 up, so frame 3 at (100, 200) with dir
        // false draws at (100, 200) and (108, 176).
        byte offsets[] = null;
        switch (frame)
        {
            case 0:
                offsets = new byte[]
                {
                    0, 0, 0, 0, 0
                };
                break;
            case 1:
                offsets = new byte[]
                {
                    1, 0, 0, 0, 0, 1, -8, -24, 8, 2
                };
                break;
            case 2:
                offsets = new byte[]
                {
                    2, 0, 0, 0, 0, 2, -8, -24, 8, 2
                };
                break;
            case 3:
                offsets = new byte[]
                {
                    3, 0, 0, 0, 0, 3, -8, -24, 8, 2
                };
                break;
            case 4:
                offsets = new byte[]
                {
                    4, 0, 0, 0, 0, 4, -8, -24, 8, 2
                };
                break;
            // Frames 5 and 6 leave an empty array, so the loop below draws nothing.
            case 5:
                offsets = new byte[]
                {
                };
                break;
            case 6:
                offsets = new byte[]
                {
                };
                break;
        }
        for (int i = 0; i < offsets.length; i = i + 5)
        {
            // The image is 5, while the rectangles come from the static frames table set for id
            // 16.
            SpriteManager.addImageFromShorts(5, x + offsets[i + (dir ? 1 : 3)], y + offsets[i + 2], 
                    frames[offsets[i]], 36, offsets[i + 4] == 2 ? (byte) 2 : dir ? (byte) 0 : (byte) 1, 50);
        }
    }
    /*
     * Queues a new projectile
     */
    public static void spawnProjectile(int x, int y, int id, int dir)
    {
        // The frame counter starts at 0; dir 0 selects dxLeft and mirror 0 in updateProjectiles,
        // any other value the right-hand table and mirror 1, with id 16 swapping the step tables.
        projectiles.addElement(new int[]
        {
            x, y, 0, id, dir
        });
    }
    /*
     * Updates special effects
     */
    private void updateEffects()
    {
        // Walks from the end so removing record i never shifts a record still to be visited.
        int i = effects.size() - 1;
        while (i >= 0)
        {
            int special[] = (int[]) effects.elementAt(i);
            switch (special[2])
            {
                // Effect 5 moves special[4] pixels per tick, rightward when special[3] is 1 (dir
                // false in addRecord). Touching the player, whose box is extended 5 pixels down,
                // removes it and costs 10; otherwise it is removed once its x leaves the 176-pixel
                // view. Its box uses special[6] and special[7] as width and height.
                case 5:
                    if (special[3] == 1)
                    {
                        special[0] = special[0] + special[4];
                    }
                    else
                    {
                        special[0] = special[0] - special[4];
                    }
                    if (SpriteManager.intersects(player.x, player.y, player.width, player.height + 5, special[0], special[1], special[6], special[7]))
                    {
                        effects.removeElementAt(i);
                        player.takeDamage(10);
                    }
                    else if (((special[0] < TileMap.cameraX || special[0] > TileMap.cameraX + 176)))
                    {
                        effects.removeElementAt(i);
                    }
                    break;
                // Effects 14 and 15 move the opposite way for the same stored value, rightward
                // when special[3] is -1. They cost 3 on contact only while inside the view and are
                // removed once outside it; other ids, such as 6, are neither moved nor removed
                // here.
                case 14:
                case 15:
                    if (special[3] == -1)
                    {
                        special[0] = special[0] + special[4];
                    }
                    else
                    {
                        special[0] = special[0] - special[4];
                    }
                    if ((special[0] >= TileMap.cameraX && special[0] <= TileMap.cameraX + 176))
                    {
                        // collision with player
                        if (SpriteManager.intersects(player.x, player.y, player.width, player.height + 5, special[0], special[1], special[6], special[7]))
                        {
                            player.takeDamage(3);
                            effects.removeElementAt(i);
                        }
                    }
                    else
                    {
                        effects.removeElementAt(i);
                    }
                    break;
            }
            i--;
        }
    }
    /*
     * Draws special effects
     */
    private void drawEffects()
    {
        // Nothing is removed inside this loop, so the size read once stays valid.
        short data[][] = null;
        int effectsCount = effects.size();
        for (int i = 0; i < effectsCount; i++)
        {
            int special[] = (int[]) effects.elementAt(i);
            // The effect id doubles as the image id. Ids 5 and 6 animate on frameCount with two
            // and four frames, 14 and 15 have one frame drawn after the switch; mirror is 0 when
            // special[3] is 1, and all use layer 22.
            switch (special[2])
            {
                case 5:
                    data = new short[][]
                    {
                        {0, 30, 34, 20}, {34, 30, 34, 20}
                    };
                    SpriteManager.addImageFromShorts(special[2], special[0], special[1], data[MainCanvas.frameCount % 2], 36, special[3] == 1 ? (byte) 0 : (byte) 1, 22);
                    break;
                case 6:
                    data = new short[][]
                    {
                        {0, 0, 30, 30}, {30, 0, 30, 30}, {60, 0, 30, 30}, {90, 0, 30, 30}
                    };
                    SpriteManager.addImageFromShorts(special[2], special[0], special[1], data[MainCanvas.frameCount % 4], 36, special[3] == 1 ? (byte) 0 : (byte) 1, 22);
                    break;
                case 14:
                    data = new short[][]
                    {
                        {130, 90, 10, 3}
                    };
                    break;
                case 15:
                    data = new short[][]
                    {
                        {170, 70, 10, 3}
                    };
                    break;
            }
            if (special[2] == 14 || special[2] == 15)
            {
                SpriteManager.addImageFromShorts(special[2], special[0], special[1], data[0], 36, special[3] == 1 ? (byte) 0 : (byte) 1, 22);
            }
        }
    }
    /*
     * Method which resolves collisions of avatar with objects
     */
    private void resolveCollisions()
    {
        // Runs from update before objects move. Several rules act on objects[i + 1], relying on
        // the spawn-row order set by loadObjects.
        if (objects != null)
        {
            for (int i = 0; i < objects.length; i++)
            {
                // Ranged special: while the player is in type 13 and its timer is exactly 21,
                // kinds 0 to 3 and 26 less than 150 pixels ahead of the player's centre lose
                // attack * 20. With the player's centre at 300 facing left and an enemy's at 200,
                // the gap is 100, so it is hit once, on the tick the timer equals 21.
                if (objects[i].type != 7 && objects[i].hp > 0) // for alive normal objects
                {
                    if (objects[i].kind == 0 || objects[i].kind == 1 || objects[i].kind == 2 
                            || objects[i].kind == 3 || objects[i].kind == 26)
                    {
                        int playerCX = player.x + (player.width / 2);
                        int enemyCX = objects[i].x + (objects[i].width / 2);
                        // && binds tighter than ||, so this reads as (right of the enemy, facing
                        // left, gap under 150) or (left of it, facing right, gap under 150).
                        if (player.type == 13 && (playerCX > enemyCX && player.facingLeft
                                && playerCX - enemyCX < 150 || playerCX < enemyCX && !player.facingLeft
                                && enemyCX - playerCX < 150) && (player.timer == 21))
                        {
                            objects[i].hp -= (player.attack * 20);
                        }
                    }
                }
                // The contact rules below need a live, active object not in type 7 and not of kind
                // 5 or 6.
                if ((objects[i].type != 7) && (objects[i].hp > 0) && objects[i].active && objects[i].kind != 5
                        && objects[i].kind != 6)
                {
                    // Kinds 8 and 11 hurt by their vy while frame2 is below 3, using a box trimmed
                    // 12 pixels on each side.
                    if ((objects[i].kind == 8 || objects[i].kind == 11) && objects[i].frame2 < 3 && 
                            SpriteManager.intersects(player.x, player.y,
                            player.width, player.height, objects[i].x + 12, objects[i].y, objects[i].width - 24, objects[i].height))
                    {
                        player.takeDamage(objects[i].vy);
                    }
                    // check collision with object depending on its type, collision test
                    if (SpriteManager.intersects(player.x, player.y, player.width, player.height,
                            objects[i].x + 5, objects[i].y, objects[i].width - 10, objects[i].height))
                    {
                        // The general contact box trims 5 pixels off each side. Hostile contact
                        // costs vy unless the player is in type 7, 13 or 10 or actionSub 1; kind 7
                        // hurts only in type 10 with frame2 above 2, kinds 9 and 10 once frame2 is
                        // above 0.
                        if (!(player.type == 7) && !(player.type == 13) && !(player.type == 10)
                                && !(player.actionSub == 1)
                                && (objects[i].kind == 0 || objects[i].kind == 1 || objects[i].kind == 2
                                    || objects[i].kind == 3 || objects[i].kind == 4 || objects[i].kind == 26
                                    || (objects[i].kind == 7 && objects[i].type == 10 && objects[i].frame2 > 2)
                                    || (objects[i].kind == 9 && objects[i].frame2 > 0)
                                    || (objects[i].kind == 10 && objects[i].frame2 > 0)))
                        {
                            player.takeDamage(objects[i].vy);
                        }
                        else if (objects[i].kind == 16 || objects[i].kind == 17)
                        {
                            // Kinds 16 and 17 switch to state 7 on contact and set the next object
                            // to state 3.
                            objects[i].setState((byte) 7);
                            objects[i + 1].setState((byte) 3);
                        }
                        else if (objects[i].kind == 15 && objects[i].type == 3)
                        {
                            // A kind 15 object in type 3 sets the next object to state 22 once,
                            // the state update also uses for kind 19/20 objects.
                            if (objects[i + 1].type != 22)
                            {
                                objects[i + 1].setState((byte) 22);
                            }
                        }
                    }
                    // Exit rule: a kind 12 or 13 object in type 22 with frame2 3 advances the
                    // phase on contact with its left half plus 10 pixels, the box update uses for
                    // the dialog.
                    if ((objects[i].kind == 12 || objects[i].kind == 13)
                            && (SpriteManager.intersects(player.x, player.y, player.width,
                            player.height, objects[i].x, objects[i].y, (objects[i].width / 2) + 10, objects[i].height))
                            && (objects[i].type == 22) && (objects[i].frame2 == 3))
                    {
                        phase++;
                        MainCanvas.setState((byte) 15);
                    }
                    // Pickups respond only while in type 9; state 3 is set before the value is
                    // added.
                    if (((objects[i].kind == 19) || (objects[i].kind == 20)) // health or energy pickup
                            && (objects[i].type == 9) && (SpriteManager.intersects(
                                player.x, player.y, player.width, player.height, 
                                        objects[i].x, objects[i].y, objects[i].width, 
                                        objects[i].height)))
                    {
                        objects[i].setState((byte) 3);
                        if (objects[i].kind == 19)
                        {
                            // Adds 20 then clamps to 100: 90 becomes 110 and is cut to 100, while
                            // 100 stays 100.
                            if (energy < 100)
                            {
                                energy += 20;
                            }
                            if (energy >= 100)
                            {
                                energy = 100;
                            }
                        }
                        else
                        {
                            // Ammo follows the same add-20, cap-100 rule and lives in a static on
                            // Player2.
                            if (Player2.ammo < 100)
                            {
                                Player2.ammo += 20;
                            }
                            if (Player2.ammo >= 100)
                            {
                                Player2.ammo = 100;
                            }
                        }
                    }
                    // Melee: while actionSub is 1 and the timer is exactly 12, kinds 0 to 3 inside
                    // a box widened 10 pixels each side, shifted 5 down and 10 taller, lose 20 hp;
                    // objects already in type 17 are skipped.
                    if (player.actionSub == 1 && (objects[i].kind == 0 || objects[i].kind == 1
                            || objects[i].kind == 2 || objects[i].kind == 3)
                            && (SpriteManager.intersects(player.x - 10, 
                            player.y + 5, player.width + 20, player.height + 10, objects[i].x, 
                                objects[i].y, objects[i].width, objects[i].height) && objects[i].type != 17
                            && objects[i].hp > 0 && (player.timer == 12)))
                    {
                        // Called by hand because update skips updateObjects while actionSub is 1;
                        // the hurt state and health bar follow.
                        objects[i].update();
                        objects[i].setState((byte) 17); // hurt action
                        Enemy.drawHealthBar(objects[i]);
                        objects[i].hp -= 20;
                    }
                }
            }
        }
    }
}
