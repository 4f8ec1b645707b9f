/**
 * Defines two hook methods, onEnter and onExit, whose default bodies do nothing.
 */
public class Callbacks {
	 public void onEnter() {}
	    public void onExit() {}
}
