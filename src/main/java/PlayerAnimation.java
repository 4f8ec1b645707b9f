/*
 * Drives the frame index and scripted sequences of the player figure's sprite strip, using
 * GameState for ground level, frame time and shared scene values. load fetches a one-row strip and
 * places the sprite on the ground, and prepare, resetFrame and enterPhase set the starting frame
 * and limits by state.type. step then advances frames each call, or, once the next phase is
 * requested, runs runPhase, whose branches per animation type move the sprite, camera and
 * character, show flash or marker effects, set the result, and return true when the sequence ends.
 */
import javax.microedition.lcdui.Graphics;

public class PlayerAnimation {

	private Main main;
	private GameView canvas;
	private GameState state;
	
	public Sprite sprite;
	private int introFrames;
	private int loopFrames;
	private int extraFrames;
	private int frame = 0;

	public int posX;
	public int posY;
	public int spriteWidth;
	public int spriteHeight;

	public int phase;
	public int counter;
	public int frameLimit;
	
	public PlayerAnimation(Main main, GameState state){
		this.main = main;
		this.canvas = main.canvas;
		this.state = state;
	}
	
	public void load(String animationName, int startFrame, int numberOfFrames, int extras){

		loopFrames = numberOfFrames;
		extraFrames = numberOfFrames;
		introFrames = startFrame;

		String spriteFilePath = "/res/spritesize/" + Main.spriteSize + "/" + animationName + "_set.png";
		// Frames are laid out intro first, then the loop, then the extras, all in one row.
		int spriteFrameCount = introFrames + numberOfFrames + extras;
		
		sprite = main.spriteLoader.load(spriteFilePath, spriteFrameCount, 1, Sprite.DEFAULT_LAYOUT);
		spriteWidth = sprite.width;
		spriteHeight = sprite.height;
		// Places the sprite's bottom on the ground line.
		posY = state.groundY - spriteHeight;	
	}

	public void unload() {
		sprite = null;
	}

	public void draw(Graphics g, int offset) {

		if (sprite == null) {
			//can't draw without loaded sprite
			return;
		}
		spriteWidth = sprite.width;
		sprite.draw(g, posX - offset, state.groundY - sprite.height,  frame, 0, 0);
	}

	public void prepare(){
		frame = 0;
		if(state.type == 3){
			frame = 2;
		}
		if(state.type == 2){
			frame = 1;
		}
	}
	
	public void resetFrame(){
		frameLimit = loopFrames;
		frame = 1;
		if(state.type == 3 || state.type == 2){
			frame = 0;
		}			
	}
	
	public void enterPhase() {

		frameLimit = extraFrames;

		if (state.type != 5 && state.type != 0 && state.type != 4) {
			// Jumps to the first frame after the intro and loop frames, except for types 5, 0 and
			// 4.
			frame = introFrames + loopFrames;
		}

		//reset
		counter = 0;
		phase = 0;
	}


