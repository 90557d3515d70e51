/*
 * Models one advertisement read from JSON by Jackson, from the keys adv_id, valid_to_time and
 * name, with unknown keys ignored. It can be passed through a Parcel. The image and open URLs are
 * built from the id on each call.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement implements Parcelable {

    /**
     * "{id}" is replaced by the numeric id, so id 17 gives ".../ext_img/17.jpg".
     */
    private static final String URL_IMAGE = "http://game.example/ext_img/{id}.jpg";
    private static final String URL_OPEN = "http://game.example/ext_redir.php?id=";

    @JsonProperty("adv_id")
    private int id;

    @JsonProperty("valid_to_time")
    private int validTill;

    @JsonProperty("name")
    private String name;


	/**
	 * Jackson needs this no-argument constructor to create the object before filling the annotated
	 * fields.
	 */
	public Advertisement() {

	}

    /**
     * Written as id, name, validTill, unlike the declaration order; the Parcel constructor must
     * read in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(validTill);
    }

    protected Advertisement(Parcel in) {
        id = in.readInt();
        name = in.readString();
        validTill = in.readInt();
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return URL_IMAGE.replace("{id}", String.valueOf(id));
    }

    public String getName() {
        return this.name;
    }

    /**
     * The id is appended after "id=", so id 17 gives "...ext_redir.php?id=17".
     */
    public String getOpenUrl() {
        return URL_OPEN + id;
    }

    public int getValidTill() {
        return this.validTill;
    }

    public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValidTill(int validTill) {
		this.validTill = validTill;
	}
}
