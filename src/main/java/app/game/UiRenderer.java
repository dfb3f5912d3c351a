/*
 * Draws a screen layout from a compiled command stream. The constructor loads sprite names and
 * command bytes. Each sprite's frame table and image are read once into two static tables keyed by
 * name, which every renderer shares. render replays all commands on each call and then advances a
 * tick counter that drives the shake motion.
 */
package app.game;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiRenderer {
	private byte[][] frameData;

	private Image[] images;

	private byte[] commands;
	private SpriteHost host;

	private static Hashtable imageCache = new Hashtable();

	private static Hashtable dataCache = new Hashtable();

	private int tick;

	public UiRenderer(int resource, SpriteHost spriteHost) {
		host = null;
		load(resource);
	}

	/**
	 * Layout is one ignored byte, an unsigned sprite count, that many UTF names, then a short
	 * length followed by the command bytes. A failure is only printed.
	 */
	private void load(int id) {
		try {
			DataInputStream dis =
				new DataInputStream("".getClass().getResourceAsStream("/sprite/" + id + ".ui"));

			dis.read();
			String[] spriteNames = new String[dis.read()];
			for (int i = 0; i < spriteNames.length; i++) {
				spriteNames[i] = dis.readUTF();
			}
			images = new Image[spriteNames.length];
			frameData = new byte[spriteNames.length][];
			loadFrames(spriteNames, images, frameData);
			commands = new byte[dis.readShort()];
			dis.readFully(commands);
			dis.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public final void render(Graphics g) {
		// ui的指令集
			byte[] uig = commands;
			// 指针
			int h = 0;
			int token;
			// 指针小于指令集长度就继续
			while (h < uig.length) {

				// Each command is an opcode byte followed by its operands. An unlisted opcode
				// consumes nothing, so the byte after it is read as an opcode.
				switch (token = uig[h++]) {
					case 1:
						// x 坐标
						int x = readShort(uig, h);
						h += 2;
						// y 坐标
						int y = readShort(uig, h);
						h += 2;
						// sprite id
						int sprite = uig[h++] & 0xff;
						byte[] frames = frameData[sprite];
						// 偏移量
						int offset = (uig[h++] & 0xff) * 5;
						// 动画: 高4位为抖动方向, 低4位为变换
						byte aniType = uig[h++];

						// The shake is 0, 1 or 2 pixels and steps every four ticks: at tick 9, 9
						// >> 2 is 2 and 2 % 3 is 2. Codes 1 to 4 move the sprite up, down, left
						// and right.
						int shake = (aniType >> 4) & 0xf;
						int transform = aniType & 0xf;
						if (shake == 1) {
							y -= (tick >> 2) % 3;
						} else if (shake == 2) {
							y += (tick >> 2) % 3;
						} else if (shake == 3) {
							x -= (tick >> 2) % 3;
						} else if (shake == 4) {
							x += (tick >> 2) % 3;
						}
						offset++;
						int sx = frames[offset] & 0xff;
						int sy = frames[offset + 1] & 0xff;

						int sw = frames[offset + 2] & 0xff;
						int sh = frames[offset + 3] & 0xff;
						GameDraw.drawImageTransform(g, images[sprite], transform, sw, sh, sy, sx, x, y);
						break;
					case 2:
						// x 坐标
						x = readShort(uig, h);
						h += 2;
						// y 坐标
						y = readShort(uig, h);
						h += 2;
						// sprite id
						sprite = uig[h++] & 0xff;
						frames = frameData[sprite];
						// 偏移量
						offset = (uig[h++] & 0xff) * 5;

						offset++;
						sx = frames[offset] & 0xff;
						sy = frames[offset + 1] & 0xff;

						sw = frames[offset + 2] & 0xff;
						sh = frames[offset + 3] & 0xff;

						// After the frame come a transform, an unsigned count and signed x and y
						// steps. A count of 3 with step 10, 0 from x 5 draws at 5, 15 and 25.
						transform = uig[h++] & 0xff;
						// 图例数量
						int count = uig[h++] & 0xff;
						// 每次的 x 偏移
						byte offsetX = uig[h++];
						// 每次的 y 偏移
						byte offsetY = uig[h++];
						int j = 0;
						// Draws count copies with the offset applied between them; a count of 0
						// still draws once.
						while (true) {

							GameDraw.drawImageTransform(g, images[sprite], transform, sw, sh, sy, sx, x, y);
							if (++j >= count)
								break;
							x += offsetX;
							y += offsetY;

						}
						break;

					// Takes the source rectangle inline as unsigned bytes rather than from a frame
					// table.
					case 3:
						x = readShort(uig, h);
						h += 2;

						y = readShort(uig, h);
						h += 2;

						sprite = uig[h++] & 0xff;
						transform = uig[h++] & 0xff;
						sw = uig[h++] & 0xff;
						sh = uig[h++] & 0xff;
						sy = uig[h++] & 0xff;
						sx = uig[h++] & 0xff;

						GameDraw.drawImageTransform(g, images[sprite], transform, sw, sh, sy, sx, x, y);
						break;

					// Opcodes 10 and 11 carry one operand byte, which is skipped without drawing.
					case 10:
						h++;
						break;

					case 11:
						h++;
						break;

					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
					case 26:
					case 27:
						x = readShort(uig, h);
						h += 2;
						y = readShort(uig, h);
						h += 2;
						int width = readShort(uig, h);
						h += 2;
						int height = readShort(uig, h);
						h += 2;
						// The low nibble times 3 is the corner radius and the high nibble is the
						// border width, so 0x23 gives radius 9 and two border passes.
						int radius = (uig[h] & 0xf) * 3;
						int borderWidth = (uig[h++] >> 4) & 0xf;
						// 1: 边框, 2: 填充, 4: 外框
						int flags = token - 20;
						// Colours follow as border, fill, outer, four bytes each and only for set
						// bits, so the operand length varies with the opcode.
						if ((flags & 1) != 0) {
							g.setColor(readInt(uig, h));
							h += 4;
							int px = x;
							int py = y;
							// The border starts one pixel inside the outer rectangle, which is
							// drawn last at x, y.
							if ((flags & 4) != 0) {
								px++;
								py++;
							}

							for (int i = 0; i < borderWidth; i++) {
								g.drawRoundRect(px, py, width, height, radius, radius);
								if (radius > 0)
									g.drawRoundRect(px, py, width, height - 1, radius, radius);
								px++;
								py++;
							}

						}

						if ((flags & 2) != 0) {
							g.setColor(readInt(uig, h));
							h += 4;

							g.fillRoundRect(x, y, width, height, radius - 2, radius - 2);
						}

						if ((flags & 4) != 0) {
							g.setColor(readInt(uig, h));
							h += 4;

							g.drawRoundRect(x, y, width, height, radius, radius);
						}
						break;

				}
			}

		++tick;
	}

	/**
	 * Big-endian and signed, so the bytes 0xFF 0xFE give -2.
	 */
	private static short readShort(byte[] p, int pos) {
		return (short) (((p[pos] & 0xff) << 8) + (p[pos + 1] & 0xff));
	}

	private static int readInt(byte[] p, int pos) {
		return ((p[pos] & 0xff) << 24) + ((p[pos + 1] & 0xff) << 16) + ((p[pos + 2] & 0xff) << 8) + (p[pos + 3] & 0xff);
	}

	/**
	 * A .frg resource holds a signed frame count, five bytes per frame, then image bytes to the
	 * end of the stream. Cached names reuse both tables, and an exception skips the remaining
	 * names.
	 */
	private static void loadFrames(String[] spriteIds, Image[] images, byte[][] frames) {
		try {
			for (int i = 0; i < spriteIds.length; i++) {
				String spriteId = spriteIds[i];
				if (dataCache.containsKey(spriteId)) {
					frames[i] = (byte[]) dataCache.get(spriteId);
					images[i] = (Image) imageCache.get(spriteId);
				} else {
					DataInputStream dis =
							new DataInputStream("".getClass().getResourceAsStream("/sprite/" + spriteId + ".frg"));
					frames[i] = new byte[dis.readByte() * 5];
					dis.read(frames[i]);
					byte[] imgData = new byte[dis.available()];
					dis.read(imgData);
					dis.close();
					images[i] = Image.createImage(imgData, 0, imgData.length);
					dataCache.put(spriteId, frames[i]);
					imageCache.put(spriteId, images[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a name that no renderer has loaded yet.
	 */
	public static Image getCachedImage(String spriteId) {
		return (Image) imageCache.get(spriteId);
	}
}
