import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The MIDlet that the host starts: it creates the canvas, the loader and the stage, and runs the
 * stage once a frame from GameView's loop.
 */
public class Main extends GameMidlet {
	/** GameView maps the select key, code -5, to this action. */
	private static final int SELECT_ACTION = 5;

	/** The sprite folder, /res/spritesize/128/, is named after the screen width. */
	public static int spriteSize = GameView.SCREEN_WIDTH;

	public GameView canvas;
	public Resources spriteLoader;
	public Stage stage;
	public int screenWidth = GameView.SCREEN_WIDTH;
	public Sprite characterPopup;
	public Sprite enemyPopup;
	private boolean paused;
	private long lastTime;

	/**
	 * The first call builds the game and enters the stage; later calls, after pauseApp, only show
	 * the canvas again.
	 */
	protected void startApp(){
		if(canvas == null){
			canvas = new GameView(this, 40, true);
			spriteLoader = new Resources();
			characterPopup = spriteLoader.loadSprite("/res/character_popup.png", 1, 1, Sprite.TYPE_DEFAULT);
			enemyPopup = spriteLoader.loadSprite("/res/enemy_popup.png", 1, 1, Sprite.TYPE_DEFAULT);
			stage = new GameWorld(this);
			stage.onEnter();
			lastTime = System.currentTimeMillis();
		}
		Display display = Display.getDisplay(this);
		// After pauseApp the canvas is still current: set again, it would get hideNotify after its
		// showNotify, and stay paused.
		if(display.getCurrent() == canvas)
			setPaused(false);
		else
			display.setCurrent(canvas);
		canvas.start();
	}

	protected void pauseApp(){
		setPaused(true);
	}

	protected void destroyApp(boolean unconditional){
		canvas.stop();
		stage.onExit();
	}

	public void setPaused(boolean pause){
		paused = pause;
		// The time spent paused does not count in the next frame's deltaTime.
		lastTime = System.currentTimeMillis();
	}

	public void updateFrame(){
		long now = System.currentTimeMillis();
		int action = canvas.getAction();
		if(action != 0)
			canvas.clearState();
		if(!paused)
			stage.update((int)(now - lastTime), action == SELECT_ACTION || action == Canvas.KEY_NUM5);
		lastTime = now;
		stage.draw(canvas.screen);
	}

	public void playSound(int index){
		SoundPlayer.playSound(index);
	}
}
