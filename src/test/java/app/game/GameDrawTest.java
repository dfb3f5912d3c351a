/*
 * Tests the GameDraw helpers inside the running game by drawing into fresh mutable images, which
 * start white, and reading pixels back. marked builds a 5x4 source image. assertMarked checks that
 * only its region, turned or flipped, appears at (10,10) with white all around, so a transform
 * shows up as the region's size plus the red corner's position. Other tests cover number strips,
 * wrapping, marker-split layout, splitting, key flags and cached image loading.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.GameCanvas;
import com.game.HostRunner;

@RunWith(HostRunner.class)
public class GameDrawTest {
	/** 运行中的游戏（由 HostRunner 放入） */
	public static MIDlet midlet;

	/** 读回图片中一个像素的 RGB */
	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off alpha so results compare to plain 0xRRGGBB constants.
		return rgb[0] & 0xffffff;
	}

	/** 图片中是否有这种颜色的像素 */
	public static boolean contains(Image image, int color) {
		// Reads one pixel per getRGB call, row by row, and stops at the first match.
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (pixel(image, x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	/** 5x4 的图片：区域 (1,1,3,2) 为蓝色，其左上角为红色，其余为绿色 */
	static Image marked() {
		int[] rgb = new int[20];
		for (int i = 0; i < 20; i++) {
			int x = i % 5;
			int y = i / 5;
			// Index i maps to x = i % 5, y = i / 5; e.g. i 6 is (1,1), the red corner, and i 13 is
			// (3,2), the last blue pixel.
			rgb[i] = x == 1 && y == 1 ? 0xffff0000 : x >= 1 && x <= 3 && y >= 1 && y <= 2 ? 0xff0000ff : 0xff00ff00;
		}
		return Image.createRGBImage(rgb, 5, 4, false);
	}

	/** 只有 (rx,ry) 为红色、其余为蓝色的 w x h 区域在 (10,10)，区域外仍为白色 */
	static void assertMarked(Image image, int w, int h, int rx, int ry) {
		// Runs from 9 to 10 + w and 10 + h inclusive, so the one-pixel ring just outside the
		// region must also be white.
		for (int y = 9; y <= 10 + h; y++) {
			for (int x = 9; x <= 10 + w; x++) {
				boolean in = x >= 10 && x < 10 + w && y >= 10 && y < 10 + h;
				int expected = !in ? 0xffffff : x - 10 == rx && y - 10 == ry ? 0xff0000 : 0x0000ff;
				assertEquals("at " + x + "," + y, expected, pixel(image, x, y));
			}
		}
	}

	@Test
	public void drawSparksDrawsPoints() {
		Image image = Image.createImage(240, 320);
		// The current displayable is the canvas the game showed at startup.
		GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		GameDraw.drawSparks(image.getGraphics(), canvas);
		GameDraw.drawSparks(image.getGraphics(), canvas);
		assertTrue(contains(image, 0x88ccff));
	}

	@Test
	public void drawImageRegionTurnsRegionAsSpriteTransform() {
		// 变换 0..7 后区域的宽、高和红色角的位置
		int[][] expected = { { 3, 2, 0, 0 }, { 3, 2, 0, 1 }, { 3, 2, 2, 0 }, { 3, 2, 2, 1 }, { 2, 3, 0, 0 },
				{ 2, 3, 1, 0 }, { 2, 3, 0, 2 }, { 2, 3, 1, 2 } };
		for (int t = 0; t < 8; t++) {
			Image image = Image.createImage(20, 20);
			// Anchor 0 acts as top-left here, so the region's top-left lands at (10,10).
			GameDraw.drawImageRegion(image.getGraphics(), marked(), 1, 1, 3, 2, t, 10, 10, 0);
			assertMarked(image, expected[t][0], expected[t][1], expected[t][2], expected[t][3]);
		}
	}

	@Test
	public void drawImageRegionAnchorsUseTurnedSize() {
		Image image = Image.createImage(20, 20);
		// A bottom-right anchor uses the turned 2x3 size: (12,13) minus (2,3) puts the top-left at
		// (10,10).
		GameDraw.drawImageRegion(image.getGraphics(), marked(), 1, 1, 3, 2, 5, 12, 13,
				Graphics.BOTTOM | Graphics.RIGHT);
		assertMarked(image, 2, 3, 1, 0);
		image = Image.createImage(20, 20);
		// A centre anchor on 3x2 gives 11 - 3/2 = 10 and 11 - 2/2 = 10.
		GameDraw.drawImageRegion(image.getGraphics(), marked(), 1, 1, 3, 2, 0, 11, 11,
				Graphics.VCENTER | Graphics.HCENTER);
		assertMarked(image, 3, 2, 0, 0);
	}

	@Test
	public void drawImageRegionRejectsBadArguments() {
		Graphics g = Image.createImage(20, 20).getGraphics();
		// The cases are: a BASELINE anchor, transform 8, source x 3 plus width 3 past the width of
		// 5, source y 3 plus height 2 past the height of 4, and a negative x.
		int[][] bad = { { 0, 0, 3, 2, 0, Graphics.BASELINE }, { 0, 0, 3, 2, 8, 0 }, { 3, 0, 3, 2, 0, 0 },
				{ 0, 3, 3, 2, 0, 0 }, { -1, 0, 3, 2, 0, 0 } };
		for (int i = 0; i < bad.length; i++) {
			try {
				GameDraw.drawImageRegion(g, marked(), bad[i][0], bad[i][1], bad[i][2], bad[i][3], bad[i][4], 0, 0,
						bad[i][5]);
				fail("case " + i);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			// A null image must fail with NullPointerException rather than
			// IllegalArgumentException.
			GameDraw.drawImageRegion(g, null, 0, 0, 1, 1, 0, 0, 0, 0);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void drawImageTransformMapsModes() {
		// 模式 0..4 后红色角的位置：1 水平镜像，2 垂直翻转，3 旋转 180，其他不变换
		int[][] corner = { { 0, 0 }, { 2, 0 }, { 0, 1 }, { 2, 1 }, { 0, 0 } };
		for (int mode = 0; mode < 5; mode++) {
			Image image = Image.createImage(20, 20);
			GameDraw.drawImageTransform(image.getGraphics(), marked(), mode, 1, 1, 3, 2, 10, 10);
			assertMarked(image, 3, 2, corner[mode][0], corner[mode][1]);
		}
	}

	@Test
	public void numberStripsDrawCellsInARow() {
		Image image = Image.createImage(100, 60);
		GameDraw.drawNumber(image.getGraphics(), "1234567890", 0, 0);
		GameDraw.drawSmallNumber(image.getGraphics(), "90a", 0, 50);
		// The checks bound the drawn area: the ten-digit strip fills x 0..79 and reaches row 40
		// but not 41, and the small strip for "90a" ends at x 14 and row 56.
		assertEquals(0xffdc00, pixel(image, 0, 30));
		assertEquals(0xffdc00, pixel(image, 79, 40));
		assertEquals(0xffffff, pixel(image, 80, 30));
		assertEquals(0xffffff, pixel(image, 0, 41));
		assertEquals(0xffdc00, pixel(image, 14, 56));
		assertEquals(0xffffff, pixel(image, 15, 50));
		assertEquals(0xffffff, pixel(image, 0, 57));
	}

	@Test
	public void numberStripCellForDigitZeroAndLetter() {
		// 像素颜色记录它在数字条中的列和行
		int[] rgb = new int[200 * 38];
		for (int i = 0; i < rgb.length; i++) {
			// The green byte holds the source column and the blue byte the row, so a drawn pixel
			// tells which strip cell it came from; e.g. column 120, row 0 reads back as 120 << 8.
			rgb[i] = 0xff000000 | (i % 200) << 8 | i / 200;
		}
		Image image = Image.createImage(60, 180);
		GameDraw.drawBigNumber(image.getGraphics(), "70b", Image.createRGBImage(rgb, 200, 38, false), 0, 0, 0, 0);
		// At row 145 the cells sit 20 px apart. '7' shows strip column 120, '0' column 180, and
		// 'b' column 20 row 6, while x 18 between the first two cells stays white.
		assertEquals(120 << 8, pixel(image, 0, 145));
		assertEquals(180 << 8, pixel(image, 20, 145));
		assertEquals(20 << 8 | 6, pixel(image, 40, 145));
		assertEquals(0xffffff, pixel(image, 18, 145));
	}

	@Test
	public void wrapLinesBreaksAtNewlineAndWidth() {
		Font font = GameCanvas.font;
		// The width fits exactly "ab", so "abc" breaks after "ab".
		int width = font.charWidth('a') + font.charWidth('b');
		ObjectList lines = GameDraw.wrapLines("ab\n\nabc\nab,c", width, font);
		// "\n\n" keeps an empty line, and "ab,c" breaks after the comma, which stays on the first
		// line.
		String[] expected = { "ab", "", "ab", "c", "ab,", "c" };
		assertEquals(expected.length, lines.getSize());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], lines.get(i));
		}
		// The array form must give the same lines for the same width.
		assertArrayEquals(expected, GameDraw.wrapLinesDefaultFont("ab\n\nabc\nab,c", width));
	}

	@Test
	public void layoutTextSplitsAtMarkers() {
		// A 1000-px width keeps everything on one line, and the markers split it into three
		// TextValue segments.
		Vector lines = GameDraw.layoutText(GameCanvas.font, "ab#rcd#ef", 1000);
		assertEquals(1, lines.size());
		Vector line = (Vector) lines.elementAt(0);
		String[] expected = { "ab", "cd", "ef" };
		assertEquals(expected.length, line.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextValue) line.elementAt(i)).getText());
		}
		int width = GameCanvas.font.charWidth('a') + GameCanvas.font.charWidth('b');
		// 到达宽度的字符开始下一段
		lines = GameDraw.layoutText(GameCanvas.font, "abab", width);
		// Three lines, and the first holds only "a", although "ab" is exactly the width.
		assertEquals(3, lines.size());
		assertEquals("a", ((TextValue) ((Vector) lines.elementAt(0)).elementAt(0)).getText());
		// 到达宽度的 '#' 在末尾开始标记：标记被跳过
		lines = GameDraw.layoutText(GameCanvas.font, "ab#", width + GameCanvas.font.charWidth('#'));
		assertEquals(2, lines.size());
		// The second line exists but holds a single empty segment.
		assertEquals("", ((TextValue) ((Vector) lines.elementAt(1)).elementAt(0)).getText());
	}

	@Test
	public void drawOutlinedStringDrawsTextAndOutline() {
		Image image = Image.createImage(40, 30);
		GameDraw.drawOutlinedString(image.getGraphics(), "H", 0xff0000, 0, 10, 5, Graphics.TOP | Graphics.LEFT);
		assertTrue(contains(image, 0xff0000) && contains(image, 0));
	}

	@Test
	public void splitOnceAndSplitCsv() {
		// The key is trimmed, but the value keeps its leading space; without the separator a
		// one-element array comes back.
		assertArrayEquals(new String[] { "a", " b" }, GameDraw.splitOnce(" a = b", "="));
		assertArrayEquals(new String[] { "a b" }, GameDraw.splitOnce("a b", "="));
		// Both inputs give five fields; "1,,3" keeps the empty middle as "" and pads with null.
		assertArrayEquals(new String[] { "1", "", "3", null, null }, GameDraw.splitCsv("1,,3"));
		assertArrayEquals(new String[] { "a", "b", "c", "d", "e" }, GameDraw.splitCsv("a,b,c,d,e"));
	}

	@Test
	public void splitAllWithLongSeparatorAndWithoutMatch() {
		assertArrayEquals(new String[] { "a", "b" }, GameDraw.splitAll("a||b", "||"));
		assertArrayEquals(new String[] { "abc" }, GameDraw.splitAll("abc", "||"));
	}

	@Test
	public void keyToFlagAndIsInRect() {
		for (int key = '0'; key <= '9'; key++) {
			// Digits map to bits 7..16, e.g. '5' is 1 << 12; '*' is bit 17, '#' bit 18, and key -1
			// gives 0.
			assertEquals(1 << (7 + key - '0'), GameDraw.keyToFlag(key));
		}
		assertEquals(1 << 17, GameDraw.keyToFlag('*'));
		assertEquals(1 << 18, GameDraw.keyToFlag('#'));
		assertEquals(0, GameDraw.keyToFlag(-1));
		assertTrue(GameDraw.isInRect(5, 5, 0, 0, 10, 10));
		// x 0 on the rectangle's left edge and y 10 at its far edge both count as outside.
		assertFalse(GameDraw.isInRect(0, 5, 0, 0, 10, 10));
		assertFalse(GameDraw.isInRect(5, 10, 0, 0, 10, 10));
	}

	@Test
	public void loadImageOnceLoadsOnceAndRetriesAfterFailure() {
		// A null held image triggers a load. A non-null one is returned untouched even for a
		// missing path, and a missing file yields null every time it is asked for.
		Image image = GameDraw.loadImageOnce(null, "/image/point.png");
		assertNotNull(image);
		assertSame(image, GameDraw.loadImageOnce(image, "/image/none.png"));
		assertNull(GameDraw.loadImageOnce(null, "/image/none.png"));
		assertNull(GameDraw.loadImageOnce(null, "/image/none.png"));
	}
}
