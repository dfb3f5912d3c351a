/*
 * Plays MIDI tracks bundled as /mid/<track>.mid through one shared instance from getInstance. play
 * records the track and loop count and, when enabled, replaces any earlier player with a newly
 * realized one. Sound starts only when restart is called afterwards.
 */
package app.game;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer {
	private Player player;

	private static MidiPlayer instance;

	private byte loopCount;

	private byte currentTrack;

	private boolean enabled;
	
	private String basePath;

	public MidiPlayer() {
		enabled = false;
		basePath = "/mid/";
	}

	public final byte getLoopCount() {
		return loopCount;
	}

	public static MidiPlayer getInstance() {
		if (instance == null) {
			instance = new MidiPlayer();
		}
		return instance;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	/**
	 * The track and loop count are stored even when disabled, so getCurrentTrack still reports the
	 * request. Track 3 loads /mid/3.mid. Load errors are only printed.
	 */
	public final void play(byte track, byte loopCount) {
		currentTrack = track;
		this.loopCount = loopCount;
		if (enabled) {
			if (player != null) {
				release();
			}
			try {
				String path = basePath + track + ".mid";
				player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
				player.realize();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			} catch (MediaException mediaException) {
				mediaException.printStackTrace();
			}
		}
	}

	/**
	 * This does nothing until play has created a player; a loop count of -1 means repeat forever.
	 */
	public final void restart() {
		if (enabled && player != null) {
			try {
				player.stop();
				// The loop count may be set only once the player has stopped.
				if (loopCount == -1) {
					player.setLoopCount(-1);
				}
				player.deallocate();
				player.start();
			} catch (MediaException mediaException) {
				mediaException.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when no player exists, and failures from stop or close are ignored.
	 */
	public final void release() {
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (IllegalStateException illegalStateException) {
			} catch (MediaException mediaException) {
			}
		}
	}

	public final byte getCurrentTrack() {
		return currentTrack;
	}
}
