/*
 * Exercises SaveGame.merge with saves built in memory and compares the merged pictures by
 * identity, so each check shows which input object survived. The two factories are public and
 * static because GpgSaveServiceTest reuses them to build cloud saves. merge's last two arguments
 * are the times of the first and second save, and the user nick shows which save the user came
 * from.
 */
package cz.elvodor.dotmania.gpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cz.elvodor.dotmania.entities.User;

/**
 * SaveGame.merge: per picture the newer copy wins, ties go to more progress and then to the second
 * save, pictures held by one side are kept, and the user comes from the later save.
 */
public class SaveGameTest {

    public static SaveImage image(int id, int progress, long lastModification) {
        SaveImage image = new SaveImage();
        image.setId(id);
        image.setProgress(progress);
        image.setLastModification(lastModification);
        return image;
    }

    public static SaveGame save(String nick, SaveImage... images) {
        SaveGame save = new SaveGame();
        ArrayList<SaveImage> list = new ArrayList<>();
        for (SaveImage image : images) list.add(image);
        save.setSaveImages(list);
        User user = new User();
        user.setNick(nick);
        save.setUser(user);
        return save;
    }

    /**
     * If the merged list held the same id twice, only its last entry would survive here.
     */
    private static Map<Integer, SaveImage> byId(SaveGame save) {
        Map<Integer, SaveImage> map = new HashMap<>();
        for (SaveImage image : save.getSaveImages()) map.put(image.getId(), image);
        return map;
    }

    @Test
    public void newerCopyWinsAndTiesGoToProgressThenToTwo() {
        // Picture 1: save one's copy is newer (200 against 100) and wins even with less progress.
        // Picture 2: equal times, so 4 beats 3. Picture 3: everything equal, so the second save's
        // object is kept.
        SaveImage newerOne = image(1, 2, 200), olderTwo = image(1, 9, 100);
        SaveImage lessProgressOne = image(2, 3, 100), moreProgressTwo = image(2, 4, 100);
        SaveImage equalOne = image(3, 5, 100), equalTwo = image(3, 5, 100);
        SaveGame merged = SaveGame.merge(save("one", newerOne, lessProgressOne, equalOne),
                save("two", olderTwo, moreProgressTwo, equalTwo), 10, 20);
        Map<Integer, SaveImage> images = byId(merged);
        assertEquals(3, images.size());
        assertSame(newerOne, images.get(1));
        assertSame(moreProgressTwo, images.get(2));
        assertSame(equalTwo, images.get(3));
        assertEquals("two", merged.getUser().getNick());
        // With the times swapped (20 against 10), save one is the later one. With equal times (10,
        // 10), save two wins the tie.
        assertEquals("one", SaveGame.merge(save("one"), save("two"), 20, 10).getUser().getNick());
        assertEquals("two", SaveGame.merge(save("one"), save("two"), 10, 10).getUser().getNick());
    }

    @Test
    public void keepsPicturesHeldByOneSideOnly() {
        SaveImage onlyOne = image(1, 4, 100), onlyTwo = image(2, 6, 50);
        Map<Integer, SaveImage> images = byId(SaveGame.merge(save("one", onlyOne, image(3, 1, 1)),
                save("two", onlyTwo, image(3, 2, 2)), 1, 2));
        assertEquals(3, images.size());
        assertSame(onlyOne, images.get(1));
        assertSame(onlyTwo, images.get(2));
        assertEquals(2, images.get(3).getProgress());
    }

    @Test
    public void aMissingSideGivesTheOther() {
        SaveGame one = save("one", image(1, 1, 1));
        // A null side returns the other save object itself, so assertSame holds. Two nulls give an
        // empty save whose total progress is 0.
        assertSame(one, SaveGame.merge(one, null, 1, 2));
        assertSame(one, SaveGame.merge(null, one, 1, 2));
        assertEquals(0, SaveGame.merge(null, null, 1, 2).getTotalProgress());
    }
}
