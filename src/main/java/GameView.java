/*
 * Runs a fixed-rate game loop on a GameCanvas and routes painting and input to a GameMidlet. start
 * launches a thread that repaints and services repaints once per frame, sleeping out the rest of
 * frameDelay, and stop ends it by clearing runner. Each paint picks either the device Graphics or
 * an offscreen back buffer as the public screen, calls midlet.updateFrame so game code draws
 * through screen, then copies the buffer out. Key presses are logged, mapped to an action code
 * kept until clearState, and forwarded with releases to the midlet, while visibility changes pause
 * and resume it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas implements Runnable {
	
	private GameMidlet midlet;
	private int frameDelay;	
	
	/**
	 * Owning thread of the loop; volatile so a stop from another thread is seen by run, which
	 * exits once runner no longer equals itself.
	 */
	private volatile Thread runner;
	
    private int holdTime;
    private int lastKey;
    private int hold;
    private int pendingKey;
    private int releaseTime;
    private int pendingAction;
    private int lastAction;
    private boolean dirty;    
    private String leftText;
    private String rightText;    
	private Image buffer;
	public Graphics screen;	
	

	public Graphics backBuffer;
	
	public int height;
	public int width;
	

	/**
	 * Fixed logical size reported by getWidth and getHeight, so the view and the back buffer use
	 * 128x160 whatever the device size.
	 */
	public static int SCREEN_WIDTH = 128;
	public static int SCREEN_HEIGHT = 160;	
	
	public static String text = "";
	public static int NO_KEY = -1;
	
    /**
     * Static, so the most recent key code is shared by every GameView.
     */
    public static int lastKeyCode = 0;
    public String keyLog = "";
	public int getHeight(){
		return SCREEN_HEIGHT;
	}	
	public int getWidth(){
		return SCREEN_WIDTH;
	}		
	
	public GameView(GameMidlet midlet, int baseDelay, boolean doubleBuffered){
	    super(false);
	    this.midlet = midlet;
	    // Adds 10 ms to the requested delay; a baseDelay of 40 gives 50 ms per frame.
	    frameDelay = baseDelay + 10;
	    setFullScreenMode(true);
	    height = getHeight();
	    width = getWidth();
	    // Without double buffering, buffer stays null and paint draws straight to the device
	    // Graphics.
	    if ( doubleBuffered ) {
	      buffer = Image.createImage(width, height);
	      backBuffer = buffer.getGraphics();
	    }	    
	}	
	
	public synchronized void start() {
	    // Only one loop thread runs at a time; calling start while one runs does nothing.
	    if (runner == null) {
	      runner = new Thread(this);
	      runner.start();
	    }
	}	
	
	public synchronized void stop() {
	    // The loop sees the null at its next check and returns; start can then create a fresh
	    // thread.
	    runner = null;
	}	
	
	public void showNotify(){
		midlet.setPaused(false);
	}
  public void hideNotify() {
    midlet.setPaused(true);
  }	  
	
  public void run(){
	    Thread currentThread = Thread.currentThread();
	    try {
	      	      
	      while(currentThread == runner) {
	    	
	        long calcStartTime = System.currentTimeMillis();
	        repaint(0, 0, width, height);
	        serviceRepaints();
	        long calcTime = System.currentTimeMillis() - calcStartTime;
	        // Sleeps out the rest of the frame: with a 50 ms delay and 30 ms spent painting it
	        // sleeps 20 ms, and a slow frame still sleeps 10 ms.
	        if ( calcTime < frameDelay ) {
	          try { Thread.sleep(frameDelay - calcTime); } catch (Exception ex) {}
	        }
	        else {
	          try { Thread.sleep(10); } catch (Exception ex) {}
	        }	        	        
	      }
	      
	    }
	    catch ( Exception ex ) {
	      System.out.println("exce run in :" + ex.toString());
	    }
	}	
  
  
  public void paint(Graphics g) {  
    dirty = false;      
    leftText = null;
    rightText = null;

    // screen must be chosen before updateFrame, since game code draws through it.
    if (buffer == null) {
      screen = g;
    }
    else {
      screen = backBuffer;
    }
    
    
    midlet.updateFrame();    
    
    drawTexts();

    
    // The back buffer reaches the display only after everything is drawn into it, at the top-left
    // corner.
    if (buffer != null) {
      g.drawImage(buffer, 0, 0, 0);
    }
  }  
 
  
  public void keyPressed(int keyCode) {
	  System.out.println("keyPressed: "+ keyCode);
	    lastKey = keyCode;
	    lastKeyCode = keyCode;
	    // The log is cleared once it exceeds 10 characters, before appending: "-1 -2 -3 -4 "
	    // reaches 12, so the next press starts afresh.
	    if(keyLog.length()>10)
	    	keyLog = "";
        keyLog += lastKeyCode + " ";
	    
	    // Raw codes are compared with the game action constants, so a negative device code such as
	    // -1 matches UP through abs, and the soft keys -1001 and -1000 match 1001 and 1000. Keys not
	    // listed leave the current action unchanged.
	    switch (Math.abs(keyCode)) {
	      case 1001:
	    	  pendingAction = 6;
	    	  lastAction = 6;
	        break;

	      case 1000:
	    	  pendingAction = 7;
	    	  lastAction = 7;
	        break;

	      case UP:
	    	  pendingAction = UP;
	    	  lastAction = UP;
	        break;

	      case LEFT:
	    	  pendingAction = LEFT;
	    	  lastAction = LEFT;
	        break;

	      case 3:
	    	  pendingAction = 3;
	    	  lastAction = 3;
	        break;

	      case 4:
	    	  pendingAction = 4;
	    	  lastAction = 4;
	        break;

	      case RIGHT:    	  
			  pendingAction=RIGHT;
			  lastAction = RIGHT;
	        break;
	        
	      case DOWN:
	        pendingAction = DOWN;
	        lastAction = DOWN;
	        break;	        

	      case 7:
	    	  pendingAction = 7;
	    	  lastAction = 7;
	        break;

	      case Canvas.KEY_NUM0:
	    	  pendingAction = Canvas.KEY_NUM0;
	    	  lastAction = Canvas.KEY_NUM0;
	        break;
	        
	      // Number keys 2 and 8 map to UP and DOWN; the other listed number keys keep their own
	      // key codes as actions.
	      case Canvas.KEY_NUM2:
	    	  pendingAction = UP;
	    	  lastAction = UP;    	  
	        break;
	      case  Canvas.KEY_NUM3:
	    	  pendingAction = Canvas.KEY_NUM3;
	    	  lastAction = Canvas.KEY_NUM3;      	  
	        break;
	        
	      case  Canvas.KEY_NUM5:
	    	  pendingAction = Canvas.KEY_NUM5;
	    	  lastAction = Canvas.KEY_NUM5;        	  
	        break;
	        
	      case  Canvas.KEY_NUM6:
	    	  pendingAction = Canvas.KEY_NUM6;
	    	  lastAction = Canvas.KEY_NUM6;        	  
	        break;
	        
	      case  Canvas.KEY_NUM8:    	  
	    	  pendingAction = DOWN;
	    	  lastAction = DOWN;
	        break;
	        
	      case  Canvas.KEY_NUM9:
	    	  pendingAction = Canvas.KEY_NUM9;
	    	  lastAction = Canvas.KEY_NUM9;
	        break;
	    }
	    
	    // The raw, unmapped code is forwarded after the action is recorded.
	    midlet.onKeyPressed(keyCode);
  }  
  
  
  
  /**
   * Releases are only forwarded; the stored action is not cleared, so getAction keeps returning it
   * until clearState.
   */
  public void keyReleased(int keyCode) {
	 midlet.onKeyReleased(keyCode);
  }  
  
  public void resetState() {
	    clearState();
  }  
  
  public int getAction(){
	  return lastAction;
  }  
  
  /**
   * Zeroes all input state, so getAction returns 0 until the next mapped key press.
   */
  public void clearState() {
	    holdTime = 0;
	    lastKey = 0;
	    hold = 0;
	    pendingKey = 0;
	    lastAction = 0;
	    pendingAction = 0;
	    releaseTime = 0;
	    dirty = false;
  }  
  
  /**
   * Each text is drawn in white only when non-null; paint clears both before the midlet draws.
   */
  public void drawTexts() {
	    if (leftText != null) {
	      screen.setColor(0xFFFFFF);
	      // Both texts sit on the bottom edge.
	      screen.drawString(leftText, 0, height, Graphics.BOTTOM | Graphics.LEFT);
	    }
	    if (rightText != null) {
	      screen.setColor(0xFFFFFF);
	      screen.drawString(rightText, width, height, Graphics.BOTTOM | Graphics.RIGHT);
	    }
  }    
}
