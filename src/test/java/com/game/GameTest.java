/*
 * Tests the whole game as started by HostRunner. Painting the current canvas into an off-screen
 * 240x320 image must show screen 0's panel and title colours and the banner's gold. Two '#'
 * presses must turn music off and then on, each time saving the state as the first byte of the
 * setting record.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameDrawTest;
import app.game.MidiPlayer;
import app.game.RecordStorage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class GameTest {
	/** 运行中的游戏（由 HostRunner 放入） */
	public static MIDlet midlet;

	@Test
	public void startShowsCanvasPaintingUiScreenAndBanner() {
		GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		Image image = Image.createImage(240, 320);
		canvas.paint(image.getGraphics());
		// 界面 0 的面板和标题
		assertEquals(0x303040, GameDrawTest.pixel(image, 30, 30));
		assertEquals(0xc83c28, GameDrawTest.pixel(image, 60, 70));
		// 金币横幅
		assertTrue(GameDrawTest.contains(image, 0xffcc00));
	}

	/** 把 '#' 交给运行中的画布，等它的线程处理 */
	static void pressPound(GameCanvas canvas) throws InterruptedException {
		// keyPressed only sets a flag; the 300 ms wait leaves several of the canvas thread's 50 ms
		// ticks to pass it to TopLayer.update.
		canvas.keyPressed(Canvas.KEY_POUND);
		Thread.sleep(300);
	}

	@Test
	public void poundTurnsMusicOffAndOnAndKeepsTheSetting() throws Exception {
		GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		MidiPlayer player = MidiPlayer.getInstance();
		// Relies on the setting read at start being absent or nonzero.
		assertTrue(player.getEnabled());
		pressPound(canvas);
		assertEquals(false, player.getEnabled());
		assertEquals(0, RecordStorage.loadRecord("setting")[0]);
		pressPound(canvas);
		assertTrue(player.getEnabled());
		assertEquals(1, RecordStorage.loadRecord("setting")[0]);
	}
}
