package app.game;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class GameDrawTest {

	/** 读回图片中一个像素的 RGB */
	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void splitAllWithLongSeparatorAndWithoutMatch() {
		assertArrayEquals(new String[] { "a", "b" }, GameDraw.splitAll("a||b", "||"));
		assertArrayEquals(new String[] { "abc" }, GameDraw.splitAll("abc", "||"));
	}
}
