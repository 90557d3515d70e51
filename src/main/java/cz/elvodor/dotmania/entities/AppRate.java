/*
 * Counts rate and cancel taps; isShowAppRate is true only while both counts stay zero.
 */
package cz.elvodor.dotmania.entities;

public class AppRate {

	private int rateCount, cancelCount;

	public void addCancel() {
		cancelCount++;
	}

	public void addRate() {
		rateCount++;
	}

	public boolean isShowAppRate() {
		return rateCount == 0 && cancelCount == 0;
	}
}
