/*
 * Plays one looping MIDI track at a time from the /mid/ resources, picked by an index into two
 * parallel arrays of file names and content types. All state is static: playTrack closes the
 * previous player before building the next one, and the playing flag kept by pause and resume
 * decides whether a newly loaded track starts at once. release frees the current player but leaves
 * currentTrack and the flag as they are.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {
	static String[] trackNames = new String[] {"menu.mid", "rank1.mid", "rank2.mid", "rank3.mid", "boss.mid"};
	static String[] trackTypes = new String[] {"audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi"};
	private static Player player = null;
	static int currentTrack = -1;
	static boolean playing = true;
	private static MusicPlayer instance = null;

	private static Object lock = new Object();

	public static MusicPlayer getInstance() {
		if (MusicPlayer.instance == null) {
			synchronized (MusicPlayer.lock) {
				MusicPlayer.instance = new MusicPlayer();
			}
		}
		return MusicPlayer.instance;
	}

	/**
	 * The playing flag turns repeated resume or pause calls into no-ops. With no player loaded,
	 * only the flag changes.
	 */
	public static void resume() {
		if (playing) {
			return;
		}
		playing = true;
		try {
			if (player != null) {
				player.start();
			}
		} catch (MediaException ex) {
		}
	}

	public static void pause() {
		if (!playing) {
			return;
		}
		playing = false;
		try {
			if (player != null) {
				player.stop();
			}
		} catch (MediaException ex) {
		}
	}

	public static void playTrack(int track) {
		if (track == currentTrack) {
			return;
		}
		// The old player is freed only when currentTrack holds a valid index and a player exists,
		// so the first call, or a call after a failed load, goes straight to loading.
		if ((track != currentTrack)
				&& (currentTrack > -1)
				&& (currentTrack < trackNames.length)
				&& (player != null)) {
			try {
				player.deallocate();
				player.stop();
				player.close();
				player = null;
			} catch (MediaException ex) {
			}
		}
		currentTrack = track;
		try {
			// getClass is called on the object made by getInstance; if that object does not exist,
			// the call throws and the catch below leaves nothing loaded.
			InputStream iostream = instance.getClass().getResourceAsStream(
					"/mid/" + trackNames[currentTrack]);
			player = Manager.createPlayer(iostream, trackTypes[currentTrack]);
			player.realize();
			player.prefetch();
			// A loop count of -1 repeats the track without end.
			player.setLoopCount(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Nothing is loaded, so the same track can be asked for again.
			player = null;
			currentTrack = -1;
		}
		if (playing && player != null) {
			try {
				player.start();
			} catch (MediaException ex) {
			}
		}
	}

	public static final void release() {
		if (player != null) {
			try {
				player.deallocate();
				player.stop();
				player.close();
				player = null;
			} catch (MediaException ex) {
			}
		}
	}
}
