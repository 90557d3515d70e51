/*
 * Carries the result of a server response as the raw status string plus an int code that callers
 * compare against the STATUS_ constants. Jackson builds it from JSON and passes the status
 * property to setStatus(String), which maps each known string to its code. The code stays
 * STATUS_ERROR until a status is set. The Jackson type annotations select the class from a type
 * property and fall back to Info itself. Only the code and the raw string travel through a Parcel.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson reads the "type" property to choose a subtype. With no subtypes listed, it resolves to
 * the defaultImpl Info, and unknown properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = Info.class)
@JsonSubTypes({
})
public class Info implements Parcelable {

    // Int codes grouped by range; setStatus(String) maps server strings onto these codes, and
    // setStatus(int) can set any of them directly.
    public static final int STATUS_NONEXTISTENT_BOOKLIST = 10;
    public static final int STATUS_NOT_USER_BOOKLIST = 11; //klient neni autorem neceho, co chce menit
    public static final int STATUS_NONEXISTENT_BOOK = 20;
    public static final int STATUS_NONEXISTENT_NICK = 30;
    public static final int STATUS_NO_RATING = 40;
    public static final int STATUS_EMPTY_NICK_OR_PASSWORD = 51;
    public static final int STATUS_WRONG_NICK_OR_PASSWORD = 52;
    public static final int STATUS_WRONG_EMAIL_OR_PASSWORD = 53;


    public static final int STATUS_NOT_AUTHENTICATED = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_RESULT = 1;

    public static final int STATUS_ACCEPT_OK = 1000;
    public static final int STATUS_DIRECT_OK = 1001;
    public static final int STATUS_OK_NOPAY = 10007;


    public static final int STATUS_SHORT_NAME = 10005;
    public static final int STATUS_FORBIDDEN = 10006;
    public static final int STATUS_CANNOT_CHANGE_LENGTH = 10008;
    public static final int STATUS_ALREADY_CONTRIBUTED = 10009;
    public static final int STATUS_LAST_IN_QUEUE = 10010;
    public static final int STATUS_NOT_LAST_IN_QUEUE = 10011;
    public static final int STATUS_INVALID_LENGTH = 10012;
    public static final int STATUS_NONEXISTENT_PAYMENT = 10013;
    public static final int STATUS_NOT_PAID = 10014;
    public static final int STATUS_PAID = 10015;
    public static final int STATUS_ISBN_ALREADY_EXISTS = 10016;
    public static final int STATUS_CANNOT_BORROW_MY_BOOK = 10017;
    public static final int STATUS_NOT_POINT_ACCOUNT = 10018;
    public static final int STATUS_INVALID_CODE = 10019;





    public static final int STATUS_NOT_USER_BOOK = -9993;
    public static final int STATUS_MAX_RESERVATIONS = -10001;
    public static final int STATUS_ALREADY_RESERVED = -10002;
    public static final int STATUS_ALREADY_EXISTS = -10004;
    public static final int STATUS_EMPTY_TEXT = -10003;


    public static final int STATUS_ANSWER_NO = -9998;
    public static final int STATUS_ERROR = -9999;
    public static final int STATUS_EMPTY_INPUT = -9997;
    public static final int STATUS_NONEXISTENT = -9996;
    public static final int STATUS_NOT_USER_POST = -9995;

    protected String statusString;

    // Defaults to STATUS_ERROR, so an Info whose JSON had no status reads as an error. The type is
    // not sent in a Parcel and stays INFO after unparcelling.
    protected int status = STATUS_ERROR;
    protected InfoType type = InfoType.INFO;

    public Info() {

    }

    // Reads in the same order writeToParcel writes: the code first, then the raw string.
    public void readFromParcel(Parcel in) {
        this.status = in.readInt();
        this.statusString = in.readString();
    }

    // The raw string is always kept in statusString, and the code comes from the first matching
    // branch. For example, "EMPTY_DATA" gives STATUS_EMPTY_INPUT (-9997), while "ACCEPT_OK" and
    // "DIRECT_OK" both give STATUS_OK (0), not the 1000 and 1001 codes.
    @JsonProperty("status")
    public void setStatus(String status) {
        statusString = status;

        if ("OK".equals(status)) {
            this.status = Info.STATUS_OK;
        } else if ("NO".equals(status)) {
            this.status = Info.STATUS_ANSWER_NO;
        } else if ("NO_RESULT".equals(status)) {
            this.status = Info.STATUS_NO_RESULT;
        } else if ("NONEXISTENT_POST".equals(status) || "NONEXISTENT_TOPIC".equals(status)) {
            this.status = Info.STATUS_NONEXISTENT;
        } else if ("NOT_AUTHORIZED".equals(status)) {
            this.status = Info.STATUS_NOT_AUTHENTICATED;
        } else if ("NOT_USER_POST".equals(status)) {
            this.status = Info.STATUS_NOT_USER_POST;
        } else if ("EMPTY_INPUT".equals(status) || "EMPTY_DATA".equals(status)) {
            this.status = Info.STATUS_EMPTY_INPUT;
        } else if ("NOT_USER_BOOK".equals(status)) {
            this.status = Info.STATUS_NOT_USER_BOOK;
        } else if ("MAX_RESERVATIONS".equals(status)) {
            this.status = Info.STATUS_MAX_RESERVATIONS;
        } else if ("ALREADY_RESERVED".equals(status)) {
            this.status = Info.STATUS_ALREADY_RESERVED;
        } else if ("ALREADY_EXISTS".equals(status)) {
            this.status = Info.STATUS_ALREADY_EXISTS;
        } else if ("SHORT_NAME".equals(status)) {
            this.status = Info.STATUS_SHORT_NAME;
        } else if ("FORBIDDEN".equals(status)) {
            this.status = Info.STATUS_FORBIDDEN;
        } else if ("ACCEPT_OK".equals(status)) {
            this.status = Info.STATUS_OK;
        } else if ("DIRECT_OK".equals(status)) {
            this.status = Info.STATUS_OK;
        } else if (status.equals("NONEXTISTENT_BOOKLIST")) {
            this.status = Info.STATUS_NONEXTISTENT_BOOKLIST;
        } else if (status.equals("NOT_USER_BOOKLIST")) {
            this.status = Info.STATUS_NOT_USER_BOOKLIST;
        } else if (status.equals("NONEXISTENT_BOOK")) {
            this.status = Info.STATUS_NONEXISTENT_BOOK;
        } else if (status.equals("NO_RATING")) {
            this.status = Info.STATUS_NO_RATING;
        } else if (status.equals("NONEXISTENT_BOOK")) {
            this.status = Info.STATUS_NONEXISTENT_BOOK;
        } else if (status.equals("NONEXISTENT_NICK")) {
            this.status = Info.STATUS_NONEXISTENT_NICK;
        } else if (status.equals("EMPTY_NICK_OR_PASSWORD")) {
            this.status = Info.STATUS_EMPTY_NICK_OR_PASSWORD;
        } else if (status.equals("WRONG_NICK_OR_PASSWORD")) {
            this.status = Info.STATUS_WRONG_NICK_OR_PASSWORD;
        } else if (status.equals("WRONG_EMAIL_OR_PASSWORD")) {
            this.status = Info.STATUS_WRONG_EMAIL_OR_PASSWORD;
        } else if (status.equals("OK_NOPAY")) {
            this.status = STATUS_OK_NOPAY;
        } else if (status.equals("STATUS_CANNOT_CHANGE_LENGTH")) {
            this.status = Info.STATUS_CANNOT_CHANGE_LENGTH;
        } else if (status.equals("ALREADY_CONTRIBUTED")) {
            this.status = Info.STATUS_ALREADY_CONTRIBUTED;
        } else if (status.equals("LAST_IN_QUEUE")) {
            this.status = Info.STATUS_LAST_IN_QUEUE;
        } else if (status.equals("NOT_LAST_IN_QUEUE")) {
            this.status = Info.STATUS_NOT_LAST_IN_QUEUE;
        } else if (status.equals("INVALID_LENGTH")) {
            this.status = Info.STATUS_INVALID_LENGTH;
        } else if (status.equals("NONEXISTENT_PAYMENT")) {
            this.status = Info.STATUS_NONEXISTENT_PAYMENT;
        } else if (status.equals("NOT_PAID")) {
            this.status = Info.STATUS_NOT_PAID;
        } else if (status.equals("PAID")) {
            this.status = Info.STATUS_PAID;
        } else if (status.equals("ISBN_ALREADY_EXISTS")) {
            this.status = Info.STATUS_ISBN_ALREADY_EXISTS;
        } else if (status.equals("CANNOT_BORROW_MY_BOOK")) {
            this.status = Info.STATUS_CANNOT_BORROW_MY_BOOK;
        } else if (status.equals("NOT_POINT_ACCOUNT")) {
            this.status = Info.STATUS_NOT_POINT_ACCOUNT;
        } else if (status.equals("INVALID_CODE")) {
            this.status = Info.STATUS_INVALID_CODE;
        }



        else {
            // Unrecognised strings end here with STATUS_ERROR, the same code as the default, while
            // statusString still holds the text.
            this.status = Info.STATUS_ERROR;
        }
    }

    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        public Info[] newArray(int size) {
            return new Info[size];
        }
    };


    // Only status and statusString are written, and readFromParcel must read them back in this
    // order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(statusString);
    }

    // Delegates to readFromParcel so the parcel layout is defined in one place.
    public Info(Parcel in) {
        readFromParcel(in);
    }

    // Sets the code without touching statusString, so the two can then disagree.
    public void setStatus(int status) {
        this.status = status;
    }

    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusString() {
        return statusString;
    }

    // Parcelled by ordinal, so reordering or removing constants changes which value an already
    // written parcel maps to. An ordinal outside values() throws ArrayIndexOutOfBoundsException on
    // read.
    public static enum InfoType implements Parcelable {

        INFO;

        public static final Parcelable.Creator<InfoType> CREATOR = new Parcelable.Creator<InfoType>() {
            @Override
            public InfoType createFromParcel(Parcel source) {
                return InfoType.values()[source.readInt()];
            }

            @Override
            public InfoType[] newArray(int size) {
                return new InfoType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

}
