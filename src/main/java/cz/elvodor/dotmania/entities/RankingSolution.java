/*
 * Holds one ranking entry parsed from JSON: a solution id, a nick, a solution time and a sequence
 * number, each mapped from a snake_case key, with unknown keys ignored. Ranking holds these
 * objects both in its top list and as its single own-solution field. The parcel constructor and
 * writeToParcel move the four values as int, String, int, int.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingSolution implements Parcelable {

    @JsonProperty(value = "solution_id")
    private int id;

    @JsonProperty(value = "nick")
    private String nick;

    @JsonProperty(value = "solution_time")
    private int time;

    @JsonProperty(value = "sequence")
    private int sequence;

    /**
     * Reads the values in the exact order writeToParcel writes them (id, nick, time, sequence).
     * Reordering only one of the two methods would misassign values.
     */
    protected RankingSolution(Parcel in) {
        id = in.readInt();
        nick = in.readString();
        time = in.readInt();
        sequence = in.readInt();
    }

    /**
     * The nick is the only non-int value, so it sits second in the stream between two ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nick);
        dest.writeInt(time);
        dest.writeInt(sequence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingSolution> CREATOR = new Creator<RankingSolution>() {
        @Override
        public RankingSolution createFromParcel(Parcel in) {
            return new RankingSolution(in);
        }

        @Override
        public RankingSolution[] newArray(int size) {
            return new RankingSolution[size];
        }
    };

    /**
     * Jackson uses this empty constructor and then sets the fields through their JSON mappings.
     */
    public RankingSolution() { }

    public int getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public int getSequence() {
        return sequence;
    }

    public int getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
