/*
 * Renders test screen 9 into a 64x64 white image and checks pixels that each opcode should set or
 * leave white. It then renders more times to show the jitter moving the sprite down. It also
 * checks that sprites come from a static cache shared by all renderers.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class UiRendererTest {

	/** 界面 9（测试资源）：精灵 t 是 4x4，左上 2x2 红，右下 2x2 蓝 */
	@Test
	public void opcodesDrawWhereTheirOperandsSay() {
		UiRenderer ui = new UiRenderer(9, null);
		Image image = Image.createImage(64, 64);
		ui.render(image.getGraphics());
		int[][] expected = {
				// 1: 帧 0 在 (0,0)
				{ 0, 0, 0xff0000 }, { 1, 1, 0xff0000 }, { 2, 0, 0xffffff },
				// 10、11 跳过其操作数；2: 三次，每次 x+4
				{ 10, 0, 0xff0000 }, { 14, 0, 0xff0000 }, { 18, 0, 0xff0000 }, { 12, 0, 0xffffff }, { 22, 0, 0xffffff },
				// 3: 源 (2,2) 的 2x1
				{ 31, 0, 0x0000ff }, { 30, 1, 0xffffff },
				// 22: 填充；21: 两层边框；24: 外框
				{ 5, 25, 0x00ff00 }, { 20, 20, 0xffffff }, { 21, 21, 0xffffff }, { 22, 22, 0xffffff },
				{ 40, 20, 0xffff00 }, { 45, 25, 0xffffff } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("case " + i, expected[i][2], GameDrawTest.pixel(image, expected[i][0], expected[i][1]));
		}
		// 抖动：每 4 次下移一格
		for (int i = 0; i < 4; i++) {
			// Four renders into throwaway images advance the jitter counter; the fifth render is
			// the one checked.
			ui.render(Image.createImage(64, 64).getGraphics());
		}
		image = Image.createImage(64, 64);
		ui.render(image.getGraphics());
		assertEquals(0xffffff, GameDrawTest.pixel(image, 0, 0));
		// After the shift, the red top rows no longer cover (0,0) but do cover (0,2).
		assertEquals(0xff0000, GameDrawTest.pixel(image, 0, 2));
	}

	@Test
	public void renderersShareSpritesThroughTheCache() {
		// The cache is static, so a later UiRenderer(0) reuses the image already loaded for the
		// running game.
		Image title = UiRenderer.getCachedImage("title");
		assertNotNull(title);
		new UiRenderer(0, null);
		assertSame(title, UiRenderer.getCachedImage("title"));
	}
}
