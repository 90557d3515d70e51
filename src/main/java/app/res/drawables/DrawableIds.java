/*
 * Drawable resource ids as named integer constants.
 */
package app.res.drawables;

public abstract class DrawableIds {
	public static final int firstDrawable = 0x7f07005d;
	public static final int secondDrawable = 0x7f07005e;
}
