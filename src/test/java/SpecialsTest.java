/*
 * Runs the six specials through the emulator, pressing the select key and painting frames until
 * the next character comes up. play reaches the wanted state by playing every special before it,
 * so the tests depend on each other only through the world's state. The Check passed to play sees
 * each painted frame. It asserts on the world's public fields, the pixel drawn where those fields
 * say, and the character's private frame counter. Name order keeps the tests in character order.
 * The last test, state6, relies on chris's test having restarted brian's special.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Each test presses fire as a user does and paints frames until the next character is up. The
 * tests run in the order of the characters; each first plays the specials before its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialsTest {
	static final int SELECT = -5;
	static GameWorld world;

	/** What a test looks at after each frame of a special. */
	interface Check {
		void frame(Image frame) throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		world = Emulator.world();
	}

	/** Plays the special of state, checking each of its frames. */
	static void play(int state, Check check) throws Exception {
		// The state only moves to the next character after a special, so each recursive call, with
		// no check, plays the current special until the state moves on.
		while(world.state != state)
			play(world.state, null);
		Emulator.main.canvas.keyPressed(SELECT);
		int frames = 0;
		while(world.state == state){
			Image frame = Emulator.nextFrame();
			frames++;
			// The frame painted after bringUp already belongs to the next character, so it is left
			// unchecked.
			if(check != null && world.state == state)
				check.frame(frame);
			// A thousand frames, about 50 s, bound a special that never ends.
			assertTrue("special " + state + " never ends", frames < 1000);
		}
	}

	static int characterFrame() throws Exception {
		return ((Integer) Emulator.field(world.character, CharacterAnimation.class, "frame")).intValue();
	}

	@Test
	public void state0BrianShootsAndThePlayerReacts() throws Exception {
		final int[] seen = new int[3];
		final int[] last = { Integer.MAX_VALUE, Integer.MAX_VALUE };
		play(0, new Check() {
			public void frame(Image frame) {
				if(world.projectileVisible){
					// Each frame it is visible, the projectile must be further left and higher
					// than before, with its own colour at the screen position the view gives it.
					assertTrue(world.projectileX < last[0] && world.projectileY < last[1]);
					last[0] = world.projectileX;
					last[1] = world.projectileY;
					assertEquals(0xFFFFFF, Emulator.pixel(frame, world.projectileX - world.viewX, world.projectileY));
					assertFalse(world.player.locked);
					seen[0]++;
				}
				// The player is locked only while the projectile is hidden, and reacts only once
				// no longer locked and after being locked at least once.
				if(world.player.locked){
					assertFalse(world.projectileVisible);
					seen[1]++;
				}
				if(world.player.reacting){
					assertFalse(world.player.locked);
					assertEquals(0x96E696, Emulator.pixel(frame, world.player.x - world.viewX, world.player.y));
					assertTrue(seen[1] > 0);
					seen[2]++;
				}
			}
		});
		// Exactly nine frames show the projectile; afterwards the player stands active and not
		// reacting, and lois is up.
		assertEquals(9, seen[0]);
		assertTrue(seen[1] > 0 && seen[2] > 0);
		assertFalse(world.player.reacting);
		assertTrue(world.player.active);
		assertEquals(1, world.state);
		assertEquals("lois", world.character.name);
	}

	@Test
	public void state1LoisPlaysHerExtraFramesToTheLast() throws Exception {
		final int[] highest = { 0 };
		play(1, new Check() {
			public void frame(Image frame) throws Exception {
				highest[0] = Math.max(highest[0], characterFrame());
			}
		});
		// The highest frame index seen must be exactly 5.
		assertEquals(1 + 2 + 2, highest[0]);
	}

	@Test
	public void state2QuagmireShowsTheEnemyPopupThenEnds() throws Exception {
		final int[] seen = { 0 };
		play(2, new Check() {
			public void frame(Image frame) throws Exception {
				if(world.popupVisible){
					// While shown, the popup is the enemy's, drawn centred on the screen.
					assertSame(Emulator.main.enemyPopup, world.popup);
					assertEquals(0xFA7878, Emulator.pixel(frame, GameView.SCREEN_WIDTH / 2, GameView.SCREEN_HEIGHT / 2));
					seen[0]++;
				}
			}
		});
		assertTrue(seen[0] > 0);
		assertFalse(world.popupVisible);
	}

	@Test
	public void state3StewieWalksWithThePlayerThenShowsTheItemAndTarget() throws Exception {
		final int startX = world.player.x;
		final int startDistance = GameWorld.totalDistance;
		final int startWalked = world.walkedDistance;
		final int[] seen = { 0, 0, Integer.MAX_VALUE };
		play(3, new Check() {
			public void frame(Image frame) {
				// The distance counter grows by exactly what the player walks, and the view sits
				// on the camera 16 px behind him, since only state 5 leaves viewX apart from
				// cameraX.
				assertEquals(world.player.x - startX, GameWorld.totalDistance - startDistance);
				assertEquals(world.cameraX, world.viewX);
				assertEquals(world.player.x - 16, world.viewX);
				// seen[0] keeps the distance walked up to the last frame the player was active.
				if(world.player.active)
					seen[0] = world.player.x - startX;
				else {
					assertEquals(0xFF0000, Emulator.pixel(frame, world.itemTargetX + 1, world.itemTargetY + 1));
					assertEquals(0xFFDC00, Emulator.pixel(frame, world.itemX - world.viewX, world.itemY));
					// The item's screen distance to its target, summed over both axes, must shrink
					// every frame; toward moves each axis by up to 3 px a frame.
					int distance = Math.abs(world.itemTargetX - (world.itemX - world.viewX)) + Math.abs(world.itemTargetY - world.itemY);
					assertTrue(distance < seen[2]);
					seen[2] = distance;
					seen[1]++;
				}
				// the level repeats to the right as the view moves on
				int tile = Emulator.pixel(frame, GameView.SCREEN_WIDTH - 1, GameView.SCREEN_HEIGHT - 1);
				assertTrue(tile == StartTest.TILES || tile == StartTest.TILE1);
			}
		});
		// He walks more than a screen width, so the bottom-right check above ran on repeats of the
		// level, and walkedDistance grows by exactly that walk.
		assertTrue(seen[0] > GameView.SCREEN_WIDTH);
		assertEquals(seen[0], world.walkedDistance - startWalked);
		assertTrue(seen[1] > 0);
		assertTrue(world.player.active);
	}

	@Test
	public void state4MegShowsTheEffectAboveHer() throws Exception {
		final int[] seen = { 0 };
		play(4, new Check() {
			public void frame(Image frame) {
				if(world.effectVisible){
					assertEquals(world.character.posX + 16, world.effectX);
					assertEquals(world.character.posY - 16, world.effectY);
					assertEquals(0xFFA0FF, Emulator.pixel(frame, world.effectX - world.viewX, world.effectY));
					seen[0]++;
				}
			}
		});
		assertTrue(seen[0] > 0);
	}

	@Test
	public void state5ChrisPansPlaysHisSoundRunsOffAndTheNextPressStartsBrian() throws Exception {
		final int[] pan = { 0, 0 };
		play(5, new Check() {
			public void frame(Image frame) throws Exception {
				// viewX behind cameraX means the view is still panning, and all panning must come
				// before the first popup frame.
				if(world.viewX < world.cameraX){
					assertTrue(pan[1] == 0);
					pan[0]++;
				}
				else if(world.popupVisible){
					assertEquals(16, AudioTest.currentIndex());
					// While the character popup shows, sound 16 is current and chris stands more
					// than a screen width right of the camera.
					assertTrue(world.character.posX - world.cameraX > Emulator.main.screenWidth);
					assertSame(Emulator.main.characterPopup, world.popup);
					assertEquals(0xFAFA78, Emulator.pixel(frame, GameView.SCREEN_WIDTH / 2, GameView.SCREEN_HEIGHT / 2));
					pan[1]++;
				}
			}
		});
		assertTrue(pan[0] > 1);
		assertTrue(pan[1] > 0);
		assertEquals("brian", world.character.name);
		// With brian up again, update sets viewX back to cameraX.
		assertEquals(world.cameraX, world.viewX);

		// A new press starts brian's special again, and two frames later his frame index is 2.
		Emulator.main.canvas.keyPressed(SELECT);
		Emulator.nextFrame();
		Emulator.nextFrame();
		assertEquals(2, characterFrame());
	}

	/** Runs after chris's test, which starts brian's special again, or alone from brian idle. */
	@Test
	public void state6KeysMapToActionsAndASecondPressDuringASpecialIsIgnored() throws Exception {
		GameView canvas = Emulator.main.canvas;
		canvas.keyPressed(SELECT);
		// Select maps to 5, -1000 to 7, -1001 to 6, and 2 and 8 to UP and DOWN, while 5 keeps its
		// own key code, which Main also takes as fire.
		assertEquals(5, canvas.getAction());
		canvas.keyPressed(-1000);
		assertEquals(7, canvas.getAction());
		canvas.keyPressed(-1001);
		assertEquals(6, canvas.getAction());
		canvas.keyPressed(Canvas.KEY_NUM2);
		assertEquals(Canvas.UP, canvas.getAction());
		canvas.keyPressed(Canvas.KEY_NUM8);
		assertEquals(Canvas.DOWN, canvas.getAction());
		canvas.keyPressed(Canvas.KEY_NUM5);
		assertEquals(Canvas.KEY_NUM5, canvas.getAction());
		canvas.clearState();
		assertEquals(0, canvas.getAction());

		assertEquals(0, world.state);
		// brian's special from chris's test is still running; the next frame takes and clears this
		// press, but update ignores fire unless idle.
		canvas.keyPressed(Canvas.KEY_NUM5);
		Emulator.nextFrame();
		assertEquals(0, canvas.getAction());
		Emulator.nextFrame();
		// A select during the same special is ignored and not kept: ten frames after lois comes up
		// she is still at frame 0.
		canvas.keyPressed(SELECT);
		while(world.state == 0)
			Emulator.nextFrame();
		for(int i = 0; i < 10; i++)
			Emulator.nextFrame();
		assertEquals(1, world.state);
		assertEquals(0, characterFrame());
	}
}
