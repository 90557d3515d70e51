/*
 * View resource ids as named integer constants.
 */
package app.res.ids;

public abstract class ViewIds {
	public static final int firstView = 0x7f070078;
	public static final int secondView = 0x7f07007c;
	public static final int thirdView = 0x7f070083;
}
