/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves.
 * Only the member the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * 为 Graphics 提供 DirectGraphics
 */
public class DirectUtils {

	/** 包装给定的 Graphics */
	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}
}
