/*
 * Drives movement, climbing, the HUD, phase changes, pause, the in-game menu and game over through
 * Emu. The tests assert on positions, player types, screen states and the camera. Each test starts
 * from Emu.newGame or toMainMenu and reads the game's statics directly. Where the order of what
 * the screen shows matters, and not only the end state, an onPaint hook records it on each paint.
 * Positions follow the 24-pixel tiles, and y values such as 314, 266 and 338 are the floors the
 * tests' messages name in their phases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Play in the levels, driven with the keys. */
public class LevelTest {
	Player2 player;

	@Test
	public void newGameRunsStoryLoadingBarsWalkInThenPlay() throws Exception {
		Emu.toMainMenu();
		Emu.key(Emu.FIRE);
		// FIRE on the menu gives the story screen, state 0; after five frames the left soft key
		// moves on, and loading and the walk-in run by themselves until play.
		assertEquals(0, MainCanvas.screenState);
		Emu.frames(5);
		Emu.key(Emu.SOFT_LEFT);
		Emu.waitFor(() -> MainCanvas.screenState == 7, "play");
		// the paint that switched to play is recorded when it ends
		Emu.frames(1);
		// Only the tail is checked, since states also holds the start-up screens and everything
		// earlier tests in this JVM passed through.
		String seen = Emu.states.toString();
		assertTrue(seen, seen.endsWith("2, 0, 1, 14, 16, 7]"));
		// x above 25 shows the walk-in brought the player in from the edge.
		assertTrue(Emu.player().x > 25);
		assertEquals(0, GameScreen.phase);
		// Track 1 plays in the level; MenuTest sees track 0 on the menu.
		assertEquals(1, MusicPlayer.currentTrack);
	}

	@Test
	public void walkJumpLookDownOnTheFloorWithTheCamera() throws Exception {
		player = Emu.newGame(0);
		// Walking right keeps the player on the floor at y 314 and pulls cameraX past 100.
		Emu.holdUntil(Emu.RIGHT, () -> player.x >= 200, "walk right");
		assertEquals(314, player.y);
		assertTrue(TileMap.cameraX > 100);
		// the wall at x 336 stops the walk
		Emu.waitType(9);
		// 54 is the 6 key, held for 30 paints; the player stops at 326, ten short of the wall at
		// 336.
		Emu.hold(54, 30);
		assertEquals(326, player.x);
		int cameraX = TileMap.cameraX;
		Emu.waitType(9);
		// 52, the 4 key, walks left, and the camera must follow back below its earlier x.
		Emu.holdUntil(52, () -> player.x < 250, "walk left with 4");
		assertTrue(player.facingLeft);
		assertTrue(TileMap.cameraX < cameraX);
		Emu.waitType(9);
		// 50, the 2 key, is held until type 21 with y under 300 shows the jump in the air; after
		// the release the player must land back on 314.
		Emu.displayAccess().keyPressed(50);
		Emu.waitFor(() -> player.type == 21 && player.y < 300, "jump");
		Emu.displayAccess().keyReleased(50);
		Emu.waitType(9);
		assertEquals(314, player.y);
		// levelExit is set only while DOWN is held: true two paints after the press, false two
		// paints after the release.
		Emu.displayAccess().keyPressed(Emu.DOWN);
		Emu.frames(2);
		assertTrue(player.levelExit);
		Emu.displayAccess().keyReleased(Emu.DOWN);
		Emu.frames(2);
		assertFalse(player.levelExit);
	}

	@Test
	public void hangOnTheWallTopClimbAndStandOnIt() throws Exception {
		player = Emu.newGame(0);
		Emu.hold(Emu.RIGHT, 60);
		Emu.waitType(9);
		// The second climb's pull-up x positions must equal the first's, so letting go leaves
		// nothing that alters the next climb.
		List<Integer> pullUp = climbToTheTop();
		// let go, and the next climb pulls up as the first did
		Emu.key(Emu.DOWN);
		Emu.waitFor(() -> player.type == 9 && player.y == 314, "back on the floor");
		assertEquals(pullUp, climbToTheTop());
		Emu.key(Emu.UP);
		// UP at the top sets the player on the wall top at y 218, with x inside 336 to 408, three
		// tiles of 24.
		Emu.waitFor(() -> player.type == 9 && player.y == 218, "standing on the wall top");
		assertTrue(player.x >= 336 && player.x < 408);
	}

