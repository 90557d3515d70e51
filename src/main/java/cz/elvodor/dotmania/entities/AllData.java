/*
 * Top-level JSON payload read by Jackson, holding an advertisement under "adv" and a list of Sheet
 * objects under "sheets". Unknown keys are ignored. It passes through a Parcel with the sheets
 * written first and the advertisement second, and the Parcel constructor reads them in that order.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllData implements Parcelable {

    @JsonProperty("adv")
    private Advertisement advertisement;

    @JsonProperty("sheets")
    private ArrayList <Sheet> sheets;


	/**
	 * Jackson uses this no-argument constructor, then fills the annotated fields.
	 */
	public AllData() {
		
	}

    public void writeToParcel(Parcel dest, int flags) {
        // A null sheets list is written as a marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(sheets);
        dest.writeParcelable(advertisement, flags);
    }

    protected AllData(Parcel in) {
        sheets = in.createTypedArrayList(Sheet.CREATOR);
        // The class loader lets readParcelable resolve Advertisement; a null advertisement comes
        // back as null.
        advertisement = in.readParcelable(Advertisement.class.getClassLoader());
    }

    public static final Creator<AllData> CREATOR = new Creator<AllData>() {
        @Override
        public AllData createFromParcel(Parcel in) {
            return new AllData(in);
        }

        @Override
        public AllData[] newArray(int size) {
            return new AllData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Advertisement getAdvertisement() {
        return this.advertisement;
    }

    public ArrayList<Sheet> getSheets() {
        return this.sheets;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setSheets(ArrayList<Sheet> sheets) {
        this.sheets = sheets;
    }
}
