import javax.microedition.lcdui.Graphics;

/**
 * The stage that Main runs: the tile background, the player and one character at a time. The fire
 * key starts the character's hit, then its special, which state selects; then the next character
 * comes up a fixed spacing further along.
 */
public class GameWorld extends Stage {
	/** The characters in the order of state. */
	private static final String[] NAMES = { "brian", "lois", "quagmire", "stewie", "meg", "chris" };
	private static final int FIRST_X = 56;
	private static final int SPACING = 96;
	/** How far before the character the player is set down. */
	private static final int GAP = 40;
	/** Where the view keeps the player on the screen. */
	private static final int PLAYER_SCREEN_X = 16;
	private static final int ITEM_SPEED = 3;
	private static final int SKY_COLOR = 0x80C0FF;

	private static final int IDLE = 0;
	private static final int HIT = 1;
	private static final int SPECIAL = 2;
	private static final int DONE = 3;

	public static int totalDistance;

	private Main main;
	private int mode;
	public TileMap tileMap;
	public CharacterAnimation character;
	public Hero player;
	public Sprite projectileSprite;
	public Sprite effectSprite;
	public Sprite itemSprite;
	public Sprite targetSprite;
	public Sprite popup;

	public int state;
	public int deltaTime;
	public int groundY;
	/** Where the view is, and where it should be. */
	public int viewX;
	public int cameraX;
	public int walkedDistance;

	public boolean projectileVisible;
	public int projectileX;
	public int projectileY;
	public boolean effectVisible;
	public int effectX;
	public int effectY;
	public boolean popupVisible;
	/** The item is in world x, its target on the screen, as CharacterAnimation sets them. */
	public int itemX;
	public int itemY;
	public int itemTargetX;
	public int itemTargetY;

	public GameWorld(Main main){
		this.main = main;
	}

	public void onEnter(){
		Resources resources = main.spriteLoader;
		tileMap = new TileMap(main.canvas, resources, resources.loadSprite("/res/tiles.png", 2, 1, Sprite.TYPE_DEFAULT), "/res/level.bin");
		groundY = GameView.SCREEN_HEIGHT - tileMap.pixelHeight;
		player = new Hero(this, resources.loadSprite("/res/player.png", 2, 1, Sprite.TYPE_DEFAULT));
		projectileSprite = resources.loadSprite("/res/projectile.png", 1, 1, Sprite.TYPE_DEFAULT);
		effectSprite = resources.loadSprite("/res/effect.png", 1, 1, Sprite.TYPE_DEFAULT);
		itemSprite = resources.loadSprite("/res/item.png", 1, 1, Sprite.TYPE_DEFAULT);
		targetSprite = resources.loadSprite("/res/target.png", 1, 1, Sprite.TYPE_DEFAULT);
		character = new CharacterAnimation(main, this);
		state = 0;
		bringUp(FIRST_X);
		viewX = cameraX;
		MusicPlayer.playTrack(9);
	}

	public void onExit(){
		tileMap.release();
		character.unload();
		MusicPlayer.stopMusic();
		SoundPlayer.stopSound();
	}

	/**
	 * Loads the character of state at x, idle, and sets the player down before it.
	 */
	private void bringUp(int x){
		character.load(NAMES[state], 1, 2, 3);
		character.posX = x;
		character.resetFrame();
		projectileVisible = false;
		effectVisible = false;
		popupVisible = false;
		player.active = true;
		player.setReacting(false);
		player.x = x - GAP;
		player.lastX = player.x;
		player.terrainY = player.terrainYAt(player.x);
		updatePositions();
		mode = IDLE;
	}

	public void updatePositions(){
		player.y = player.terrainY - player.getHeight();
		cameraX = player.x - PLAYER_SCREEN_X;
	}

	public void update(int deltaTime, boolean fire){
		this.deltaTime = deltaTime;
		if(mode == IDLE){
			if(fire){
				character.beginHit();
				mode = HIT;
			}
		}
		else if(mode == HIT){
			if(character.advanceWithStep(false, state)){
				character.finish();
				mode = SPECIAL;
			}
		}
		else if(mode == SPECIAL){
			if(character.advanceWithStep(true, state))
				mode = DONE;
		}
		else {
			// The frame that ended the special has been drawn.
			state = (state + 1) % NAMES.length;
			bringUp(character.posX + SPACING);
		}
		// chris's special pans the view itself
		if(state != 5)
			viewX = cameraX;
		if(!player.active){
			itemX = toward(itemX, itemTargetX + viewX);
			itemY = toward(itemY, itemTargetY);
		}
	}

	private static int toward(int from, int to){
		if(from < to)
			return Math.min(from + ITEM_SPEED, to);
		return Math.max(from - ITEM_SPEED, to);
	}

	public void draw(Graphics g){
		g.setColor(SKY_COLOR);
		g.fillRect(0, 0, GameView.SCREEN_WIDTH, GameView.SCREEN_HEIGHT);
		// The level repeats to the right as the view moves on.
		for(int x = -(viewX % tileMap.pixelWidth); x < GameView.SCREEN_WIDTH; x += tileMap.pixelWidth){
			tileMap.draw(x, groundY);
		}
		character.draw(g, viewX);
		player.draw(g, viewX);
		if(projectileVisible)
			projectileSprite.drawFrame(g, projectileX - viewX, projectileY, 0, 0, 0);
		if(effectVisible)
			effectSprite.drawFrame(g, effectX - viewX, effectY, 0, 0, 0);
		if(!player.active){
			targetSprite.drawFrame(g, itemTargetX, itemTargetY, 0, 0, 0);
			itemSprite.drawFrame(g, itemX - viewX, itemY, 0, 0, 0);
		}
		if(popupVisible)
			popup.drawFrame(g, GameView.SCREEN_WIDTH / 2, GameView.SCREEN_HEIGHT / 2, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
}
