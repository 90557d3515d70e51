/*
 * Holds one image record: its id, name, dot count and data string, the player's progress on it,
 * and its sharing lock flags. Jackson fills it from server JSON, ORMLite stores it as a row of the
 * Images table, and Android passes it between components as a Parcelable. The server fields arrive
 * through the JSON annotations. The progress fields (finished count, spent time, help count)
 * change only through the setters and the reset helpers. Each Image owns one ImageMapSetting,
 * linked as a foreign field, and identity is the id alone, shared by equals, hashCode and the
 * database key.
 */
package cz.elvodor.dotmania.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.elvodor.dotmania.app.utils.Utils;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = Image.TABLENAME)
public class Image implements Parcelable {

    /**
     * ORMLite and Jackson both use this no-arg constructor. It creates an empty ImageMapSetting so
     * getImageMapSetting is non-null on a new or JSON-built Image; ORMLite replaces the field when
     * it loads a stored row.
     */
    public Image() {
        //constructor for orm
        imageMapSetting = new ImageMapSetting();
    }

    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    public static final String KEY_DOT_COUNT = "dot_count";
    public static final String KEY_FINISHED_COUNT = "finished_count";
    private static final String KEY_SPEND_TIME = "spend_time";
    private static final String KEY_DATA = "data";
    public static final String KEY_IS_ACTIVE = "is_active";
    public static final String KEY_SEQUENCE = "sequence";
    private static final String KEY_CREATE_TIME = "create_time";
    private static final String KEY_HELP_COUNT = "help_count";
    public static final String KEY_SHEET = "sheet";
    private static final String KEY_VERSION = "version";
    public static final String KEY_LAST_MODIFICATION = "last_modification";
    public static final String KEY_IMAGE_MAP_SETTING = "image_map_setting";
    public static final String KEY_IS_SHARE_LOCKED = "is_share_locked";
    public static final String KEY_IS_SHARE_UNLOCKED = "is_share_unlocked";


    public static final String TABLENAME = "Images";
    /**
     * Templates in which {id} is replaced by the image id in getUrlEmptyImage and getUrlFullImage.
     */
    private static final String URL_EMPTY_IMAGE = "http://puzzles.example/dotimages/{id}e.png";
    private static final String URL_FULL_IMAGE = "http://puzzles.example/dotimages/{id}f.png";


    /**
     * The primary key is taken from the JSON image_id rather than generated by the database, so a
     * saved row keeps the server's id and saving the same id again targets the same row.
     */
    @JsonProperty("image_id")
    @DatabaseField(columnName = KEY_ID, generatedId = false, id = true, index = true)
    private int id;

    @JsonProperty("name")
    @DatabaseField(columnName = KEY_NAME)
    private String name;

    @JsonProperty("dots_num")
    @DatabaseField(columnName = KEY_DOT_COUNT)
    private int pointsCount;

    /**
     * finishedCount, spendTime and helpCount carry no JSON annotation; they hold local progress,
     * kept in the database and the parcel and changed through the setters and reset helpers below.
     */
    @DatabaseField(columnName = KEY_FINISHED_COUNT)
    private int finishedCount;

    @DatabaseField(columnName = KEY_SPEND_TIME)
    private int spendTime;

    @JsonProperty("data")
    @DatabaseField(columnName = KEY_DATA)
    private String data;

    @DatabaseField(columnName = KEY_IS_ACTIVE)
    private boolean active;

    @JsonProperty(value = "sequence")
    @DatabaseField(columnName = KEY_SEQUENCE)
    private int sequence;

    @JsonProperty("version")
    @DatabaseField(columnName = KEY_VERSION)
    private int version;

    @JsonProperty(value = "create_time")
    @DatabaseField(columnName = KEY_CREATE_TIME)
    private int createTime;

    @DatabaseField(columnName = KEY_HELP_COUNT)
    private int helpCount;

    /**
     * Only the id of the Sheet is stored, set through setSheetId(Sheet).
     */
    @DatabaseField(columnName = KEY_SHEET)
    private int sheetId;

    @DatabaseField(columnName = KEY_LAST_MODIFICATION)
    private long lastModification;

