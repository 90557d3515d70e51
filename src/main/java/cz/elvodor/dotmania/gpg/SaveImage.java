/*
 * Stores one image's saved progress as JSON under fixed key names. It is the element type of a
 * save's image list.
 */
package cz.elvodor.dotmania.gpg;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored, and keys absent from the JSON leave their fields at 0 or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveImage {

    @JsonProperty("id") private int id;
    @JsonProperty("progress") private int progress;
    @JsonProperty("time") private int time;
    @JsonProperty("helpsCount") private int helpsCount;
    @JsonProperty("shareUnlocked") private boolean shareUnlocked;
    /**
     * SaveGame.merge compares this value to decide which of two records with the same id wins, so
     * both records need the same time scale.
     */
    @JsonProperty("lastModification") private long lastModification;

    public int getHelpsCount() {
        return helpsCount;
    }

    public int getId() {
        return id;
    }

    public long getLastModification() {
        return lastModification;
    }

    public int getProgress() {
        return progress;
    }

    public int getTime() {
        return time;
    }

    public boolean isShareUnlocked() {
        return shareUnlocked;
    }

    public void setHelpsCount(int helpsCount) {
        this.helpsCount = helpsCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModification(long lastModification) {
        this.lastModification = lastModification;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setShareUnlocked(boolean shareUnlocked) {
        this.shareUnlocked = shareUnlocked;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
