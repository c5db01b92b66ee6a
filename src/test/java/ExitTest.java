/*
 * Checks that the main menu's fifth item ends the MIDlet: UP wraps the cursor from item 0 to item
 * 4, FIRE picks it, and the emulator must then drop the MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void fifthItemEndsTheMidlet() throws Exception {
		Emu.toMainMenu();
		GameMIDlet midlet = GameMIDlet.instance;
		Emu.displayAccess().keyPressed(Emu.UP);
		Emu.displayAccess().keyPressed(Emu.FIRE);
		Emu.waitFor(() -> GameMIDlet.instance == null, "shutdown");
		Emu.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, "the emulator to drop the MIDlet");
		assertNull(GameMIDlet.instance);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
