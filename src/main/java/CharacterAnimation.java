/*
 * Loads a character's sprite strip and steps its frame index through scripted sequences that also
 * drive shared GameWorld state: projectile, popup, effect, item, camera view and player lock. load
 * must run first, since it sets the sprite, frameOffset and frameCount that every other method
 * reads. resetFrame, beginHit and finish pick a starting frame from world.state. advanceWithStep
 * then either plays the held frames or hands off to step, whose stepType selects a sequence; both
 * return true when the sequence ends. Timers add world.deltaTime, and phase counts the stages of a
 * sequence.
 */
import javax.microedition.lcdui.Graphics;

public class CharacterAnimation
{
	private Main main;
	private Stage stage;
	private GameWorld world;
	public Sprite sprite;
	private int frameOffset;
	private int frameCount;
	private int frameCountCopy;
	private int frame;
	public int posX;
	public int posY;
	public int width;
	public int height;
	public int phase;
	public int timer;
	public String name;
	public int holdFrames;
	
	public CharacterAnimation(Main main, GameWorld world)
	{
		this.main = main;
		this.stage = main.stage;
		this.world = world;
	}
	
	public void load(String name, int frameOffset, int frameCount, int extraFrames)
	{
		this.name = name;
		this.frameCount = frameCount;
		this.frameCountCopy = frameCount;
		this.frameOffset = frameOffset;
		// The strip is one row of frameOffset + frameCount + extraFrames frames; for example,
		// offset 2, count 4 and 3 extra frames give a 9-frame sheet, and width and height are
		// those of one frame.
		sprite = main.spriteLoader.loadSprite("/res/spritesize/" + Main.spriteSize + "/" + name + "_set.png", this.frameOffset + frameCount + extraFrames, 1, Sprite.TYPE_DEFAULT);
		width = sprite.frameWidth;
		height = sprite.frameHeight;
		// Puts the bottom of the sprite on the ground line; draw recomputes this y from groundY
		// and ignores posY.
		posY = world.groundY - height;
	}
	
	public void unload()
	{
		sprite = null;
	}
	
	public void draw(Graphics g, int cameraX)
	{
		if(sprite != null)
		{
			width = sprite.frameWidth;
			sprite.drawFrame(g, posX - cameraX, world.groundY - sprite.frameHeight, frame, 0, 0);
		}
	}
	
	public void resetFrame()
	{
		// world.state 3 starts at frame 2, state 2 at frame 1, and any other state at 0.
		frame = 0;
		if(world.state == 3)
			frame = 2;
		if(world.state == 2)
			frame = 1;
	}
	
	public void beginHit()
	{
		// Restores holdFrames to the loaded frame count; the start frame is 0 in states 2 and 3
		// and 1 otherwise.
		holdFrames = frameCount;
		frame = 1;
		if(world.state == 3 || world.state == 2)
			frame = 0;
	}
	
	public void finish()
	{
		holdFrames = frameCountCopy;
		// In states 0, 4 and 5 the frame is left as is; otherwise it jumps to the first frame
		// after the main run.
		if(world.state != 5 && world.state != 0 && world.state != 4)
			frame = frameOffset + frameCount;
		timer = 0;
		phase = 0;
	}
	
	public boolean advanceWithStep(boolean step, int stepType)
	{
		if(step)
			return step(stepType);
		else
		{
			// Without a step, plays forward and holds on the last held frame; with offset 2 and
			// holdFrames 4 it stops at frame 5 and returns true.
			frame++;
			if(frame >= frameOffset + holdFrames)
			{
				frame = frameOffset + holdFrames - 1;
				return true;
			}
		}
		return false;
	}
	
