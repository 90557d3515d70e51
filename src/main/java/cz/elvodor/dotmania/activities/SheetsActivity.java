/*
 * Shows the grid of sheets: the first grid position spans the full width, a full-width row of
 * in-progress images may follow, and the sheet cells and optional ads fill the rest. Sheets and
 * recent images are read from the database on a background task and published together on the main
 * thread, and the adapter reads them back through adapterCallbacks. Image changes from the event
 * bus update the recent list and the owning sheet's finished count in place. onResume may show the
 * rating dialog, onPause destroys the held native ad, and onDestroy disposes the two bus
 * subscriptions made in onCreate.
 */
package cz.elvodor.dotmania.activities;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.nativead.NativeAd;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.app.NativeAdLoader;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Advertisement;
import cz.elvodor.dotmania.entities.AppRate;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.ui.adapter.WrappedGridLayoutManager;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import java.util.ArrayList;

import adapters.SheetsAdapter;
import utils.TimeFormatter;
import io.reactivex.disposables.Disposable;

public class SheetsActivity extends Activity {
    private SheetsAdapter adapter;
    private RecyclerView recyclerView;
    private View loadingView;

    /**
     * Null until the first load finishes, then replaced as a whole by SheetsLoader rather than
     * merged.
     */
    private ArrayList<Sheet> sheets;
    /**
     * In-progress images for the recent row, newest first; set together with sheets in
     * onPostExecute.
     */
    private ArrayList<Image> recentImages;

    private Advertisement advertisement;

    /**
     * True only in portrait, without the no-ads purchase, and when neither a server advertisement
     * nor a native ad is available; the adapter reads it through isBannerEnabled.
     */
    private boolean showAd;

    private Disposable mapWidgetSubscription;
    private Disposable imageSubscription;
    /**
     * Grid slot for the ad; -1 means none has been chosen yet. pickAdPosition sets it once, and
     * the saved state keeps it across recreation.
     */
    private int adPosition = -1;

    /**
     * Held from the adapter's first request until onPause.
     */
    private NativeAd nativeAd;

    public static void start(android.app.Activity activity) {
        activity.startActivity(new Intent(activity, SheetsActivity.class));
    }

