/*
 * Plays one MIDI resource at a time from a background thread started when the class loads.
 * playTrack only records the mapped track index and bumps a request count. The thread polls every
 * 50 ms, and on a pending request resets the count, closes any current player and starts a new one
 * for the latest track, so several requests between polls play only the last.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicPlayer implements Runnable {
	
	private static final String[] MIDI_FILES = { "/catapult_launch.mid",
		    "/character_hit.mid", 
		    "/flight_over.mid", 
		    "/hand_of_god.mid", 
		    "/pavement_hard.mid", 
		    "/pavement_soft.mid",  
		    "/special_x1.mid", 
		    "/special_x2.mid", 	    
		    "/special_x3.mid", 	    	    
		    "/theme.mid"};
	
	/**
	 * Maps a trackId to a MIDI_FILES index; playTrack(1) picks index 4, "/pavement_hard.mid".
	 * trackId must be 0 to 9.
	 */
	public static int[] TRACK_MAP = {0,4,5,3,1,6,7,8,2,9};
	private static Player player = null;
	private static int pendingCount = 0;
	private static int currentTrack = -1;
	
	
	private static MusicPlayer instance = new MusicPlayer();
	static {		
		new Thread(instance).start();
	}
	
	public void run(){
		
	    while ( true ) {
	      if ( pendingCount >= 1 ) {
	        pendingCount = 0;	        
	        loadAndPlay();
	      }
	      else {	    	
	        try { Thread.sleep(50); } catch (Exception ex) {}
	      }
	    }			
	}
	
	public static void playTrack(int trackId) {
		currentTrack = TRACK_MAP[trackId];
		pendingCount++;
	}
	
	public static void stopMusic() {
		try {
			if (player != null) {
				player.stop();
				player.deallocate();
				player.close();
				player = null;
			}
		} catch (Exception ex) {			
		}
	}
	
	  private void loadAndPlay() {
		    stopMusic();
		    
		    try {
		    	
		        player = Manager.createPlayer(getClass().getResourceAsStream(MIDI_FILES[currentTrack]),"audio/midi");		        		        
		    }
		    catch (Exception e) {
		    	System.out.println("Exception "+e.toString());
		        
		    }
		    
		    try {
		      if (player != null)
		          player.start();
		    }
		    catch (Exception ex) {
		    
		    }
		  }		
}
