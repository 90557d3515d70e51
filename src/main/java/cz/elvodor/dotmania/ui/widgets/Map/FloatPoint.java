/*
 * Pair of Float coordinates that travels in a Parcel as two floats, first then second, and prints
 * as first;second, for example 1.5;2.0.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class FloatPoint extends Pair<Float, Float> implements Parcelable {

	public FloatPoint(Float x, Float y) {
		super(x, y);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(first);
		dest.writeFloat(second);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<FloatPoint> CREATOR = new Parcelable.Creator<FloatPoint>() {
		public FloatPoint createFromParcel(Parcel in) {
			return new FloatPoint(in);
		}

		public FloatPoint[] newArray(int size) {
			return new FloatPoint[size];
		}
	};

	protected FloatPoint(Parcel in) {
		// Arguments are evaluated left to right, so the first float read becomes first, matching
		// writeToParcel.
		super(in.readFloat(), in.readFloat());
	}

	@Override
	public String toString() {
		return String.valueOf(first) + ";" + String.valueOf(second);
	}
}