    public static void startWithPremium(android.app.Activity activity) {
        Intent intent = new Intent(activity, SheetsActivity.class);
        // onCreate reads this flag and opens the premium screen straight away.
        intent.putExtra("startPremium", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 177 is the request code used for PremiumsActivity both in onCreate and on the premium
        // banner. A purchase there can change which premium sheets pass the filter and whether ads
        // appear.
        if (requestCode == 177) {
            reloadSheets();
            updateAdVisibility();
        }
    }

    private Consumer<MapWidgetSetting> mapSettingListener = new Consumer<MapWidgetSetting>() {
        @Override
        public void accept(MapWidgetSetting result) {
            // Map settings affect how every cell is drawn, so the whole grid is rebound.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Keeps the recent row and the per-sheet finished counts in step with image progress published
     * on the bus.
     */
    private Consumer<Image> imageListener = new Consumer<Image>() {
        @Override
        public void accept(final Image changed) {
            // Bus events may arrive off the main thread, so the lists and the adapter are touched
            // only inside this runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recentImages != null) {
                        int indexOfRecent = recentImages.indexOf(changed);
                        boolean recentIsBusy = !recentImages.isEmpty();
                        boolean hasProgress = changed.getFinishedCount() != 0;
                        boolean isFinished = changed.isFinished();

                        // Worked case: the recent list is empty and an image gets its first
                        // progress, so all three tests fail and the else branch appends it.
                        // Otherwise an in-progress image moves to the front, and an image is
                        // removed once it finishes or loses its progress.
                        if (recentIsBusy || !hasProgress || isFinished) { // is not in recent
                            if (indexOfRecent == -1 && hasProgress && !isFinished) { // is new to recent
                                recentImages.add(0, changed);
                                adapter.refreshRecentImages();
                            } else if (indexOfRecent != -1 && hasProgress && !isFinished) { // changed and its back in the line
                                recentImages.remove(indexOfRecent);
                                recentImages.add(0, changed);
                                adapter.refreshRecentImages();
                            } else if (indexOfRecent != -1 && hasProgress && isFinished) { // was in recent but is now finished
                                recentImages.remove(indexOfRecent);
                                adapter.refreshRecentImages();
                            } else if (indexOfRecent != -1 && !hasProgress) { // was in recent but progress was erased
                                recentImages.remove(indexOfRecent);
                                adapter.refreshRecentImages();
                            }
                        } else { // is in empty recent and value was just changed
                            recentImages.add(changed);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Finds the image's sheet by id. With several matches the last one wins, and
                    // an image whose sheet is not loaded stops here.
                    Sheet sh = null;
                    if (sheets != null) {
                        for (Sheet s : sheets) {
                            if (s.getId() == changed.getSheetId()) {
                                sh = s;
                            }
                        }
                    }

                    if (sh == null) {
                        return;
                    }

                    // indexOf relies on Image equality to find the stale copy, which is then
                    // replaced by the new instance.
                    int imageIndex = sh.getImages().indexOf(changed);

                    if (imageIndex >= 0) {
                        sh.getImages().set(imageIndex, changed);
                    }

                    // Recounts from scratch: an image counts as done when it is active and its
                    // finished count reaches its points count, for example 11 of 11.
                    int finCount = 0;
                    for (Image image : sh.getImages()) {
                        if (image.isActive() && image.getFinishedCount() >= image.getPointsCount()) {
                            finCount++;
                        }
                    }
                    sh.setFinishedCount(finCount);

                    adapter.refreshSheet(sh);
                }
            });

        }
    };

    private SheetsAdapter.SheetsDataSource adapterCallbacks = new SheetsAdapter.SheetsDataSource() {
        @Override
        public Advertisement getAdvertisement() {
            // Returns null, which hides the ad, with the no-ads purchase, without a network, or
            // once validTill has passed. validTill is in seconds, so it is multiplied by 1000 for
            // the millisecond check.
            if (getApp().hasNoAds()) {
                return null;
            }
            if (!Utils.isNetworkConnected(getAppContext())) {
                return null;
            }
            if (advertisement != null) {
                if (TimeFormatter.isPast(advertisement.getValidTill() * 1000L)) {
                    return null;
                }
            }
            return advertisement;
        }

        @Override
        public ArrayList getSheets() {
            // Starts a load when nothing is loaded yet. The load is asynchronous, so this call
            // still returns null, and the adapter is notified once the data arrives.
            if (sheets == null) {
                reloadSheets();
            }
            return sheets;
        }

        @Override
        public NativeAd getNativeAd() {
            // Takes one ad from the shared loader and keeps it until onPause destroys it. The
            // first request after resume takes a fresh one. None with the no-ads purchase.
            if (getApp().hasNoAds()) {
                return null;
            }
            if (nativeAd == null) {
                nativeAd = NativeAdLoader.getInstance().takeAd();
            }
            return nativeAd;
        }

        @Override
        public void onAdClicked(Advertisement advertisement) {
            if (advertisement == null) {
                return;
            }
            Intent intent = Utils.openUrlIntent(advertisement.getOpenUrl());
            // Starts the link only when some installed app can handle it.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        @Override
        public boolean isBannerEnabled() {
            return showAd;
        }

        @Override
        public void onBannerClicked() {
            Utils.openStorePage(SheetsActivity.this, new Utils.GooglePlayAppConfigWoodPuzzle());
        }

        @Override
        public int getAdPosition() {
            return adPosition;
        }

        @Override
        public ArrayList<Image> getUncompletedImages() {
            return recentImages;
        }

        @Override
        public void onSheetClicked(Sheet sheet) {
            SheetDetailActivity.launch(SheetsActivity.this, sheet.getId());
        }

        @Override
        public void onImageClicked(Image clickedImage) {
            MapActivity.startMapActivity(SheetsActivity.this, clickedImage);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before setupViews so that a recreated activity keeps its ad slot and
        // pickAdPosition does not choose again.
        restoreState(savedInstanceState);

        subscribeToUpdates();

        // Read once here; getAdvertisement checks its validity again each time the adapter asks.
        advertisement = getApp().getAdvertisement();

        setContentView(R.layout.sheets_activity_layout);
        setupViews();

        // The premium screen opens on top at once, and its result comes back through
        // onActivityResult.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("startPremium", false)) {
            PremiumsActivity.start(this, 177);
        }

        updateAdVisibility();
    }

    private void subscribeToUpdates() {
        mapWidgetSubscription = EventBus.getInstance().subscribeMapSettings(mapSettingListener);
        imageSubscription = EventBus.getInstance().subscribeImages(imageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are created in onCreate, so they exist by the time this runs.
        mapWidgetSubscription.dispose();
        imageSubscription.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroying the ad on pause and clearing the field makes the next getNativeAd after
        // resume take a fresh ad.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // A dialog cannot be committed once state is saved. This check, together with the catch
        // below, keeps a resume that races with saving from crashing.
        if (!fm.isStateSaved() && !fm.isDestroyed()) {
            AppRate appRate = getApp().getAppRate();
            int finishedImages = DbHelper.getFinishedImagesCount(getAppContext());
            // The prompt needs at least two finished images, so one finished image shows nothing;
            // the AppRate record must also allow it.
            if (finishedImages >= 2 && appRate.isShowAppRate()) {
                AppRateDialog dialog = new AppRateDialog();
                dialog.setListener(new AppRateDialog.AppRatingListener() {
                    @Override
                    public void onRateLater() {
                        // The record is updated and saved at once, so the next resume sees the new
                        // counts.
                        appRate.addCancel();
                        getApp().saveAppRate(appRate);
                    }

                    @Override
                    public void onRate() {
                        appRate.addRate();
                        getApp().saveAppRate(appRate);
                    }
                });
                try {
                    dialog.show(fm);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ADV_POSITION", adPosition);
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Holds the value written in onSaveInstanceState, which is -1 if no slot had been
            // chosen by then.
            adPosition = savedInstanceState.getInt("ADV_POSITION");
        }
    }

    private int getGridColumnCount() {
        // The column count comes from resources, so it can differ between screen configurations.
        return getResources().getInteger(R.integer.grid_colums_count);
    }

    private void setupViews() {
        loadingView = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new SheetsAdapter(this, adapterCallbacks);

        final WrappedGridLayoutManager layoutManager = new WrappedGridLayoutManager(this, getGridColumnCount());
        // Position 0 always, and position 1 when recent images exist, take getSpanCount() spans. Every other
        // cell takes one span.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                } else if (position == 1 && !recentImages.isEmpty()) {
                    // the recent images row spans the full width
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        setupPremiumBanner();

        // First load; the loading view stays visible until it finishes.
        reloadSheets();
    }

    private void reloadSheets() {
        // Uses the thread pool executor so this load does not queue behind other AsyncTasks on the
        // serial executor.
        new SheetsLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SheetsLoader extends AsyncTask<Void, Void, ArrayList<Sheet>> {
        /**
         * Filled on the worker thread and copied to the activity field only in onPostExecute.
         */
        private ArrayList<Image> recent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Sheet> doInBackground(Void... voids) {
            ArrayList<Sheet> sheets = DbHelper.getAllSheets(getAppContext());
            // A null result from the database ends in the error layout in onPostExecute.
            if (sheets == null) {
                return null;
            }
            // clear sheets based on availability and time
            ArrayList<Sheet> goodSheets = new ArrayList<>();
            ArrayList<String> skuName = new ArrayList<>();
            // Collects the product names from all purchases. A premium sheet is kept when any of
            // its store names appears among them.
            if (getApp().getPurchases() != null) {
                for (Purchase purchase : getApp().getPurchases()) {
                    skuName.addAll(purchase.b());
                }
            }
            for (Sheet sheet : sheets) {
                if (sheet.isPremium()) {
                    String[] array = sheet.getPremiumStoreNamesArray();
                    for (String s : array) {
                        if (skuName.contains(s)) {
                            // valid, add if not added already
                            if (!goodSheets.contains(sheet)) {
                                goodSheets.add(sheet);
                            }
                            break;
                        }
                    }
                } else if (sheet.getCompetition() != null) {
                    // Competition times are in seconds. The sheet is kept only strictly between
                    // start and end, so at exactly the end time it is dropped.
                    long validFrom = sheet.getCompetition().getFromTime() * 1000L;
                    long validTo = sheet.getCompetition().getToTime() * 1000L;
                    long now = System.currentTimeMillis();
                    if (now > validFrom && now < validTo) {
                        goodSheets.add(sheet);
                    }
                } else {
                    goodSheets.add(sheet);
                }
            }
            // Loaded on the background thread and handed to the shared list in onPostExecute,
            // so the recent row is ready before the adapter refreshes.
            recent = loadRecentImages();
            return goodSheets;
        }

        @Override
        protected void onPostExecute(ArrayList<Sheet> sheets) {
            super.onPostExecute(sheets);

            // An empty result is treated like a failure, and the error layout replaces the grid.
            if (sheets == null || sheets.isEmpty()) {
                setContentView(R.layout.sheets_activity_layout_error);
                findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry marks that a sync is needed, restarts the launch flow and closes
                        // this activity.
                        getApp().setNeedSync();
                        Intent intent = new Intent(SheetsActivity.this, LaunchActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                return;
            }

            // Both lists are swapped in before the ad slot is chosen and the adapter is notified,
            // so positions match the new data.
            recentImages = recent;
            SheetsActivity.this.sheets = sheets;
            pickAdPosition();
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
        }

    }

    private ArrayList<Image> loadRecentImages() {
        ArrayList<Image> recentImages = DbHelper.getRecentImages(getAppContext());
        // A missing result becomes an empty list, so callers can use isEmpty without a null check.
        if (recentImages == null) {
            recentImages = new ArrayList<>();
        }
        return recentImages;
    }

    private void pickAdPosition() {
        if (sheets == null) {
            return;
        }
        if (adPosition > -1) { // the ad position is set only once
            return;
        }

        boolean recentIsOccupied = recentImages != null && !recentImages.isEmpty();
        // Worked case with recent images and 5 sheets: Math.random() of 0.5 gives (int)(2.5 - 1) =
        // 1, so the slot is 1 + 1 + 1 = 3. The cast covers the product minus one, so a random
        // value of 0 gives (int)(-1) = -1 and slot 1.
        if (recentIsOccupied) {
            // compute random, but due to recent we have to lower it
            adPosition = 1 + (int) (Math.random() * sheets.size() - 1);
            adPosition += 1; // but we need it to be after the 1 recent row
        } else { // if recents are missing, we have to lower it even more, because recent row would be empty
            // With no recent images and 5 sheets, a random value of 0.5 gives (int)(2.5 - 2) = 0,
            // so the slot is 2 + 0 + 1 = 3.
            adPosition = 2 + (int) (Math.random() * sheets.size() - 2);
            adPosition += 1; // but we need it to be after the 1 recent row
        }

        adapterCallbacks.getUncompletedImages();
    }

    private void updateAdVisibility() {
        if (getApp().hasNoAds()) {
            showAd = false;
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        // The banner is shown only in portrait.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            showAd = false;
        } else {
            // Calling getNativeAd here takes an ad from the shared loader if none is held. The
            // banner therefore shows only when neither kind of ad is available.
            showAd = adapterCallbacks.getAdvertisement() == null && adapterCallbacks.getNativeAd() == null;
        }
    }

    private void setupPremiumBanner() {
        View holder = findViewById(R.id.premiumHolder);
        TextView premiumText = findViewById(R.id.premiumText);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // An accent-coloured phrase, then a space, then the normal text, built as one spannable
        // for a single TextView.
        SpannableString missingVersion = new SpannableString(getText(R.string.sheets_activity_premium_text_accent));
        missingVersion.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, missingVersion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(missingVersion);
        text.append(" ");
        text.append(getText(R.string.sheets_activity_premium_text_normal));
        premiumText.setText(text);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code 177, so returning from this screen reloads the
                // sheets.
                PremiumsActivity.start(SheetsActivity.this, 177);
            }
        });
    }

}
