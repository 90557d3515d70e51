/*
 * Color resource ids as named integer constants for use in code.
 */
package app.res.ids;

public abstract class ColorIds {
	public static final int primaryColor = 0x7f050038;
	public static final int secondaryColor = 0x7f050047;
	public static final int tertiaryColor = 0x7f050048;
	public static final int quaternaryColor = 0x7f050049;
}
