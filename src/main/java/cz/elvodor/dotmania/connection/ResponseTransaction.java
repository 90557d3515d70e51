/*
 * Pairs a RequestTransaction with the Response objects collected for it and parcels both.
 * Responses are appended by addResponse in the order they arrive. The Parcel constructor reads the
 * transaction first and the responses second, matching writeToParcel.
 */
package cz.elvodor.dotmania.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseTransaction implements Parcelable {

    private ArrayList responses;
    private RequestTransaction request;


    public ResponseTransaction(RequestTransaction request){

        // Starts empty so addResponse can append right away.
        this.responses = new ArrayList();
        this.request = request;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeTypedList(responses);
    }

    protected ResponseTransaction(Parcel in) {
        // The class loader lets readParcelable resolve RequestTransaction when the parcel is read.
        request = in.readParcelable(RequestTransaction.class.getClassLoader());
        responses = in.createTypedArrayList(Response.CREATOR);
    }

    public static final Creator<ResponseTransaction> CREATOR = new Creator<ResponseTransaction>() {
        @Override
        public ResponseTransaction createFromParcel(Parcel in) {
            return new ResponseTransaction(in);
        }

        @Override
        public ResponseTransaction[] newArray(int size) {
            return new ResponseTransaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * No check ties the response to a request in the transaction; order of calls decides list
     * order.
     */
    public void addResponse (Response response) {
        responses.add(response);
    }

    public RequestTransaction getRequest (){
        return request;
    }

    public ArrayList getResponses (){
        return responses;
    }
}
