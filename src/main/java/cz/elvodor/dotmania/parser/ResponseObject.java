/*
 * Holds a server response whose single JSON object may carry any of several entities, filled in by
 * Jackson through the setters. Unknown keys are ignored, and absent keys leave their fields null.
 * The class is also Parcelable, so a parsed response can be passed between Android components.
 * writeToParcel and the Parcel constructor mirror each other field by field.
 */
package cz.elvodor.dotmania.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.elvodor.dotmania.entities.AllData;
import cz.elvodor.dotmania.entities.Info;
import cz.elvodor.dotmania.entities.Premium;
import cz.elvodor.dotmania.entities.Ranking;
import cz.elvodor.dotmania.entities.Sheet;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseObject implements Parcelable {

    private Info info;
    private String string;
    /**
     * The number is boxed so that an absent value stays null. Both the "num" and "int" keys fill
     * it.
     */
    private Integer number;
    private Sheet sheet;
    private ArrayList<Sheet> sheets;
    private Premium premium;
    private ArrayList<Premium> premiums;
    private AllData allData;
    private Ranking ranking;

    public ResponseObject() {
        super();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel carries no field names. A new field has to go in at the same position
        // in both places.
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.string);
        // writeValue is used for the Integer so that null survives the round trip.
        dest.writeValue(this.number);
        dest.writeParcelable(this.sheet, flags);
        // Typed lists pair with createTypedArrayList and the element type's CREATOR on the read
        // side.
        dest.writeTypedList(this.sheets);
        dest.writeParcelable(this.premium, flags);
        dest.writeTypedList(this.premiums);
        dest.writeParcelable(this.allData, flags);
        dest.writeParcelable(this.ranking, flags);
    }

    protected ResponseObject(Parcel in) {
        this.info = in.readParcelable(Info.class.getClassLoader());
        this.string = in.readString();
        // readValue returns the boxed value, or null, as writeValue wrote it.
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sheet = in.readParcelable(Sheet.class.getClassLoader());
        this.sheets = in.createTypedArrayList(Sheet.CREATOR);
        this.premium = in.readParcelable(Premium.class.getClassLoader());
        this.premiums = in.createTypedArrayList(Premium.CREATOR);
        this.allData = in.readParcelable(AllData.class.getClassLoader());
        this.ranking = in.readParcelable(Ranking.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<ResponseObject> CREATOR = new Creator<ResponseObject>() {
        @Override
        public ResponseObject createFromParcel(Parcel source) {
            return new ResponseObject(source);
        }

        @Override
        public ResponseObject[] newArray(int size) {
            return new ResponseObject[size];
        }
    };

    public AllData getAllData() {
        return allData;
    }

    public Info getInfo() {
        return info;
    }

    public Integer getNumber() {
        return number;
    }

    public Premium getPremium() {
        return premium;
    }

    public ArrayList<Premium> getPremiums() {
        return premiums;
    }

    public Ranking getRanking() {
        return ranking;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public ArrayList<Sheet> getSheets() {
        return sheets;
    }

    public String getString() {
        return string;
    }

    @JsonProperty("all_data")
    public void setAllData(AllData allData) {
        this.allData = allData;
    }

    /**
     * This setter has no annotation, so Jackson binds it to the default "info" key.
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * If both "num" and "int" appear, the one read last wins, since both setters write the same
     * field.
     */
    @JsonProperty("num")
    public void setNum(int number) {
        this.number = number;
    }

    @JsonProperty("int")
    public void setNumber(int number) {
        this.number = number;
    }

    @JsonProperty("premium")
    public void setPremium(Premium premium) {
        this.premium = premium;
    }

    @JsonProperty("premiums")
    public void setPremiums(ArrayList<Premium> premiums) {
        this.premiums = premiums;
    }

    @JsonProperty("ranking")
    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    @JsonProperty("sheet")
    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    @JsonProperty("sheets")
    public void setSheets(ArrayList<Sheet> sheets) {
        this.sheets = sheets;
    }

    /**
     * This setter is bound to the default "string" key.
     */
    public void setString(String string) {
        this.string = string;
    }
}
