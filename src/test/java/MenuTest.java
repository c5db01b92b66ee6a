/*
 * Checks the start-up sequence and the main menu's screens by pressing keys and reading
 * screenState and MainCanvas.counter. The same counter holds the menu cursor and the help page, as
 * the assertions show. Every test first calls toMainMenu, so each starts from state 2 in a shared
 * emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The start and the screens of the main menu, driven with the keys. */
public class MenuTest {
	@Test
	public void startShowsSplashesIntroThenMenuWithItsMusic() throws Exception {
		Emu.toMainMenu();
		// states is kept for the whole JVM, so its first four entries are the start-up screens and
		// the menu, whichever test runs first.
		assertEquals(Arrays.asList((byte) -3, (byte) -2, (byte) 12, (byte) 2), Emu.states.subList(0, 4));
		// 176 by 220 is the canvas size of MicroEmulator's default device.
		assertEquals(176, MainCanvas.instance.getWidth());
		assertEquals(220, MainCanvas.instance.getHeight());
		// Two frames give the menu time to start track 0.
		Emu.frames(2);
		assertEquals(0, MusicPlayer.currentTrack);
		assertTrue(MusicPlayer.playing);
	}

	@Test
	public void cursorWrapsAtBothEnds() throws Exception {
		Emu.toMainMenu();
		Emu.key(Emu.UP);
		// From item 0, UP wraps to the last item, 4, and DOWN wraps back to 0.
		assertEquals(4, MainCanvas.counter);
		Emu.key(Emu.DOWN);
		assertEquals(0, MainCanvas.counter);
		Emu.keys(Emu.DOWN, Emu.DOWN);
		assertEquals(2, MainCanvas.counter);
		Emu.keys(Emu.UP, Emu.UP);
		assertEquals(0, MainCanvas.counter);
	}

	@Test
	public void helpTurnsPagesWithinBoundsAndReturns() throws Exception {
		Emu.toMainMenu();
		// DOWN selects help and the left soft key opens it on page 0.
		Emu.keys(Emu.DOWN, Emu.SOFT_LEFT);
		assertEquals(5, MainCanvas.screenState);
		assertEquals(0, MainCanvas.counter);
		// LEFT on page 0 and RIGHT on page 5 change nothing, so pages run 0 to 5; FIRE goes back
		// to the menu.
		Emu.key(Emu.LEFT);
		assertEquals(0, MainCanvas.counter);
		for (int page = 1; page <= 5; page++) {
			Emu.key(Emu.RIGHT);
			assertEquals(page, MainCanvas.counter);
		}
		Emu.key(Emu.RIGHT);
		assertEquals(5, MainCanvas.counter);
		Emu.key(Emu.LEFT);
		assertEquals(4, MainCanvas.counter);
		Emu.key(Emu.FIRE);
		assertEquals(2, MainCanvas.screenState);
	}

	@Test
	public void settingsTurnSoundOffAndOn() throws Exception {
		Emu.toMainMenu();
		// Item 2 is settings: LEFT turns the sound off and stops the music, RIGHT turns both back
		// on, and the right soft key returns to the menu.
		Emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE);
		assertEquals(4, MainCanvas.screenState);
		Emu.key(Emu.LEFT);
		assertTrue(MainCanvas.instance.soundOff);
		assertFalse(MusicPlayer.playing);
		Emu.key(Emu.RIGHT);
		assertFalse(MainCanvas.instance.soundOff);
		assertTrue(MusicPlayer.playing);
		Emu.key(Emu.SOFT_RIGHT);
		assertEquals(2, MainCanvas.screenState);
	}

	@Test
	public void aboutShowsItsLinesAndReturns() throws Exception {
		Emu.toMainMenu();
		// Two UPs from item 0 go 0 → 4 → 3; FIRE there opens state 6, whose text is found by
		// counting pixels of one RGB value.
		Emu.keys(Emu.UP, Emu.UP, Emu.FIRE);
		assertEquals(6, MainCanvas.screenState);
		int text = Emu.pixels(0xF0F0FF);
		assertTrue("about text painted", text > 0);
		Emu.key(Emu.SOFT_LEFT);
		assertEquals(2, MainCanvas.screenState);
	}
}
