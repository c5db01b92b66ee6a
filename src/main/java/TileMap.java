import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Loads level tile maps, renders backgrounds and foreground tiles, and handles
 * collision queries for walking surfaces, ledges, climbing walls, side-step walls, and camera
 * movement.
 */
public final class TileMap {
	/** Viewport width in pixels. */
	static int screenWidth;

	/** Viewport height in pixels. */
	static int screenHeight;

	/** Width of each map tile in pixels. */
	static byte tileWidth;

	/** Height of each map tile in pixels. */
	static byte tileHeight;

	/** Horizontal position of the tile currently being drawn. */
	int pixelX;

	/** Vertical position of the tile currently being drawn. */
	int pixelY;
	/** Size of the current map as {width, height} in tiles. */
	static int[] mapSize = new int[2];
	/** Collision flags for the tile indexes used by the current map. */
	static short[] tileFlags;
	/** Names of the background/tile images needed by the current map. */
	String[] tileImageNames;

	// CAMERA

	// Camera Position
	/** Horizontal camera offset in pixels. */
	static int cameraX;

	/** Vertical camera offset in pixels. */
	static int cameraY;

	// MISC

	/** Correction value set by spring bumper collisions. */
	static short bumpX;

	/** Correction value set by ledge-top and moving platform checks. */
	static short bumpY;

	// MAP DATA
	/** Raw map data where each entry references a tile image and flags. */
	static byte[] tileData;

	/** Identifier of the level currently loaded. */
	byte mapId;

	/**
	 * Creates a new map context for the given viewport size.
	 *
	 * @param screenWidth viewport width in pixels
	 * @param screenHeight viewport height in pixels
	 */
	public TileMap(final int screenWidth, final int screenHeight) {
		TileMap.screenWidth = screenWidth;
		TileMap.screenHeight = screenHeight;
		setCameraOffset(0, 0);
	}

	/**
	 * Stores the current camera offset for foreground rendering.
	 *
	 * @param x horizontal camera offset in pixels
	 * @param y vertical camera offset in pixels
	 */
	public static void setCameraOffset(final int x, final int y) {
		cameraX = x;
		cameraY = y;
	}

