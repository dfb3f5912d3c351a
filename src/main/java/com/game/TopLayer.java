/*
 * Top layer painted over the background. It draws the gold banner and a 243x84 help frame at the
 * bottom of the canvas, with the wrapped help text inside. When '#' is among a tick's key flags,
 * it flips the player's enabled state. It then either restarts the current track with its loop
 * count or releases the player. Finally it saves the new state as a one-byte setting record, which
 * GameCanvas reads at start.
 */
package com.game;

import app.game.BorderPainter;
import app.game.GameDraw;
import app.game.LayerNode;
import app.game.MidiPlayer;
import app.game.RecordStorage;

import gold.banner.GoldBanner;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 顶层图层：金币横幅、帮助框，按 '#' 开关音乐
 */
public class TopLayer extends LayerNode {
	private GameCanvas canvas;
	/** 金币横幅 */
	private GoldBanner banner;
	/** 帮助框图片 */
	private Image frame;
	/** 帮助文字（已分行） */
	private String[] help;

	public TopLayer(GameCanvas canvas) {
		this.canvas = canvas;
		banner = new GoldBanner(0, 88, 40);
		banner.setBaseY(180);
		help = GameDraw.wrapLinesDefaultFont("Press # to turn the music off or on.", 200);
	}

	public void update(int x, int y, int flags) {
		if ((flags & GameDraw.keyToFlag(Canvas.KEY_POUND)) != 0) {
			MidiPlayer player = MidiPlayer.getInstance();
			player.setEnabled(!player.getEnabled());
			if (player.getEnabled()) {
				player.play(player.getCurrentTrack(), player.getLoopCount());
				player.restart();
			} else {
				player.release();
			}
			RecordStorage.saveRecord("setting", new byte[] { (byte) (player.getEnabled() ? 1 : 0) });
		}
	}

	public void paint(Graphics g) {
		banner.draw(g, 0, 0);
		// Loads on first paint; loadImageOnce keeps the held image once it is non-null and retries
		// while loading fails.
		frame = GameDraw.loadImageOnce(frame, "/image/frame.png");
		int y = canvas.getHeight() - 84;
		// (width - 243) >> 1 centres the frame; on a 240-wide canvas it gives -2.
		BorderPainter.drawFrame(g, (canvas.getWidth() - 243) >> 1, y, 243, 84, frame);
		g.setFont(GameCanvas.font);
		for (int i = 0; i < help.length; i++) {
			// Lines start 30 px below the frame top and step by the font height.
			GameDraw.drawOutlinedString(g, help[i], 0xffffff, 0, canvas.getWidth() >> 1,
					y + 30 + i * GameCanvas.font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}
}
