/*
 * Loads a frame animation from a resource whose first byte is a frame count, followed by five
 * bytes per frame and then encoded image data. It draws one frame at a time out of that single
 * image. loadWithBase lets a file with no image bytes reuse another animation's image, and copyOf
 * shares the image and frame bytes but keeps its own frame counter. Callers alternate draw and
 * nextFrame to animate.
 */
package anim;

import app.game.GameDraw;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 帧动画：读取 /sprite/NAME.frg（帧数、每帧 5 字节记录、其后为图片数据）
 */
public final class Animation {
	/** 图片 */
	private Image image;
	/** 帧记录，每帧 5 字节 */
	private byte[] frames;
	/** 当前帧 */
	private int frame;

	/** 读取动画，文件不存在时返回 null */
	public static Animation load(String name) {
		return loadWithBase(name, null);
	}

	/** 读取动画，文件中没有图片时使用 base 的图片 */
	public static Animation loadWithBase(String name, Animation base) {
		// The absolute path is resolved through String's class; a missing file returns null before
		// any Animation is created.
		InputStream in = "".getClass().getResourceAsStream("/sprite/" + name + ".frg");
		if (in == null) {
			return null;
		}
		Animation animation = new Animation();
		try {
			DataInputStream dis = new DataInputStream(in);
			// The count byte times five gives the record length, e.g. a count of 3 reads 15 bytes
			// of records.
			animation.frames = new byte[dis.readByte() * 5];
			dis.readFully(animation.frames);
			// Whatever is left after the records is taken as image data; zero bytes means the file
			// carries no image.
			byte[] imgData = new byte[dis.available()];
			dis.readFully(imgData);
			dis.close();
			if (imgData.length > 0) {
				animation.image = Image.createImage(imgData, 0, imgData.length);
			} else if (base != null) {
				animation.image = base.image;
			}
		} catch (IOException ioException) {
			// A read error is only printed, and the animation is still returned, possibly without
			// its image.
			ioException.printStackTrace();
		}
		return animation;
	}

	/** 复制动画：共用图片和帧记录，帧计数独立 */
	public static Animation copyOf(Animation animation) {
		Animation copy = new Animation();
		copy.image = animation.image;
		copy.frames = animation.frames;
		return copy;
	}

	/** 绘制当前帧，帧记录的读取方式与 UiRenderer 的指令 1 相同 */
	public void draw(int x, int y, Graphics g) {
		// Skips the first byte of each five-byte record and reads the next four as unsigned values
		// 0..255; frame 2 reads bytes 11 to 14.
		int offset = frame * 5 + 1;
		int sx = frames[offset] & 0xff;
		int sy = frames[offset + 1] & 0xff;
		int sw = frames[offset + 2] & 0xff;
		int sh = frames[offset + 3] & 0xff;
		GameDraw.drawImageTransform(g, image, 0, sw, sh, sy, sx, x, y);
	}

	/** 下一帧，到末尾后回到第一帧 */
	public void nextFrame() {
		// Wraps modulo the frame count, so with 4 frames frame 3 goes back to 0.
		frame = (frame + 1) % (frames.length / 5);
	}
}
