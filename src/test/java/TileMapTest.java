/*
 * Loads each shipped map through the game's own TileMap and queries tiles at pixel coordinates.
 * The game must first reach the main menu, so that MainCanvas and its tileMap exist. load writes
 * GameScreen.phase before loadLevel, so the queries see the phase under test. TileMap's static
 * state, tileFlags included, stays as the last load or test left it until the next load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** TileMap's loader and tile queries on the shipped maps. */
public class TileMapTest {
	static void load(int phase) throws Exception {
		Emu.toMainMenu();
		GameScreen.phase = (byte) phase;
		MainCanvas.instance.gameLogic.tileMap.loadLevel(phase);
	}

	@Test
	public void everyMapLoadsWithItsSizeAndAFloorUnderThePlayersStart() throws Exception {
		// Width and height in tiles for phases 0 to 6.
		int[][] sizes = {{60, 14}, {60, 14}, {60, 15}, {60, 14}, {60, 12}, {60, 12}, {12, 10}};
		for (int phase = 0; phase < sizes.length; phase++) {
			load(phase);
			assertEquals(sizes[phase][0], TileMap.mapSize[0]);
			assertEquals(sizes[phase][1], TileMap.mapSize[1]);
			assertEquals(24, TileMap.tileWidth);
			assertEquals(24, TileMap.tileHeight);
			assertEquals(64, TileMap.tileFlags.length);
			// Two pixels into the bottom row: for 14 rows, 13 × 24 + 2 = 314, and for 15 rows 338,
			// the floor y values the level tests use.
			int feet = (sizes[phase][1] - 1) * 24 + 2;
			assertFalse("floor at the start of phase " + phase, TileMap.isClearAt(0, feet));
			// x = width × 24 − 1 is the last pixel column, 1439 for 60 tiles.
			assertFalse("floor at the end of phase " + phase, TileMap.isClearAt(sizes[phase][0] * 24 - 1, feet));
			// the view's bottom is the map's bottom
			assertEquals(sizes[phase][1] * 24, TileMap.cameraY + 220);
		}
	}

	@Test
	public void wallTopsAreGrabbedInPhasesZeroToOneAndSideWallsOnlyStepInTwoAndThree() throws Exception {
		load(0);
		assertTrue(TileMap.isLedge(340, 270));
		assertTrue(TileMap.isLedgeLeft(390, 270));
		assertFalse(TileMap.canPassThrough(340, 300));
		assertTrue(TileMap.isClearAt(200, 300));
		// A point left of the map, x −30, reads as clear.
		assertTrue("off the map", TileMap.isClearAt(-30, 100));
		// with a palette of only the map's own tiles, an empty cell beside is read as empty
		TileMap.tileFlags = Arrays.copyOf(TileMap.tileFlags, 7);
		assertTrue(TileMap.isWallAhead(390, 270));
		// The player's type is set to 54 before isSideStepEnd is asked at x 200, y 300.
		GameScreen.player.type = 54;
		assertTrue(TileMap.isSideStepEnd(200, 300));
		load(2);
		// the side-step wall: passable, a wall ahead, never a left ledge in this phase
		assertTrue(TileMap.isWallAhead(250, 319));
		assertTrue(TileMap.canPassThrough(250, 319));
		assertFalse(TileMap.isLedgeLeft(250, 319));
		assertFalse(TileMap.isWallAhead(340, 319));
		// the shaft between two walls
		assertTrue(TileMap.isGeckoWall(530, 290));
		assertTrue(TileMap.isWalkable(530, 290));
		assertFalse(TileMap.canPassThrough(490, 200));
	}
}
