/*
 * Growable array of objects that only appends, so items keep their insertion order.
 */
package app.game;

public final class ObjectList {
	private Object[] items;

	private int size;

	public ObjectList() {
		items = new Object[16];
	}

	public final void add(Object object) {
		if (size >= items.length) {
			Object[] objects = items;
			// Grows by half plus one, so a capacity of 16 becomes 25 and then 38.
			items = new Object[objects.length + (objects.length >> 1) + 1];
			System.arraycopy(objects, 0, items, 0, objects.length);
		}
		items[size++] = object;
	}

	public final Object get(int index) {
		return items[index];
	}

	public final int getSize() {
		return size;
	}

	public final void copyTo(Object[] objects) {
		int length = objects.length;
		if (length > size) {
			length = size;
		}
		for (int i = 0; i < length; i++) {
			objects[i] = items[i];
		}
	}
}
