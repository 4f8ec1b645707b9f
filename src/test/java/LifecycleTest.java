import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifecycleTest {
	static GameWorld world;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		world = Emulator.world();
	}

	@Test
	public void pauseStopsTheWorldAndTheTimePausedIsNotCounted() throws Exception {
		GameView canvas = Emulator.main.canvas;
		canvas.keyPressed(-5);
		for(int i = 0; i < 4; i++)
			Emulator.nextFrame();
		// brian's special waits 512 ms before its projectile flies
		canvas.hideNotify();
		for(int i = 0; i < 20; i++)
			Emulator.nextFrame();
		assertFalse(world.projectileVisible);

		canvas.showNotify();
		Emulator.nextFrame();
		assertTrue(world.deltaTime < 200);
		for(int i = 0; i < 20 && !world.projectileVisible; i++)
			Emulator.nextFrame();
		assertTrue(world.projectileVisible);
	}

	@Test
	public void quitLeavesTheStage() throws Exception {
		assertNotNull(AudioTest.music());
		Emulator.main.playSound(5);
		Player sound = ((Player[]) Emulator.field(null, SoundPlayer.class, "players"))[5];
		Emulator.main.canvas.start();
		Thread loop = (Thread) Emulator.field(Emulator.main.canvas, GameView.class, "runner");

		Emulator.main.destroyApp(true);
		loop.join(1000);
		assertFalse(loop.isAlive());
		assertNull(world.character.sprite);
		assertNull(Emulator.field(world.tileMap, TileMap.class, "parent"));
		assertNull(AudioTest.music());
		assertEquals(-1, AudioTest.currentIndex());
		assertFalse(AudioTest.running(sound));
	}
}
