/*
 * Parcelable holder for one visibility flag that defaults to true. It is written as a single byte,
 * 1 or 0, and any nonzero byte reads back as true.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the MapPreviewView
 */
public class MapPreviewViewSetting implements Parcelable {

	private boolean visible; // Whether the preview is visible

	public MapPreviewViewSetting() {
		applyDefaults();
	}


	private void applyDefaults() {
		visible = true;
	}

	/**
	 * Returns if this preview is visible
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeByte((byte) (this.visible ? 1 : 0));
	}

	public static final Parcelable.Creator<MapPreviewViewSetting> CREATOR = new Parcelable.Creator<MapPreviewViewSetting>() {
		@Override
		public MapPreviewViewSetting createFromParcel(Parcel source) {
			return new MapPreviewViewSetting(source);
		}

		@Override
		public MapPreviewViewSetting[] newArray(int size) {
			return new MapPreviewViewSetting[size];
		}
	};

	protected MapPreviewViewSetting(Parcel in) {
		// The flag comes from the stream here, so this constructor does not need applyDefaults.
		this.visible = in.readByte() != 0;
	}
}
