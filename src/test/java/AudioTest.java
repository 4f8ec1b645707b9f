/*
 * Drives the game's music and sound effects inside the emulator, reading MusicPlayer's and
 * SoundPlayer's private fields by reflection. The music test follows the theme, one replacing
 * track and stopMusic. The effects test checks the preloaded players against the file sizes, then
 * follows currentIndex and each player's running state through repeats, out-of-range indexes, a
 * switch and stopSound.
 */
import static org.junit.Assert.*;

import java.io.InputStream;

import javax.microedition.media.Player;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.Clip;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each placeholder MIDI lasts its index in MusicPlayer.MIDI_FILES plus one seconds, the theme ten
 * minutes, so the length of a player's sequence tells which file it plays.
 */
public class AudioTest {
	/**
	 * Sequence lengths are in microseconds, so a second is a million of them.
	 */
	static final long SECOND = 1000000;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	static Player music() throws Exception {
		return (Player) Emulator.field(null, MusicPlayer.class, "player");
	}

	/**
	 * Polls every 20 ms, up to 100 times or about two seconds, until MusicPlayer holds a player
	 * that is neither null nor previous, and returns whatever it holds then.
	 */
	static Player musicOtherThan(Player previous) throws Exception {
		for(int i = 0; i < 100 && (music() == null || music() == previous); i++)
			Thread.sleep(20);
		return music();
	}

	/**
	 * Reads the sequence and sequencer out of the emulator's MIDI player, whose class is looked up
	 * from the player itself.
	 */
	static long length(Player midi) throws Exception {
		return ((Sequence) Emulator.field(midi, midi.getClass(), "sequence")).getMicrosecondLength();
	}

	static boolean running(Player midi) throws Exception {
		return ((Sequencer) Emulator.field(midi, midi.getClass(), "sequencer")).isRunning();
	}

	@Test
	public void musicPlaysTheTrackThatTrackMapNamesOnlyTheLastRequestAndStops() throws Exception {
		Player theme = musicOtherThan(null);
		assertEquals(600 * SECOND, length(theme));
		assertTrue(running(theme));

		// Two requests in a row; the 200 ms sleep below then checks that nothing replaces the
		// player of the second one afterwards.
		MusicPlayer.playTrack(1);
		MusicPlayer.playTrack(4);
		Player track = musicOtherThan(theme);
		// TRACK_MAP[4] is 1, /character_hit.mid
		assertEquals(2 * SECOND, length(track));
		assertTrue(running(track));
		// Starting a new track closes the player it replaces.
		assertEquals(Player.CLOSED, theme.getState());
		Thread.sleep(200);
		assertSame(track, music());

		MusicPlayer.stopMusic();
		assertNull(music());
		assertEquals(Player.CLOSED, track.getState());
	}

	static int currentIndex() throws Exception {
		return ((Integer) Emulator.field(null, SoundPlayer.class, "currentIndex")).intValue();
	}

	@Test
	public void soundEffectsPreloadPlayRestartAndIgnoreAnIndexOutOfRange() throws Exception {
		Player[] players = (Player[]) Emulator.field(null, SoundPlayer.class, "players");
		for(int i = 0; i < players.length; i++){
			assertNotNull(SoundPlayer.soundFiles[i], players[i]);
			InputStream in = getClass().getResourceAsStream(SoundPlayer.soundFiles[i]);
			int size = 0;
			while(in.read() != -1)
				size++;
			assertEquals(SoundPlayer.soundFiles[i], SoundPlayer.soundSizes[i], size);
		}

		Emulator.main.playSound(5);
		assertEquals(5, currentIndex());
		assertTrue(running(players[5]));
		// Playing the same index again keeps it current and running.
		Emulator.main.playSound(5);
		assertEquals(5, currentIndex());
		assertTrue(running(players[5]));

		// Both out-of-range ends, players.length and -1, change nothing: 5 stays current and
		// running.
		Emulator.main.playSound(players.length);
		Emulator.main.playSound(-1);
		assertEquals(5, currentIndex());
		assertTrue(running(players[5]));

		Emulator.main.playSound(6);
		assertEquals(6, currentIndex());
		assertFalse(running(players[5]));
		assertTrue(running(players[6]));

		// chris's special, a WAV file
		Emulator.main.playSound(16);
		assertFalse(running(players[6]));
		Clip clip = (Clip) Emulator.field(players[16], players[16].getClass(), "clip");
		// The clip may start a moment later, so it is polled up to 20 times at 10 ms.
		for(int i = 0; i < 20 && !clip.isRunning(); i++)
			Thread.sleep(10);
		assertTrue(clip.isRunning());

		SoundPlayer.stopSound();
		assertEquals(-1, currentIndex());
		assertFalse(clip.isRunning());
	}
}
