/*
 * Drives combat and the levels' objects through the emulator. Each test starts a game in some
 * phase with Emu.newGame, which passes through the main menu, and finds objects in
 * GameScreen.objects by kind. It moves the player or the objects by writing their fields directly,
 * presses keys, and polls with Emu.waitFor until the expected type, hp, energy or screen state
 * appears. All tests of the class share one emulator and the game's static state in this JVM. So a
 * value written here, such as Player2.ammo or energy, stays until the game changes it. Types are
 * compared as raw numbers, and the waitFor messages give their meaning.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Combat and the levels' objects, driven with the keys. */
public class CombatTest {
	/**
	 * Set by each test from Emu.newGame; place and the tests' lambdas read it, so it must be
	 * assigned before they run.
	 */
	Player2 player;

	/**
	 * Scans GameScreen.objects in array order and returns the first match, so a second object of
	 * the same kind is reached only by index, as the crate test does with objects[5]; a missing
	 * kind fails the test instead of returning null.
	 */
	Enemy object(int kind) {
		for (Enemy object : GameScreen.objects) {
			if (object.kind == kind) {
				return object;
			}
		}
		throw new AssertionError("no object of kind " + kind);
	}

	/** Puts the player, idle, at x on the floor, facing right. */
	void place(int x) {
		player.x = x;
		player.facingLeft = false;
		// The wait comes after the writes, so an action still running ends before the caller's
		// next key, and that key acts from the new spot.
		Emu.waitFor(() -> player.type == 9, "the player idle");
	}

	@Test
	public void aSecondPressMakesTheCombo() throws Exception {
		player = Emu.newGame(0);
		// Emu.key waits two paints, so type 10 is read while the first slash runs; 53, the MIDP
		// code of the 5 key, pressed during it is what must leave doubleSlash set once the player
		// is idle again.
		Emu.key(Emu.FIRE);
		assertEquals(10, player.type);
		Emu.key(53);
		Emu.waitFor(() -> player.type == 9, "the combo's end");
		assertTrue("the combo ran past the single slash", player.doubleSlash);
	}

	@Test
	public void hitsStaggerAndKillAnEnemy() throws Exception {
		player = Emu.newGame(0);
		Enemy enemy = object(0);
		// Waiting until the enemy faces left, toward a player placed 40 to its left, makes FIRE a
		// facing attack rather than the dash from behind.
		Emu.waitFor(() -> enemy.x < 610 && enemy.facingLeft, "the enemy near its left bound");
		place(enemy.x - 40);
		// Pressed and released without waiting for paints, so the hit is awaited on hp rather than
		// after a fixed two frames.
		Emu.displayAccess().keyPressed(Emu.FIRE);
		Emu.displayAccess().keyReleased(Emu.FIRE);
		Emu.waitFor(() -> enemy.hp < 20, "a hit");
		// Type 17 is read right after the first hp drop, which the test's name calls the stagger.
		assertEquals(17, enemy.type);
		// At most 40 more presses of two paints each, stopping as soon as hp reaches zero; the
		// assert after the loop fails if 40 were not enough.
		for (int i = 0; i < 40 && enemy.hp > 0; i++) {
			Emu.key(Emu.FIRE);
		}
		assertTrue(enemy.hp <= 0);
		Emu.waitFor(() -> enemy.type == 7, "the enemy's death");
	}

	@Test
	public void dashFromBehindAnEnemyFacingAway() throws Exception {
		player = Emu.newGame(0);
		Enemy enemy = object(0);
		// The enemy must walk right, away from a player placed 50 to its left, so FIRE starts the
		// dash; actionSub reads 1 two paints after the press.
		Emu.waitFor(() -> !enemy.facingLeft && enemy.x < 620, "the enemy walking right");
		place(enemy.x - 50);
		Emu.key(Emu.FIRE);
		assertEquals(1, player.actionSub);
		// No further key is pressed: the dash alone must take hp to zero.
		Emu.waitFor(() -> enemy.hp <= 0, "the dash's hit");
	}

	@Test
	public void specialMoveNeedsAndCostsFiftyAmmo() throws Exception {
		player = Emu.newGame(0);
		Enemy enemy = object(0);
		place(enemy.x - 100);
		// 48 is the MIDP code of the 0 key; type 13 is the special move, and 50 ammo must be left
		// after it.
		Emu.key(48);
		assertEquals(13, player.type);
		assertEquals(50, Player2.ammo);
		Emu.waitFor(() -> enemy.hp <= 0, "the special move's hit");
		Emu.waitType(9);
		// At 49, one under the cost, the press must be refused: the type stays 9 and no ammo is
		// taken.
		Player2.ammo = 49;
		Emu.key(48);
		assertEquals(9, player.type);
		assertEquals(49, Player2.ammo);
	}

