package com.google.android.gms.common.data;

import java.io.File;

/**
 * Stand-in for the Play services BitmapTeleporter: carries a bitmap across a binder, spilling to a
 * temporary directory.
 */
public class BitmapTeleporter {
    private File tempDir;

    public void setTempDir(File tempDir) {
        this.tempDir = tempDir;
    }
}
