/*
 * Takes no arguments, so the call says loading finished but not which ads or how many.
 */
package cz.elvodor.dotmania.app;

/**
 * Told by NativeAdLoader when a batch of native-ad loads has finished.
 */
public interface IAdLoadListener {
    void notifyAdLoaded();
}
