/*
 * Holds one mutable string, null until setText is first called.
 */
package app.game;

public final class TextValue {
	private String text;

	public final void setText(String string) {
		text = string;
	}

	public final String getText() {
		return text;
	}
}
