package com.google.android.gms.common.data;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Play services BitmapTeleporter: carries a bitmap across a binder, spilling to a
 * temporary directory. V2(File) is setTempDir.
 */
public class BitmapTeleporter {
    private final Bitmap bitmap;
    private File tempDir;

    public BitmapTeleporter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void V2(File tempDir) {
        this.tempDir = tempDir;
    }
}
