/*
 * Static helpers draw an animated background of point sprites, digits cut from sprite sheets and
 * outlined text, and they also split and wrap strings and map keypad keys to bit flags. Almost
 * every image draw goes through drawImageRegion, which clips to the destination box and offsets
 * the whole image so that only the chosen source region shows. Images load lazily into static
 * fields through loadImageOnce. drawSparks keeps its particle lists and glow positions in static
 * state that advances one step per call, so it is meant to run once per frame.
 */
package app.game;

import com.game.GameCanvas;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 2D绘制工具集合（精灵/文本/数字/粒子等静态绘制方法）
 */
public final class GameDraw {

	/** 屏幕宽度 */
	public static int     screenWidth       = 240;
	/** 屏幕高度 */
	public static int     screenHeight      = 320;
	/** 直线运动的粒子列表 */
	private static Vector straightSparks    = new Vector();
	/** 曲线运动的粒子列表 */
	private static Vector curvedSparks      = new Vector();
	/** 背景光点1的X坐标 */
	private static int    glow1X;
	/** 背景光点2的X坐标 */
	private static int    glow2X;
	/** 背景光点1的Y坐标 */
	private static int    glow1Y;
	/** 背景光点2的Y坐标 */
	private static int    glow2Y;
	/** 粒子生成计时器 */
	private static int    sparkTimer;
	/** 点纹理图片 */
	private static Image  pointImage;
	/** 数字图片 */
	private static Image  numberImage;
	/** 小数字图片 */
	private static Image  smallNumberImage;

	/**
	 * 绘制背景粒子效果
	 */
	public static void drawSparks(Graphics g, GameCanvas canvas) {
		// The point texture holds two sprites side by side, and each draw uses either the left or
		// the right half, with the half width taken from the loaded image.
		pointImage = loadImageOnce(pointImage, "/image/point.png");
		//粒子效果
		for (int i = 0; i < straightSparks.size(); i++) {
			// Each straight spark is {x, y, speed} in fixed point with 8 fraction bits. Both
			// coordinates drop by the same speed, which grows by 30 per frame, so the spark speeds
			// up diagonally toward the top-left.
			int[] data = (int[]) straightSparks.elementAt(i);
			data[0] = data[0] - data[2];
			data[1] = data[1] - data[2];
			data[2] = data[2] + 30;
			// Shifting right by 8 drops the fraction, and the offset centres the 240-wide layout
			// on a wider canvas: a 320-wide canvas adds 40.
			int x = ((canvas.getWidth() - 240) >> 1) + (data[0] >> 8);
			int y = data[1] >> 8;
			drawImageRegion(g, pointImage, 0, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x, y - 160, 0);
			drawImageRegion(g, pointImage, pointImage.getWidth() >> 1, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x, y, 0);
			drawImageRegion(g, pointImage, pointImage.getWidth() >> 1, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x - 160, y, 0);
			// The spark is removed only after it is drawn, and i-- keeps the element that shifts
			// into slot i from being skipped.
			if (y < 0) {
				straightSparks.removeElementAt(i);
				i--;
			}
		}
		for (int i = 0; i < curvedSparks.size(); i++) {
			// Curved sparks are {x, y, vx, vy}. Vertical speed grows by 20 per frame and
			// horizontal speed by 5, so the path bends as the spark rises faster than it drifts
			// left.
			int[] data = (int[]) curvedSparks.elementAt(i);
			data[0] = data[0] - data[2];
			data[1] = data[1] - data[3];
			data[2] = data[2] + 5;
			data[3] = data[3] + 20;
			int x = ((canvas.getWidth() - 240) >> 1) + (data[0] >> 8);
			int y = data[1] >> 8;
			drawImageRegion(g, pointImage, 0, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x - 60, y + 60, 0);
			drawImageRegion(g, pointImage, pointImage.getWidth() >> 1, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x, y, 0);
			drawImageRegion(g, pointImage, 0, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x + 120, y - 200, 0);
			drawImageRegion(g, pointImage, 0, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, x + 120, y, 0);
			if (y < 0) {
				curvedSparks.removeElementAt(i);
				i--;
			}
		}
		// The post-increment compares the old value, so the timer passes 31 > 30 on the 32nd call,
		// spawns one spark of each kind and restarts from 0.
		if (sparkTimer++ > 30) {
			sparkTimer = 0;
			// New sparks start at rest at the bottom-right (240,320) and bottom-middle (120,320)
			// of the 240x320 layout.
			straightSparks.addElement(new int[] { 240 << 8, 320 << 8, 0 });
			curvedSparks.addElement(new int[] { 120 << 8, 320 << 8, 0, 0 });
		}
		// The glow points use plain pixel coordinates with no canvas offset. They start at 0, so
		// the first call takes them below zero and resets them, and each one then drifts up-left
		// until either coordinate goes negative.
		glow1X = glow1X - 2;
		glow1Y = glow1Y - 3;
		drawImageRegion(g, pointImage, 0, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, glow1X, glow1Y, 0);
		if (glow1X < 0 || glow1Y < 0) {
			glow1X = 240;
			glow1Y = 320;
		}
		glow2X = glow2X - 3;
		glow2Y = glow2Y - 2;
		drawImageRegion(g, pointImage, pointImage.getWidth() >> 1, 0, pointImage.getWidth() >> 1, pointImage.getHeight(), 0, glow2X, glow2Y, 0);
		if (glow2X < 0 || glow2Y < 0) {
			glow2X = 240;
			glow2Y = 180;
		}
	}