	/**
	 * Loads the requested level's map data and prepares its tile assets and camera.
	 *
	 * @param mapId index of the level to load
	 */
	public final void loadLevel(final int mapId) {
		this.mapId = (byte) mapId;
		// The old tiles are dropped first. An id outside 0 to 6 leaves tileData null, so render
		// draws background only.
		clearTileData();
		switch (this.mapId) {
		case 0:
			cameraX = 0;
			// The bottom of the view stays at world row base + 208 whatever the screen height.
			// With 208 px this gives 128. With 220 px it gives 116, and 116 + 220 = 336 = 128 +
			// 208.
			cameraY = 128 - (screenHeight - 208);
			loadMap("map0.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 1:
			cameraX = 0;
			cameraY = 128 - (screenHeight - 208);
			loadMap("map1.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 2:
			cameraX = 0;
			cameraY = 152 - (screenHeight - 208);
			loadMap("map2.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 3:
			cameraX = 0;
			cameraY = 128 - (screenHeight - 208);
			loadMap("map3.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 4:
			cameraX = 0;
			cameraY = 80 - (screenHeight - 208);
			loadMap("map4.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 5:
			cameraX = 0;
			cameraY = 80 - (screenHeight - 208);
			loadMap("map5.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		case 6:
			cameraX = 0;
			cameraY = 32 - (screenHeight - 208);
			loadMap("boss.dat");
			SpriteManager.loadMapImages(tileImageNames, 1);
			break;
		}

	}

	/**
	 * Fills the background and adds the active level's background layers to the
	 * sprite-manager rendering queue.
	 *
	 * @param g graphics context used for background fills
	 */
	private void renderBackground(final Graphics g) {
		switch (mapId) {
		case 0:
			// Player substate 1 with type 10 replaces the level backdrop with a plain black fill.
			if ((GameScreen.player.actionSub == 1) && (GameScreen.player.type == 10)) {
				g.setColor(0);
				g.fillRect(cameraX, cameraY, 176, 220);
			} else {
				SpriteManager.addImageRegion(1, cameraX, cameraY, 0, 0, 240, 296, 20, (byte) 0, 0);
				// The strip sits 92 px above the screen bottom, and the area below it is filled
				// black.
				drawScrollingStrip(2, cameraY + (screenHeight - 92), 50, 0);
				g.setColor(0);
				g.fillRect(cameraX, cameraY + (screenHeight - 92), 176, 92);
			}
			break;
		case 1:
			SpriteManager.addImageRegion(1, cameraX, cameraY, 0, 0, 240, 296, 20, (byte) 0, 0);
			drawScrollingStrip(2, cameraY + (screenHeight - 92), 50, 0);
			g.setColor(0);
			g.fillRect(cameraX, cameraY + (screenHeight - 92), 176, 92);
			break;
		case 2:
			// Levels 2 and 3 queue no background.
			return;

		case 3:
			return;
		case 4:
			g.setColor(0);
			g.fillRect(cameraX, cameraY, 176, 220);
			// Twenty-seven 120 px tiles cover 3240 px, in two rows at y 0 and 144.
			for (int offset = 0; offset < 27; offset++) {
				SpriteManager.addImageRegion(3, offset * 120, 0, 0, 0, 120, 120, 20, (byte) 0, 0);
				SpriteManager.addImageRegion(3, offset * 120, 144, 0, 0, 120, 120, 20, (byte) 0, 0);
			}
			break;
		case 5:
			for (int i = 0; i < 27; i++) {
				SpriteManager.addImageRegion(3, i * 120, 0, 0, 0, 120, 120, 20, (byte) 0, 0);
				SpriteManager.addImageRegion(3, i * 120, 144, 0, 0, 120, 120, 20, (byte) 0, 0);
			}
			g.setColor(0);
			g.fillRect(cameraX, cameraY, 176, 220);
			break;
		case 6:
			g.setColor(0);
			g.fillRect(cameraX, cameraY, 176, 220);
			SpriteManager.addImage(7, cameraX, cameraY, 20, (byte) 0, 0);
			break;
		}
	}

	/**
	 * Queues all foreground map tiles visible around the current camera position.
	 */
	private void drawTiles() {
		int mapPos;
		int columnStart;
		int imgid;
		int start = cameraX / tileWidth * mapSize[1] + cameraY / tileHeight;
		// Two extra columns and rows cover tiles partly visible at both edges. Cells outside
		// tileData are skipped below.
		int columns = screenWidth / tileWidth + 2;
		int rows = screenHeight / tileHeight + 2;

		for (int x = 0; x < columns; x++) {
			columnStart = start + x * mapSize[1];
			mapPos = columnStart;
			for (; mapPos < columnStart + rows; mapPos++) {
				if (mapPos >= tileData.length || mapPos < 0) {
					continue;
				}
				// -1 marks an empty cell
				if (tileData[mapPos] == -1) {
					continue;
				}
				imgid = getTileIndex(tileData[mapPos]);

				// Map data is column-major, so mapPos / mapSize[1] is the column and mapPos %
				// mapSize[1] the row. With mapSize[1] = 10, cell 23 is column 2, row 3.
				pixelX = mapPos / mapSize[1] * tileHeight;
				pixelY = mapPos % mapSize[1] * tileWidth;

				// The last argument is 7 only when this tile has flag 1 or flag 2 and the player
				// type is 49, 50 or 51. Otherwise it is 10.
				SpriteManager.addImageRegion(400 + imgid, pixelX, pixelY, 0, 0, tileWidth, tileHeight, 20,
						(byte) getTileOrientation(tileData[mapPos]),
						!SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(pixelX, pixelY))], (byte) 1) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(pixelX, pixelY))], (byte) 2) || (!(GameScreen.player.type == 49 || GameScreen.player.type == 51) && GameScreen.player.type != 50) ? 10 : 7);
			}
		}
	}

	/**
	 * Renders the background and foreground tile layers.
	 *
	 * @param g graphics context used for background fills
	 */
	public final void render(final Graphics g) {
		renderBackground(g);

		// Background is queued before the tiles. Tiles are skipped while no map is loaded.
		if (tileData != null) {
			drawTiles();
		}
	}

	// Move the camera!

