import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {
	MainCanvas canvas = new MainCanvas();
	static GameMIDlet instance;
	Thread thread;
	static short frameDelay = 100;
	static int frameCount = 0;

	public GameMIDlet() {
		GameMIDlet.instance = this;
		this.thread = new Thread(this);
		Display.getDisplay(this).setCurrent(this.canvas);
		this.thread.start();
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void shutdown() {
		MusicPlayer.release();
		GameMIDlet.instance.destroyApp(true);
		GameMIDlet.instance.notifyDestroyed();
		GameMIDlet.instance = null;
	}

	/**
	 * Repaints about every frameDelay ms (100 gives roughly ten a second), and frameCount only
	 * advances while screenState is 7. Exceptions are swallowed so the loop keeps running until
	 * shutdown.
	 */
	public void run() {
		while (GameMIDlet.instance == this) {
			try {
				if (MainCanvas.screenState == 7) {
					frameCount++;
				}
				Thread.sleep(frameDelay);
				this.canvas.repaint();
			} catch (Exception ex) {
			}
		}
	}
}
