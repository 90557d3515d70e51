/*
 * Shows one sheet's images in a vertical list, loaded on a background task by the id from the
 * launch intent or saved state, and lets the user open, unlock or reset an image. Adapter
 * callbacks send taps to the tutorial, the unlock dialog or the map screen. Unlocking runs an ad
 * chain: both ad kinds are loaded, and once both have settled the rewarded ad is tried first, then
 * the interstitial, then an in-house ad activity. After that the pending image is marked unlocked,
 * saved and opened. Event bus subscriptions keep the list in step with map setting and image
 * changes made elsewhere.
 */
package cz.elvodor.dotmania.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Competition;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.ui.dialog.ConfirmDialog;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import io.reactivex.functions.Consumer;
import adapters.SheetAdapter;
import adapters.SheetAdapter.SheetAdapterListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import gpg.save.GpgSaveService;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Receives unlockImage from ImageLockDialog, which starts the ad-based unlock flow.
 */
public class SheetDetailActivity extends Activity implements ImageLockDialog.ImageLockListener {

	private static final String TAG = SheetDetailActivity.class.getSimpleName();

	private View loadingView;
	private RecyclerView recycler;
	private SheetAdapter adapter;

	private int sheetId;
	private Sheet sheet;
	private MapWidgetSetting mapSetting;

	private boolean isPortrait;

	private RewardedAd rewardedAd;
	private boolean rewardedLoading;
	private boolean rewardedFailed;

	private InterstitialAd interstitialAd;
	private boolean interstitialLoading;
	private boolean interstitialFailed;

	/**
	 * Set while an unlock waits for ads. Load callbacks retry the show only while it is true, and
	 * each show method clears it.
	 */
	private boolean showPending;
	/**
	 * A value of -1 means no index has been picked yet. pickRandomIndex sets it once per activity
	 * instance, and the adapter reads it through getSelectedIndex.
	 */
	private int selectedIndex = -1;
	private SheetAdapterListener adapterListener = new SheetAdapterListener() {
		@Override
		public void onTermsClicked(Competition comp) {
			Intent i = Utils.openUrlIntent(comp.getTermsLink());
			if (i.resolveActivity(getPackageManager()) != null) {
				startActivity(i);
			}
		}

		@Override
		public void onImageClicked(Image image) {
			// The tutorial appears only before it is marked done and while no image has been
			// played. It is marked done as soon as it launches, and its result (request 13) opens
			// the map for the image it returns.
			if (!getApp().isTutorialDone() && !DbHelper.isAnyPlayed(getAppContext())) {
				TutorialActivity.start(SheetDetailActivity.this, 13, image);
				getApp().setTutorialDone();
			} else {
				if (image.isLockForUser()) {
					showUnlockDialog(image);
				} else {
					openMap(image);
				}
			}
		}

		@Override
		public MapWidgetSetting getMapSetting() {
			// The setting is cached lazily. The map settings subscription sets it back to null, so
			// the next call fetches the current one.
			if (mapSetting == null) {
				mapSetting = App.MapWidgetSettings.getMapWidgetSetting();
			}
			return mapSetting;
		}

		@Override
		public boolean isPortrait() {
			return isPortrait;
		}

		@Override
		public void onStoreClicked() {
			Utils.openStorePage(SheetDetailActivity.this, new Utils.GooglePlayAppConfigWoodPuzzle());
		}

		@Override
		public int getSelectedIndex() {
			return selectedIndex;
		}

		@Override
		public void onClearProgress(Image image) {
			confirmClearProgress(image);
		}

		@Override
		public Sheet getSheet() {
			return sheet;
		}

		@Override
		public ArrayList getImages() {
			return sheet.getImages();
		}
	};

	/**
	 * The image waiting to be unlocked. It is set by unlockImage and cleared only after
	 * unlockShare has saved it.
	 */
	private Image pendingShareImage;