    /**
     * With foreignAutoRefresh, ORMLite loads the referenced ImageMapSetting row whenever it reads
     * an Image. With foreignAutoCreate, it inserts the setting first while its generated id is
     * still unset, so saving a new Image also creates its setting row.
     */
    @DatabaseField(columnName = KEY_IMAGE_MAP_SETTING, foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private ImageMapSetting imageMapSetting;

    @DatabaseField(columnName = KEY_IS_SHARE_LOCKED)
    private boolean shareLocked;

    @DatabaseField(columnName = KEY_IS_SHARE_UNLOCKED)
    private boolean shareUnlocked;




    /**
     * Adds to the running total rather than replacing it; resetSpendTime or resetProgress set it
     * back to zero.
     */
    public void addSpendTime(int spendTime) {
        this.spendTime += spendTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public int getId() {
        return id;
    }

    public ImageMapSetting getImageMapSetting() { return imageMapSetting; }

    public long getLastModification() {
        return lastModification;
    }

    public String getName() {
        return name;
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSheetId() {
        return sheetId;
    }

    public int getSpendTime() {
        return spendTime;
    }

    /**
     * Fills the {id} placeholder with the decimal id, e.g. id 42 puts 42 where {id} stood.
     */
    public String getUrlEmptyImage() {
        return URL_EMPTY_IMAGE.replace("{id}", String.valueOf(id));
    }

    public String getUrlFullImage() {
        return URL_FULL_IMAGE.replace("{id}", String.valueOf(id));
    }

    /**
     * Only a count of exactly zero means no help is left.
     */
    public boolean hasAnyHelp() {
        return helpCount != 0;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Finished once the finished count reaches the dot count; with pointsCount 0 this is true from
     * the start, since 0 >= 0.
     */
    public boolean isFinished() {
        return finishedCount >= pointsCount;
    }

    /**
     * One help per 50 dots: e.g. 120 dots gives 120f / 50 = 2.4, which Utils.roundToInt turns into
     * the count. The float cast keeps the fraction that integer division would drop.
     */
    public void resetHelpCount() {
        helpCount = Utils.roundToInt((float) pointsCount / 50);
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageMapSetting(ImageMapSetting imageMapSetting) {
        this.imageMapSetting = imageMapSetting;
    }

    public void setLastModification(long lastModification) {
        this.lastModification = lastModification;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Takes the Sheet itself and keeps only its id, so the sheet must not be null.
     */
    public void setSheetId(Sheet sheet) {
        this.sheetId = sheet.getId();
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Clears the player's progress. The help count is recomputed from pointsCount, so the dot
     * count must be set before this is called.
     */
    public void resetProgress() {
        setFinishedCount(0);
        setSpendTime(0);
        resetHelpCount();
    }

    public void resetSpendTime() {
        spendTime = 0;
    }

    /**
     * Uses up one help; it does not check hasAnyHelp itself.
     */
    public void decrementHelpCount() {
        helpCount--;
    }

    public int getVersion() {
        return version;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * JSON sends is_active as a string. Any value other than "0", null included, makes the image
     * active.
     */
    @JsonProperty("is_active")
    public void setActive(String active) {
        this.active = !"0".equals(active);
    }

    public boolean isShareLocked() {
        return shareLocked;
    }

    /**
     * Same string rule as setActive(String): only "0" clears the lock.
     */
    @JsonProperty("is_share_locked")
    public void setShareLocked(String shareLocked) {
        this.shareLocked = !"0".equals(shareLocked);
    }

    public void setShareLocked(boolean shareLocked) {
        this.shareLocked = shareLocked;
    }

    public boolean isShareUnlocked() {
        return shareUnlocked;
    }

    public void setShareUnlocked(boolean shareUnlocked) {
        this.shareUnlocked = shareUnlocked;
    }

    /**
     * Locked for the user only while share-locked and not yet share-unlocked; e.g. both flags true
     * gives false.
     */
    public boolean isLockForUser() {
        return shareLocked && !shareUnlocked;
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Image(Parcel) field by field, so a new field
     * goes at the same position in both. Booleans travel as one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.pointsCount);
        dest.writeInt(this.finishedCount);
        dest.writeInt(this.spendTime);
        dest.writeString(this.data);
        dest.writeInt(this.version);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
        dest.writeInt(this.createTime);
        dest.writeInt(this.helpCount);
        dest.writeInt(this.sheetId);
        dest.writeLong(this.lastModification);
        // The nested setting is written through its own writeToParcel, so ImageMapSetting must
        // stay Parcelable.
        dest.writeParcelable(imageMapSetting, flags);
        dest.writeByte(shareLocked ? (byte) 1 : (byte) 0);
        dest.writeByte(shareUnlocked ? (byte) 1 : (byte) 0);
    }

    protected Image(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pointsCount = in.readInt();
        this.finishedCount = in.readInt();
        this.spendTime = in.readInt();
        this.data = in.readString();
        this.version = in.readInt();
        this.active = in.readByte() != 0;
        this.sequence = in.readInt();
        this.createTime = in.readInt();
        this.helpCount = in.readInt();
        this.sheetId = in.readInt();
        this.lastModification = in.readLong();
        // The ImageMapSetting class loader lets the nested object be resolved when unparcelling; a
        // null setting written above comes back as null.
        this.imageMapSetting = in.readParcelable(ImageMapSetting.class.getClassLoader());
        this.shareLocked = in.readByte() != 0;
        this.shareUnlocked = in.readByte() != 0;
    }

    /**
     * Equality and hashCode use the id alone, so two copies of the same image with different
     * progress count as equal in sets and list lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Image) {
            return ((Image) o).getId() == this.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
