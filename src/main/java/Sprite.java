import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, numbered row by row from the top left.
 */
public class Sprite {
	public static final int TYPE_DEFAULT = 0;

	public Image image;
	public int frameWidth;
	public int frameHeight;
	private int cols;

	public Sprite(Image image, int cols, int rows){
		this.image = image;
		this.cols = cols;
		frameWidth = image.getWidth() / cols;
		frameHeight = image.getHeight() / rows;
	}

	public void drawFrame(Graphics g, int x, int y, int frame, int transform, int anchor){
		g.drawRegion(image, (frame % cols) * frameWidth, (frame / cols) * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
	}
}