	/**
	 * Advances the camera toward the given position.
	 *
	 * @param setX horizontal position or reference coordinate in pixels
	 * @param setY vertical position or reference coordinate in pixels
	 * @param facingLeft selects which horizontal offset the camera keeps to the target
	 */
	public static void updateCamera(final int setX, final int setY, final boolean facingLeft) {

		// Horizontal scrolling happens only while Player2.scrolling is set and the player type is
		// not 10.
		if (Player2.scrolling && GameScreen.player.type != 10) {
			// Facing left, the target is held screenWidth - 55 px from the left edge (121 px on a
			// 176 px screen), otherwise 55 px. The camera moves 8 px per call and snaps once
			// within 8.
			if (facingLeft) {
				if (Math.abs(setX - (cameraX + screenWidth - 55)) <= 8) {
					cameraX = setX - (screenWidth - 55);
				} else {
					if (setX - cameraX < screenWidth - 55) {
						cameraX -= 8;
					}
					if (setX - cameraX > screenWidth - 55) {
						cameraX += 8;
					}
				}
			} else {
				if (Math.abs(setX - (cameraX + 55)) <= 8) {
					cameraX = setX - 55;
				} else {
					if (setX - cameraX > 55) {
						cameraX += 8;
					}
					if (setX - cameraX < 55) {
						cameraX -= 8;
					}
				}
			}
			cameraX = Math.max(cameraX, 0);
			// max is applied before min, so on a map narrower than the screen the min wins and the
			// offset can be negative.
			cameraX = Math.min(cameraX, mapSize[0] * tileWidth - screenWidth);
		}

		// The vertical goal is cameraY = setY - 160, moved in 12 px steps. This branch is skipped
		// while Player2.frozen is set.
		if (Math.abs(cameraY - setY) > 160 && !Player2.frozen) {
			if (Math.abs(cameraY - setY + 160) >= 12) {
				cameraY += 12;
			} else {
				cameraY = setY - 160;
			}
		}
		if (Math.abs(cameraY - setY) < 160) {
			if (Math.abs(cameraY - setY + 160) >= 12) {
				cameraY -= 12;
			} else {
				cameraY = setY - 160;
			}
		}

		cameraY = Math.max(cameraY, 0);
		// Largest vertical offset is map height minus screen height. For example, 20 rows of 16 px
		// on a 208 px screen gives 112.
		cameraY = Math.min(cameraY, mapSize[1] * tileHeight - screenHeight);

	}

