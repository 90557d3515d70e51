/*
 * Holds the saved game state stored as JSON: a version, a list of per-image progress records and a
 * user. A save is built from the app's Image entities, from a JSON string through parse, or by
 * combining two saves with merge. merge goes image by image: for ids present on both sides it
 * keeps the newer record, and it keeps every record found on only one side. The user comes from
 * the save with the later modification time.
 */
package cz.elvodor.dotmania.gpg;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.User;
import cz.elvodor.dotmania.parser.Parser;

import java.util.ArrayList;
import java.util.HashSet;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveGame {

    /**
     * This version is written into every new save. A deserialized save keeps the version read from
     * JSON, through setVersion.
     */
    private static final String SERIAL_VERSION = "1.2";

    public static SaveGame merge(SaveGame one, SaveGame two, long oneModification, long twoModification) {
        // If one side is null, the other instance itself is returned, not a copy. Two nulls give
        // an empty save whose image list is null.
        if (one == null && two == null) {
            return new SaveGame();
        } else if (one != null && two == null) {
            return one;
        } else if (one == null && two != null) {
            return two;
        }

        SaveGame saveGame = new SaveGame();
        ArrayList<SaveImage> saveImages = new ArrayList<>();

        if (one.getSaveImages() != null && two.getSaveImages() != null) {
            // Collects the ids found in both lists, so the two passes below skip them. The inner
            // loop stops at its first match, so for each record of one only a single record of two
            // is compared.
            HashSet<Integer> matchedIds = new HashSet<>();
            for (SaveImage oneImage : one.getSaveImages()) {
                for (SaveImage twoImage : two.getSaveImages()) {
                    /**
                     * When both images have the same lastModification time, the one with more progress wins.
                     */
                    if (oneImage.getId() != twoImage.getId()) {
                        continue;
                    }
                    matchedIds.add(oneImage.getId());

                    if (oneImage.getLastModification() == twoImage.getLastModification()) {
                        if (oneImage.getProgress() > twoImage.getProgress()) {
                            saveImages.add(oneImage);
                            break;
                        } else {
                            // Equal progress picks two's record, just as higher progress on two's
                            // side does.
                            saveImages.add(twoImage);
                            break;
                        }
                    }

                    // Example: one modified at 500 and two at 300 keeps one's record, while 300
                    // against 500 keeps two's record.
                    if (oneImage.getLastModification() > twoImage.getLastModification()) {
                        saveImages.add(oneImage);
                        break;
                    } else {
                        saveImages.add(twoImage);
                        break;
                    }
                }
            }
            // An image held by one side only is kept as it is.
            for (SaveImage image : one.getSaveImages()) {
                if (!matchedIds.contains(image.getId())) saveImages.add(image);
            }
            for (SaveImage image : two.getSaveImages()) {
                if (!matchedIds.contains(image.getId())) saveImages.add(image);
            }
        } else if (one.getSaveImages() != null && two.getSaveImages() == null) {
            // When only one side has a list, a copy of it becomes the result. When neither side
            // has one, the merged list stays empty.
            saveImages = new ArrayList<>(one.getSaveImages());
        } else if (one.getSaveImages() == null && two.getSaveImages() != null) {
            saveImages = new ArrayList<>(two.getSaveImages());
        }

        saveGame.setSaveImages(saveImages);

        // Equal modification times pick two's user.
        if (oneModification > twoModification) {
            saveGame.setUser(one.getUser());
        } else {
            saveGame.setUser(two.getUser());
        }

        return saveGame;
    }

    public static SaveGame parse(String data) {
        // Empty or missing data gives an empty save with no image list. Other input goes to
        // Parser.parse, which returns null when parsing fails, so callers may get null here.
        if (data == null || data.isEmpty()) {
            return new SaveGame();
        }

        return Parser.parse(data, SaveGame.class);
    }

    private String version = SERIAL_VERSION;
    private ArrayList<SaveImage> saveImages;
    private User user;

    public SaveGame() {
        super();
    }

    @JsonIgnore
    public int getTotalProgress() {
        int totalProgress = 0;

        if (saveImages != null) {
            for (SaveImage image : saveImages) {
                totalProgress += image.getProgress();
            }
        }

        return totalProgress;
    }

    public SaveGame(ArrayList<Image> images) {
        super();
        ArrayList<SaveImage> saveImages = new ArrayList<>();
        for (Image image : images) {
            SaveImage saveImage = new SaveImage();
            saveImage.setId(image.getId());
            // The Image's finished count, spent time and help count fill the record's progress,
            // time and helpsCount fields.
            saveImage.setProgress(image.getFinishedCount());
            saveImage.setTime(image.getSpendTime());
            saveImage.setHelpsCount(image.getHelpCount());
            saveImage.setLastModification(image.getLastModification());
            saveImage.setShareUnlocked(image.isShareUnlocked());

            saveImages.add(saveImage);
        }
        version = SERIAL_VERSION;
        this.saveImages = saveImages;
    }

    public ArrayList<SaveImage> getSaveImages() {
        return saveImages;
    }

    public User getUser() {
        return user;
    }

    public String getVersion() {
        return version;
    }

    public void setSaveImages(ArrayList<SaveImage> saveImages) {
        this.saveImages = saveImages;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