	/** 图片变换（旋转镜像） */
	public static void drawImageTransform(Graphics g, Image image, int mode, int x, int y, int width, int height, int dx,
			int dy) {
		// Mode 1 maps to transform 2 and mode 2 to transform 1, mode 3 stays 3, and any other mode
		// draws untransformed with its top-left at (dx, dy).
		switch (mode) {
			default:
				drawImageRegion(g, image, x, y, width, height, 0, dx, dy, 0);
				break;
			case 1:
				drawImageRegion(g, image, x, y, width, height, 2, dx, dy, 0);
				break;
			case 2:
				drawImageRegion(g, image, x, y, width, height, 1, dx, dy, 0);
				break;
			case 3:
				drawImageRegion(g, image, x, y, width, height, 3, dx, dy, 0);
				break;
		}
	}

	/** 判断点是否在矩形内 */
	public static boolean isInRect(int px, int py, int x, int y, int width, int height) {
		// The comparisons are strict, so a point on any edge counts as outside; for example px ==
		// x returns false.
		if (px > x && px < x + width && py > y && py < y + height) {
			return true;
		}
		return false;
	}

	/** 文本分段布局（按宽度换行并处理'#'标记） */
	public static Vector layoutText(Font font, String string, int width) {
		// The result is a list of lines, each a Vector of TextValue segments. Every '#' closes the
		// current segment and toggles the marker state.
		Vector lines_Vector = new Vector();
		// 文字宽度
		int i = 0;
		// 当前起始
		int start = 0;
		//0:标记外 1:标记内
		int state = 0;
		Vector sVector = null;
		for (int index = 0; index < string.length(); index++) {
			char c = string.charAt(index);
			if (c == '#') {
				TextValue tv = new TextValue();
				tv.setText(string.substring(start, index)); // 设置文本
				// Entering a marker skips the '#' and the character after it, so "ab#cdef#g"
				// yields the segments "ab", "def" and "g".
				if (state == 0) { // 进入标记，跳过'#'后的一个字符
					state = 1;
					start = index + 2;
				} else { // 离开标记
					state = 0;
					start = index + 1;
				}
				if (sVector == null) { // 当前行尚未创建
					sVector = new Vector(); // 重新创建此行
					lines_Vector.addElement(sVector);
				}
				sVector.addElement(tv);
			}
			// The '#' and any skipped characters still count toward the line width.
			i += font.charWidth(c);
			if ((i >= width) || (c == '\n')) { // 超过宽度或遇到换行
				TextValue tv = new TextValue();
				// Math.min keeps the substring valid when a marker just entered has pushed start
				// past index.
				tv.setText(string.substring(Math.min(start, index), index)); // 设置文本
				if (sVector == null) {
					sVector = new Vector(); // 重新创建此行
					lines_Vector.addElement(sVector);
				}
				sVector.addElement(tv);
				sVector = null; // 清空也就是换行
				// The segment is cut before the character at index, so that character, or the
				// '\n', starts the next segment, unless it belongs to a marker that is skipped.
				start = Math.max(start, index); // 新的起始
				i = 0;
			}
		}
		// The loop resets i whenever it reaches width, so for a positive width this branch always
		// runs and adds the tail, possibly empty, as the final segment.
		if (i < width) {
			TextValue tv = new TextValue();
			// After a trailing '#', start can exceed the length by one, which Math.min clamps to
			// an empty segment.
			tv.setText(string.substring(Math.min(start, string.length()), string.length())); // 设置文本
			if (sVector == null) {
				sVector = new Vector(); // 重新创建此行
				lines_Vector.addElement(sVector);
			}
			sVector.addElement(tv);
		}
		return lines_Vector;
	}

