package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class GameTest {
	/** 运行中的游戏（由 HostRunner 放入） */
	public static MIDlet midlet;

	/** 读回图片中一个像素的 RGB */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void startShowsCanvasPaintingUiScreenAndBanner() {
		GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		Image image = Image.createImage(240, 320);
		canvas.paint(image.getGraphics());
		// 界面 0 的面板和标题
		assertEquals(0x303040, pixel(image, 30, 30));
		assertEquals(0xc83c28, pixel(image, 60, 70));
		// 金币横幅在 x 88..151
		boolean banner = false;
		for (int y = 0; y < 320; y++) {
			banner |= pixel(image, 120, y) == 0xffcc00;
		}
		assertTrue(banner);
	}
}