	@Test
	public void enemiesPatrolTurnAtLedgesChaseAndHurtThePlayer() throws Exception {
		player = Emu.newGame(1);
		Enemy enemy = object(1);
		// A left turn followed by a right turn shows the patrol reversing at both ends of its
		// range with no help.
		Emu.waitFor(() -> enemy.facingLeft, "the patrol turning at its right bound");
		Emu.waitFor(() -> !enemy.facingLeft, "the patrol turning at its left bound");
		// moved to the pit's right edge, facing it, it turns instead of walking off
		enemy.x = 268;
		// originX moves with x so the patrol range sits beside the pit; after three frames x of at
		// least 264 means the enemy turned within 4 pixels of 268.
		enemy.originX = 200;
		enemy.facingLeft = true;
		Emu.frames(3);
		assertFalse(enemy.facingLeft);
		assertTrue(enemy.x >= 264);
		// The enemy now faces right, toward the player placed 30 to its right and facing back; any
		// attack that lowers energy below 100 ends the wait.
		place(enemy.x + 30);
		player.facingLeft = true;
		Emu.waitFor(() -> Emu.energy() < 100, "the enemy's attack");
		// Either type passes, since the player may already be back to idle when this runs.
		assertTrue(player.type == 17 || player.type == 9);
	}

	@Test
	public void trapsHurtThePlayer() throws Exception {
		// Each pair is a phase and an object kind; phase 3 holds two kinds of trap.
		int[][] traps = {{0, 8}, {2, 9}, {3, 10}, {3, 11}, {4, 7}};
		for (int[] trap : traps) {
			player = Emu.newGame(trap[0]);
			Enemy object = object(trap[1]);
			// The condition puts the player on the trap's x at every poll, about every 2 ms, so a
			// moving trap is followed until energy drops.
			Emu.waitFor(() -> {
				player.x = object.x;
				return Emu.energy() < 100;
			}, "a hit from the trap of kind " + trap[1]);
		}
	}

	@Test
	public void aHitLeavesThePlayerInvincibleForNineUpdates() throws Exception {
		player = Emu.newGame(0);
		// Both calls run on the test thread while the game loops on its own; the second lands
		// within the invincibility the first started, so energy is 100 − 10 = 90, not 80.
		player.takeDamage(10);
		player.takeDamage(10);
		assertEquals(90, Emu.energy());
		assertEquals(9, player.invincibility);
		Emu.waitFor(() -> player.invincibility == 0, "invincibility to wear off");
		// Once the counter has run down to 0, a hit costs its full 10 again: 90 − 10 = 80.
		player.takeDamage(10);
		assertEquals(80, Emu.energy());
	}

	@Test
	public void aShotDrumBlowsUpAndHurtsTheEnemyBesideIt() throws Exception {
		player = Emu.newGame(1);
		Enemy drum = object(5);
		Enemy enemy = object(0);
		place(drum.x - 30);
		// the enemy beside the drum faces the player, so the press is a slash, not a dash
		enemy.x = drum.x;
		enemy.facingLeft = true;
		Emu.key(Emu.FIRE);
		// The drum's type 10 is the blast and !active its end; only then is the enemy's hp
		// checked.
		Emu.waitFor(() -> drum.type == 10, "the blast");
		Emu.waitFor(() -> !drum.active, "the blast's end");
		assertTrue(enemy.hp < 6);
	}

	@Test
	public void aShotCrateLetsOutItsPickupWhichAddsUpToOneHundred() throws Exception {
		player = Emu.newGame(0);
		Enemy crate = object(18);
		Enemy pickup = object(19);
		// The pickup is already in the object table, inactive until its crate is shot.
		assertFalse(pickup.active);
		place(crate.x - 30);
		Emu.key(Emu.FIRE);
		Emu.waitFor(() -> pickup.active && pickup.type == 9, "the health pickup");
		// Energy is lowered to 90 so that taking the pickup shows as a rise to exactly 100.
		MainCanvas.instance.gameLogic.energy = 90;
		place(pickup.x);
		Emu.waitFor(() -> pickup.type == 3, "the pickup taken");
		assertEquals(100, Emu.energy());
		// Taken by fixed index, since object returns only the first of a kind.
		Enemy ammoCrate = GameScreen.objects[5];
		Enemy ammo = object(20);
		// From 50, the ammo pickup must leave exactly 70, a gain of 20.
		Player2.ammo = 50;
		place(ammoCrate.x - 30);
		Emu.key(Emu.FIRE);
		Emu.waitFor(() -> ammo.active && ammo.type == 9, "the ammo pickup");
		place(ammo.x);
		Emu.waitFor(() -> ammo.type == 3, "the ammo taken");
		assertEquals(70, Player2.ammo);
	}

