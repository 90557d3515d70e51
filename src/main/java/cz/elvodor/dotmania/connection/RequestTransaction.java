/*
 * Holds an ordered list of Request objects plus a count and moves both through a Parcel. Instances
 * are built from a Parcel through CREATOR.
 */
package cz.elvodor.dotmania.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RequestTransaction implements Parcelable {

    private ArrayList requests = new ArrayList();
    private int count;

    protected RequestTransaction(Parcel in) {
        // Replaces the initial empty list; each element is rebuilt with Request.CREATOR, so the
        // list must contain only Requests when written.
        requests = in.createTypedArrayList(Request.CREATOR);
        count = in.readInt();

    }

    public static final Creator<RequestTransaction> CREATOR = new Creator<RequestTransaction>() {
        @Override
        public RequestTransaction createFromParcel(Parcel in) {
            return new RequestTransaction(in);
        }

        @Override
        public RequestTransaction[] newArray(int size) {
            return new RequestTransaction[size];
        }
    };

    public ArrayList getRequests (){
        return requests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // List first, then count; this is the order the Parcel constructor reads them.
        dest.writeTypedList(requests);
        dest.writeInt(count);
    }
}
