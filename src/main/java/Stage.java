import javax.microedition.lcdui.Graphics;

/**
 * A stage of the game: entered with onEnter, left with onExit, advanced and drawn once a frame.
 */
public abstract class Stage extends Callbacks {
	public abstract void update(int deltaTime, boolean fire);
	public abstract void draw(Graphics g);
}
