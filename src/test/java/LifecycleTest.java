/*
 * Pauses the running game twice, once through the canvas's hide and show notifications and once
 * through the MIDlet's pauseApp and startApp, then destroys it. Name order runs the pause test
 * before the quit test, so quit finds the stage still entered and music playing.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {
	static GameWorld world;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		world = Emulator.world();
	}

	/** Paused for 1.5 s, brian's special stays where it is; resumed, the pause is not counted. */
	static void pauseAndResume(Runnable pause, Runnable resume) throws Exception {
		boolean projectile = world.projectileVisible;
		boolean locked = world.player.locked;
		pause.run();
		// Thirty frames at about 50 ms each make the 1.5 s pause, and the values read before it
		// must not change.
		for(int i = 0; i < 30; i++)
			Emulator.nextFrame();
		assertEquals(projectile, world.projectileVisible);
		assertEquals(locked, world.player.locked);
		assertFalse(world.player.reacting);
		resume.run();
		Emulator.nextFrame();
		// Main.setPaused resets lastTime, so the first frame after resuming sees well under 200 ms
		// rather than the time spent paused.
		assertTrue(world.deltaTime < 200);
	}

	@Test
	public void pauseStopsTheWorldAndTheTimePausedIsNotCounted() throws Exception {
		final GameView canvas = Emulator.main.canvas;
		canvas.keyPressed(-5);
		for(int i = 0; i < 4; i++)
			Emulator.nextFrame();
		// before the projectile flies, 512 ms
		pauseAndResume(new Runnable() {
			public void run() {
				canvas.hideNotify();
			}
		}, new Runnable() {
			public void run() {
				canvas.showNotify();
			}
		});
		// Waits up to 40 frames for brian's projectile to reach the player.
		for(int i = 0; i < 40 && !world.player.locked; i++)
			Emulator.nextFrame();
		assertTrue(world.player.locked);

		// while the player is locked, 1280 ms; the emulator pauses and starts the MIDlet when its
		// window is iconified and restored
		pauseAndResume(new Runnable() {
			public void run() {
				MIDletBridge.getMIDletAccess(Emulator.main).pauseApp();
			}
		}, new Runnable() {
			public void run() {
				try {
					MIDletBridge.getMIDletAccess(Emulator.main).startApp();
					// startApp also calls canvas.start, so the loop is stopped again to let the
					// test paint each frame itself.
					Emulator.main.canvas.stop();
				}
				catch(Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		});
		for(int i = 0; i < 40 && !world.player.reacting; i++)
			Emulator.nextFrame();
		assertTrue(world.player.reacting);
	}

	@Test
	public void quitLeavesTheStage() throws Exception {
		assertNotNull(AudioTest.music());
		Emulator.main.playSound(5);
		Player sound = ((Player[]) Emulator.field(null, SoundPlayer.class, "players"))[5];
		// The loop is started so that destroyApp has a running thread to stop; join waits up to a
		// second for it to end.
		Emulator.main.canvas.start();
		Thread loop = (Thread) Emulator.field(Emulator.main.canvas, GameView.class, "runner");

		Emulator.main.destroyApp(true);
		loop.join(1000);
		assertFalse(loop.isAlive());
		// onExit unloads the character, releases the tile map and stops both the music and the
		// sound.
		assertNull(world.character.sprite);
		assertNull(Emulator.field(world.tileMap, TileMap.class, "tileset"));
		assertNull(AudioTest.music());
		assertEquals(-1, AudioTest.currentIndex());
		assertFalse(AudioTest.running(sound));
	}
}
