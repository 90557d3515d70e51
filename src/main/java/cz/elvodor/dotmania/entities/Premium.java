/*
 * Describes an item parsed from server JSON, with a store identifier taken from store_name, a
 * description and the Sheets it groups. Android passes it between components as a Parcelable.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Premium implements Parcelable {
	@JsonProperty("premium_id") private int id;
	@JsonProperty("name") private String name;
	@JsonProperty("store_name")private String skuId;
	/**
	 * The field has no JSON annotation; it is filled from is_active through setActiveStr.
	 */
	private boolean active;
	@JsonProperty("sequence")private int sequence;
	@JsonProperty("description")private String description;
	@JsonProperty("sheets")private ArrayList<Sheet> sheets;
	
	public Premium(){}
	/**
	 * Jackson can use this private setter because of its annotation. Any value other than "0",
	 * null included, sets active to true.
	 */
	@JsonProperty("is_active")
	private void setActiveStr(String str){
		active = !"0".equals(str);
	}
	
	
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getSequence() {
		return sequence;
	}
	/**
	 * @return the sheets
	 */
	public ArrayList<Sheet> getSheets() {
		return sheets;
	}
	public String getSkuId() {
		return skuId;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	/**
	 * @param sheets the sheets to set
	 */
	public void setSheets(ArrayList<Sheet> sheets) {
		this.sheets = sheets;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	
	/**
	 * The field order must match Premium(Parcel), with active written last as one byte.
	 * writeTypedList writes a null list as a marker that createTypedArrayList reads back as null,
	 * and each Sheet goes through its own writeToParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.skuId);
		dest.writeInt(this.sequence);
		dest.writeString(this.description);
		dest.writeTypedList(sheets);
		dest.writeByte(active ? (byte) 1 : (byte) 0);
	}
	protected Premium(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.skuId = in.readString();
		this.sequence = in.readInt();
		this.description = in.readString();
		this.sheets = in.createTypedArrayList(Sheet.CREATOR);
		this.active = in.readByte() != 0;
	}
	public static final Parcelable.Creator<Premium> CREATOR = new Parcelable.Creator<Premium>() {
		public Premium createFromParcel(Parcel source) {
			return new Premium(source);
		}

		public Premium[] newArray(int size) {
			return new Premium[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	
}
