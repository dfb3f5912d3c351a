/*
 * Plays one tone through the MIDP Manager (note 76, 120 ms, volume 80) and prints any
 * MediaException instead of throwing it.
 */
package com.game.core;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * 音效：播放一个短音
 */
public class Sound {

	/** 播放短音 */
	public void play() {
		try {
			Manager.playTone(76, 120, 80);
		} catch (MediaException mediaException) {
			mediaException.printStackTrace();
		}
	}
}