	/** 绘制带描边字符串 */
	public static void drawOutlinedString(Graphics graphics, String text, int color, int outline, int x, int y,
			int anchor) {
		// x -1 0 1
		// y -1 0 1
		graphics.setColor(outline);
		// The outline colour is drawn first at four one-pixel offsets, then the main colour on
		// top, so the fill covers the centre of the outline.
		graphics.drawString(text, x + 1, y, anchor);
		graphics.drawString(text, x - 1, y, anchor);
		graphics.drawString(text, x, y + 1, anchor);
		graphics.drawString(text, x, y - 1, anchor);
		graphics.setColor(color);
		graphics.drawString(text, x, y, anchor);
	}

	/** 按首次分隔符拆分字符串 */
	public static String[] splitOnce(String s, String str) {
		int i;
		String whole[];
		// Only the first match splits. The head is trimmed and the tail starts one character after
		// the match position, so splitOnce("a = b", "=") gives "a" and " b". With no match, the
		// result is a one-element array holding the whole string.
		i = s.indexOf(str);
		if (i < 0) {
			whole = new String[1];
			whole[0] = s;
		} else {
			String parts[] = new String[2];
			parts[0] = s.substring(0, i).trim();
			parts[1] = s.substring(i + 1);
			return parts;
		}
		return whole;
	}

	/** 按分隔符拆分字符串 */
	public static String[] splitAll(String s, String separator) {
		String all[] = null;
		Vector pieces = new Vector();
		int end = 0;
		int start = 0;
		// The search resumes after each separator, so adjacent separators give empty pieces:
		// splitAll("a,,b", ",") gives "a", "", "b".
		end = s.indexOf(separator);
		while (end < s.length() && end != -1) {
			pieces.addElement(s.substring(start, end));
			start = end + separator.length();
			end = s.indexOf(separator, end + separator.length());
		}
		// The text after the last match is the last piece.
		pieces.addElement(s.substring(start));
		all = new String[pieces.size()];
		for (int i = 0; i < pieces.size(); i++) {
			all[i] = (String) pieces.elementAt(i);
		}
		return all;
	}

