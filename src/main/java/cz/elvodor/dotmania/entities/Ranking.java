/*
 * Holds the ranking data read from JSON: a list of the best solutions plus the current player's
 * own solution, both as RankingSolution objects. Jackson fills the fields through the mapped keys
 * and skips unknown keys. As a Parcelable it can be passed between Android components. The parcel
 * constructor reads back the same two values, in the same order, that writeToParcel writes.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ranking implements Parcelable {

    /**
     * Filled from the JSON key "top_solutions" and kept in the order it arrives.
     */
    @JsonProperty(value = "top_solutions")
    private ArrayList<RankingSolution> topSolutions;

    /**
     * Filled from "my_solution", a single entry rather than a list.
     */
    @JsonProperty(value = "my_solution")
    private RankingSolution mySolution;

    /**
     * Reads the list first, then the single solution, so any change to the order in writeToParcel
     * must be made here too.
     */
    protected Ranking(Parcel in) {
        topSolutions = in.createTypedArrayList(RankingSolution.CREATOR);
        mySolution = in.readParcelable(RankingSolution.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(topSolutions);
        dest.writeParcelable(mySolution, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ranking> CREATOR = new Creator<Ranking>() {
        @Override
        public Ranking createFromParcel(Parcel in) {
            return new Ranking(in);
        }

        @Override
        public Ranking[] newArray(int size) {
            return new Ranking[size];
        }
    };

    /**
     * No-argument constructor so Jackson can create the object before setting its fields.
     */
    public Ranking() { }

    public RankingSolution getMySolution() {
        return mySolution;
    }

    public ArrayList<RankingSolution> getTopSolutions() {
        return topSolutions;
    }

    public void setMySolution(RankingSolution mySolution) {
        this.mySolution = mySolution;
    }

    public void setTopSolutions(ArrayList<RankingSolution> topSolutions) {
        this.topSolutions = topSolutions;
    }
}