	/**
	 * Reports whether a position contains no solid walking obstacle.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the position is empty or its tile has flag 10 set
	 */
	public static boolean isWalkable(final int atX, final int atY) {
		// Unlike the other queries there is no null check here, so tileData must already be
		// loaded.
		if ((TileMap.tileAt(atX, atY) == -1) || SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 10)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is a ledge: a wall face the player grabs and climbs
	 * facing right.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the tile is a ledge
	 */
	public static boolean isLedge(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		// Flag bits 3, 1 and 2 form a pattern. A ledge is 3 only, its top 3 and 1; a left ledge's
		// top is 3 and 2; a gecko wall is 1 only; a left ledge and a side-step wall are 2 only.
		if (SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is the top of a ledge, where a climb facing right
	 * ends; on a hit, stores the tile-aligned horizontal position in {@link #bumpY}.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the tile is a ledge top
	 */
	public static boolean isLedgeTop(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		if (SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2)) {
			// Stores the left edge of the hit column. atX 37 with 16 px tiles gives 32.
			bumpY = (short) ((atX / tileWidth) * tileWidth);
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is a ledge the player grabs and climbs facing left.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the tile is a left ledge
	 */
	public static boolean isLedgeLeft(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		// Phases 2 and 3 have no left ledges: their tiles with flag 2 only are side-step walls.
		if (!SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2) && GameScreen.phase != 2 && GameScreen.phase != 3) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is the top of a ledge climbed facing left.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the tile is a left ledge's top
	 */
	public static boolean isLedgeTopLeft(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		if (SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2) && GameScreen.phase != 2 && GameScreen.phase != 3) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is a gecko wall, one the player climbs straight up.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if this tile can be climbed up
	 */
	public static boolean isGeckoWall(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		if (SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is a solid wall blocking horizontal movement.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if movement toward this tile is blocked
	 */
	public static boolean isWallAhead(final int atX, final int atY) {
		if (tileData == null) {
			return false;
		}
		if (TileMap.tileAt(atX, atY) == -1) {
			return false;
		}
		// Same flag pattern as isLedgeLeft, but without the phase check. It also requires the tile
		// 24 px to the right to lack flag 3, as an empty or off-map cell does.
		if (!SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) && SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2) && (TileMap.tileAt(atX + 24, atY) == -1 || !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX + 24, atY))], (byte) 3))) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether a position is sufficiently clear for full-size actors.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the position is empty enough for full-size movement
	 */
	public static final boolean isClearAt(final int atX, final int atY) {
		if (tileData == null) {
			return true;
		}
		if ((TileMap.tileAt(atX, atY) != -1) && !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 11)) {
			return false;
		}
		return true;
	}

	/**
	 * Reports whether a position is clear for small actors.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the position is clear for small-size movement
	 */
	public static final boolean isFreeOfObstacles(final int atX, final int atY) {
		if (tileData == null) {
			return true;
		}
		// Any non-empty tile blocks unless it has all of flags 1, 2 and 3.
		if ((TileMap.tileAt(atX, atY) != -1) && (!SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 2) || !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 1) || !SpriteManager.getBit(tileFlags[getTileIndex(TileMap.tileAt(atX, atY))], (byte) 3))) {
			return false;
		}
		return true;
	}

	/**
	 * Checks moving platforms for collision with the player.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true when no moving platform blocks or affects this position
	 */
	public static final boolean checkMovingPlatforms(final int atX, final int atY) {
		boolean clear = true;
		for (int i = 0; i < GameScreen.objects.length; i++) {
			if (GameScreen.objects != null) {
				if (GameScreen.objects[i].kind == 6) {
					// The probe is shifted 2 px toward the platform's facing side. The player's
					// width is tested against 10 px strips at the platform's top.
					if (SpriteManager.intersects(atX + (GameScreen.objects[i].facingLeft ? -2 : 2), atY, GameScreen.player.width, 10, GameScreen.objects[i].x, GameScreen.objects[i].y - GameScreen.objects[i].height + 10, GameScreen.objects[i].width, 10)) {
						clear = false;
						// When several platforms overlap, the last one in the array sets bumpX and
						// bumpY: the sideways carry and the landing y that Player2 applies.
						bumpX = GameScreen.objects[i].facingLeft ? (short) -2 : (short) 2;
						bumpY = (short) (GameScreen.objects[i].y - 22);
					}
				}
			}
		}
		return clear;
	}

	/**
	 * Reports whether a position is a passable tile for ghost or phase movement.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if this tile may be passed through
	 */
	public static boolean canPassThrough(final int atX, final int atY) {
		if (tileData == null) {
			return true;
		}
		if ((TileMap.tileAt(atX, atY) != -1) && !SpriteManager.getBit(tileFlags[getTileIndex(tileAt(atX, atY))], (byte) 12)) {
			return false;
		}
		return true;
	}

	/**
	 * Reports whether the tile 24 pixels to the side given by the player's current
	 * type (53 left, 54 right) lacks flag 2.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return true if the neighbouring tile lacks flag 2
	 */
	public static boolean isSideStepEnd(final int atX, final int atY) {
		boolean atEnd = false;
		if (tileData == null) {
			return false;
		}
		// Type 53 checks 24 px to the left and type 54 checks 24 px to the right. Any other type
		// returns false. An empty or off-map cell lacks flag 2.
		if (GameScreen.player.type == 53) {
			if (tileAt(atX - 24, atY) == -1 || !SpriteManager.getBit(tileFlags[getTileIndex(tileAt(atX - 24, atY))], (byte) 2)) {
				atEnd = true;
			}
		} else if (GameScreen.player.type == 54) {
			if (tileAt(atX + 24, atY) == -1 || !SpriteManager.getBit(tileFlags[getTileIndex(tileAt(atX + 24, atY))], (byte) 2)) {
				atEnd = true;
			}
		}
		return atEnd;
	}

	/**
	 * Looks up the raw map-data value at a pixel position.
	 *
	 * @param atX horizontal position to inspect
	 * @param atY vertical position to inspect
	 * @return raw map-data value, or -1 if outside the loaded map
	 */
	private static byte tileAt(final int atX, final int atY) {
		// Index is column * mapSize[1] + row, matching the column-major file layout. A result
		// outside tileData gives -1, the same value as an empty cell, so callers cannot tell
		// off-map from empty. Needs tileData loaded, since its length is read.
		final int i = (atX / tileWidth * mapSize[1] + atY / tileHeight);
		if (i < 0) {
			return -1;
		}
		if (i >= tileData.length) {
			return -1;
		}
		return tileData[i];
	}

	/**
	 * Extracts the orientation bits from a map tile value.
	 *
	 * @param b raw map tile word
	 * @return two-bit orientation code stored in the tile value
	 */
	private static int getTileOrientation(final int b) {
		// The shift acts on a sign-extended byte, but the mask keeps only bits 6 and 7. For byte
		// -123 (0x85) this gives orientation 2, and getTileIndex gives 5.
		return (b >> 6) & 3;
	}


	/**
	 * Extracts the tile-image index from a map tile value.
	 *
	 * @param b raw map tile word
	 * @return tile image index
	 */
	private static int getTileIndex(final int b) {
		// The low six bits select the tile image and flag entry (0 to 63). A -1 lookup decodes to
		// 63, so callers test for -1 first.
		return b & 63;
	}

	/**
	 * Converts a signed Java byte value to an unsigned 0-255 integer.
	 *
	 * @param b value stored in a signed Java byte
	 * @return unsigned value from 0 to 255
	 */
	private static int toUnsigned(final byte b) {
		int i = b;
		if (b < 0) {
			i += 256;
		}
		return i;
	}

	/**
	 * Draws a repeating background strip scrolled by a parallax factor as the
	 * camera moves.
	 *
	 * @param imageId       sprite-table index of the strip image
	 * @param posY          vertical position in pixels
	 * @param parallaxSpeed parallax speed as a percentage of the camera movement
	 * @param layer         value passed as the last argument of each queued image
	 */
	private static void drawScrollingStrip(final int imageId, final int posY, final int parallaxSpeed, final int layer) {

		final int pwidth = SpriteManager.getImage(imageId).getWidth();
		final int pheight = SpriteManager.getImage(imageId).getHeight();
		// Queues screenWidth / pwidth + 100 copies of the strip from that start.
		final int copies = screenWidth / pwidth + 100;
		int startX = 0;
		// Strip offset is cameraX * parallaxSpeed / 100. With cameraX 200 at 50 percent it starts
		// at 100.
		startX = cameraX * parallaxSpeed * 10 / 1000;

		// Advances by whole image widths until the first copy starts no more than one width left
		// of the camera edge. With width 64: 100 becomes 164, leaving 36 < 64.
		while ((cameraX - startX) >= pwidth) {
			startX += pwidth;
		}

		for (int copy = 0; copy < copies; copy++) {
			SpriteManager.addImageRegion(imageId, startX + (copy * pwidth), posY, 0, 0, pwidth, pheight, 20, (byte) 0, layer);
		}
	}

	/**
	 * Releases the currently loaded tile data before another map load.
	 */
	private static void clearTileData() {
		tileData = null;
	}

	// Basic Map Loader

	/**
	 * Loads a binary tile-map file and its associated map-image names and tile
	 * flags.
	 *
	 * @param path resource path of the tile-map data file
	 */
	private void loadMap(final String path) {
		tileData = null;
		tileFlags = null;
		// File layout is: width, height, tileWidth, tileHeight (bytes); width * height tile bytes
		// in column-major order; a short entry count. Each entry is a length byte, that many name
		// bytes, and a short flag word.
		final DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(path));
		try {
			// Map sizes are read unsigned (up to 255 tiles). Tile sizes are read as signed bytes.
			mapSize[0] = toUnsigned(dis.readByte());
			mapSize[1] = toUnsigned(dis.readByte());
			tileWidth = dis.readByte();
			tileHeight = dis.readByte();
			tileData = new byte[mapSize[0] * mapSize[1]];
			dis.readFully(tileData);
			final short tilePalette = dis.readShort();
			tileImageNames = new String[tilePalette];
			tileFlags = new short[tilePalette];
			for (int index = 0; index < tilePalette; index++) {
				final byte[] nameBytes = new byte[dis.readByte()];
				dis.readFully(nameBytes);
				tileImageNames[index] = new String(nameBytes);
				tileFlags[index] = dis.readShort();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (final IOException e) {
			}
		}
	}
}
