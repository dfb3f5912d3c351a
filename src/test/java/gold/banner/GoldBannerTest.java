/*
 * Tests GoldBanner's fall-and-bounce animation, its behaviour when the animation is missing, and
 * createItem's argument checks. The bounce test swaps Game.sound for a counting stub and draws 60
 * times. It logs each position where the vertical direction reverses, then restores the original
 * sound.
 */
package gold.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.game.GameDrawTest;

import com.game.HostRunner;
import com.game.core.Game;
import com.game.core.Sound;

@RunWith(HostRunner.class)
public class GoldBannerTest {
	/** 短音次数 */
	static int plays;

	@Test
	public void bannerFallsBouncesTwiceSoundsOnceAndRests() {
		Sound sound = Game.sound;
		Game.sound = new Sound() {
			public void play() {
				plays++;
			}
		};
		GoldBanner banner = new GoldBanner(0, 10, 0);
		banner.setBaseY(100);
		StringBuffer turns = new StringBuffer();
		int last = 0;
		int direction = 0;
		Image image = null;
		for (int i = 0; i < 60; i++) {
			image = Image.createImage(100, 150);
			banner.draw(image.getGraphics(), 0, 0);
			// step is the position change since the previous draw; a turn is logged when a nonzero
			// step has the opposite sign of the last nonzero one, recording the position before
			// the reversal.
			int step = banner.getPosY() - last;
			if (step != 0 && (step > 0) != (direction > 0)) {
				turns.append(last).append(' ');
			}
			// Zero steps keep the previous direction, so pauses do not count as turns.
			direction = step == 0 ? direction : step;
			last = banner.getPosY();
		}
		// Restored before asserting, so a failing assert below still leaves the real sound in
		// place for other tests.
		Game.sound = sound;
		// 上移 15 后下落到 100，弹到 70，回到 100，弹到 82，停在 100
		assertEquals("-15 100 70 100 82 ", turns.toString());
		assertEquals(100, banner.getPosY());
		// plays is static and counted only by this stub, so exactly one tone played over the whole
		// fall.
		assertEquals(1, plays);
		assertEquals(0xffcc00, GameDrawTest.pixel(image, 10, 100));
	}

	@Test
	public void missingAnimationDrawsNothing() {
		// With id 7, draw neither moves the banner nor paints anything.
		GoldBanner banner = new GoldBanner(7, 10, 0);
		Image image = Image.createImage(100, 150);
		banner.draw(image.getGraphics(), 0, 0);
		assertEquals(0, banner.getPosY());
		assertEquals(0xffffff, GameDrawTest.pixel(image, 10, 0));
	}

	@Test
	public void createItemRejectsBadIdsAndCounts() {
		// The cases are a two-character first id, a non-digit in the second id, counts 100 and 3,
		// and a null second id; each must throw IllegalArgumentException.
		String[][] bad = { { "12", "456", "10" }, { "123", "4a6", "10" }, { "123", "456", "100" },
				{ "123", "456", "3" }, { "123", null, "10" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				GoldBanner.createItem(bad[i][0], bad[i][1], null, null, bad[i][2]);
				fail("case " + i);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void validItemEndsAtMissingConfig() {
		try {
			// Well-formed ids and count pass the checks, yet the call still throws
			// IllegalArgumentException, which the test name ties to missing config.
			GoldBanner.createItem("123", "456", null, null, "10");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
