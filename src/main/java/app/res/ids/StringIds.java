/*
 * String resource ids as named integer constants for use in code.
 */
package app.res.ids;

public abstract class StringIds {
	public static final int firstString = 0x7f120253;
	public static final int secondString = 0x7f120254;
	public static final int thirdString = 0x7f120256;
	public static final int fourthString = 0x7f120257;
}