	/** 绘制数字字符串（精灵数字），纵坐标固定为30 */
	public static void drawNumber(Graphics graphics, String value, int x, int y) {
		numberImage = loadImageOnce(numberImage, "/image/number.png");
		for (int index = 0; index < value.length(); index++) {
			char c = value.charAt(index);
			int number;
			int cy = 0;
			// The sheet holds '1'..'9' in columns 0..8 and '0' in column 9, each 8 pixels wide, so
			// '0' reads source x 72 and '3' reads x 16. Characters above '9' map from 'a' at
			// column 0 with source y 8. Characters below '0' give a negative column, which
			// drawImageRegion rejects.
			if (c == '0') {
				number = c - '0' + 9;
			} else if (c < ':') {
				number = c - '0' - 1;
			} else {
				number = c - 'a';
				cy = 8;
			}
			drawImageRegion(graphics, numberImage, number << 3, cy, 8, 11, 0, x, 30, 0);
			x += 8;
		}
	}

	/** 绘制小数字字符串 */
	public static void drawSmallNumber(Graphics graphics, String value, int x, int y) {
		smallNumberImage = loadImageOnce(smallNumberImage, "/image/number3.png");
		
		// This uses the same column mapping as drawNumber, with 5-pixel cells 7 pixels high,
		// letters at source y 5, and the given y.
		for (int index = 0; index < value.length(); index++) {
			char c = value.charAt(index);
			int number;
			int cy = 0;
			if (c == '0') {
				number = c - '0' + 9;
			} else if (c < ':') {
				number = c - '0' - 1;
			} else {
				number = c - 'a';
				cy = 5;
			}
			drawImageRegion(graphics, smallNumberImage, number * 5, cy, 5, 7, 0, x, y, 0);
			x += 5;
		}
	}

	/** 绘制大号数字字符串，纵坐标固定为145 */
	public static void drawBigNumber(Graphics graphics, String value, Image image, int x, int y, int q, int qq) {
		// Cells sit 20 pixels apart in the sheet but only 18 pixels of each are drawn, and glyphs
		// advance 20 pixels on screen; letters read from source y 6.
		for (int index = 0; index < value.length(); index++) {
			char c = value.charAt(index);
			int number;
			int ry = 0;
			if (c == '0') {
				number = c - '0' + 9;
			} else if (c < ':') {
				number = c - '0' - 1;
			} else {
				number = c - 'a';
				ry = 6;
			}
			drawImageRegion(graphics, image, number * 20, ry, 18, 32, 0, x, 145, 0);
			x += 20;
		}
	}

	/** 按键转换为按键标记位 */
	public static int keyToFlag(int keyCode) {
		// Keys 0 to 9, then * and #, map in that order to single bits 7 through 18, so they can be
		// ORed into one mask. Any other key code gives 0.
		switch (keyCode) {
			case Canvas.KEY_NUM0:
				return 1 << 7;
			case Canvas.KEY_NUM1:
				return 1 << 8;
			case Canvas.KEY_NUM2:
				return 1 << 9;
			case Canvas.KEY_NUM3:
				return 1 << 10;
			case Canvas.KEY_NUM4:
				return 1 << 11;
			case Canvas.KEY_NUM5:
				return 1 << 12;
			case Canvas.KEY_NUM6:
				return 1 << 13;
			case Canvas.KEY_NUM7:
				return 1 << 14;
			case Canvas.KEY_NUM8:
				return 1 << 15;
			case Canvas.KEY_NUM9:
				return 1 << 16;
			case Canvas.KEY_STAR:
				return 1 << 17;
			case Canvas.KEY_POUND:
				return 1 << 18;
			default:
				break;
		}
		return 0;
	}

