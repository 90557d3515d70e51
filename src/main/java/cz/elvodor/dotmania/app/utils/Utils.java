/*
 * Static helpers used across the app: dp-to-pixel conversion, preparing the storage directory,
 * reading asset text, network and emulator checks, MD5 hex hashing, rounding, and building view
 * and share intents. The store-page helper takes a GooglePlayAppConfig, whose two implementations
 * supply the redirect, web-store and market URIs for two apps. openStorePage picks among these
 * URIs depending on connectivity and on whether a market handler is installed.
 */
package cz.elvodor.dotmania.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Utils {

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so each
			// byte becomes exactly two digits; for example, 0x0a gives "10a" and then "0a".
			sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
		}

		return sb.toString();
	}

	public static float dpToPx(Context context, float dp){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 160 dpi is the baseline density; for example, 10 dp at 480 dpi gives 10 * 3 = 30 px.
		return (dp*(metrics.densityDpi/160f));
	}

	public static String getStorageDirectory(){
		String path;
		try {
			// getExternalFilesDir can return null when external storage is unavailable. The
			// resulting NullPointerException selects the app's internal data directory instead.
			path = App.getContext().getExternalFilesDir(null).getAbsolutePath();
		}
		catch (NullPointerException e) {
			path = App.getContext().getApplicationInfo().dataDir;
		}
		File f = new File(path);
		if( !f.exists() ){
			f.mkdir();
			f.mkdirs();
		}
		// An empty .nomedia file tells media scanners to skip this directory; a failure to create
		// it is only logged.
		File nomedia = new File(path + "/.nomedia");
		if(!nomedia.exists()){
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return path;
	}

	public static String readAsset(AssetManager assetManager, String fileName){
		InputStream is = null;
		try {
			is = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			// If the asset cannot be opened the result is an empty string; a read error later
			// returns whatever text was read before it.
			return "";
		}
		Reader reader = new InputStreamReader(is);
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[16 * 1024];
		int len;
		try {
			while ((len = reader.read(buf)) > 0) sb.append(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			reader.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static Intent createViewIntent(Uri uri){
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_DOCUMENT with MULTIPLE_TASK opens the target in its own task, and NO_HISTORY keeps
		// it off the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}

	public static Intent createShareIntent(File imageFile){
		Uri imageUri;
		try {
			// If the file cannot be mapped to a content URI, the method returns null, so callers
			// must check for null.
			imageUri = FileProvider.getUriForFile(App.getContext(), "cz.elvodor.dotmania.fileprovider", imageFile);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		sendIntent.setType("image/*");
		// The read grant lets the receiving app open the content URI.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.putExtra(Intent.EXTRA_TEXT, App.getContext().getString(R.string.image_rating_dialog_share_text) + " https://play.google.com/store/apps/details?id=cz.elvodor.dotmania");
		return sendIntent;
	}

	public static int dpToPxInt(Context context, float dp){
		// The cast truncates toward zero, so 2.7 px becomes 2.
		return (int)dpToPx(context, dp);
	}


	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mgr =
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected.
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	public static boolean isWifiConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) { // connected to the internet
			// Unlike isNetworkConnected, this checks only the type of the active network, not
			// whether it is connected.
			return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

	public static boolean isEmulator() {
		// A heuristic: a match on any one of these build properties counts as an emulator.
		return Build.FINGERPRINT.startsWith("generic")
			|| Build.FINGERPRINT.startsWith("unknown")
			|| Build.MODEL.contains("google_sdk")
			|| Build.MODEL.contains("Emulator")
			|| Build.MODEL.contains("Android SDK built for x86")
			|| Build.MANUFACTURER.contains("Genymotion")
			|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
			|| "google_sdk".equals(Build.PRODUCT);
	}

	public static String md5(String str){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 or UTF-8 is unavailable; callers then get an empty string.
		return "";
	}

	public static void openStorePage(Activity activity, GooglePlayAppConfig config){
		// With a network, the market URI is tried first and the web store is the fallback. Without
		// one, the redirect URI is opened with a plain view intent and none of the task flags.
		if (Utils.isNetworkConnected(App.getContext())) { // network available
			try
			{
				activity.startActivity(createViewIntent(config.getMarketUri()));
			}
			catch (android.content.ActivityNotFoundException e)
			{ // google play app not installed
				activity.startActivity(createViewIntent(config.getStoreWebUri()));
			}
		}
		else
		{ // redirect to google market page
			activity.startActivity(new Intent(Intent.ACTION_VIEW, config.getRedirectUri()));
		}
	}

	public static Intent openUrlIntent(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static int roundToInt(double d){
		double abs = Math.abs(d);
		int i = (int)abs;
		// Rounds halves away from zero: 2.5 gives 3, -2.5 gives -3, and -2.4 gives -2.
		if(abs - i < 0.5) {
			return d < 0 ? -i : i;
		}
		if(d < 0) {
			return (-(i+1));
		}
		return (i+1);
	}

	public interface GooglePlayAppConfig
	{
		public Uri getRedirectUri();
		public Uri getStoreWebUri();
		public Uri getMarketUri();
	}

	public static class GooglePlayAppConfigDotMania implements GooglePlayAppConfig
	{
		@Override
		public Uri getRedirectUri() {
			return Uri.parse("http://apps.example/app_redirect.php?app=dotmania");
		}

		@Override
		public Uri getStoreWebUri() {
			return Uri.parse("https://play.google.com/store/apps/details?id=cz.elvodor.dotmania");
		}

		@Override
		public Uri getMarketUri() {
			return Uri.parse("market://details?id=cz.elvodor.dotmania");
		}
	}

	public static class GooglePlayAppConfigWoodPuzzle implements GooglePlayAppConfig
	{
		@Override
		public Uri getRedirectUri()
		{
			return Uri.parse("http://apps.example/app_redirect.php?app=wood_block_puzzle_game");
		}
		@Override
		public Uri getStoreWebUri()
		{
			return Uri.parse("https://play.google.com/store/apps/details?id=elvodor.wood.block.puzzle");
		}
		@Override
		public Uri getMarketUri()
		{
			return Uri.parse("market://details?id=elvodor.wood.block.puzzle");
		}
	}

}
