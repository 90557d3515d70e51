/*
 * Carries the outcome of one Request: raw body, status code, message and parsed ResponseObject,
 * together with the originating Request. It parcels all of them so the result can cross
 * components. The fields are protected, so RequestService, in the same package, fills them
 * directly.
 */
package cz.elvodor.dotmania.connection;

import android.os.Parcel;
import android.os.Parcelable;

import cz.elvodor.dotmania.parser.ResponseObject;

public class Response implements Parcelable {

	protected String rawData;
	protected int status;
	/**
	 * Stays empty unless RequestService reports status 3 with the server's status string.
	 */
	protected String message = "";
	protected Request request;
	protected ResponseObject responseObject;

	
	public Response() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(request, flags);
		dest.writeString(rawData);
		dest.writeInt(status);
		dest.writeString(message);
		dest.writeParcelable(responseObject, flags);
	}

	/**
	 * Reads in the same order writeToParcel writes; the class loaders let readParcelable find the
	 * nested types.
	 */
	protected Response(Parcel in) {
		request = in.readParcelable(Request.class.getClassLoader());
		rawData = in.readString();
		status = in.readInt();
		message = in.readString();
		responseObject = in.readParcelable(ResponseObject.class.getClassLoader());
	}

	public static final Creator<Response> CREATOR = new Creator<Response>() {
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

	public String getRawData() {
		return this.rawData;
	}

	public int getStatus() {
		return this.status;
	}

	public String getMessage() {
		return this.message;
	}

	public Request getRequest() {
		return this.request;
	}

	public ResponseObject getResponseObject() {
		return this.responseObject;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Returns 0 when no request is attached, the same value as a request whose id was never set.
	 */
	public int getRequestId() {
		return request != null ? this.request.getRequestId() : 0;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResponseObject(ResponseObject responseObject) {
		this.responseObject = responseObject;
	}
}
