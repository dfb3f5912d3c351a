/*
 * Layers form a singly linked list through next. append walks to the tail and links the node
 * there, paintChain paints from this node to the tail in order, and updateChain recurses to the
 * tail and runs update only on that last node. A node appended twice makes a cycle that paintChain
 * never leaves.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * 图层节点抽象基类（链式结构）
 * <p>
 * 所有可渲染图层的基类，通过 next 指针构成单向链表，
 * 形成图层渲染链。子类实现 update 和 paint 方法。
 */
public abstract class LayerNode {
	/** 下一个图层节点 */
	private LayerNode next;

	/** 更新图层逻辑 */
	public abstract void update(int x, int y, int flags);

	/** 绘制图层内容 */
	public abstract void paint(Graphics g);

	/** 获取后继节点 */
	public final LayerNode getNext() {
		return next;
	}

	/** 断开后继链接 */
	public final void clearNext() {
		next = null;
	}

	/** 追加后继节点 */
	public final void append(LayerNode node) {
		LayerNode tail = this;
		while (tail.next != null) {
			tail = tail.next;
		}
		tail.next = node;
	}

	/** 重置图层状态（子类可重写） */
	public void reset() {
	}

	/** 顺序遍历链表并依次绘制所有节点 */
	public final void paintChain(Graphics g) {
		LayerNode node = this;
		while (true) {
			node.paint(g);
			if (node.next == null) {
				return;
			}
			node = node.next;
		}
	}

	/** 将更新请求传播至链表末端 */
	public final void updateChain(int dt, int type, int param) {
		if (next != null) {
			next.updateChain(dt, type, param);
		} else {
			update(dt, type, param);
		}
	}
}
