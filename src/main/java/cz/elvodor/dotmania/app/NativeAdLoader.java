/*
 * Keeps a queue of preloaded native ads in static state behind a lazily created singleton. Each
 * request adds to pendingLoads and builds an AdLoader. Its callbacks append loaded ads to
 * availableAds or just log failures, and in both cases call onAdLoadFinished, which decrements the
 * count. When the count reaches zero, every registered listener gets notifyAdLoaded. takeAd hands
 * out the oldest ad and at once requests one replacement.
 */
package cz.elvodor.dotmania.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

public class NativeAdLoader {

    private final static String TAG = "a";

    private static int pendingLoads; //count of unfinished loads
    private static ArrayList<NativeAd> availableAds;
    private static ArrayList<IAdLoadListener> listeners;
    private static NativeAdLoader instance;

    /**
     * The first call initialises the ads SDK, creates the shared lists and starts loading one ad.
     */
    public static NativeAdLoader getInstance() {
        if(instance == null){
            MobileAds.initialize(App.getContext());
            init();
            // preload runs after init because the load callbacks write to the lists that init
            // creates.
            instance.preload();
        }
        return instance;
    }

    private static void init() {
        instance = new NativeAdLoader();
        availableAds = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    private NativeAdLoader(){

    }


    public void preload(){
        requestAds(1);
    }

    //Call this method to request next ad. return null if no ad is available. In this case you can start preloader...
    public NativeAd takeAd(){
        NativeAd nativeAd = null;
        if(availableAds.isEmpty()){
            return null;
        }
        // Takes the head of the list, so ads are handed out in the order they loaded.
        nativeAd = availableAds.get(0);
        availableAds.remove(nativeAd);

        //preload next one
        requestAds(1);
        return nativeAd;
    }

    private void requestAds(int count){
        // The count rises before the load starts, so any later callback decrements a total that
        // already includes this request.
        pendingLoads += count;
        AdLoader.Builder builder = createAdLoader();
        // One AdLoader is built per request and asked for count ads.
        builder.build().loadAds(new AdRequest.Builder().build(), count);
    }

    private AdLoader.Builder createAdLoader(){

        AdLoader.Builder builder = new AdLoader.Builder(App.getContext(), "TODO");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d(TAG, "onContentAdLoaded: Native ad");
                        availableAds.add(nativeAd);
                        onAdLoadFinished();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.d(TAG, "onAdFailedToLoad: Native ad");
                        // A failure also finishes a load; without this, pendingLoads would stay
                        // above zero and listeners would never be notified.
                        onAdLoadFinished();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build());

        return builder;
    }

    private void onAdLoadFinished() {
        pendingLoads--;
        notifyIfAllLoaded();
    }

    private void notifyIfAllLoaded() {
        // Listeners fire only once every outstanding request has finished. For example, with two
        // requests in flight and one done, pendingLoads is 1 and nothing is notified.
        if (pendingLoads == 0) {
            notifyLoadEnd();
        }
    }

    private void notifyLoadEnd() {
        Log.d(TAG, "notifyAdLoadEnd: availableAds: " + availableAds.size());
        for(IAdLoadListener l : listeners){
            l.notifyAdLoaded();
        }
    }
}
