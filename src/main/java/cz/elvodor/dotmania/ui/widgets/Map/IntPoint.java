/*
 * Pair of Integer coordinates parceled as two ints, first then second; the Parcel constructor
 * reads them back in that order because Java evaluates arguments left to right.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class IntPoint extends Pair<Integer, Integer> implements Parcelable {

	public IntPoint(Integer x, Integer y) {
		super(x, y);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(first);
		dest.writeInt(second);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<IntPoint> CREATOR = new Parcelable.Creator<IntPoint>() {
		public IntPoint createFromParcel(Parcel in) {
			return new IntPoint(in);
		}

		public IntPoint[] newArray(int size) {
			return new IntPoint[size];
		}
	};

	protected IntPoint(Parcel in) {
		super(in.readInt(), in.readInt());
	}

}
