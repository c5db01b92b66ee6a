/*
 * Boots GameMIDlet once per JVM inside MicroEmulator, with a display component that draws to
 * memory. It gives the tests blocking helpers that press keys and poll game state. start builds an
 * EmulatorContext around that display, the J2SE input method and fonts, then launches the MIDlet
 * through Common. From then on every repaint runs a listener that counts paints, records each new
 * screenState and calls onPaint. frames, key and hold measure time in paints, and every wait goes
 * through waitFor, which gives up after ten seconds. Tests must begin with toMainMenu or newGame,
 * since only those call start.
 */
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts GameMIDlet in MicroEmulator without a window, as org.microemu.app.Headless
 * does, in this JVM (each test class gets a JVM of its own), and drives it with key codes.
 */
final class Emu {
	/**
	 * Passed unchanged to DisplayAccess; digit keys are sent by their character codes in the
	 * tests.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/**
	 * Non-null once start has run, which is start's once-only guard.
	 */
	static NoUiDisplayComponent display;
	/**
	 * Written by the repaint listener on the painting thread; volatile so polling loops on the
	 * test thread see each new count.
	 */
	static volatile int paints;
	/** Run after each paint, when set. */
	static volatile Runnable onPaint;
	/** Every screenState seen at a paint, in order, without repeats. */
	static final java.util.List<Byte> states = new java.util.concurrent.CopyOnWriteArrayList<>();

	static void start() throws Exception {
		if (display != null) {
			return;
		}
		// Set before the MIDlet is created, so the game loop runs with it from its first frame.
		GameMIDlet.frameDelay = 20;
		display = new NoUiDisplayComponent();
		display.addDisplayRepaintListener(image -> {
			// Comparing with the last entry keeps only changes, so a run of paints on one screen
			// adds a single entry; a screen left and entered again is recorded again.
			if (states.isEmpty() || states.get(states.size() - 1) != MainCanvas.screenState) {
				states.add(MainCanvas.screenState);
			}
			paints++;
			if (onPaint != null) {
				// Runs on the painting thread, which is why the tests that set it collect into
				// CopyOnWriteArrayLists.
				onPaint.run();
			}
		});
		final InputMethod input = new J2SEInputMethod();
		final FontManager fonts = new J2SEFontManager();
		EmulatorContext context = new EmulatorContext() {
			// Built inside the context because J2SEDeviceDisplay takes the context itself.
			final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				return Emu.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				// Requests to open URLs are always refused.
				return false;
			}
		};
		Common emulator = new Common(context);
		// --rms memory keeps record stores in memory, and --appclassloader system loads GameMIDlet
		// from the class path, so the statics the tests read are the running game's.
		emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "GameMIDlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		emulator.initMIDlet(true);
		// start returns only after the MIDlet has set GameMIDlet.instance.
		waitFor(() -> GameMIDlet.instance != null, "the MIDlet to start");
	}

	static DisplayAccess displayAccess() {
		// Looked up on every call, so it follows whichever MIDlet is current.
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, then waits for two paints so that the game has seen it. */
	static void key(int code) {
		displayAccess().keyPressed(code);
		displayAccess().keyReleased(code);
		frames(2);
	}

	static void keys(int... codes) {
		for (int code : codes) {
			key(code);
		}
	}

	/** Holds a key down for the given number of paints. */
	static void hold(int code, int count) {
		// The target is taken before the press, so count paints are counted from the call.
		int target = paints + count;
		holdUntil(code, () -> paints >= target, count + " paints");
	}

	static void frames(int count) {
		int target = paints + count;
		waitFor(() -> paints >= target, count + " paints");
	}

	static void waitFor(BooleanSupplier condition, String what) {
		// Each wait fails after 10000 ms, naming what was awaited and the screenState at that
		// moment; polling every 2 ms keeps the delay small next to a frame.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (screenState " + MainCanvas.screenState + ")");
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException ex) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(ex);
			}
		}
	}

	/** How many pixels of the last painted screen have this RGB value. */
	static int pixels(int rgb) {
		// the image's getData() grabs the pixels only once, so they are read from the AWT image
		java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) display.getDisplayImage()).getImage();
		int count = 0;
		for (int value : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
			// The alpha byte is masked off, so rgb is matched as 0xRRGGBB whatever the pixel's
			// alpha.
			if ((value & 0xFFFFFF) == rgb) {
				count++;
			}
		}
		return count;
	}

	static int energy() {
		return MainCanvas.instance.gameLogic.energy;
	}

	static Player2 player() {
		return GameScreen.player;
	}

	/** Holds a key down until the condition holds. */
	static void holdUntil(int code, BooleanSupplier condition, String what) {
		// The key stays down while polling, so the game sees it held on every frame until the
		// condition holds; the frame after the release lets the game see the release before the
		// caller acts.
		displayAccess().keyPressed(code);
		waitFor(condition, what);
		displayAccess().keyReleased(code);
		frames(1);
	}

	/** From the main menu, starts a new game in the given phase and waits for play. */
	static Player2 newGame(int phase) throws Exception {
		toMainMenu();
		// The first FIRE leaves the menu for the story screen (state 0); phase is written before
		// the second FIRE so that the level loaded after it is the one asked for.
		key(FIRE);
		GameScreen.phase = (byte) phase;
		key(FIRE);
		// Play means screen state 7 with the player at type 9, so the walk-in is over.
		waitFor(() -> MainCanvas.screenState == 7 && player().type == 9, "play");
		return player();
	}

	static void waitType(int type) {
		waitFor(() -> player().type == type, "player type " + type);
	}

	static void toMainMenu() throws Exception {
		start();
		// Any state above 2 is forced back to 2 with the camera reset to 0, 0; lower ones, the
		// start-up screens, reach the menu on their own.
		if (MainCanvas.screenState > 2) {
			// an earlier test of the class left a game: leave it as the in-game menu does
			MainCanvas.setState((byte) 2);
			TileMap.setCameraOffset(0, 0);
		}
		waitFor(() -> MainCanvas.screenState == 2, "the main menu");
	}
}
