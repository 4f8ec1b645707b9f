/*
 * Abstract MIDlet base that must supply a frame update and a pause handler; its two key callbacks
 * do nothing unless overridden.
 */
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet
{  
  public abstract void updateFrame();
  public abstract void setPaused(boolean pause);
  public void onKeyPressed(int key){
	  
  }
  public void onKeyReleased(int key){
	  
  }
}
