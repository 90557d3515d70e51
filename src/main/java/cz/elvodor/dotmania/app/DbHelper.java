/*
 * Keeps one shared SQLite database helper for the process, storing sheets, images, image map
 * settings and competitions through lazily created ORMLite DAOs. Each public static entry point
 * gets the helper from getHelper, which counts users, and then runs its queries. The multi-step
 * writes run inside TransactionManager.callInTransaction, so their steps commit or roll back
 * together. createSheets merges an incoming catalogue with the stored progress, rebuilds all four
 * tables and writes the merged rows. storeGame merges saved-game progress into the stored images.
 * Both the catalogue path and the save path recompute each affected sheet's finished count from
 * its images.
 */
package cz.elvodor.dotmania.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cz.elvodor.dotmania.entities.Competition;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.ImageMapSetting;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.gpg.SaveGame;
import cz.elvodor.dotmania.gpg.SaveImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Counts getHelper calls that close has not yet balanced; close releases the database only
     * when this count drops to zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * The shared instance: getHelper creates it on demand, and close sets it back to null so the
     * next getHelper builds a fresh one.
     */
    private static DbHelper helper = null;
    /**
     * Android calls onUpgrade with the stored version when this is raised, so each schema change
     * needs a matching step there.
     */
    private static final int DATABASE_VERSION = 14;
    private static final String DATABASE_NAME = "app_db";
    public String getTag() {
        return TAG;
    }
    public static final String TAG = "AppDbHelper";
    /**
     * DAO caches, each filled on first use by its private getter and reused afterwards.
     */
    private Dao<ImageMapSetting, Integer> imageMapSettingDao = null;
    private Dao<Image, Integer> imagesDao = null;
    private Dao<Sheet, Integer> sheetsDao = null;
    private Dao<Competition, Integer> competitionsDao = null;
    /**
     * Only getHelper constructs instances; a null cursor factory leaves cursor creation to the
     * default.
     */
    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds, without writing anything, the sheet to persist by merging the incoming definition
     * with any stored sheet and images of the same ids, so that play progress survives a catalogue
     * refresh. For a stored image, catalogue fields are copied onto the stored object while its
     * progress fields stay as they are. The returned sheet carries the merged image list, and its
     * finished count is recounted from that list.
     */
    private static Sheet createOrUpdateSheet(final DbHelper helper, Sheet newSheet) throws SQLException {
        Sheet sheet;
        QueryBuilder<Sheet, Integer> queryBuilder = helper.getSheetsDao().queryBuilder();
        queryBuilder.where().eq("ID", newSheet.getId());
        sheet = queryBuilder.queryForFirst();
        ArrayList<Image> images = new ArrayList<>();
        int finishedCount = 0;
        for (Image image : newSheet.getImages()) {
            image.setSheetId(newSheet);
            Image existingImage = helper.getImagesDao().queryForId(image.getId());
            // An image seen for the first time starts with its help count reset.
            if (existingImage == null) {
                image.resetHelpCount();
            } else {
                // Progress recorded against a different dot total no longer fits: a stored
                // 120-point image that arrives with 150 points is reset before the new count is
                // copied.
                if (existingImage.getPointsCount() != image.getPointsCount()) {
                    existingImage.resetProgress();
                }
                existingImage.setVersion(image.getVersion());
                existingImage.setName(image.getName());
                existingImage.setPointsCount(image.getPointsCount());
                existingImage.setData(image.getData());
                existingImage.setActive(image.isActive());
                existingImage.setSequence(image.getSequence());
                existingImage.setShareLocked(image.isShareLocked());
                // From here on the stored object, with its progress, stands in for the incoming
                // one.
                image = existingImage;
            }
            // Only active finished images count: of three images where two are finished but one of
            // those is inactive, finishedCount ends at 1.
            if (image.isActive() && image.isFinished()) {
                finishedCount++;
            }
            images.add(image);
        }
        // A new sheet is used as it arrives; a stored sheet takes the catalogue fields. In both
        // cases the finished count is the one just computed.
        if (sheet == null) {
            newSheet.setFinishedCount(finishedCount);
            sheet = newSheet;
        } else {
            sheet.setName(newSheet.getName());
            sheet.setImagesCount(newSheet.getImagesCount());
            sheet.setFinishedCount(finishedCount);
            sheet.setSequence(newSheet.getSequence());
            sheet.setActive(newSheet.isActive());
            sheet.setPremiumStoreNames(newSheet.getPremiumStoreNames());
            sheet.setCompetition(newSheet.getCompetition());
        }
        // The merged images are attached so createSheets can write them after the tables are
        // rebuilt.
        sheet.setImages(images);
        return sheet;
    }

    /**
     * Replaces the whole catalogue in one transaction. All merges run first because they read the
     * existing rows, which the drop then destroys. Stored sheets or images absent from the
     * incoming list are not written back, so their rows and progress are gone afterwards. An
     * SQLException is only printed, so the caller is not told.
     */
    private static void createSheets(final DbHelper helper, final ArrayList<Sheet> sheets) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    ArrayList<Sheet> finalSheets = new ArrayList<>();
                    for (Sheet newSheet : sheets) {
                        finalSheets.add(createOrUpdateSheet(helper, newSheet));
                    }
                    // The true argument makes each drop ignore errors, so a missing table does not
                    // abort the rebuild.
                    TableUtils.dropTable(helper.getSheetsDao(), true);
                    TableUtils.dropTable(helper.getImagesDao(), true);
                    TableUtils.dropTable(helper.getImageMapSettingDao(), true);
                    TableUtils.dropTable(helper.getCompetitionsDao(), true);
                    TableUtils.createTable(helper.getSheetsDao());
                    TableUtils.createTable(helper.getImagesDao());
                    TableUtils.createTable(helper.getImageMapSettingDao());
                    TableUtils.createTable(helper.getCompetitionsDao());
                    for (Sheet sheet : finalSheets) {
                        helper.getSheetsDao().createOrUpdate(sheet);
                        helper.getCompetitionsDao().createOrUpdate(sheet.getCompetition());
                        for (Image image : sheet.getImages()) {
                            // updateImage also saves the image's map setting, which was dropped
                            // along with the other tables.
                            updateImage(helper, image);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the active sheets ordered by SEQUENCE, each filled with its active images in
     * sequence order, using one extra image query per sheet. It returns null if a query fails. The
     * casts assume that query hands back an ArrayList.
     */
    private static ArrayList<Sheet> getAllSheets(final DbHelper helper) {
        try {
            return TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<ArrayList<Sheet>>() {
                @Override
                public ArrayList<Sheet> call() throws SQLException {
                    QueryBuilder<Sheet, Integer> sheetQueryBuilder = helper.getSheetsDao().queryBuilder();
                    sheetQueryBuilder.where().eq("IS_ACTIVE", true);
                    sheetQueryBuilder.orderBy("SEQUENCE", true);
                    ArrayList<Sheet> sheets = (ArrayList<Sheet>) sheetQueryBuilder.query();
                    for (Sheet sheet : sheets) {
                        QueryBuilder<Image, Integer> imagesQueryBuilder = helper.getImagesDao().queryBuilder();
                        imagesQueryBuilder.where().eq("sheet", sheet.getId()).and().eq("is_active", true);
                        imagesQueryBuilder.orderBy("sequence", true);
                        sheet.setImages((ArrayList<Image>) imagesQueryBuilder.query());
                    }
                    return sheets;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created on first call and cached; the other DAO getters follow the same pattern.
     */
    private Dao<Competition, Integer> getCompetitionsDao() throws SQLException {
        if (competitionsDao == null) {
            competitionsDao = getDao(Competition.class);
        }
        return competitionsDao;
    }

    /**
     * Counts active images whose finished_count has reached dot_count; ColumnArg compares the two
     * columns within each row. With 40 of 40 dots an image counts, with 39 of 40 it does not.
     * Returns 0 on failure.
     */
    public static int getFinishedImagesCount(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            QueryBuilder<Image, Integer> builder = helper.getImagesDao().queryBuilder();
            builder.where()
                    .ge("finished_count", new ColumnArg("dot_count"))
                    .and()
                    .eq("is_active", true);
            return (int) builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the lowest-sequence image in the sheet that is share-locked and not yet
     * share-unlocked, or null when there is none.
     */
    private static Image getFirstLockedImageInSheet(final DbHelper helper, int sheetId) throws SQLException {
        QueryBuilder<Image, Integer> builder = helper.getImagesDao().queryBuilder();
        builder.where()
                .eq("sheet", sheetId)
                .and()
                .eq("is_share_locked", true)
                .and()
                .eq("is_share_unlocked", false);
        builder.orderBy("sequence", true);
        return builder.queryForFirst();
    }

    /**
     * Synchronized so concurrent first calls share one instance. Every call raises the usage
     * count, which close is meant to lower again.
     */
    public static synchronized DbHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DbHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Returns null both when no image has this id and when the query fails.
     */
    public static Image getImageById(Context context, int imageId) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            return helper.getImagesDao().queryForId(imageId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Dao<ImageMapSetting, Integer> getImageMapSettingDao() throws SQLException {
        if (imageMapSettingDao == null) {
            imageMapSettingDao = getDao(ImageMapSetting.class);
        }
        return imageMapSettingDao;
    }

    private Dao<Image, Integer> getImagesDao() throws SQLException {
        if (imagesDao == null) {
            imagesDao = getDao(Image.class);
        }
        return imagesDao;
    }

    /**
     * Returns every image, inactive ones included. Unlike the other readers, it turns a failure
     * into a RuntimeException instead of returning a default value.
     */
    public static ArrayList<Image> getImagesForSave(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            return (ArrayList<Image>) helper.getImagesDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Selects images that are started but not finished (active, finished_count above 0 and below
     * dot_count), newest last_modification first. Returns null on failure.
     */
    public static ArrayList<Image> getRecentImages(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            QueryBuilder<Image, Integer> builder = helper.getImagesDao().queryBuilder();
            builder.where()
                    .eq("is_active", true)
                    .and()
                    .gt("finished_count", 0)
                    .and()
                    .lt("finished_count", new ColumnArg("dot_count"));
            builder.orderBy("last_modification", false);
            return (ArrayList<Image>) builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same as getAllSheets, but for one id and without checking the sheet's IS_ACTIVE
     * flag. Returns null when the sheet is missing or a query fails.
     */
    public static Sheet getSheetById(Context context, final int sheetId) {
        final DbHelper helper = DbHelper.getHelper(context);
        try {
            return TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Sheet>() {
                @Override
                public Sheet call() throws SQLException {
                    QueryBuilder<Sheet, Integer> sheetQueryBuilder = helper.getSheetsDao().queryBuilder();
                    sheetQueryBuilder.where().eq("ID", sheetId);
                    Sheet sheet = sheetQueryBuilder.queryForFirst();
                    if (sheet == null) {
                        return null;
                    }
                    QueryBuilder<Image, Integer> imagesQueryBuilder = helper.getImagesDao().queryBuilder();
                    imagesQueryBuilder.where().eq("sheet", sheet.getId()).and().eq("is_active", true);
                    imagesQueryBuilder.orderBy("sequence", true);
                    sheet.setImages((ArrayList<Image>) imagesQueryBuilder.query());
                    return sheet;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts all sheet rows, inactive ones included.
     */
    public static long getSheetsCount(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            return helper.getSheetsDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    private Dao<Sheet, Integer> getSheetsDao() throws SQLException {
        if (sheetsDao == null) {
            sheetsDao = getDao(Sheet.class);
        }
        return sheetsDao;
    }

    /**
     * True once any active image has a positive last_modification. Rows that still hold NULL from
     * the version 11 column addition do not match, because NULL > 0 is not true in SQL.
     */
    public static boolean isAnyPlayed(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            QueryBuilder<Image, Integer> builder = helper.getImagesDao().queryBuilder();
            builder.where()
                    .eq("is_active", true)
                    .and()
                    .gt("last_modification", 0);
            if (builder.queryForFirst() != null) {
                return true;
            }
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Merges a saved game into the stored images inside one transaction, skipping saved ids that
     * have no stored image. A saved entry with no modification time but with progress or time is
     * stamped with timestamp so it can still win. For example, progress 30 with modification 0
     * becomes timestamp T and overwrites a local image last modified before T. Saved progress
     * above the image's dot count, such as 80 against 60, instead resets the local progress and
     * records the current time in the app's GPG modification time. Afterwards every sheet's
     * finished count is recomputed.
     */
    private static void storeGame(final Context context, final SaveGame saveGame, final long timestamp) {
        final DbHelper helper = DbHelper.getHelper(context);
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    if (saveGame.getSaveImages() == null) {
                        return null;
                    }
                    if (saveGame.getSaveImages() != null) {
                        for (SaveImage saveImage : saveGame.getSaveImages()) {
                            Image image = helper.getImagesDao().queryForId(saveImage.getId());
                            if (image == null) {
                                continue;
                            }
                            long savedModification = saveImage.getLastModification();
                            // A zero modification time with no progress and no time stays 0, so it
                            // never beats a local image.
                            if (savedModification == 0 && (saveImage.getProgress() > 0 || saveImage.getTime() > 0)) {
                                savedModification = timestamp;
                            }
                            if (image.getPointsCount() < saveImage.getProgress()) {
                                image.resetProgress();
                                ((App) context.getApplicationContext()).setLastGpgModification(System.currentTimeMillis());
                            } else if (image.getLastModification() < savedModification) {
                                image.setFinishedCount(saveImage.getProgress());
                                image.setSpendTime(saveImage.getTime());
                                image.setHelpCount(saveImage.getHelpsCount());
                                image.setLastModification(savedModification);
                                image.setShareUnlocked(saveImage.isShareUnlocked());
                            }
                            // Every matched image is written, even when neither branch changed it.
                            helper.getImagesDao().update(image);
                        }
                        final ArrayList<Sheet> sheetsToUpdate = new ArrayList<>();
                        sheetsToUpdate.addAll(helper.getSheetsDao().queryForAll());
                        for (Sheet sheet : sheetsToUpdate) {
                            updateSheetFinishedCount(helper, sheet.getId());
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs storeGame on AsyncTask's thread pool, then calls the listener on the main thread. The
     * listener fires even when storeGame failed, because failures are only printed.
     */
    public static void storeGameAsync(final Context context,
                                      final SaveGame saveGame,
                                      final long timestamp,
                                      final CompletionListener completionListener) {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                storeGame(context, saveGame, timestamp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (completionListener != null) {
                    completionListener.onDone();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes the map setting before the image so the image row refers to a stored setting; the
     * caller supplies the transaction.
     */
    private static void updateImage(DbHelper helper, Image image) throws SQLException {
        ImageMapSetting imageMapSetting = image.getImageMapSetting();
        helper.getImageMapSettingDao().createOrUpdate(imageMapSetting);
        image.setImageMapSetting(imageMapSetting);
        helper.getImagesDao().createOrUpdate(image);
    }

    /**
     * Saves one image and refreshes its sheet's finished count in a single background transaction,
     * then notifies the listener on the main thread. A failure is printed and the listener is
     * still called.
     */
    public static void updateImageAsync(final Context context,
                                        final Image image,
                                        final CompletionListener completionListener) {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final DbHelper helper = DbHelper.getHelper(context);
                try {
                    TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws SQLException {
                            updateImage(helper, image);
                            updateSheetFinishedCount(helper, image.getSheetId());
                            return null;
                        }
                    });
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (completionListener != null) {
                    completionListener.onDone();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Recounts the sheet's active finished images, using the same dot-count rule as
     * getFinishedImagesCount, and stores the result on the sheet row. sheetId must name an
     * existing sheet: queryForFirst returns null otherwise, and setFinishedCount throws a
     * NullPointerException that the SQLException handlers do not catch.
     */
    private static void updateSheetFinishedCount(DbHelper helper, int sheetId) throws SQLException {
        QueryBuilder<Image, Integer> builder = helper.getImagesDao().queryBuilder();
        builder.where()
            .eq("sheet", sheetId)
            .and()
            .eq("is_active", true)
            .and()
            .ge("finished_count", new ColumnArg("dot_count"));
        int finishedCount = (int)builder.countOf();
        QueryBuilder<Sheet, Integer> sheetsBuilder = helper.getSheetsDao().queryBuilder();
        sheetsBuilder.where().eq("ID", sheetId);
        Sheet sheet = sheetsBuilder.queryForFirst();
        sheet.setFinishedCount(finishedCount);
        helper.getSheetsDao().update(sheet);

    }

    /**
     * Only the last user's close really closes the database; earlier calls just lower the count.
     */
    @Override
    public void close() {
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            helper = null;
        }
    }

    /**
     * Runs on a fresh install and creates all four tables at the current schema. A failure is
     * rethrown so that database creation does not continue.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ImageMapSetting.class);
            TableUtils.createTable(connectionSource, Sheet.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, Competition.class);
        } catch (SQLException e) {
            Log.e(DbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The steps are cumulative: a database at version 10 runs all four, one at version 13 runs
     * only the last. Existing rows get NULL in each column added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 11) {
            database.execSQL("ALTER TABLE Images ADD COLUMN last_modification BIGINT");
        }
        if (oldVersion < 12) {
            database.execSQL("ALTER TABLE Images ADD COLUMN is_share_locked BOOLEAN");
        }
        if (oldVersion < 13) {
            database.execSQL("ALTER TABLE Images ADD COLUMN is_share_unlocked BOOLEAN");
        }
        if (oldVersion < 14) {
            try {
                // A failure to create the Competition table is only printed, and the ALTER below
                // still runs.
                TableUtils.createTable(connectionSource, Competition.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            database.execSQL("ALTER TABLE sheets ADD COLUMN competition REFERENCES Competition");
        }
    }

    /**
     * Public wrappers that fetch the shared helper and delegate to the private overloads taking a
     * DbHelper.
     */
    public static void createSheets(Context context, ArrayList<Sheet> sheets) {
        DbHelper helper = DbHelper.getHelper(context);
        createSheets(helper, sheets);
    }

    public static ArrayList<Sheet> getAllSheets(Context context) {
        DbHelper helper = DbHelper.getHelper(context);
        return DbHelper.getAllSheets(helper);
    }

    public static Image getFirstLockedImageInSheet(Context context, int sheetId) {
        DbHelper helper = DbHelper.getHelper(context);
        try {
            return DbHelper.getFirstLockedImageInSheet(helper, sheetId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called on the main thread from onPostExecute once an async write has finished or failed.
     */
    public interface CompletionListener {
        void onDone();
    }
}