	/** Grabs the wall, climbs to its top and returns the x positions that the pull-up shows. */
	List<Integer> climbToTheTop() {
		// Written by onPaint on the painting thread and read here, hence the CopyOnWriteArrayList.
		List<Integer> pullUp = new CopyOnWriteArrayList<>();
		Emu.onPaint = () -> {
			// Keeps only type 34 paints and drops an x equal to the previous one, so each distinct
			// pull-up position appears once.
			if (player.type == 34 && (pullUp.isEmpty() || pullUp.get(pullUp.size() - 1) != player.x)) {
				pullUp.add((int) player.x);
			}
		};
		Emu.key(Emu.UP);
		// UP first grabs the wall, type 19.
		Emu.waitType(19);
		// a whole climb step is 10 frames; the climb stops with the head at the top (y 216)
		Emu.hold(Emu.UP, 30);
		// Cleared before the asserts, so a failure does not leave the hook running into the next
		// test.
		Emu.onPaint = null;
		assertEquals(34, player.type);
		// With the head at the top's y 216, the player's y is 38 lower: 216 + 38 = 254.
		assertEquals(216 + 38, player.y);
		return pullUp;
	}

	@Test
	public void jumpWithThreeGrabsTheWallAndDownLetsGo() throws Exception {
		player = Emu.newGame(4);
		Emu.hold(Emu.RIGHT, 50);
		Emu.waitType(9);
		// In phase 4, 51 (the 3 key) jumps onto the wall, type 19, and 56 (the 8 key) lets go to
		// the floor at y 266.
		Emu.key(51);
		Emu.waitType(19);
		Emu.key(56);
		Emu.waitFor(() -> player.type == 9 && player.y == 266, "back on the floor");
	}

	@Test
	public void sideStepAlongTheWall() throws Exception {
		player = Emu.newGame(2);
		Emu.holdUntil(Emu.RIGHT, () -> player.x >= 240, "walk to the wall");
		Emu.waitType(9);
		Emu.key(Emu.UP);
		// In phase 2, UP at the wall starts the side step, type 52.
		Emu.waitType(52);
		int x = player.x;
		Emu.hold(Emu.RIGHT, 40);
		assertTrue(player.x > x);
		// 336 − 24 = 312 is the farthest x the side step may reach before the wall ends.
		assertTrue("stops at the wall's end", player.x <= 336 - 24);
		Emu.waitType(52);
		Emu.key(Emu.DOWN);
		Emu.waitFor(() -> player.type == 9 && player.y == 338, "back on the floor");
	}

	@Test
	public void climbBetweenTwoWalls() throws Exception {
		player = Emu.newGame(3);
		Emu.holdUntil(Emu.RIGHT, () -> player.x >= 520, "walk under the shaft");
		Emu.waitType(9);
		Emu.key(Emu.UP);
		// In phase 3, UP under the shaft starts the climb between walls, type 49.
		Emu.waitType(49);
		int y = player.y;
		// Three tiles up is 3 × 24 = 72 pixels less y; LEFT then lets go, down to the floor at
		// 314.
		Emu.holdUntil(Emu.UP, () -> player.y <= y - 3 * 24, "a climb of three tiles");
		Emu.waitType(49);
		Emu.key(Emu.LEFT);
		Emu.waitFor(() -> player.type == 9 && player.y == 314, "dropped to the floor");
	}

	@Test
	public void hudShowsTheFaceForEachEnergyLevel() throws Exception {
		player = Emu.newGame(0);
		int[] energies = {100, 50, 10};
		int[] faces = {0x00FF00, 0xFFFF00, 0xFF0000};
		for (int i = 0; i < energies.length; i++) {
			// Energy is written straight into gameLogic; three frames later more than 100 pixels
			// of the paired RGB value must be on screen.
			MainCanvas.instance.gameLogic.energy = (short) energies[i];
			Emu.frames(3);
			assertTrue("face for energy " + energies[i], Emu.pixels(faces[i]) > 100);
		}
	}

	@Test
	public void passingTheRightEdgeLoadsTheNextPhase() throws Exception {
		player = Emu.newGame(0);
		// Phase 0 is 60 tiles of 24, 1440 pixels wide, so x 1380 leaves a short walk to the edge.
		player.x = 1380;
		Emu.holdUntil(Emu.RIGHT, () -> GameScreen.phase == 1, "the right edge");
		Emu.waitFor(() -> MainCanvas.screenState == 7, "play in the next phase");
		Emu.frames(1);
		String seen = Emu.states.toString();
		// Leaving play goes through state 15, then the same 1, 14, 16 loading and walk-in as a new
		// game.
		assertTrue(seen, seen.endsWith("7, 15, 1, 14, 16, 7]"));
		assertTrue(player.x < 100);
		assertEquals(8, GameScreen.objects[0].kind);
	}

