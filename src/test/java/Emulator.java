import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator as its README does, headless and in-process, then stops the
 * canvas loop so that a test paints each frame itself. Each test class runs in its own JVM.
 */
public class Emulator {
	static Main main;

	static Main start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "Main" });
		main = (Main) MIDletBridge.getCurrentMIDlet();
		main.canvas.stop();
		Thread.sleep(200);
		return main;
	}

	static GameWorld world() {
		return (GameWorld) main.stage;
	}

	/** One frame of the game, painted as GameView's loop paints it. */
	static Image frame() {
		Image image = Image.createImage(GameView.SCREEN_WIDTH, GameView.SCREEN_HEIGHT);
		main.canvas.paint(image.getGraphics());
		return image;
	}

	/** One frame after the time that the loop waits between two. */
	static Image nextFrame() throws InterruptedException {
		Thread.sleep(50);
		return frame();
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
