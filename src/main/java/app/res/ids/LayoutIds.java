/*
 * Layout resource ids as named integer constants for use in code.
 */
package app.res.ids;

public abstract class LayoutIds {
	public static final int firstLayout = 0x7f0c0021;
	public static final int secondLayout = 0x7f0c0022;
	public static final int thirdLayout = 0x7f0c0023;
	public static final int fourthLayout = 0x7f0c0024;
}
