package com.google.android.gms.games.video;

/**
 * Stand-in for the Play Games video CaptureState: whether game play is being recorded, and how.
 */
public final class CaptureState {
    private final boolean capturing;
    private final int captureMode;
    private final boolean paused;

    /**
     * The fields are stored but no getters read them, unlike Play Games' CaptureState.
     */
    public CaptureState(boolean capturing, int captureMode, boolean paused) {
        this.capturing = capturing;
        this.captureMode = captureMode;
        this.paused = paused;
    }
}
