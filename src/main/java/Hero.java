import javax.microedition.lcdui.Graphics;

/**
 * The player, who stands on the ground line before each character and takes its special. Frame 0
 * of his sprite is his standing pose, frame 1 his reaction.
 */
public class Hero {
	private GameWorld world;
	private Sprite sprite;

	public int x;
	public int y;
	public int lastX;
	public int terrainY;
	public boolean locked;
	public boolean active = true;
	boolean reacting;

	public Hero(GameWorld world, Sprite sprite){
		this.world = world;
		this.sprite = sprite;
	}

	public int getHeight(){
		return sprite.frameHeight;
	}

	/**
	 * The ground is flat: every x stands on the ground line.
	 */
	public int terrainYAt(int x){
		return world.groundY;
	}

	public void setReacting(boolean reacting){
		this.reacting = reacting;
	}

	public void draw(Graphics g, int viewX){
		sprite.drawFrame(g, x - viewX, y, reacting ? 1 : 0, 0, 0);
	}
}
