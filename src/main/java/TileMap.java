/*
 * Builds a TiledLayer from a tileset sprite and a binary map: ints at offsets 0 and 4 give columns
 * and rows, then one short per cell follows row by row from offset 8. draw positions the layer and
 * paints it into the view's current screen, so it belongs inside a paint pass.
 */
import javax.microedition.lcdui.game.TiledLayer;

public class TileMap {
	private GameView canvas;
	private Resources resources;
	private Sprite tileset;
	private TiledLayer tiles;

	public int cellWidth;
	public int cellHeight;
	public int cols;
	public int rows;
	public int pixelWidth;
	public int pixelHeight;	

	public TileMap(GameView canvas, Resources resources, Sprite tileset, String tileDataPath){
		this.canvas = canvas;
		this.resources = resources;
		this.tileset = tileset;
		this.cellWidth = tileset.frameWidth;
		this.cellHeight = tileset.frameHeight;
		byte[] tileMapData = resources.loadBytes(tileDataPath);
		cols = resources.readInt(tileMapData, 0);
		rows = resources.readInt(tileMapData, 4);
		int pos = 8;
		tiles = new TiledLayer(cols, rows, tileset.image, cellWidth, cellHeight);	
		for(int y = 0; y < rows; y++){
			for(int x = 0; x < cols; x++){
				int currentTile = resources.readShort(tileMapData, pos);
				// TiledLayer numbers tiles from 1 and treats 0 as empty, so a stored 0 becomes the
				// tileset's first tile.
				tiles.setCell(x,y, currentTile+1);
				pos = pos+2;
			}
		}
		pixelWidth = cellWidth * cols;
		pixelHeight = cellHeight * rows;		
	}
	
	public void draw(int x, int y){
		tiles.setPosition(x,y);
		tiles.paint(canvas.screen);
	}
	
	public void release(){
		tileset = null;
	}
	
	
}