	public boolean step(boolean nextPhase, int animationType) {

		if(nextPhase){
			return runPhase(animationType);
		}
		//cycle through frames
		frame++;
		// Stops on the last frame of intro plus frameLimit: with 2 intro frames and a limit of 4,
		// frame 6 is pulled back to 5 and true signals the end.
		if(frame >= introFrames + frameLimit){
			frame = introFrames + frameLimit - 1;
			return true;
		}
		return false;
	}
	
	
	public boolean runPhase(int animationType){
		
		if(animationType == 0){
			if (phase == 0) {
				// counter adds the elapsed frame time; this step waits until it reaches 512.
				counter += state.frameTime;
				if (counter >= 512) {
					frame = introFrames + frameLimit;
					phase++;
					state.flashVisible = true;
					state.flashX = posX - 5;
					state.flashY = posY + 5;
					counter = 0;
				}
			} 
			else if (phase == 1) {
				// The flash drifts 2 px up and left per call; after 9 calls, 18 px, the character
				// is locked and the flash hidden.
				state.flashX -= 2;
				state.flashY -= 2;
				counter++;

				if (counter == 9) {
					phase++;
					state.character.locked = true;
					state.flashVisible = false;
					counter = 0;
				}
			} 
			else if (phase == 2) {
				// Two waits of 1280 follow: the first unlocks the character and starts its effect,
				// the second stops it and ends the sequence.
				counter += state.frameTime;
				
				if (counter >= 1280) {
					state.character.locked = false;
					state.character.setEffect(true);
					counter = 0;
					phase++;
				}
				
			} 
			else if (phase == 3) {
				counter += state.frameTime;
				if (counter >= 1280) {
					state.character.setEffect(false);
					return true;
				}
			}
		} 
		else if (animationType == 5) {
	
			// Scrolls the camera 4 px per frame toward the target, stopping at it, before the
			// sprite runs off-screen.
			if (state.offsetX < state.targetOffsetX) {
				state.offsetX += 4;

				if (state.offsetX >= state.targetOffsetX) {
					state.offsetX = state.targetOffsetX;
					frame = introFrames + frameLimit;
				}
			} 
			else {
				// Loops over the frames from intro plus frameLimit up to that plus extraFrames,
				// moving 8 px per call until past the screen's right edge.
				if (phase == 0) {				
					frame++;
					if (frame > introFrames + frameLimit + extraFrames) {
						frame = introFrames + frameLimit;
					}
					posX += 8;

					// moved past the right edge of the screen
					if (posX - state.targetOffsetX > main.screenWidth) {
						phase = 1;
					}
				} 
				else if (phase == 1) {
					// Parks the sprite 100 px beyond the right edge and records the escape result
					// until counter reaches 1280.
					posX = state.targetOffsetX + main.screenWidth + 100;
					state.resultSet = true;
					state.result = main.escapeResult;
					counter += state.frameTime;
					if (counter >= 1280) {
						return true;
					}
				}
			}
		} 
		else if (animationType == 2) {
			// Acts only on frames 3 and 4: at frame 3 each 512 of time either records the hit
			// result, if none is set, or advances to frame 4, which ends the sequence on the next
			// call.
			if (frame == 3) {
				counter += state.frameTime;
				if (counter >= 512) {
					if (!state.resultSet) {
						state.resultSet = true;
						state.result = main.hitResult;
					} 
					else {
						frame++;
					}
					counter = 0;
				}
			} 
			else if (frame == 4) {
				return true;
			}
		} 
		else if (animationType == 3) {
			// counter grows on every call, in both phases.
			counter += state.frameTime;
			
			if (phase == 0) {
				// While under 9472, the sprite, character and camera each move 8 px per call and
				// frames alternate between 2 and 3; distance grows by the character's move.
				if (counter >= 9472) {
					counter = 0;
					frame = 0;
					phase = 1;
	
					// Reaching the threshold places the impact and projectile sprites, deactivates
					// the character and pushes it 8 px one last time.
					state.impactX = state.character.x - state.impactSprite.width / 4;
					state.impactY = state.character.y + state.character.getHeight() - state.impactSprite.height/2 - 5;
					state.projectileX = posX - state.targetOffsetX + spriteWidth / 2 - state.projectileSprite.width / 2;
					state.projectileY = state.character.y - 2;
					state.character.active = false;
					state.character.x += 8;
					state.character.floorY = state.character.floorAt(state.character.x);
					state.distance += state.character.x - state.character.lastX;
					state.character.lastX = state.character.x;
					state.update();
				} 
				else {
					frame++;
					if (frame > 3) {
						frame = 2;
					}
					posX += 8;
					state.character.x += 8;
					state.character.floorY = state.character.floorAt(state.character.x);
					state.distance += state.character.x - state.character.lastX;
					state.character.lastX = state.character.x;
					state.cameraX += 8;
					state.update();
				}
			} 
			else if (phase == 1) {
				// Takes two calls: frame 0 goes to 1, then 2 is clamped back to 1 and true is
				// returned.
				frame++;
				if (frame > 1) {
					frame = 1;
					return true;
				}
			}
		} 
		else if (animationType == 4) {
			// Completes in one call, showing the marker 16 px right of and above the sprite.
			frame = introFrames + loopFrames;
			state.markerVisible = true;
			state.markerX = posX + 16;
			state.markerY = posY - 16;
			return true;
		} 
		else {
			// Other types play through the extra frames and hold the last one.
			frame++;
			if (frame > introFrames + frameLimit + extraFrames) {
				frame = introFrames + frameLimit + extraFrames;
				return true;
			}
		}
		
		return false;
	}


}
