/*
 * Describes one HTTP call: a URL, a method code, string parameters, multi-value parameters, an
 * objects map and extras. It travels to RequestService inside an Intent as a Parcelable. Each
 * instance gets a random UUID when built with a URL, and that UUID alone decides equals and
 * hashCode. A copy read back from a parcel therefore still finds the original's entry in
 * RequestService's pendingResults map. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package cz.elvodor.dotmania.connection;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class Request implements Parcelable {

	/**
	 * RequestService maps codes 0, 1, 3 and 4 to GET, POST, DELETE and PUT; 0 is the default, so a
	 * new request is a GET.
	 */
	private int method = 0;
	private String url;
	private Map params = new HashMap();
	/**
	 * Each value must be an ArrayList of Strings; writeToParcel casts both the list and its
	 * elements, so any other type throws ClassCastException when parcelled.
	 */
	private Map arrayParams = new HashMap();
    /**
     * Passed to HttpRequest.setFileParts and parcelled as one Serializable, so its contents must
     * be serializable.
     */
    private HashMap objects = new HashMap();
    private String uuid;
    /**
     * Not part of equality; stays 0 unless setRequestId is called, and Response.getRequestId
     * reports it back.
     */
    private int requestId;
    private Bundle extras;

	public Request(final String url) {
		this.url = url;
		this.uuid = UUID.randomUUID().toString();
	}

	/**
		Equality is based on the uuid.
	*/
	public boolean equals(Object obj) {
		if (this == obj) {
	     	return true;
	    }
	    if (obj == null || obj.getClass() != this.getClass()) {
	      	return false;
	    }
		Request req = (Request) obj;
		return (this.uuid.equals(req.uuid));
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeInt(requestId);
		dest.writeString(url);
		dest.writeInt(method);
		// Each map is prefixed with its size so the reader knows how many entries follow.
		dest.writeInt(params.size());
		for(Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			Entry entry = (Entry) it.next();
			dest.writeString((String) entry.getKey());
			dest.writeString((String) entry.getValue());
		}
		dest.writeInt(arrayParams.size());
		for(Iterator it = arrayParams.entrySet().iterator(); it.hasNext(); ) {
			Entry entry = (Entry) it.next();
			dest.writeString((String) entry.getKey());
			// The list is copied into an array for writeStringArray; the reader rebuilds it as a
			// fresh ArrayList with readStringList.
			String[] arr = new String[((ArrayList)entry.getValue()).size()];
			for(int i = 0; i < ((ArrayList) entry.getValue()).size(); i++) {
				arr[i] = (String) ((ArrayList) entry.getValue()).get(i);
			}
			dest.writeStringArray(arr);
		}
		dest.writeSerializable(objects);
		dest.writeBundle(extras);
	}

	public Request(Parcel in) {
		this.uuid = in.readString();
		this.requestId = in.readInt();
		this.url = in.readString();
		this.method = in.readInt();
		int size = in.readInt();
		for(int i = 0; i < size; i++) {
			params.put(in.readString(), in.readString());
		}
		size = in.readInt();
		for(int i = 0; i < size; i++) {
			String name = in.readString();
			ArrayList<String> list = new ArrayList<String>();
			in.readStringList(list);
			arrayParams.put(name, list);
		}
		// Replaces the empty map from the field initializer with the deserialized one.
		objects = (HashMap) in.readSerializable();
		extras = in.readBundle();
	}

	public static final Creator<Request> CREATOR = new Creator<Request>() {
        public Request createFromParcel(Parcel source) {
            return new Request(source);
        }
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

	public int getMethod() {
		return this.method;
	}

	public Map getParams() {
		return this.params;
	}

	public String getUrl() {
		return this.url;
	}

	public int describeContents() {
		return 0;
	}

	public int hashCode() {
		return uuid.hashCode();
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void addParam(String key, String param) {
		params.put(key, param);
	}

	public Map getArrayParams() {
		return arrayParams;
	}

	/**
	 * Stored as its decimal string, so 42 becomes "42"; like addParam, it overwrites any earlier
	 * value for the same key.
	 */
	public void addIntParam(String key, int param) {
		params.put(key, String.valueOf(param));
	}

	public HashMap getObjects() {
		return objects;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}
}
