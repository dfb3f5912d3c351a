package gold.banner;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class GoldBannerTest {

	@Test
	public void validItemEndsAtMissingConfig() {
		try {
			GoldBanner.createItem("123", "456", null, null, "10");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
