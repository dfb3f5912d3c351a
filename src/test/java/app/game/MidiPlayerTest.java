/*
 * Checks MidiPlayer's play, restart and release cycle by reading its private player field through
 * reflection. While disabled, play only records the track and loop count and creates no Player.
 * Once enabled, play followed by restart leaves a started Player, which release closes and clears.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class MidiPlayerTest {

	/** MidiPlayer 持有的播放器 */
	static Player player(MidiPlayer midi) throws Exception {
		// Reflection ties this helper to the field being named player.
		Field field = MidiPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		return (Player) field.get(midi);
	}

	@Test
	public void disabledPlayKeepsTrackAndCreatesNoPlayer() throws Exception {
		MidiPlayer midi = new MidiPlayer();
		// The player is never enabled here, so these calls must not open any media.
		midi.play((byte) 3, (byte) 2);
		midi.restart();
		assertEquals(3, midi.getCurrentTrack());
		assertEquals(2, midi.getLoopCount());
		assertNull(player(midi));
		// 没有播放器时重新开始什么也不做
		midi.setEnabled(true);
		midi.restart();
	}

	@Test
	public void enabledPlayRestartPlaysUntilRelease() throws Exception {
		MidiPlayer midi = new MidiPlayer();
		midi.setEnabled(true);
		midi.play((byte) 0, (byte) -1);
		midi.restart();
		Player player = player(midi);
		assertEquals(Player.STARTED, player.getState());
		midi.release();
		assertEquals(Player.CLOSED, player.getState());
		assertNull(player(midi));
	}
}
