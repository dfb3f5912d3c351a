/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves.
 * Only the member the game calls: drawImage with a turn and flip.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 带旋转/翻转的图片绘制
 */
public class DirectGraphics {

	/** 逆时针 0/90/180/270 度对应的 Sprite 变换 */
	private static final int[] TURNS = { Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90 };

	/** 先旋转再水平翻转对应的 Sprite 变换 */
	private static final int[] FLIPPED_TURNS = { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
			Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 };

	private Graphics graphics;

	DirectGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * 绘制整张图片；manipulation 为逆时针角度（90、180、270），加上 8192 表示旋转后水平翻转
	 */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		// Unlike Nokia's API, vertical flip 16384 is not handled here.
		int turn = (manipulation & ~8192) % 360 / 90;
		int transform = (manipulation & 8192) != 0 ? FLIPPED_TURNS[turn] : TURNS[turn];
		graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