	RewardedAdLoadCallback rewardedAdCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			Log.w(TAG, "onAdFailedToLoad: videoAd");
			rewardedLoading = false;
			rewardedFailed = true;
			rewardedAd = null;
			// A failure still counts as settled, so a waiting unlock can fall through to the next
			// ad kind.
			if (showPending) {
				tryShowReward();
			}
		}

		@Override
		public void onAdLoaded(@NonNull RewardedAd loadedAd) {
			super.onAdLoaded(loadedAd);
			Log.i(TAG, "onAdLoaded: videoAd");
			rewardedLoading = false;
			rewardedAd = loadedAd;
			if (showPending) {
				tryShowReward();
			}
		}
	};

	private FullScreenContentCallback rewardedFullScreenCallback = new FullScreenContentCallback() {
		@Override
		public void onAdClicked() {
			super.onAdClicked();
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			rewardedAd = null;
			// The shown ad is dropped and a new one is requested for the next unlock.
			loadRewardedAd();
			if(showPending){
				tryShowReward();
			}
			// The image is unlocked only if the reward callback fired before dismissal. Closing
			// the ad early leaves it locked, with pendingShareImage still set.
			if (rewardEarned) {
				unlockShare();
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			rewardedAd = null;
			// The unlock goes on with the interstitial or the in-house ad, as after a failed load.
			rewardedFailed = true;
			tryShowReward();
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
		}
	};

	/**
	 * Cleared before each rewarded show and set by the reward listener. It is read when the ad is
	 * dismissed.
	 */
	private boolean rewardEarned = false;

	private OnUserEarnedRewardListener userEarnedRewardListener = new OnUserEarnedRewardListener() {
		@Override
		public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
			Toast.makeText(getAppContext(), R.string.sheet_detail_image_unlocked, Toast.LENGTH_SHORT).show();
			rewardEarned = true;
		}
	};


	InterstitialAdLoadCallback interstitialAdCallback = new InterstitialAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
			Log.w(TAG, "onAdFailedToLoad: interstitialAd");
			interstitialFailed = true;
			interstitialLoading = false;
			interstitialAd = null;
			if (showPending) {
				tryShowReward();
			}
		}

		@Override
		public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
			super.onAdLoaded(loadedAd);
			Log.i(TAG, "onAdLoaded: interstitialAd");
			interstitialLoading = false;
			interstitialAd = loadedAd;
			if (showPending) {
				tryShowReward();
			}
		}
	};

	private FullScreenContentCallback interstitialFullScreenCallback = new FullScreenContentCallback() {
		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
			// Unlike the rewarded path, closing the interstitial always unlocks the pending image.
			interstitialAd = null;
			unlockShare();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
			interstitialAd = null;
			interstitialFailed = true;
			tryShowReward();
		}

		@Override
		public void onAdClicked() {
			super.onAdClicked();
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
		}
	};

	private void loadInterstitialAd() {
		interstitialFailed = false;
		interstitialLoading = true;
		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), this.interstitialAdCallback);
	}

	private void loadAds() {
		// Ad types that are already loading, loaded or failed are skipped, so a second request is
		// not started.
		if (!interstitialLoading && interstitialAd == null && !interstitialFailed) {
			loadInterstitialAd();
		}
		if (!rewardedLoading && rewardedAd == null && !rewardedFailed) {
			loadRewardedAd();
		}
	}

	private void loadRewardedAd() {
		rewardedFailed = false;
		rewardedLoading = true;
		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), this.rewardedAdCallback);
	}

	private Disposable mapSettingSubscription;
	private Disposable imageSubscription;

	private void setupSubscriptions() {
		mapSettingSubscription = EventBus.getInstance().subscribeMapSettings(new Consumer<MapWidgetSetting>() {
			@Override
			public void accept(MapWidgetSetting model) {
				applyMapSetting(model);
			}

			public void applyMapSetting(final MapWidgetSetting setting) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Clearing the cache makes getMapSetting fetch the new setting when the
						// adapter redraws.
						mapSetting = null;
						adapter.refresh();
					}
				});
			}
		});

		imageSubscription = EventBus.getInstance().subscribeImages(new Consumer<Image>() {
			@Override
			public void accept(Image model) {
				replaceImage(model);
			}

			public void replaceImage(final Image image) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (sheet != null && sheet.getImages() != null) {
							// indexOf relies on Image equality, and images not on this sheet are
							// ignored. The finished count is recomputed before the adapter is told
							// that progress changed.
							int index = sheet.getImages().indexOf(image);
							if (index < 0) {
								return;
							}
							sheet.getImages().set(index, image);
							adapter.updateImage(image);
							updateFinishedCount();
							adapter.notifyProgressChanged();
						}
					}
				});
			}
		});
	}

	private void setupViews() {
		loadingView = findViewById(R.id.loading_view);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		recycler = findViewById(R.id.recyclerView);
		adapter = new SheetAdapter(this, adapterListener);

		recycler.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.VERTICAL, false));
		recycler.setAdapter(adapter);
	}

	private void updateOrientation() {
		boolean portrait = false;
		// isPortrait ends up true only when ads are enabled and the screen is in portrait. With no
		// ads it is always false.
		if (getApp().hasNoAds()) {
			portrait = false;
		} else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			portrait = false;
		} else {
			portrait = true;
		}
		isPortrait = portrait;
	}

	private void resetAdState() {
		showPending = false;
		rewardedAd = null;
		rewardedLoading = false;
		rewardedFailed = false;
		interstitialAd = null;
		interstitialLoading = false;
		interstitialFailed = false;
		// Ads are preloaded here only on Wi-Fi. Otherwise the first unlock starts loading them
		// through tryShowReward, which needs only a network connection.
		if (Utils.isNetworkConnected(getAppContext()) && Utils.isWifiConnected(getAppContext())) {
			loadAds();
		}
	}

	private void loadSheet(Bundle savedInstanceState) {
		// Saved state wins over the intent. With neither, sheetId keeps its default 0. An intent
		// whose extras lack the key yields -1, which onCreate rejects.
		if (savedInstanceState != null) {
			sheetId = savedInstanceState.getInt("SHEET_ID");
		} else if (getIntent().getExtras() != null) {
			sheetId = getIntent().getIntExtra("SHEET_ID", -1);
		}
		new LoadSheetTask(getAppContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sheetId);
	}

	private void confirmClearProgress(final Image image) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setMessage(getText(R.string.sheet_detail_progress_clear_confirm));
		dialog.setShowLogo(true);
		dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				// The same timestamp goes to the app's last save-game change and to the image.
				long now = System.currentTimeMillis();
				getApp().setLastGpgModification(now);
				image.resetProgress();
				image.getImageMapSetting().reset();
				image.setLastModification(now);
				// The count, the adapter and the event bus update right away. onDone runs after
				// the database write, then puts the stored image back into the list and asks for a
				// cloud save.
				DbHelper.updateImageAsync(getAppContext(), image, new DbHelper.CompletionListener() {
					@Override
					public void onDone() {
						int index = sheet.getImages().indexOf(image);
						sheet.getImages().set(index, image);
						adapter.updateImage(image);
						GpgSaveService.getInstance().signInToSave();
					}
				});
				updateFinishedCount();
				adapter.notifyProgressChanged();
				EventBus.getInstance().publishImage(image);
			}

			@Override
			public void onCancel() {
			}
		});
		FragmentManager manager = getSupportFragmentManager();
		// The dialog is not shown once state is saved or the manager is destroyed, because a
		// fragment transaction at that point throws.
		if (!manager.isStateSaved() && !manager.isDestroyed()) {
			dialog.show(manager);
		}
	}

	private void pickRandomIndex() {
		if (sheet == null || sheet.getImages() == null) {
			return;
		}
		if (selectedIndex > -1) {
			return;
		}
		// Runs only when a sheet with an image list is present and no index has been picked.
		// Example: 5 images and a random value of 0.5 give (int)(2.5 - 1) + 2 = 3.
		selectedIndex = (int) (Math.random() * sheet.getImages().size() - 1) + 2;
	}

	private void showUnlockDialog(Image image) {
		Bundle b = new Bundle();
		b.putParcelable("image", image);
		ImageLockDialog dialog = new ImageLockDialog();
		dialog.setArguments(b);
		FragmentManager manager = getSupportFragmentManager();
		if (!manager.isStateSaved() && !manager.isDestroyed()) {
			dialog.show(manager);
		}
	}

	private void showContent() {
		recycler.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	private void showLoading() {
		recycler.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	// True once both ad types have finished loading, successfully or not.
	private boolean canShowReward() {
		if (rewardedLoading) {
			return false;
		}
		if (interstitialLoading) {
			return false;
		}
		// An ad type counts as settled when its ad is held or its load failed. For example, a
		// failed rewarded load and a loaded interstitial give true.
		boolean showRewarded = rewardedAd != null || rewardedFailed;
		boolean showInterstitial = interstitialAd != null || interstitialFailed;
		return showRewarded && showInterstitial;
	}

	// Prefers the rewarded ad, then the interstitial, then the in-house ad.
	private void tryShowReward() {
		showPending = true;
		// showPending is set first, so the load callbacks come back here once both types settle.
		// Without a network a toast is shown and nothing loads.
		if (Utils.isNetworkConnected(getAppContext())) {
			if (canShowReward()) {
				if (!rewardedFailed) {
					showRewardedAd();
				} else if (!interstitialFailed) {
					showInterstitialAd();
				} else {
					showWoodPuzzleAd();
				}
			} else {
				// While it waits, the loading view hides the list. loadAds starts only the types
				// that are not already loading, loaded or failed.
				showLoading();
				loadAds();
			}
		} else {
			Toast.makeText(getAppContext(), R.string.sheet_detail_reward_advertisement_connection_error, Toast.LENGTH_LONG).show();
		}
	}

	private void showRewardedAd() {
		showContent();
		showPending = false;
		// rewardEarned is cleared so that a reward from an earlier show can't unlock this image.
		rewardEarned = false;
		rewardedAd.setFullScreenContentCallback(this.rewardedFullScreenCallback);
		rewardedAd.show(this, this.userEarnedRewardListener);
	}

	private void showInterstitialAd() {
		showContent();
		Toast.makeText(getAppContext(), R.string.sheet_detail_image_unlocked, Toast.LENGTH_SHORT).show();
		showPending = false;
		interstitialAd.setFullScreenContentCallback(this.interstitialFullScreenCallback);
		interstitialAd.show(this);
	}

	private void showWoodPuzzleAd() {
		showContent();
		Toast.makeText(getAppContext(), R.string.sheet_detail_image_unlocked, Toast.LENGTH_SHORT).show();
		showPending = false;
		// The in-house ad activity reports back with request code 10, and RESULT_OK there unlocks
		// the pending image.
		WoodBlockPuzzleAdActivity.start(this, 10);
	}

	public static void launch(android.app.Activity activity, int sheetId) {
		Intent i = new Intent(activity, SheetDetailActivity.class);
		i.putExtra("SHEET_ID", sheetId);
		activity.startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result goes to the superclass.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			unlockShare();
		} else if (requestCode == 13 && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("image"))
				MapActivity.startMapActivity(this, data.getParcelableExtra("image"));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void unlockShare() {
		// Nothing happens when no image is pending. The flag is saved first, and publishing, the
		// cloud save and opening the map wait until the write completes.
		if (pendingShareImage != null) {
			pendingShareImage.setShareUnlocked(true);
			DbHelper.updateImageAsync(getAppContext(), pendingShareImage, new DbHelper.CompletionListener() {
				@Override
				public void onDone() {
					EventBus.getInstance().publishImage(pendingShareImage);
					GpgSaveService.getInstance().signInToSave();
					openMap(pendingShareImage);
					pendingShareImage = null;
				}
			});
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_detail_activity);
		setupSubscriptions();
		setupViews();
		loadSheet(savedInstanceState);
		// A negative id finishes the activity, although the load task has already been queued by
		// then.
		if (sheetId < 0) {
			Toast.makeText(getAppContext(), "Error", Toast.LENGTH_SHORT).show();
			finish();
		}
		resetAdState();
		updateOrientation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both subscriptions are made in onCreate, so they exist when this runs.
		mapSettingSubscription.dispose();
		imageSubscription.dispose();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets loadSheet reload the same sheet after the activity is recreated.
		outState.putInt("SHEET_ID", sheetId);
	}

	/**
	 * onPreExecute clears the sheet and shows the loading view on the UI thread. doInBackground
	 * reads the sheet from the database, and onPostExecute stores it, picks the random index and
	 * shows the list.
	 */
	private class LoadSheetTask extends AsyncTask<Integer, Object, Sheet> {
		Context context;

		public LoadSheetTask(Context context) {
			this.context = context;
		}

		protected Sheet loadInBackground(Integer... ids) {
			int id = ids[0];
			return DbHelper.getSheetById(context, id);
		}

		protected void showSheet(Sheet sheet) {
			SheetDetailActivity.this.sheet = sheet;
			pickRandomIndex();
			adapter.refresh();
			showContent();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sheet = null;
			adapter.refresh();
			showLoading();
		}

		@Override
		protected Sheet doInBackground(Integer... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Sheet sheet) {
			showSheet(sheet);
		}

	}

	@Override
	public void unlockImage(Image image) {
		// The image is kept so the ad callbacks know what to unlock once an ad finishes.
		pendingShareImage = image;
		tryShowReward();
	}

	private void openMap(Image image) {
		MapActivity.startMapActivity(SheetDetailActivity.this, image);
	}

	private void updateFinishedCount() {
		int finished = 0;
		// An active image counts as finished once its finished count reaches its points count. For
		// example, three active images at 10/10, 4/10 and 12/10 give 2.
		for (Image image : sheet.getImages()) {
			if (image.isActive()) {
				if (image.getFinishedCount() >= image.getPointsCount()) {
					finished += 1;
				}
			}
		}
		sheet.setFinishedCount(finished);
	}
}
