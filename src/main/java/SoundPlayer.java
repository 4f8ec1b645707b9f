/*
 * Reads every listed sound resource into memory when the class initializes, builds one Player per
 * sound, and plays them one at a time by index. soundFiles, soundSizes, players and soundData are
 * parallel arrays. currentIndex is the prefetched player: a different index stops and deallocates
 * it first, while the same index restarts it.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer
{
	public static final String soundFiles[] = { "/catapult_launch.wav", "/pavement_hard.mid", "/pavement_soft.mid", "/hand_of_god.mid", "/character_hit.mid", "/special_x1.mid", "/special_x2.mid", "/special_x3.mid", "/flight_over.mid", "/peter_laughing.wav", "/theme.mid", "/brian_special.wav", "/lois_special.wav", "/quagmire_special.wav", "/stewie_special.wav", "/meg_special.wav", "/chris_special.wav" };
	public static int soundSizes[] = { 5272, 100, 94, 218, 120, 574, 728, 724, 707, 11244, 5294, 9600, 5822, 3444, 16834, 8606, 6798 };
	private static Player players[] = new Player[soundFiles.length];
	private static SoundPlayer instance = new SoundPlayer();
	private static int currentIndex = -1;
	private static byte soundData[][] = new byte[soundFiles.length][];
	
	/**
	 * Static initializers run in source order, so the arrays and instance above already exist when
	 * loadSounds runs.
	 */
	static
	{
		loadSounds();
	}
	
	public static void loadSounds()
	{
		for(int i = 0; i < soundFiles.length; i++)
		{
			try
			{
				InputStream audio_in = instance.getClass().getResourceAsStream(soundFiles[i]);
				
				// read the sound
				soundData[i] = new byte[soundSizes[i]];
				// A single read call may return fewer bytes than requested, so reads go on until the
				// buffer is full or the stream ends.
				int read = 0, count;
				while(read < soundData[i].length && (count = audio_in.read(soundData[i], read, soundData[i].length - read)) > 0)
					read += count;
				audio_in.close();
				
				// initialize player
				ByteArrayInputStream in_stream = new ByteArrayInputStream(soundData[i]);
				// The content type follows the extension: .mid is MIDI and everything else is WAV.
				players[i] = Manager.createPlayer(in_stream, (soundFiles[i].toLowerCase().endsWith(".mid")) ? "audio/midi" : "audio/x-wav");
				in_stream.close();
			}
			catch(Exception ex)
			{
				// Any failure leaves a null slot, which playSound skips.
				players[i] = null;
			}
		}
	}
	
	public static void playSound(int index)
	{
		// bounds check
		if(index < 0 || index >= soundFiles.length)
			return;
		
		// may be null if loading the sound failed
		if(players == null || players[index] == null)
			return;
		
		// Replaying the current sound skips prefetching because that player is still allocated.
		if(currentIndex == index)
		{
			// stop and start the sound again
			try
			{
				players[currentIndex].stop();
				
			}
			catch(Exception ex)
			{
			}
			startSound(currentIndex);
		}
		else
		{
			// load and start
			stopSound();
			prefetchSound(index);
			startSound(index);
		}
	}
	
	private static void startSound(int index)
	{
		try
		{
			if(index == 300)
			{
				// loop indefinitely
				players[index].setLoopCount(-1);
			}
			
			// start playing
			players[index].start();
		}
		catch(Exception ex)
		{
		}
	}
	
	public static void stopSound()
	{
		try
		{
			if(currentIndex != -1)
			{
				players[currentIndex].stop();
				// Deallocating frees the player, so the next play of another index must prefetch
				// again.
				players[currentIndex].deallocate();
			}
		}
		catch(Exception ex)
		{
		}
		currentIndex = -1;
	}
	
	public static void prefetchSound(int index)
	{
		try
		{
			players[index].prefetch();
			// Set only when prefetch succeeds; otherwise it stays -1 from stopSound.
			currentIndex = index;
		}
		catch(Exception ex)
		{
		}
	}
}