	/** 懒加载图片 */
	public static Image loadImageOnce(Image image, String path) {
		// The cache works only if the caller stores the result back into its own field, as the
		// drawing methods above do.
		if (image != null) {
			return image;
		}
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("createImage ").append(path).append(" error"));
		}
		return image;
	}

	/** 按逗号拆分字符串 */
	public static String[] splitCsv(String s) {
		// The array has room for five fields, so the input may contain at most four commas; slots
		// that are never filled stay null. Each char is written as one byte, so only single-byte
		// characters come back intact.
		String fields[] = new String[5];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int row = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ',') {
				fields[row++] = baos.toString();
				baos.reset();
				continue;
			}
			baos.write(c);
		}
		fields[row] = baos.toString();
		baos.reset();
		return fields;
	}

	/** 通用区域绘制（含矩阵变换） */
	public static void drawImageRegion(Graphics g, Image img, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		if (g == null) {
			throw new NullPointerException();
		}
		if (img == null) {
			throw new NullPointerException();
		}
		// The only anchors accepted are 0 or one vertical flag plus one horizontal flag without
		// BASELINE; any other anchor throws IllegalArgumentException. Anchor 0 leaves the point as
		// the top-left.
		switch (anchor) {
			default:
				throw new IllegalArgumentException();
			case 0:
			case Graphics.HCENTER | Graphics.VCENTER:
			case Graphics.VCENTER | Graphics.LEFT:
			case Graphics.VCENTER | Graphics.RIGHT:
			case Graphics.TOP | Graphics.HCENTER:
			case Graphics.TOP | Graphics.LEFT:
			case Graphics.TOP | Graphics.RIGHT:
			case Graphics.BOTTOM | Graphics.HCENTER:
			case Graphics.BOTTOM | Graphics.LEFT:
			case Graphics.BOTTOM | Graphics.RIGHT:
				if (transform < 0 || transform > 7) {
					throw new IllegalArgumentException();
				}
				// The source region must lie fully inside the image.
				if (width < 0 || height < 0 || x_src < 0 || y_src < 0 || x_src + width > img.getWidth()
						|| y_src + height > img.getHeight()) {
					throw new IllegalArgumentException();
				}
				// The caller's clip is saved and restored afterwards, because the draw narrows the
				// clip to the destination box.
				int oldClipX = g.getClipX();
				int oldClipY = g.getClipY();
				int oldClipW = g.getClipWidth();
				int oldClipH = g.getClipHeight();
				// Transforms with bit 4 set swap the axes, so the box is height wide and width
				// tall, and the anchor shifts use the swapped sizes. A 10x20 region with
				// BOTTOM|RIGHT moves up 10 and left 20.
				if ((transform & 4) != 0) {
					if (anchor != 0) {
						if ((anchor & Graphics.BOTTOM) != 0) {
							y_dest -= width;
						}
						if ((anchor & Graphics.RIGHT) != 0) {
							x_dest -= height;
						}
						if ((anchor & Graphics.HCENTER) != 0) {
							x_dest -= height / 2;
						}
						if ((anchor & Graphics.VCENTER) != 0) {
							y_dest -= width / 2;
						}
					}
					g.clipRect(x_dest, y_dest, height, width);
				} else {
					if (anchor != 0) {
						if ((anchor & Graphics.BOTTOM) != 0) {
							y_dest -= height;
						}
						if ((anchor & Graphics.RIGHT) != 0) {
							x_dest -= width;
						}
						if ((anchor & Graphics.HCENTER) != 0) {
							x_dest -= width / 2;
						}
						if ((anchor & Graphics.VCENTER) != 0) {
							y_dest -= height / 2;
						}
					}
					g.clipRect(x_dest, y_dest, width, height);
				}
				// For each transform, this finds how far the region sits from the top-left of the
				// transformed whole image, then draws the image that much up and left so the
				// region lands at the destination.
				int x_adjusted = 0;
				int y_adjusted = 0;
				int transfrom_type = 0;
				switch (transform) {
					case 0:
						x_adjusted = x_src;
						y_adjusted = y_src;
						transfrom_type = 0;
						// Source (16,0) drawn at (50,30) places the image at (34,30), and the clip
						// shows only that cell.
						g.drawImage(img, x_dest - x_adjusted, y_dest - y_adjusted, 0);
						g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
						return;

					case 1:
						x_adjusted = x_src;
						// Flips along y measure from the bottom edge: a 30-high image with y_src 0
						// and height 11 gives offset 19.
						y_adjusted = img.getHeight() - (y_src + height);
						transfrom_type = 8372;
						break;

					case 2:
						x_adjusted = img.getWidth() - (x_src + width);
						y_adjusted = y_src;
						transfrom_type = 8192;
						break;

					case 3:
						x_adjusted = img.getWidth() - (x_src + width);
						y_adjusted = img.getHeight() - (y_src + height);
						transfrom_type = 180;
						break;

					case 4:
						x_adjusted = y_src;
						y_adjusted = x_src;
						transfrom_type = 8462;
						break;

					case 5:
						x_adjusted = img.getHeight() - (y_src + height);
						y_adjusted = x_src;
						transfrom_type = 270;
						break;

					case 6:
						x_adjusted = y_src;
						y_adjusted = img.getWidth() - (x_src + width);
						transfrom_type = 90;
						break;

					case 7:
						x_adjusted = img.getHeight() - (y_src + height);
						y_adjusted = img.getWidth() - (x_src + width);
						transfrom_type = 8282;
						break;
				}
				// The transformed draw goes through the Nokia DirectGraphics API with the
				// manipulation value chosen above, and the clip set earlier still limits it to the
				// region.
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				dg.drawImage(img, x_dest - x_adjusted, y_dest - y_adjusted, 0, transfrom_type);
				g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
				return;
		}
	}

	/**
	 * 文本分行
	 *
	 * @param text
	 *            要分行的字符串
	 * @param width
	 *            换行宽度
	 * @param font
	 *            用于测量字符宽度的字体
	 * @return 所有行组成的列表
	 */
	public static ObjectList wrapLines(String text, int width, Font font) {
		// Lines break at '\n' and whenever the summed character width exceeds width. A '\n' with
		// nothing measured since the last break adds an empty line.
		int lineWidth = 0;
		int start = 0;
		ObjectList lines = new ObjectList();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				if (lineWidth == 0) {
					lines.add("");
				} else {
					lineWidth = 0;
					lines.add(text.substring(start, i));
				}
				start = i + 1;
				continue;
			}
			int w = font.charWidth(c);
			lineWidth += w;
			if (lineWidth > width) {
				// An overflowing comma or full stop, ASCII or full-width, stays at the end of the
				// line, which can exceed width by that character. Any other character starts the
				// next line, and its width seeds the new count.
				if ((c == ',') || (c == '，') || (c == '。') || (c == '.')) {
					lines.add(text.substring(start, i + 1));
					start = i + 1;
					lineWidth = 0;
				} else {
					lines.add(text.substring(start, i));
					start = i;
					lineWidth = w;
				}
			}
		}
		// Text after the last break becomes the final line, so text ending in '\n' gets no extra
		// empty line.
		if (start < text.length()) {
			lines.add(text.substring(start));
		}
		return lines;
	}

	/**
	 * 文本分行（默认字体）
	 *
	 * @param text
	 *            要分行的字符串
	 * @param width
	 *            换行宽度
	 * @return 所有行组成的字符串数组
	 */
	public static String[] wrapLinesDefaultFont(String text, int width) {
		// This is the same algorithm as wrapLines, measured with GameCanvas.font, and the list is
		// copied into an array of exactly its size.
		int lineWidth = 0;
		int start = 0;
		ObjectList lines = new ObjectList();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				if (lineWidth == 0) {
					lines.add("");
				} else {
					lineWidth = 0;
					lines.add(text.substring(start, i));
				}
				start = i + 1;
				continue;
			}
			int w = GameCanvas.font.charWidth(c);
			lineWidth += w;
			if (lineWidth > width) {
				if ((c == ',') || (c == '，') || (c == '。') || (c == '.')) {
					lines.add(text.substring(start, i + 1));
					start = i + 1;
					lineWidth = 0;
				} else {
					lines.add(text.substring(start, i));
					start = i;
					lineWidth = w;
				}
			}
		}
		if (start < text.length()) {
			lines.add(text.substring(start));
		}
		String[] result = new String[lines.getSize()];
		lines.copyTo(result);
		return result;
	}

}