	@Test
	public void theDoorNeedsTheCardTheCardLightsTheReaderAndTheOpenDoorEndsThePhase() throws Exception {
		player = Emu.newGame(3);
		Enemy door = object(13);
		Enemy reader = object(15);
		Enemy card = object(17);
		place(door.x - 20);
		// Walking right into the closed door switches to screen state 10 with message 1 instead of
		// letting the player through.
		Emu.holdUntil(Emu.RIGHT, () -> MainCanvas.screenState == 10, "the door's message");
		assertEquals(1, MainCanvas.instance.messageId);
		// Six frames pass before 5 is pressed to close the message; play (state 7) must resume
		// with the door still at type 9.
		Emu.frames(6);
		Emu.key(53);
		Emu.waitFor(() -> MainCanvas.screenState == 7, "play to go on");
		assertEquals(9, door.type);
		place(card.x - 30);
		// Walking onto the card takes it (type 7) and turns the reader to type 3 by that time.
		Emu.holdUntil(Emu.RIGHT, () -> card.type == 7, "the card taken");
		assertEquals(3, reader.type);
		Emu.waitFor(() -> player.type == 9, "the player idle");
		// Walking back left reaches the reader, and the door's type 22 is the open door.
		Emu.holdUntil(Emu.LEFT, () -> door.type == 22, "the reader opening the door");
		Emu.waitFor(() -> player.type == 9, "the player idle");
		// Walking on left through the open door ends phase 3, and phase 4 loads.
		Emu.holdUntil(Emu.LEFT, () -> GameScreen.phase == 4, "the way out through the door");
		Emu.waitFor(() -> MainCanvas.screenState == 7, "play in phase 4");
	}

	@Test
	public void theMovingPlatformCarriesThePlayer() throws Exception {
		player = Emu.newGame(2);
		Enemy platform = object(6);
		// The player is dropped at x 4 past the platform's left edge from y 290; it counts as
		// standing on it when idle with y 22 above the platform's y.
		player.x = platform.x + 4;
		player.y = 290;
		Emu.waitFor(() -> player.type == 9 && player.y == platform.y - 22, "the player on the platform");
		int x = player.x;
		// Ten frames later y must still be platform.y − 22 while x has changed with no key held,
		// so the platform carried the player sideways.
		Emu.frames(10);
		assertEquals(platform.y - 22, player.y);
		assertTrue(player.x != x);
	}

	@Test
	public void theBossWakesFightsAndItsDeathClearsTheLevel() throws Exception {
		player = Emu.newGame(6);
		Enemy boss = object(26);
		assertEquals(57, boss.type);
		// the hundredth tick wakes no parked boss
		Emu.waitFor(() -> MainCanvas.tick > 100, "the hundredth tick");
		assertEquals(57, boss.type);
		// Walking right past x 100 is what wakes the boss, type 57 to 56.
		Emu.holdUntil(Emu.RIGHT, () -> player.x > 100, "the player near the boss");
		Emu.waitFor(() -> boss.type == 56, "the boss to wake");
		// More than 20 pixels of that RGB value in the last paint count as the health bar drawn.
		assertTrue("its health bar", Emu.pixels(0xFFFF00) > 20);
		Emu.waitFor(() -> Emu.energy() < 100, "the boss's attack");
		// Energy and ammo are refilled once, before the loop; each round faces the boss from
		// current positions, presses 0 and waits for the special move to end.
		MainCanvas.instance.gameLogic.energy = 100;
		Player2.ammo = 100;
		while (boss.hp > 0) {
			Emu.waitFor(() -> player.type == 9, "the player idle");
			player.facingLeft = boss.x < player.x;
			Emu.key(48);
			Emu.waitFor(() -> player.type != 13, "the special move");
		}
		// State 18 is the level-clear screen, after which the game returns to the main menu (2) by
		// itself.
		Emu.waitFor(() -> MainCanvas.screenState == 18, "the level-clear screen");
		Emu.waitFor(() -> MainCanvas.screenState == 2, "the main menu");
	}
}
