/*
 * Loads and caches the game's PNG images and keeps a fixed 500-slot draw list that later renders
 * them. Named images are loaded on first use and get mirrored, flipped and rotated copies lazily,
 * while each of ten map tile sets is loaded with all four variants at once. The add methods first
 * cull against a 176x220 view at TileMap.cameraX/cameraY, then write the entry into parallel
 * arrays at slotIndex and append that slot to drawQueue. drawEntry later renders one slot by its
 * entryType, resolving image ids to named images, map tiles or static images and clipping each one
 * to its source region.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteManager {

	public static final String[] imageNames = {"ammeter", "bg", "bg3",
			"bg4", "boss", "boss_effect", "boss_hit", "bossbg", "box", "cards2",
			"cp", "dead", "effect", "electricity", "enemy1", "enemy2", "enemy3",
			"enemy4", "gather", "hose1", "hose2", "hp", "interface", "jerrican",
			"laser", "light", "load", "logo", "menu", "menubg", "menupoint",
			"meshwork", "mobile_plafform", "monternet", "motor_driven_door2",
			"move_boom", "mp", "open", "pengtou", "pot", "role", "sp", "stab"};

	/**
	 * Each row belongs to one named image: column 0 is the loaded image and columns 1 to 3 are its
	 * mirrored, flipped and rotated copies, created on first request.
	 */
	private static Image[][] cachedImages = new Image[SpriteManager.imageNames.length][4];
	/**
	 * Read by drawImage for image ids of 2000 and up, at index id % 2000.
	 */
	private static Image[] staticImages = new Image[SpriteManager.imageNames.length];
	/**
	 * Ten tile sets, each an array indexed by tile and then by variant 0 to 3; a map image id
	 * packs both as set * 400 + tile.
	 */
	private static Image[][][] mapImages = new Image[10][][];
	/**
	 * Slot in the parallel arrays that the next add call writes into.
	 */
	static int slotIndex;
	/**
	 * Slot indexes in the order the entries were added; queueLength counts them.
	 */
	public static int[] drawQueue;
	public static short queueLength;

	/**
	 * Parallel arrays with one entry per slot. Which ones an entry uses depends on entryType:
	 * images use the src fields, imageId and flipMode; shapes use rectWidth, rectHeight, fillFlag
	 * and the arc fields; text uses textValues.
	 */
	static short[] srcX = new short[500];
	static short[] srcY = new short[500];
	static short[] srcWidth = new short[500];
	static short[] srcHeight = new short[500];
	static short[] posX = new short[500];
	static short[] posY = new short[500];
	static short[] rectWidth = new short[500];
	static short[] rectHeight = new short[500];
	static short[] arcWidth = new short[500];
	static short[] arcHeight = new short[500];
	static short[] layer = new short[500];
	static short[] imageId = new short[500];
	static int[] anchor = new int[500];
	static byte[] flipMode = new byte[500];
	static boolean[] fillFlag = new boolean[500];
	static int[] colorValue = new int[500];
	static String[] textValues = new String[500];
	static byte[] entryType = new byte[500];

	static {
		drawQueue = new int[500];
		queueLength = 0;
	}

	/**
	 * Loads the image on the first call and caches it. If loading fails, null is cached, so the
	 * next call tries again.
	 */
	public static Image getImage(int index) {
		Image image;
		if ((image = SpriteManager.cachedImages[index][0]) == null) {
			SpriteManager.cachedImages[index][0] = loadImage(SpriteManager.imageNames[index]);
			image = SpriteManager.cachedImages[index][0];
		}
		return image;
	}

	private static Image mirrorImage(Image src) {
		// A left-right mirror.
		return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(),
				Sprite.TRANS_MIRROR);
	}

	private static Image flipImage(Image src) {
		// Mirroring and turning 180 degrees flips top to bottom.
		return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(),
				Sprite.TRANS_MIRROR_ROT180);
	}

	private static Image rotateImage(Image src) {
		return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(),
				Sprite.TRANS_ROT180);
	}

	/**
	 * Type 0 is always the base image. Types 1 to 3 are built from it once and then served from
	 * the cache.
	 */
	private static Image getTransformedImage(int index, int type) {
		Image image = getImage(index);
		if (SpriteManager.cachedImages[index][type] == null) {
			switch (type) {
			case 0:
				return image;
			case 1:
				SpriteManager.cachedImages[index][type] = mirrorImage(image);
				break;
			case 2:
				SpriteManager.cachedImages[index][type] = flipImage(image);
				break;
			case 3:
				SpriteManager.cachedImages[index][type] = rotateImage(image);
				break;
			default:
				break;
			}
		}
		return SpriteManager.cachedImages[index][type];
	}

	/**
	 * For example, id 1203 gives set 3 and tile 3.
	 */
	private static Image getMapImage(int id, int type) {
		int mapIndex = id / 400;
		int spriteIndex = id % 400;
		return SpriteManager.mapImages[mapIndex][spriteIndex][type];
	}

	/**
	 * Replaces the whole set and builds every variant eagerly. A tile whose PNG fails to load
	 * keeps null in all four of its slots, and the loop moves on to the next name.
	 */
	public static void loadMapImages(String[] names, int mapIndex) {
		SpriteManager.mapImages[mapIndex] = null;
		SpriteManager.mapImages[mapIndex] = new Image[names.length][4];
		for (int i = 0; i < names.length; i++) {
			try {
				SpriteManager.mapImages[mapIndex][i][0] = Image
						.createImage("/images/map/" + names[i] + ".png");
				SpriteManager.mapImages[mapIndex][i][1] = mirrorImage(SpriteManager.mapImages[mapIndex][i][0]);
				SpriteManager.mapImages[mapIndex][i][2] = flipImage(SpriteManager.mapImages[mapIndex][i][0]);
				SpriteManager.mapImages[mapIndex][i][3] = rotateImage(SpriteManager.mapImages[mapIndex][i][0]);
			} catch (IOException ex) {
			}
		}
	}

	private static Image loadImage(String imageName) {
		try {
			return Image.createImage("/images/" + imageName + ".png");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * A fresh, empty row makes the next getImage reload the file and rebuild every variant.
	 */
	public static void unloadImage(int imageId) {
		SpriteManager.cachedImages[imageId] = new Image[4];
	}

	/**
	 * Text is queued without culling, so it is kept even when it lies outside the view.
	 */
	public static void addText(byte entryType, String text, int x, int y,
			int align, int color, int atDepth) {
		SpriteManager.textValues[SpriteManager.slotIndex] = text;
		SpriteManager.entryType[SpriteManager.slotIndex] = entryType;
		SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
		SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
		SpriteManager.anchor[SpriteManager.slotIndex] = align;
		SpriteManager.colorValue[SpriteManager.slotIndex] = color;
		SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
		advanceQueue();
	}

	/**
	 * Coordinates and sizes are stored as shorts, so values outside the short range wrap.
	 */
	public static void addRect(byte entryType, int x, int y, int width,
			int height, boolean fill, int anchor, int color, int atDepth) {
		if (SpriteManager.isOnScreen(x, y, width, height, anchor)) {
			SpriteManager.entryType[SpriteManager.slotIndex] = entryType;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.rectWidth[SpriteManager.slotIndex] = (short) width;
			SpriteManager.rectHeight[SpriteManager.slotIndex] = (short) height;
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.colorValue[SpriteManager.slotIndex] = color;
			SpriteManager.fillFlag[SpriteManager.slotIndex] = fill;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			advanceQueue();
		}
	}

	public static void addRoundRect(byte entryType, int x, int y, int width,
			int height, int arcW, int arcH, boolean fill, int anchor,
			int color, int atDepth) {
		if (SpriteManager.isOnScreen(x, y, width, height, anchor)) {
			SpriteManager.entryType[SpriteManager.slotIndex] = entryType;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.rectWidth[SpriteManager.slotIndex] = (short) width;
			SpriteManager.rectHeight[SpriteManager.slotIndex] = (short) height;
			SpriteManager.arcWidth[SpriteManager.slotIndex] = (short) arcW;
			SpriteManager.arcHeight[SpriteManager.slotIndex] = (short) arcH;
			SpriteManager.fillFlag[SpriteManager.slotIndex] = fill;
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.colorValue[SpriteManager.slotIndex] = color;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			advanceQueue();
		}
	}

	/**
	 * Loads the image if needed in order to measure it, and queues the whole image as its source
	 * region.
	 */
	public static void addImage(int imageId, int x, int y, int anchor,
			byte variant, int atDepth) {
		if (SpriteManager.isOnScreen(x, y,
				SpriteManager.getImage(imageId).getWidth(),
				SpriteManager.getImage(imageId).getHeight(), anchor)) {
			SpriteManager.imageId[SpriteManager.slotIndex] = (short) imageId;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.srcX[SpriteManager.slotIndex] = 0;
			SpriteManager.srcY[SpriteManager.slotIndex] = 0;
			SpriteManager.srcWidth[SpriteManager.slotIndex] = (short) SpriteManager.getImage(imageId).getWidth();
			SpriteManager.srcHeight[SpriteManager.slotIndex] = (short) SpriteManager.getImage(imageId).getHeight();
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.flipMode[SpriteManager.slotIndex] = variant;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			SpriteManager.entryType[SpriteManager.slotIndex] = 5;
			advanceQueue();
		}
	}

	public static void addImageRegion(int imageId, int x, int y, int srcX,
			int srcY, int width, int height, int anchor, byte variant,
			int atDepth) {
		if (SpriteManager.isOnScreen(x, y, width, height, anchor)) {
			SpriteManager.imageId[SpriteManager.slotIndex] = (short) imageId;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.srcX[SpriteManager.slotIndex] = (short) srcX;
			SpriteManager.srcY[SpriteManager.slotIndex] = (short) srcY;
			SpriteManager.srcWidth[SpriteManager.slotIndex] = (short) width;
			SpriteManager.srcHeight[SpriteManager.slotIndex] = (short) height;
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.flipMode[SpriteManager.slotIndex] = variant;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			SpriteManager.entryType[SpriteManager.slotIndex] = 5;
			advanceQueue();
		}
	}

	/**
	 * The region holds srcX, srcY, width and height in that order. As bytes, each one is limited
	 * to -128..127.
	 */
	public static void addImageFromBytes(int imageId, int x, int y,
			byte[] region, int anchor, byte variant, int atDepth) {
		if (SpriteManager.isOnScreen(x, y, region[2], region[3], anchor)) {
			SpriteManager.imageId[SpriteManager.slotIndex] = (short) imageId;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.srcX[SpriteManager.slotIndex] = region[0];
			SpriteManager.srcY[SpriteManager.slotIndex] = region[1];
			SpriteManager.srcWidth[SpriteManager.slotIndex] = region[2];
			SpriteManager.srcHeight[SpriteManager.slotIndex] = region[3];
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.flipMode[SpriteManager.slotIndex] = variant;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			SpriteManager.entryType[SpriteManager.slotIndex] = 5;
			advanceQueue();
		}
	}

	/**
	 * Takes the same region layout as addImageFromBytes, but in shorts.
	 */
	public static void addImageFromShorts(int imageId, int x, int y,
			short[] region, int anchor, byte variant, int atDepth) {
		if (SpriteManager.isOnScreen(x, y, region[2], region[3], anchor)) {
			SpriteManager.imageId[SpriteManager.slotIndex] = (short) imageId;
			SpriteManager.posX[SpriteManager.slotIndex] = (short) x;
			SpriteManager.posY[SpriteManager.slotIndex] = (short) y;
			SpriteManager.srcX[SpriteManager.slotIndex] = region[0];
			SpriteManager.srcY[SpriteManager.slotIndex] = region[1];
			SpriteManager.srcWidth[SpriteManager.slotIndex] = region[2];
			SpriteManager.srcHeight[SpriteManager.slotIndex] = region[3];
			SpriteManager.anchor[SpriteManager.slotIndex] = anchor;
			SpriteManager.flipMode[SpriteManager.slotIndex] = variant;
			SpriteManager.layer[SpriteManager.slotIndex] = (short) atDepth;
			SpriteManager.entryType[SpriteManager.slotIndex] = 5;
			advanceQueue();
		}
	}

	private static void drawImage(Graphics g, int imageId, int x, int y,
			int srcX, int srcY, int width, int height, int anchor, int variant) {
		// ids below 400 are named images, 400-1999 map tiles, 2000 and up static images
		Image img = null;
		if (imageId >= 400) {
			if (imageId < 2000) {
				img = getMapImage(imageId, variant);
			} else {
				img = SpriteManager.staticImages[imageId % 2000];
			}
		} else {
			img = getTransformedImage(imageId, variant);
		}
		// A transformed copy holds the requested region at the opposite edge, so the offset is
		// mirrored. For example, with an image width of 100, srcX 10, width 20 and variant 1, srcX
		// becomes 100 - 30 = 70.
		switch (variant) {
		case 1:
			srcX = img.getWidth() - (srcX + width);
			break;
		case 2:
			srcY = img.getHeight() - (srcY + height);
			break;
		case 3:
			srcX = img.getWidth() - (srcX + width);
			srcY = img.getHeight() - (srcY + height);
			break;
		}
		// The clip is set to the destination rectangle for the MIDP anchor (3 is centre, 17 top
		// centre, 20 top left, 24 top right, 33 bottom centre, 36 bottom left). The whole image is
		// then drawn top-left, shifted by the source offset, so only the region shows. Any other
		// anchor draws nothing.
		switch (anchor) {
		case 3:
			g.setClip(x - (width >>> 1), y - (height >>> 1), width, height);
			g.drawImage(img, x - srcX - (width >>> 1),
					y - srcY - (height >>> 1), 20);
			break;
		case 17:
			g.setClip(x - (width >>> 1), y, width, height);
			g.drawImage(img, x - srcX - (width >>> 1), y - srcY, 20);
			break;
		case 20:
			g.setClip(x, y, width, height);
			g.drawImage(img, x - srcX, y - srcY, 20);
			break;
		case 24:
			g.setClip(x - width, y, width, height);
			g.drawImage(img, x - srcX - width, y - srcY, 20);
			break;
		case 33:
			g.setClip(x - (width >>> 1), y - height, width, height);
			g.drawImage(img, x - srcX - (width >>> 1), y - srcY - height, 20);
			break;
		case 36:
			g.setClip(x, y - height, width, height);
			g.drawImage(img, x - srcX, y - srcY - height, 20);
			break;
		}
		// Restores the clip to the 176x220 view at the camera for the entries that follow.
		g.setClip(TileMap.cameraX, TileMap.cameraY, 176, 220);
	}

	private static boolean isOnScreen(int x, int y, int width, int height,
			int anchor) {
		// Only anchors 20 (top left) and 36 (bottom left) are tested; any other anchor returns
		// false, so the entry is not queued.
		switch (anchor) {
		case 20:
			// With the camera at 0 and width 30, an x from -29 to 175 passes, because any
			// overlapping column counts.
			if ((x - TileMap.cameraX > -width) && (x - TileMap.cameraX < 176)
					&& (y - TileMap.cameraY > -height)
					&& (y - TileMap.cameraY < 220)) {
				return true;
			}
			break;
		case 36:
			// Here y is the bottom edge, so a y that is 0 relative to the camera is culled, and up
			// to 220 + height - 1 is kept.
			if ((x - TileMap.cameraX > -width) && (x - TileMap.cameraX < 176)
					&& (y - TileMap.cameraY > 0)
					&& (y - TileMap.cameraY < 220 + height)) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Both y values are bottom edges, so the top is y minus height. Edges that only touch count as
	 * overlapping because the tests use <=; for example, x1 0 with width 10 and x2 10 pass on the
	 * x test.
	 */
	public static boolean intersects(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		int top1 = y1 - height1;
		int top2 = y2 - height2;
		return (x1 <= x2 + width2) && (x2 <= x1 + width1)
				&& (top1 <= top2 + height2) && (top2 <= top1 + height1);
	}

	private static void drawText(Graphics g, String text, int x, int y,
			int anchor, int color) {
		// Any colour but 0xFFFFFF is drawn in one pass. White is drawn as a two-tone gradient
		// instead.
		if (color != 0xFFFFFF) {
			g.setColor(color);
			g.drawString(text, x, y, anchor);
		} else {
			// The first pass paints the text in the lighter orange. The second pass clips from y +
			// 8 and repaints the lower part in the darker orange.
			g.setClip(TileMap.cameraX, y, 176, 20);
			g.setColor(255, 180, 21);
			g.drawString(text, x, y, anchor);
			g.setClip(TileMap.cameraX, y + 8, 176, 20);
			g.setColor(217, 128, 0);
			g.drawString(text, x, y, anchor);
			g.setClip(TileMap.cameraX, TileMap.cameraY, 176, 220);
		}
	}

	/**
	 * Records the slot just filled in drawQueue, then advances slotIndex. After 500 entries it
	 * wraps to 0 and overwrites the oldest slot.
	 */
	private static void advanceQueue() {
		SpriteManager.drawQueue[SpriteManager.queueLength++] = SpriteManager.slotIndex;
		if (++SpriteManager.slotIndex == 500) {
			SpriteManager.slotIndex = 0;
		}
	}

	/**
	 * Shape types 0 to 2 take y as the top edge when the anchor is 20 and as the bottom edge
	 * otherwise. Type 3 draws a line whose end point is stored in rectWidth and rectHeight. Any
	 * unlisted type draws nothing.
	 */
	public static void drawEntry(Graphics g, int entryIndex) {
		int y;
		switch (SpriteManager.entryType[entryIndex]) {
		case 0:
			y = SpriteManager.posY[entryIndex];
			if (SpriteManager.anchor[entryIndex] != 20) {
				y = SpriteManager.posY[entryIndex]
						- SpriteManager.rectHeight[entryIndex];
			}
			g.setColor(SpriteManager.colorValue[entryIndex]);
			if (SpriteManager.fillFlag[entryIndex]) {
				g.fillRoundRect(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex],
						SpriteManager.arcWidth[entryIndex],
						SpriteManager.arcHeight[entryIndex]);
			} else {
				g.drawRoundRect(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex],
						SpriteManager.arcWidth[entryIndex],
						SpriteManager.arcHeight[entryIndex]);
			}
			break;
		case 1:
			y = SpriteManager.posY[entryIndex];
			if (SpriteManager.anchor[entryIndex] != 20) {
				y = SpriteManager.posY[entryIndex]
						- SpriteManager.rectHeight[entryIndex];
			}
			g.setColor(SpriteManager.colorValue[entryIndex]);
			if (SpriteManager.fillFlag[entryIndex]) {
				g.fillRect(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex]);
			} else {
				g.drawRect(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex]);
			}
			break;
		case 2:
			y = SpriteManager.posY[entryIndex];
			if (SpriteManager.anchor[entryIndex] != 20) {
				y = SpriteManager.posY[entryIndex]
						- SpriteManager.rectHeight[entryIndex];
			}
			g.setColor(SpriteManager.colorValue[entryIndex]);
			if (SpriteManager.fillFlag[entryIndex]) {
				// For arcs, arcWidth and arcHeight are passed as the start angle and the arc
				// angle.
				g.fillArc(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex],
						SpriteManager.arcWidth[entryIndex],
						SpriteManager.arcHeight[entryIndex]);
			} else {
				g.drawArc(SpriteManager.posX[entryIndex], y,
						SpriteManager.rectWidth[entryIndex],
						SpriteManager.rectHeight[entryIndex],
						SpriteManager.arcWidth[entryIndex],
						SpriteManager.arcHeight[entryIndex]);
			}
			break;
		case 3:
			g.setColor(SpriteManager.colorValue[entryIndex]);
			g.drawLine(SpriteManager.posX[entryIndex],
					SpriteManager.posY[entryIndex],
					SpriteManager.rectWidth[entryIndex],
					SpriteManager.rectHeight[entryIndex]);
			break;
		case 5:
			drawImage(g, SpriteManager.imageId[entryIndex],
					SpriteManager.posX[entryIndex],
					SpriteManager.posY[entryIndex],
					SpriteManager.srcX[entryIndex],
					SpriteManager.srcY[entryIndex],
					SpriteManager.srcWidth[entryIndex],
					SpriteManager.srcHeight[entryIndex],
					SpriteManager.anchor[entryIndex],
					SpriteManager.flipMode[entryIndex]);
			break;
		case 4:
			drawText(g, SpriteManager.textValues[entryIndex],
					SpriteManager.posX[entryIndex],
					SpriteManager.posY[entryIndex],
					SpriteManager.anchor[entryIndex],
					SpriteManager.colorValue[entryIndex]);
			break;
		}
	}

	/**
	 * For example, value 5 with bitIndex 2 gives (5 >> 2) & 1 = 1, which is true.
	 */
	public static boolean getBit(short value, byte bitIndex) {
		if (((value >> bitIndex) & 1) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Clears every tile set whose index is not listed. An empty keepIndexes array clears all ten.
	 */
	public static void unloadMapsExcept(int[] keepIndexes) {
		for (int mapIndex = 0; mapIndex < SpriteManager.mapImages.length; mapIndex++) {
			boolean unload = true;
			for (int j = 0; j < keepIndexes.length; j++) {
				if (keepIndexes[j] == mapIndex) {
					unload = false;
					break;
				}
			}
			if (unload) {
				SpriteManager.mapImages[mapIndex] = null;
			}
		}
	}
}
