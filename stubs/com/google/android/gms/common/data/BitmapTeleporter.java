package com.google.android.gms.common.data;

import java.io.File;

/**
 * Stand-in for the Play services BitmapTeleporter: carries a bitmap across a binder, spilling to a
 * temporary directory. V2(File) is setTempDir.
 */
public class BitmapTeleporter {
    private File tempDir;

    public void V2(File tempDir) {
        this.tempDir = tempDir;
    }
}
