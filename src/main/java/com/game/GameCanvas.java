/*
 * Canvas that drives the game. The constructor sets music from the saved setting, starts track 0,
 * and builds a chain of a background layer followed by a top layer. run loops forever: it hands
 * the collected key flags to the chain, repaints, and sleeps 50 ms. keyPressed ORs flags in under
 * the canvas lock, and run swaps them out under the same lock, so every press made between ticks
 * arrives exactly once.
 */
package com.game;

import app.game.GameDraw;
import app.game.LayerNode;
import app.game.MidiPlayer;
import app.game.RecordStorage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏画布：每 50 毫秒更新并绘制图层链
 */
public class GameCanvas extends Canvas implements Runnable {
	/** 默认字体 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** 图层链 */
	private LayerNode chain;
	/** 上次更新后按下的按键标记 */
	private int keyFlags;

	public GameCanvas() {
		setFullScreenMode(true);
		// 没有存档时音乐默认打开
		byte[] setting = RecordStorage.loadRecord("setting");
		MidiPlayer.getInstance().setEnabled(setting == null || setting[0] != 0);
		MidiPlayer.getInstance().play((byte) 0, (byte) -1);
		MidiPlayer.getInstance().restart();
		chain = new BackgroundLayer(this);
		chain.append(new TopLayer(this));
	}

	public void run() {
		while (true) {
			int flags;
			synchronized (this) {
				flags = keyFlags;
				keyFlags = 0;
			}
			chain.updateChain(0, 0, flags);
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException interruptedException) {
			}
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		keyFlags |= GameDraw.keyToFlag(keyCode);
	}

	protected void paint(Graphics g) {
		chain.paintChain(g);
	}
}
