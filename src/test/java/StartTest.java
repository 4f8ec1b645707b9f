/*
 * Checks the stage as entered: brian is up at state 0 with the ground line on top of the tile map,
 * and the first frame shows sky, tiles, brian and the player in the colours named here. The tile
 * map's size, as read from its file, and one of its cells are checked in the second test.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
	static final int SKY = 0x80C0FF;
	static final int TILES = 0x785028;
	static final int TILE1 = 0x5A3C1E;
	static final int BRIAN = 0xE6E6E6;
	static final int PLAYER = 0x28A03C;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void startEntersTheStageAndDrawsIt() throws Exception {
		GameWorld world = Emulator.world();
		assertEquals(0, world.state);
		assertEquals("brian", world.character.name);
		assertEquals(GameView.SCREEN_HEIGHT - world.tileMap.pixelHeight, world.groundY);

		Image frame = Emulator.nextFrame();
		assertEquals(SKY, Emulator.pixel(frame, 2, 2));
		assertEquals(TILES, Emulator.pixel(frame, 2, GameView.SCREEN_HEIGHT - 1));
		// The corners of brian's width by height box above the ground are his colour, and the
		// pixels just left of it and just above it are sky, so he is drawn exactly in that box.
		int brianX = world.character.posX - world.viewX;
		assertEquals(BRIAN, Emulator.pixel(frame, brianX + 1, world.groundY - 1));
		assertEquals(BRIAN, Emulator.pixel(frame, brianX + world.character.width - 1, world.groundY - world.character.height));
		assertEquals(SKY, Emulator.pixel(frame, brianX - 1, world.groundY - 1));
		assertEquals(SKY, Emulator.pixel(frame, brianX + 1, world.groundY - world.character.height - 1));
		assertEquals(PLAYER, Emulator.pixel(frame, world.player.x - world.viewX + 1, world.groundY - 1));
	}

	@Test
	public void tileMapIsReadFromItsFile() throws Exception {
		TileMap tileMap = Emulator.world().tileMap;
		assertEquals(8, tileMap.cols);
		assertEquals(3, tileMap.rows);
		assertEquals(16, tileMap.cellWidth);
		// Eight columns and three rows of 16 px cells make the map 128 by 48 px.
		assertEquals(8 * 16, tileMap.pixelWidth);
		assertEquals(3 * 16, tileMap.pixelHeight);

		Image frame = Emulator.nextFrame();
		// the last cell of the first row holds tile 1
		assertEquals(TILE1, Emulator.pixel(frame, GameView.SCREEN_WIDTH - 1, GameView.SCREEN_HEIGHT - tileMap.pixelHeight));
		// The row just above the map is sky, so the map's top row starts at the ground line.
		assertEquals(SKY, Emulator.pixel(frame, GameView.SCREEN_WIDTH - 1, GameView.SCREEN_HEIGHT - tileMap.pixelHeight - 1));
	}
}
