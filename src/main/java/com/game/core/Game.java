/*
 * MIDlet entry point. The first startApp creates the canvas and starts its update thread, later
 * calls only show the canvas again, and destroyApp releases the music player. sound is static and
 * non-final, which GoldBannerTest uses to swap in a counting stub.
 */
package com.game.core;

import app.game.MidiPlayer;

import com.game.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏 MIDlet（程序入口）
 */
public class Game extends MIDlet {
	/** 音效 */
	public static Sound sound = new Sound();
	/** 游戏画布 */
	private GameCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MidiPlayer.getInstance().release();
	}
}
