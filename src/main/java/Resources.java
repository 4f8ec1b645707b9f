import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's files from the jar and reads big-endian numbers out of them.
 */
public class Resources {

	/**
	 * The whole resource, or null when it is missing or cannot be read.
	 */
	public byte[] loadBytes(String path){
		try {
			InputStream in = getClass().getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while((count = in.read(buffer)) > 0){
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		}
		catch(Exception ex){
			System.out.println("cannot load " + path + ": " + ex.toString());
			return null;
		}
	}

	public int readInt(byte[] data, int pos){
		return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
	}

	public short readShort(byte[] data, int pos){
		return (short)(((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF));
	}

	/**
	 * The image at path cut into cols by rows frames, or null when it cannot be loaded. Every sprite
	 * is of TYPE_DEFAULT.
	 */
	public Sprite loadSprite(String path, int cols, int rows, int type){
		try {
			return new Sprite(Image.createImage(path), cols, rows);
		}
		catch(Exception ex){
			System.out.println("cannot load " + path + ": " + ex.toString());
			return null;
		}
	}
}
