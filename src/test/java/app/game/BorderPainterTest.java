/*
 * Checks BorderPainter.drawFrame with a width and height of 0 and a 30x150 source split into red,
 * green and blue thirds. The red top row must land at the target origin and the blue bottom row 83
 * pixels lower.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class BorderPainterTest {

	@Test
	public void tallFrameKeepsTopRowAtTopAndBottomRowAtBottom() {
		// 30x150：上三分之一红，中间绿，下三分之一蓝
		int[] rgb = new int[30 * 150];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = i < 30 * 50 ? 0xffff0000 : i < 30 * 100 ? 0xff00ff00 : 0xff0000ff;
		}
		Image image = Image.createImage(250, 100);
		// The blue check at y 5 + 83 shows that the frame still spans rows down to 88 even with a
		// size of 0x0.
		BorderPainter.drawFrame(image.getGraphics(), 2, 5, 0, 0, Image.createRGBImage(rgb, 30, 150, false));
		assertEquals(0xff0000, GameDrawTest.pixel(image, 2, 5));
		assertEquals(0x0000ff, GameDrawTest.pixel(image, 2, 5 + 83));
	}
}
