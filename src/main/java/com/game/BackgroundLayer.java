/*
 * Bottom layer of the canvas chain. Each paint clears the whole canvas to black, draws sparks, and
 * then draws UI screen 0 on top; update does nothing.
 */
package com.game;

import app.game.GameDraw;
import app.game.LayerNode;
import app.game.UiRenderer;

import javax.microedition.lcdui.Graphics;

/**
 * 背景图层：黑底、粒子和界面
 */
public class BackgroundLayer extends LayerNode {
	private GameCanvas canvas;
	/** 界面 0 */
	private UiRenderer ui;

	public BackgroundLayer(GameCanvas canvas) {
		this.canvas = canvas;
		ui = new UiRenderer(0, null);
	}

	public void update(int x, int y, int flags) {
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		GameDraw.drawSparks(g, canvas);
		ui.render(g);
	}
}
