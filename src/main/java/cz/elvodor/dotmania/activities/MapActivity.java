/*
 * Runs the play screen for one dot image: it takes the Image from saved state or the launch
 * intent, loads its map in the background and hands it to the MapWidget and the MapPreviewView.
 * The widget reports progress, zoom, centre, viewport and taps back through callbacks here, which
 * write them into the Image and refresh the labels. Reaching the last point switches to the
 * finished layout, schedules a rating dialog and then reveals sharing. Settings events from the
 * EventBus are applied on the UI thread. onPause and resetProgress save the image in the
 * background, and interstitial ads are requested at progress thresholds.
 */
package cz.elvodor.dotmania.activities;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.dialog.ConfirmDialog;
import cz.elvodor.dotmania.ui.dialog.ConfirmDialog.ConfirmDialogListener;
import cz.elvodor.dotmania.ui.widgets.Map.MapPreviewView;
import cz.elvodor.dotmania.ui.widgets.Map.MapPreviewViewSetting;
import cz.elvodor.dotmania.ui.widgets.Map.MapRect;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidget;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import gpg.save.GpgSaveService;

import loader.MapLoadTask;
import loader.MapLoader;

import utils.TimeFormatter;

import fragments.MapSettingsFragment;

import share.ShareImageTask;

import animation.Animators;
import animation.OrientationHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;

/**
 * One instance serves as the orientation animation listener, the map load callback, the widget
 * callback and the EventBus consumer, so the loader, the widget, the animations and the bus all
 * report back into the fields below.
 */
public class MapActivity extends Activity implements OrientationHelper.OrientationListener, MapLoader.MapLoadCallback, MapWidget.MapWidgetCallback, Consumer {
	/**
	 * Holds the map-settings subscription made in onCreate; onDestroy disposes it so the bus stops
	 * calling accept on a destroyed activity.
	 */
	private Disposable subscription;

	private View rootLayout;
	private View backButton;
	private View finishedActions;
	private ImageView showLastButton;
	private ImageView showLastDisabledIcon;
	private View helpButton;
	private View settingButton;
	private View previewButton;
	private View debugNextButton;
	private View restartButton;
	private View leaderboardsButton;
	private View settingButton2;
	private View unfinishedActions;
	private TextView helpCountText;
	private TextView finishedPointsText;
	private TextView spendTimeText;
	private MapWidget mapWidget;
	private MapPreviewView mapPreview;
	private View shareButton;
	private View loadingView;
	private Image image;
	/**
	 * Set by showPreview and hidePreview and cleared in onStateChanged for states 3 and 4; while
	 * it is true, togglePreview ignores clicks.
	 */
	private boolean previewTransitioning;
	/**
	 * Once the player has used the show-last button, updateLastLocationButton stops the blinking
	 * hint for the rest of this activity instance.
	 */
	private boolean lastLocationShown;
	/**
	 * Non-null only while a rating dialog is scheduled but not yet shown; isRatingPending reads
	 * it, and back handling and share button visibility depend on it.
	 */
	private Runnable ratingRunnable;
	private InterstitialAd interstitialAd;
	/**
	 * Counts ads requested for this image; maybeShowAd compares it with the thresholds to decide
	 * which ad comes next.
	 */
	private int adShowCount;
	private FrameLayout settingsCover;
	private View settingsOverlay;
	private View wrongClickView;
	private View backHolder;
	private View showLastHolder;
	private View helpHolder;
	private View settingHolder;
	private View previewHolder;
	private View restartHolder;
	private View leaderboardsHolder;
	private View settingHolder2;

	/**
	 * Resolved lazily by getMapSetting and replaced by applyMapSetting; the widget and the preview
	 * receive this same object.
	 */
	private MapWidgetSetting mapSetting;
	private MapSettingsFragment settingsFragment;
	private Animators.BlinkAnimator blinkAnimator;
	/**
	 * Stays false until onMapLoaded, so clicks on show-last, help and settings do nothing while
	 * the map is still loading.
	 */
	private boolean mapLoaded;
	private boolean settingsAnimating;
	/**
	 * Copied from getApp().hasNoAds() in readHelpHintFlag; when true, maybeShowAd returns without
	 * requesting an ad.
	 */
	private boolean showHelpHint;
	/**
	 * Start of the current unfinished play session, or null when none is open; updateSpendTime
	 * adds time only when it is set.
	 */
	private Date sessionStart;
	/**
	 * A new handler is created for each scheduled rating; showRatingDialog uses it to remove the
	 * pending post.
	 */
	private Handler delayHandler;
	private Handler uiHandler = new Handler();
	/**
	 * Kept as a single instance so showWrongClick can remove an earlier post before posting again,
	 * which gives rapid repeated taps a fresh 200 ms each time.
	 */
	private Runnable hideWrongClickRunnable = new Runnable() {
		@Override
		public void run() {
			hideWrongClick();
		}
	};