	public boolean step(int stepType)
	{
		// Shows a projectile after 512 time units, moves it 9 steps of 2 pixels up and left (18
		// each way), then locks the player. After 1280 more units it unlocks the player and marks
		// it reacting, and it clears that and finishes after another 1280.
		if(stepType == 0)
		{
			if(phase == 0)
			{
				timer += world.deltaTime;
				if(timer >= 512)
				{
					frame = frameOffset + holdFrames;
					phase++;
					
					world.projectileVisible = true;
					world.projectileX = posX - 5;
					world.projectileY = posY + 5;
					
					timer = 0;
				}
			}
			else if(phase == 1)
			{
				/* Move the projectile up and left */
				world.projectileX -= 2;
				world.projectileY -= 2;
				
				timer++;
				if(timer == 9)
				{
					phase++;
					
					world.player.locked = true;
					world.projectileVisible = false;
					
					timer = 0;
				}
			}
			else if(phase == 2)
			{
				/* Wait, then release the player */
				timer += world.deltaTime;
				if(timer >= 1280)
				{
					world.player.locked = false;
					world.player.setReacting(true);
					phase++;
					timer = 0;
				}
			}
			else if(phase == 3)
			{
				/* Pause */
				timer += world.deltaTime;
				if(timer >= 1280)
				{
					world.player.setReacting(false);
					return true;
				}
			}
		}
		else if(stepType == 5)
		{
			if(world.viewX < world.cameraX)
			{
				world.viewX += 4;
				// Camera pans 4 pixels per step and stops at the target, snapping back if it passes
				// it, then plays sound 16 once.
				if(world.viewX >= world.cameraX)
				{
					world.viewX = world.cameraX;
					frame = frameOffset + holdFrames;
					main.playSound(16);
				}
			}
			else
			{
				if(phase == 0)
				{
					frame++;
					// Loops from frameOffset + holdFrames up to frameCountCopy frames beyond it.
					if(frame > frameOffset + holdFrames + frameCountCopy)
						frame = frameOffset + holdFrames;
					
					posX += 8;
					if(posX - world.cameraX > main.screenWidth)
						phase = 1;
				}
				else if(phase == 1)
				{
					// Parked 100 pixels past the right screen edge so it stays hidden while the
					// popup shows.
					posX = world.cameraX + main.screenWidth + 100;
					
					world.popupVisible = true;
					world.popup = main.characterPopup;
					timer += world.deltaTime;
					if(timer >= 1280)
					{
						return true;
					}
				}
			}
		}
		else if(stepType == 2)
		{
			// Does nothing unless frame is 3 or 4. At 3, the first 512-unit wait shows the enemy
			// popup and the next one moves to frame 4; at 4 the call ends the sequence.
			if(frame == 3)
			{
				timer += world.deltaTime;
				if(timer >= 512)
				{
					if(!world.popupVisible)
					{
						world.popupVisible = true;
						world.popup = main.enemyPopup;
					}
					else
						frame++;
					timer = 0;
				}
			}
			else if(frame == 4)
				return true;
		}
		else if(stepType == 4)
		{
			frame = frameOffset + frameCount;
			
			world.effectVisible = true;
			world.effectX = posX + 16;
			world.effectY = posY - 16;
			
			return true;
		}
		else if(stepType == 3)
		{
			// The character and player walk 8 pixels a step, cycling frames 2 and 3, until 9472
			// time units pass. Then the item flight is set up from the player toward this
			// character and the player is made inactive.
			timer += world.deltaTime;
			if(phase == 0)
			{
				if(timer >= 9472)
				{
					timer = 0;
					frame = 0;
					phase = 1;
					/* Set the item start and target positions */
					world.itemX = world.player.x - world.itemSprite.frameWidth / 4;
					world.itemY = world.player.y + world.player.getHeight() - world.itemSprite.frameHeight / 2 - 5;
					world.itemTargetX = posX - world.cameraX + width / 2 - world.targetSprite.frameWidth / 2;
					world.itemTargetY = world.player.y - 2;
					
					world.player.active = false;
					
					world.player.x += 8;
					world.player.terrainY = world.player.terrainYAt(world.player.x);
					
					// Adds only the movement since lastX, then moves lastX up, so each pixel
					// counts once in the static total.
					GameWorld.totalDistance += world.player.x - world.player.lastX;
					world.player.lastX = world.player.x;
					
					world.updatePositions();
				}
				else
				{
					frame++;
					if(frame > 3)
						frame = 2;
					
					posX += 8;
					
					world.player.x += 8;
					world.player.terrainY = world.player.terrainYAt(world.player.x);
					
					GameWorld.totalDistance += world.player.x - world.player.lastX;
					world.player.lastX = world.player.x;
					
					world.walkedDistance += 8;
					world.updatePositions();
				}
			}
			else if(phase == 1)
			{
				// Phase 1 shows frame 0 and then frame 1, and ends there.
				frame++;
				if(frame > 1)
				{
					frame = 1;
					return true;
				}
			}
		}
		else
		{
			// Any other step type plays on to frameOffset + holdFrames + frameCountCopy and stops
			// there.
			frame++;
			if(frame > frameOffset + holdFrames + frameCountCopy)
			{
				frame = frameOffset + holdFrames + frameCountCopy;
				return true;
			}
		}
		return false;
	}
}