	@Test
	public void rightSoftKeyAndLeavingTheAppPause() throws Exception {
		player = Emu.newGame(0);
		// The right soft key toggles between pause (9) and play (7); while paused, RIGHT held for
		// 5 paints leaves x where it was.
		Emu.key(Emu.SOFT_RIGHT);
		assertEquals(9, MainCanvas.screenState);
		int x = player.x;
		Emu.hold(Emu.RIGHT, 5);
		assertEquals(x, player.x);
		Emu.key(Emu.SOFT_RIGHT);
		assertEquals(7, MainCanvas.screenState);
		// hideNotify pauses at once; after showNotify the pause screen is still up three frames
		// later, yet paused reads false.
		MainCanvas.instance.hideNotify();
		assertEquals(9, MainCanvas.screenState);
		MainCanvas.instance.showNotify();
		Emu.frames(3);
		assertEquals(9, MainCanvas.screenState);
		assertFalse(MainCanvas.instance.paused);
	}

	@Test
	public void inGameMenuOffersContinueHelpSettingsAndMainMenu() throws Exception {
		player = Emu.newGame(0);
		// The left soft key opens the in-game menu (3): item 1 is help (5), left soft returns to
		// 3, item 2 is settings (4), where FIRE returns, and item 0 continues play.
		Emu.key(Emu.SOFT_LEFT);
		assertEquals(3, MainCanvas.screenState);
		Emu.keys(Emu.DOWN, Emu.FIRE);
		assertEquals(5, MainCanvas.screenState);
		Emu.key(Emu.SOFT_LEFT);
		assertEquals(3, MainCanvas.screenState);
		Emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE);
		assertEquals(4, MainCanvas.screenState);
		Emu.key(Emu.FIRE);
		assertEquals(3, MainCanvas.screenState);
		Emu.key(Emu.FIRE);
		assertEquals(7, MainCanvas.screenState);
		Emu.key(Emu.SOFT_LEFT);
		// UP from the first item wraps to the last, back to the main menu (2).
		Emu.keys(Emu.UP, Emu.FIRE);
		assertEquals(2, MainCanvas.screenState);
	}

	@Test
	public void fallingIntoThePitEndsInGameOverAndContinueReloadsThePhase() throws Exception {
		player = Emu.newGame(1);
		// Walking right in phase 1 drops the player into the pit (type 7), which ends in game
		// over, state 8, with energy 0.
		Emu.holdUntil(Emu.RIGHT, () -> player.type == 7, "the fall into the pit");
		Emu.waitFor(() -> MainCanvas.screenState == 8, "the game-over menu");
		assertEquals(0, Emu.energy());
		// the walk-in starts afresh, not in the fall that ended the last try
		List<Byte> walkIn = new CopyOnWriteArrayList<>();
		Emu.onPaint = () -> {
			if (MainCanvas.screenState == 16) {
				// Collects the player's type on every walk-in paint; all must be 1, so the fall's
				// type 7 is not carried into the new try.
				walkIn.add(player.type);
			}
		};
		Emu.key(Emu.FIRE);
		Emu.waitFor(() -> MainCanvas.screenState == 7 && player.type == 9, "play again");
		Emu.onPaint = null;
		assertFalse(walkIn.isEmpty());
		assertTrue(walkIn.toString(), walkIn.stream().allMatch(type -> type == 1));
		// FIRE continues in phase 1 with energy back at 100.
		assertEquals(1, GameScreen.phase);
		assertEquals(100, Emu.energy());
	}

	@Test
	public void losingAllEnergyEndsInGameOverWithMainMenu() throws Exception {
		player = Emu.newGame(0);
		// Setting energy to 0 is enough for game over; its second item leads to the main menu.
		MainCanvas.instance.gameLogic.energy = 0;
		Emu.waitFor(() -> MainCanvas.screenState == 8, "the game-over menu");
		Emu.keys(Emu.DOWN, Emu.FIRE);
		assertEquals(2, MainCanvas.screenState);
	}
}