	/**
	 * The image travels as the "image" extra, which restoreState reads when there is no saved
	 * state.
	 */
	public static final void startMapActivity(Activity activity, Image image) {
		Intent intent = new Intent(activity, MapActivity.class);
		intent.putExtra("image", image);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		// Order matters: restoreState must run before refreshUi and loadMap because both read
		// image, and findViews must run before refreshUi touches any view.
		subscription = EventBus.getInstance().subscribeMapSettings(this);
		restoreState(savedInstanceState);
		findViews();
		refreshUi();
		loadMap();
		onSetupDone();
		readHelpHintFlag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the settings subscription so accept is no longer called on this destroyed activity.
		subscription.dispose();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens a timing session only for an unfinished image; onPause closes it through
		// updateSpendTime.
		startSpendTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// image is null only when the activity was started with no saved state and no "image"
		// extra.
		if (image != null) {
			updateSpendTime();
			// The same timestamp goes to the image and to the app's last-save marker, so both
			// record the same moment of change.
			long time = System.currentTimeMillis();
			image.setLastModification(time);
			getApp().setLastGpgModification(time);
			// The sign-in-to-save call waits for the database write to finish, so it sees the
			// updated image.
			DbHelper.updateImageAsync(getAppContext(), image, new DbHelper.CompletionListener() {
				@Override
				public void onDone() {
					GpgSaveService.getInstance().signInToSave();
				}
			});
			EventBus.getInstance().publishImage(image);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code showRatingDialog passes to the rating dialog; when it returns,
		// ratingRunnable is already null, so the share button can appear alongside the finished
		// layout.
		if (requestCode == 100) {
			setupShareButton();
			showFinishedLayout();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("image", image);
		// The ad count survives recreation, so a rotation does not make the 33%, 50% and 66% ads
		// show again. The key must match restoreState.
		outState.putInt("showedAdCount", adShowCount);
	}

	@Override
	public void accept(Object event) {
		// The cast requires every event delivered through subscribeMapSettings to be a
		// MapWidgetSetting; any other type throws ClassCastException here.
		applyMapSetting((MapWidgetSetting) event);
	}

	public void applyMapSetting(final MapWidgetSetting setting) {
		// runOnUiThread lets the event arrive on any thread while the views below are still
		// changed only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mapSetting = setting;
				// Writing into the image's own setting makes the change persist with the image; if
				// the image has no map setting, only the activity field and the views change.
				if (image.getImageMapSetting() != null) {
					image.getImageMapSetting().setMapSetting(mapSetting);
				}
				mapWidget.setMapSetting(setting);
				mapPreview.setSetting(mapSetting);
				applyThemeColors();
			}
		});
	}

	@Override
	public boolean isBackHandled() {
		// A pending rating comes first: back shows the dialog at once, cancelling the delayed
		// post, and then recomputes the share button now that nothing is pending. An open settings
		// panel comes next.
		if (isRatingPending()) {
			showRatingDialog();
			setupShareButton();
			return true;
		} else if (isSettingsShown()) {
			hideSettings();
			return true;
		} else {
			return super.isBackHandled();
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		// Saved state wins over the intent. adShowCount is restored only from saved state, so a
		// fresh launch starts at zero ads; with neither source, image stays null.
		if (savedInstanceState != null) {
			image = savedInstanceState.getParcelable("image");
			adShowCount = savedInstanceState.getInt("showedAdCount");
		} else if (getIntent().hasExtra("image")) {
			image = getIntent().getExtras().getParcelable("image");
		}
	}

	private void onSetupDone() {
	}

	private void findViews() {
		rootLayout = findViewById(R.id.layout);
		backButton = findViewById(R.id.back);
		backHolder = findViewById(R.id.back_holder);
		unfinishedActions = findViewById(R.id.actions_holder_unfinished);
		finishedActions = findViewById(R.id.actions_holder_finished);
		showLastButton = findViewById(R.id.action_show_last);
		showLastHolder = findViewById(R.id.action_show_last_holder);
		showLastDisabledIcon = findViewById(R.id.action_show_last_disabled);
		helpButton = findViewById(R.id.action_next);
		helpHolder = findViewById(R.id.action_next_holder);
		settingButton = findViewById(R.id.action_setting);
		settingHolder = findViewById(R.id.action_setting_holder);
		previewButton = findViewById(R.id.action_preview);
		previewHolder = findViewById(R.id.action_preview_holder);
		debugNextButton = findViewById(R.id.action_debug_next);
		restartButton = findViewById(R.id.action_restart);
		restartHolder = findViewById(R.id.action_restart_holder);
		leaderboardsButton = findViewById(R.id.action_leaderboards);
		leaderboardsHolder = findViewById(R.id.action_leaderboards_holder);
		settingButton2 = findViewById(R.id.action_setting2);
		settingHolder2 = findViewById(R.id.action_setting2_holder);
		helpCountText = findViewById(R.id.next_count);
		finishedPointsText = findViewById(R.id.finished_count_points);
		spendTimeText = findViewById(R.id.spend_time);
		mapWidget = findViewById(R.id.map_widget);
		mapPreview = findViewById(R.id.map_preview);
		settingsCover = findViewById(R.id.map_settings_fragment_cover);
		settingsOverlay = findViewById(R.id.map_settings_background_overlay);
		wrongClickView = findViewById(R.id.map_wrong_click);
		shareButton = findViewById(R.id.shareButton);
		loadingView = findViewById(R.id.loading_view);
	}

	/**
	 * Called from onCreate and again from resetProgress; each call reinstalls the listeners and
	 * recomputes every label and visibility from the current image.
	 */
	private void refreshUi() {
		applyThemeColors();
		setupBackButton();
		setupListeners();
		updateHelpCount();
		updateCountLabels();
		updatePreviewVisibility();
		setupSettingsOverlay();
		showSettingsFragment();
		setupShareButton();
		updateSpendTimeLabel();
	}

	private void applyThemeColors() {
		// Both branches must set the same views so that switching modes repaints every control; a
		// new button needs an entry in each branch.
		if (getApp().isDarkMode()) {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.background_dark));
			mapPreview.setBackgroundResource(R.drawable.map_preview_frame_background_darkmode);
			finishedPointsText.setTextColor(getResources().getColor(R.color.text_color_white));
			spendTimeText.setTextColor(getResources().getColor(R.color.text_color_white));
			backButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) backButton).setImageResource(R.drawable.ic_button_back_darkmode_selector);
			backHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode);
			showLastButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			showLastButton.setImageResource(R.drawable.ic_last_loc_darkmode_selector);
			showLastDisabledIcon.setImageResource(R.drawable.ic_last_loc_active);
			showLastHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			settingButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) settingButton).setImageResource(R.drawable.ic_settings_darkmode_selector);
			settingHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			previewButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) previewButton).setImageResource(R.drawable.ic_preview_darkmode_selector);
			previewHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			helpButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) helpButton).setImageResource(R.drawable.ic_help_darkmode_selector);
			helpHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			restartButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) restartButton).setImageResource(R.drawable.ic_restart_darkmode_selector);
			restartHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			leaderboardsButton.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) leaderboardsButton).setImageResource(R.drawable.ic_leaderboards_darkmode_selector);
			leaderboardsHolder.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
			settingButton2.setBackgroundResource(R.drawable.map_button_background_darkmode_selector);
			((ImageView) settingButton2).setImageResource(R.drawable.ic_settings_darkmode_selector);
			settingHolder2.setBackgroundResource(R.drawable.map_button_shadow_darkmode_selector);
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.background_white));
			mapPreview.setBackgroundResource(R.drawable.map_preview_frame_background);
			finishedPointsText.setTextColor(getResources().getColor(R.color.text_color_black));
			spendTimeText.setTextColor(getResources().getColor(R.color.text_color_black));
			backButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) backButton).setImageResource(R.drawable.ic_button_back_selector);
			backHolder.setBackgroundResource(R.drawable.map_button_shadow);
			showLastButton.setBackgroundResource(R.drawable.map_button_background_selector);
			showLastButton.setImageResource(R.drawable.ic_last_loc_selector);
			showLastDisabledIcon.setImageResource(R.drawable.ic_last_loc);
			showLastHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			settingButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) settingButton).setImageResource(R.drawable.ic_settings_selector);
			settingHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			previewButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) previewButton).setImageResource(R.drawable.ic_preview_selector);
			previewHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			helpButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) helpButton).setImageResource(R.drawable.ic_help_selector);
			helpHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			restartButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) restartButton).setImageResource(R.drawable.ic_restart_selector);
			restartHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			leaderboardsButton.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) leaderboardsButton).setImageResource(R.drawable.ic_leaderboards_selector);
			leaderboardsHolder.setBackgroundResource(R.drawable.map_button_shadow_selector);
			settingButton2.setBackgroundResource(R.drawable.map_button_background_selector);
			((ImageView) settingButton2).setImageResource(R.drawable.ic_settings_selector);
			settingHolder2.setBackgroundResource(R.drawable.map_button_shadow_selector);
		}
	}

	private void setupBackButton() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setupListeners() {
		setupLastLocationButton();
		setupHelpButton();
		setupSettingsButtons();
		setupPreviewButton();
		setupDebugButton();
		setupRestartButton();
		setupLeaderboardsButton();
		setupLongClickHints();
		if (isImageFinished()) {
			showFinishedLayout();
		} else {
			showUnfinishedLayout();
		}
	}

	private void setupLeaderboardsButton() {
		leaderboardsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaderboardActivity.launch(MapActivity.this, image);
			}
		});
	}

	private void setupLongClickHints() {
		OnLongClickListener listener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String text = null;
				// The seven views registered below share this single listener, and each of their
				// ids has a case here.
				switch (v.getId()) {
					case R.id.action_setting:
					case R.id.action_setting2:
						text = getString(R.string.map_activity_settings);
						break;
					case R.id.action_preview:
						text = getString(R.string.map_activity_preview);
						break;
					case R.id.action_next:
						text = getString(R.string.map_activity_helps);
						break;
					case R.id.action_show_last:
						text = getString(R.string.map_activity_show_last_point);
						break;
					case R.id.action_restart:
						text = getString(R.string.map_activity_restart);
						break;
					case R.id.action_leaderboards:
						text = getString(R.string.map_activity_leaderboards);
						break;
				}
				Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
				return true;
			}
		};
		showLastButton.setOnLongClickListener(listener);
		helpButton.setOnLongClickListener(listener);
		settingButton.setOnLongClickListener(listener);
		previewButton.setOnLongClickListener(listener);
		restartButton.setOnLongClickListener(listener);
		leaderboardsButton.setOnLongClickListener(listener);
		settingButton2.setOnLongClickListener(listener);
	}

	private void setupLastLocationButton() {
		showLastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapLoaded) {
					mapWidget.focusCurrent();
					lastLocationShown = true;
					updateLastLocationButton();
				}
			}
		});
		updateLastLocationButton();
	}

	private void updateLastLocationButton() {
		// The button blinks only on an untouched image: no finished points, scale exactly 1, and
		// the button not yet used here.
		if (image != null && image.getFinishedCount() == 0 && image.getImageMapSetting().getScale() == 1 &&
		    !lastLocationShown) {
			// The animator is created once; the disabled icon is shown at creation and hidden
			// again in the else branch.
			if (blinkAnimator == null) {
				blinkAnimator = new Animators.BlinkAnimator(showLastButton, showLastDisabledIcon, 1000, 0, 1);
				showLastDisabledIcon.setVisibility(View.VISIBLE);
			}
			blinkAnimator.start();
		} else {
			if (blinkAnimator != null) {
				blinkAnimator.stop();
			}
			showLastDisabledIcon.setVisibility(View.GONE);
		}
	}

	private void setupHelpButton() {
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapLoaded) {
					useHelp();
				}
			}
		});
	}

	/**
	 * Both settings buttons share one toggle, and it does nothing until the map has loaded.
	 */
	private void setupSettingsButtons() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapLoaded) {
					if (isSettingsShown()) {
						hideSettings();
					} else {
						showSettings();
					}
				}
			}
		};
		settingButton.setOnClickListener(listener);
		settingButton2.setOnClickListener(listener);
	}

	private void setupPreviewButton() {
		previewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePreview();
			}
		});
	}

	private void setupDebugButton() {
		debugNextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapWidget.advance();
			}
		});
		debugNextButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!image.isFinished()) {
					// Jumps to five points before the end: with 120 points the index becomes 115,
					// and with fewer than five points it becomes 0.
					int index = Math.max(image.getPointsCount() - 5, 0);
					mapWidget.setCurrentIndex(index);
					Toast.makeText(getAppContext(), "HA HA", Toast.LENGTH_SHORT).show();
					return true;
				} else {
					return false;
				}
			}
		});
		// The button is hidden right after its listeners are attached.
		debugNextButton.setVisibility(View.GONE);
	}

	private void setupRestartButton() {
		restartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays selected while the dialog is open and is deselected on either
				// answer.
				restartButton.setSelected(true);
				ConfirmDialog confirmDialog = new ConfirmDialog();
				confirmDialog.setDarkmodeEnabled(getApp().isDarkMode());
				confirmDialog.setMessage(getText(R.string.sheet_detail_progress_clear_confirm));
				confirmDialog.setShowLogo(true);
				confirmDialog.setConfirmDialogListener(new ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						restartButton.setSelected(false);
						resetProgress();
					}

					@Override
					public void onCancel() {
						restartButton.setSelected(false);
					}
				});
				confirmDialog.show(getSupportFragmentManager());
			}
		});
	}

	private void updateHelpCount() {
		if (image != null) {
			helpCountText.setText(String.valueOf(image.getHelpCount()));
		}
	}

	private void updateCountLabels() {
		if (image != null && !image.isFinished()) {
			finishedPointsText.setVisibility(View.VISIBLE);
			// A stored count of 0 is displayed as 1, so a fresh 250-point image reads "1/250".
			// This matches onIndexChanged, which stores index 0 as 0 and any other index n as n+1.
			String finished = String.valueOf(image.getFinishedCount() == 0 ? 1 : image.getFinishedCount());
			String points = String.valueOf(image.getPointsCount());

			finishedPointsText.setText(finished + "/" + points);
		} else {
			finishedPointsText.setVisibility(View.GONE);
		}
	}

	private void loadMap() {
		new MapLoadTask(getAppContext(), image, this).load();
	}

	@Override
	public void onMapLoaded(Map map) {
		mapWidget.setMapWidgetCallback(this);
		mapWidget.setMap(map, image, getMapSetting());
		// Converts the stored count back to a widget index: a count of 10 gives index 9, while
		// counts of 0 and 1 pass through unchanged, matching the mapping in onIndexChanged.
		mapPreview.setMap(map, getMapSetting(), image.getFinishedCount() > 1 ? image.getFinishedCount() - 1 : image.getFinishedCount());
		// From this point on, the show-last, help and settings clicks take effect.
		mapLoaded = true;
	}

	public MapWidgetSetting getMapSetting() {
		// Resolution order: the cached field first, then the setting saved with the image, then
		// the app-wide default. The result is cached so later calls return the same object.
		if (mapSetting == null) {
			if (image.getImageMapSetting() != null && image.getImageMapSetting().getMapSetting() != null) {
				mapSetting = image.getImageMapSetting().getMapSetting();
			} else {
				mapSetting = App.MapWidgetSettings.getMapWidgetSetting();
			}
		}
		return mapSetting;
	}

	private void useHelp() {
		if (image.hasAnyHelp()) {
			// A help is consumed only when the widget reports that it actually advanced; with no
			// help left, the widget is not touched at all.
			if (mapWidget.tryAdvance()) {
				image.decrementHelpCount();
				updateHelpCount();
			}
		} else {
			Toast.makeText(getAppContext(), R.string.map_activity_no_help_left, Toast.LENGTH_SHORT).show();
		}
	}

	private void updatePreviewVisibility() {
		// The preview shows when the stored preference says visible and the image is unfinished,
		// so finishing the image hides it without changing the preference.
		boolean visible = isPreviewShown();
		mapPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
		previewButton.setSelected(visible);
		mapPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the preview toggles the main widget's zoom.
				mapWidget.toggleZoom();
			}
		});
	}

	private boolean isPreviewShown() {
		MapPreviewViewSetting setting = App.MapPreviewSettings.getMapPreviewSetting();
		return setting.isVisible() && !isImageFinished();
	}

	private void setupSettingsOverlay() {
		settingsOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the overlay closes the settings; returning false lets the touch
				// continue to the views underneath.
				hideSettings();
				return false;
			}
		});
	}

	private void showSettingsFragment() {
		String tag = MapSettingsFragment.class.getSimpleName();
		// Looks up an existing fragment by tag first, so refreshUi calls and activity recreation
		// never add a second copy.
		settingsFragment = (MapSettingsFragment) getSupportFragmentManager().findFragmentByTag(tag);
		if (settingsFragment == null) {
			settingsFragment = new MapSettingsFragment();
			getSupportFragmentManager().beginTransaction()
			.add(R.id.map_settings_fragment_container, settingsFragment, tag).commit();
		}
	}

	@Override
	public void onIndexChanged(int index) {
		if (image != null) {
			// Converts the widget index to the stored count: index 0 stays 0, and index 9 becomes
			// 10.
			image.setFinishedCount(index == 0 ? 0 : index + 1);
			updateCountLabels();
			if (!image.isFinished()) {
				maybeShowAd();
			} else {
				// On completion the session time is closed before the label reads it; the preview
				// hides because isPreviewShown is now false, and the share button stays hidden
				// while the rating is pending.
				updateSpendTime();
				updateSpendTimeLabel();
				disableActions();
				updatePreviewVisibility();
				mapWidget.zoomToStart();
				scheduleRatingDialog();
				setupShareButton();
			}
			mapPreview.setCurrentIndex(index);
			updateLastLocationButton();
		}
	}

	private void scheduleRatingDialog() {
		delayHandler = new Handler();
		ratingRunnable = new Runnable() {
			@Override
			public void run() {
				showRatingDialog();
			}
		};
		// The rating dialog opens 3 s after completion unless a back press or showRatingDialog
		// shows it sooner.
		delayHandler.postDelayed(ratingRunnable, 3000);
	}

	private boolean isRatingPending() {
		return ratingRunnable != null;
	}

	private void startSpendTimer() {
		if (image != null) {
			if (!image.isFinished()) {
				sessionStart = new Date();
			}
		}
	}

	private void updateSpendTime() {
		if (sessionStart != null) {
			Date end = new Date();
			// Whole seconds, truncated: a 95 400 ms session adds 95.
			long seconds = (end.getTime() - sessionStart.getTime()) / 1000;
			image.addSpendTime((int) seconds);
		}
		// Clearing the start means a second call adds nothing until startSpendTimer opens a new
		// session.
		sessionStart = null;
	}

	private void updateSpendTimeLabel() {
		if (isImageFinished()) {
			spendTimeText.setText(TimeFormatter.format(image.getSpendTime()));
			spendTimeText.setVisibility(View.VISIBLE);
		} else {
			spendTimeText.setVisibility(View.GONE);
		}
	}

	private void showRatingDialog() {
		if (ratingRunnable != null) {
			// Removing the pending post keeps the dialog from opening a second time when back has
			// already shown it early.
			delayHandler.removeCallbacks(ratingRunnable);
			ratingRunnable = null;
		}
		ImageFinishRatingDialog.show(this, image, 100, getApp().isDarkMode());
	}

	@Override
	public void onScaleChanged(float scale) {
		if (image != null) {
			// Scale, centre and similar values are written into the image's map setting so that
			// onPause saves them along with the progress.
			image.getImageMapSetting().setScale(scale);
		}
	}

	@Override
	public void onViewportChanged(MapRect rect) {
		mapPreview.setSegment(rect);
	}

	@Override
	public void onStateChanged(int state) {
		// 1 and 2 end the settings animation, 3 and 4 the preview animation
		if (state == 1 || state == 2) {
			settingsAnimating = false;
		} else if (state == 3 || state == 4) {
			previewTransitioning = false;
		}
	}

	private void togglePreview() {
		if (previewTransitioning) {
			return;
		}
		// The current state is read from the stored preference, then flipped and saved, so the
		// choice also applies to images opened later.
		boolean wasShown = isPreviewShown();
		if (!wasShown) {
			showPreview();
		} else {
			hidePreview();
		}
		previewButton.setSelected(!wasShown);
		MapPreviewViewSetting setting = App.MapPreviewSettings.getMapPreviewSetting();
		setting.setVisible(!wasShown);
		App.MapPreviewSettings.saveMapPreviewSetting(setting);
	}

	private boolean isSettingsShown() {
		// The visibility of the cover is the only record of whether the settings panel is open.
		return settingsCover.getVisibility() == View.VISIBLE;
	}

	private void showPreview() {
		previewTransitioning = true;
		int screenOrientation = getResources().getConfiguration().orientation;
		switch (screenOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				OrientationHelper.rotateTo(mapPreview, this, 4);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				OrientationHelper.rotateLandscape(mapPreview, this, 3);
				break;
		}
	}

	private void hidePreview() {
		previewTransitioning = true;
		int screenOrientation = getResources().getConfiguration().orientation;
		switch (screenOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				OrientationHelper.rotateBack(mapPreview, this, 4);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				OrientationHelper.rotateLandscapeBack(mapPreview, this, 4);
				break;
		}
	}

	private void showWrongClick() {
		wrongClickView.setVisibility(View.VISIBLE);
		// Flashes the wrong-click view for 200 ms after a tap on a point.
		uiHandler.removeCallbacks(hideWrongClickRunnable);
		uiHandler.postDelayed(hideWrongClickRunnable, 200);
	}

	private void hideWrongClick() {
		wrongClickView.setVisibility(View.GONE);
		uiHandler.removeCallbacks(hideWrongClickRunnable);
	}

	private void showSettings() {
		// Requests are ignored while an animation runs; onStateChanged clears the flag for states
		// 1 and 2. The overlay shows at once so a touch elsewhere closes the panel.
		if (!settingsAnimating) {
			settingsAnimating = true;
			settingButton.setSelected(true);
			settingButton2.setSelected(true);
			int screenOrientation = getResources().getConfiguration().orientation;
			switch (screenOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					OrientationHelper.rotatePortrait(settingsCover, this, 1);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					OrientationHelper.rotateTo(settingsCover, this, 1);
					break;
			}
			settingsOverlay.setVisibility(View.VISIBLE);
		}
	}

	private void hideSettings() {
		if (!settingsAnimating) {
			settingsAnimating = true;
			settingButton.setSelected(false);
			settingButton2.setSelected(false);
			int screenOrientation = getResources().getConfiguration().orientation;
			switch (screenOrientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					OrientationHelper.rotatePortraitBack(settingsCover, this, 2);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					OrientationHelper.rotateBack(settingsCover, this, 2);
					break;
			}
			settingsOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Affects only the unfinished-layout controls; the second settings button, restart and
	 * leaderboards keep working.
	 */
	private void disableActions() {
		showLastButton.setEnabled(false);
		helpButton.setEnabled(false);
		previewButton.setSelected(false);
		previewButton.setEnabled(false);
		settingButton.setEnabled(false);
		showLastHolder.setEnabled(false);
		helpHolder.setEnabled(false);
		settingHolder.setEnabled(false);
		previewHolder.setEnabled(false);
	}

	/**
	 * Re-enables everything disableActions turned off; the preview button's selection is set
	 * separately by updatePreviewVisibility.
	 */
	private void enableActions() {
		showLastButton.setEnabled(true);
		helpButton.setEnabled(true);
		previewButton.setEnabled(true);
		settingButton.setEnabled(true);
		showLastHolder.setEnabled(true);
		helpHolder.setEnabled(true);
		settingHolder.setEnabled(true);
		previewHolder.setEnabled(true);
	}

	private boolean isImageFinished() {
		return image != null && image.isFinished();
	}

	private void showUnfinishedLayout() {
		enableActions();
		unfinishedActions.setVisibility(View.VISIBLE);
		finishedActions.setVisibility(View.INVISIBLE);
	}

	private void showFinishedLayout() {
		// INVISIBLE rather than GONE keeps the hidden bar's space, so the layout does not shift
		// between the two states.
		finishedActions.setVisibility(View.VISIBLE);
		unfinishedActions.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCenterChanged(PointF point) {
		if (image != null) {
			image.getImageMapSetting().setZeroPoint(point);
		}
	}

	@Override
	public void onPointTapped() {
		showWrongClick();
	}

	private void resetProgress() {
		// Follows the same save sequence as onPause, then rebuilds the UI, reloads the map from
		// the reset image, and opens a new timing session because the image is now unfinished.
		long time = System.currentTimeMillis();
		getApp().setLastGpgModification(time);
		image.resetProgress();
		image.getImageMapSetting().reset();
		image.setLastModification(time);
		DbHelper.updateImageAsync(getAppContext(), image, new DbHelper.CompletionListener() {
			@Override
			public void onDone() {
				GpgSaveService.getInstance().signInToSave();
			}
		});
		EventBus.getInstance().publishImage(image);
		refreshUi();
		loadMap();
		startSpendTimer();
	}

	private void readHelpHintFlag() {
		showHelpHint = getApp().hasNoAds();
	}

	private void maybeShowAd() {
		if (!Utils.isNetworkConnected(getAppContext()) || showHelpHint) {
			return;
		}
		int totalCount = image.getPointsCount();
		int currentCount = image.getFinishedCount();
		// The division is integer arithmetic before conversion: with 300 points, 152 finished
		// gives 15200/300 = 50, so there is no ad yet, while 153 gives 51 and triggers one.
		float percentage = currentCount * 100 / totalCount;
		if (totalCount < 400) {
			// show first ad over 50%, never show second ad
			if (adShowCount == 0) {
				if (percentage > 50) {
					showAd();
				}
			}
		} else {
			// show first ad over 33%, show second ad over 66%, never show third
			if (adShowCount == 0) {
				if (percentage > 33) {
					showAd();
				}
			} else if (adShowCount == 1) {
				if (percentage > 66) {
					showAd();
				}
			}
		}
	}

	private void showAd() {
		// The counter is raised before loading, so a failed load still uses up that slot and later
		// index changes do not request it again.
		adShowCount++;
		InterstitialAd.load(this, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd loadedAd) {
				super.onAdLoaded(loadedAd);
				interstitialAd = loadedAd;
				// The ad is shown as soon as it loads, from inside the load callback.
				loadedAd.show(MapActivity.this);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				interstitialAd = null;
			}
		});
	}

	private void setupShareButton() {
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareImage();
				// The loading view stays up until ShareImageTask delivers the file.
				loadingView.setVisibility(View.VISIBLE);
			}
		});
		// Sharing appears only once the image is finished and no rating dialog is still pending.
		if (isImageFinished() && !isRatingPending()) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
	}

	private void shareImage() {
		// Loads the map again separately from the widget, renders it to a file, and offers a share
		// chooser. A null intent shows a toast instead, and both paths hide the loading view and
		// call unlockShare.
		new MapLoadTask(getAppContext(), image, new MapLoader.MapLoadCallback() {
			@Override
			public void onMapLoaded(Map map) {
				new ShareImageTask(new ShareImageTask.ShareImageListener() {
					@Override
					public void onImageReady(File file) {
						Intent intent = Utils.createShareIntent(file);
						if (intent != null) {
							startActivity(Intent.createChooser(intent, "Share image..."));
						} else {
							Toast.makeText(getContext(), R.string.image_rating_dialog_share_error, Toast.LENGTH_LONG).show();
						}
						loadingView.setVisibility(View.GONE);
						unlockShare(getContext(), image);
					}

					@Override
					public Context getContext() {
						return getAppContext();
					}
				}, image, map).start();
			}
		}).load();
	}

	/**
	 * Static so other screens can call it. It unlocks the first locked image in the same sheet,
	 * saves it in the background, and publishes it and signs in to save only after the write
	 * finishes. If no image is locked, nothing happens.
	 */
	public static void unlockShare(Context context, final Image image) {
		final Image imageToUnlock = getFirstLockedImage(context, image);
		if (imageToUnlock != null) {
			imageToUnlock.setShareUnlocked(true);
			DbHelper.updateImageAsync(context, imageToUnlock, new DbHelper.CompletionListener() {
				@Override
				public void onDone() {
					EventBus.getInstance().publishImage(imageToUnlock);
					GpgSaveService.getInstance().signInToSave();
				}
			});
		}
	}

	private static Image getFirstLockedImage(Context context, Image image) {
		return DbHelper.getFirstLockedImageInSheet(context, image.getSheetId());
	}

}
