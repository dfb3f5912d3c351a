/*
 * Checks LayerNode chains built from nodes that log calls into a shared buffer. paintChain paints
 * every node from first to last, while updateChain updates only the last node. clearNext on the
 * second node cuts off the third.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.game.HostRunner;

@RunWith(HostRunner.class)
public class LayerNodeTest {
	/** 记录调用顺序 */
	static StringBuffer calls = new StringBuffer();

	static LayerNode node(final String name) {
		return new LayerNode() {
			public void update(int x, int y, int flags) {
				calls.append("u").append(name).append(flags);
			}

			public void paint(Graphics g) {
				calls.append("p").append(name);
			}
		};
	}

	@Test
	public void chainPaintsAllInOrderAndUpdatesOnlyTheLast() {
		LayerNode first = node("1");
		first.append(node("2"));
		first.append(node("3"));
		first.paintChain(null);
		first.updateChain(0, 0, 7);
		// calls is static and never reset, so the second assert also contains the first run's log.
		assertEquals("p1p2p3u37", calls.toString());
		first.getNext().clearNext();
		first.paintChain(null);
		first.updateChain(0, 0, 8);
		assertEquals("p1p2p3u37p1p2u28", calls.toString());
	}
}
