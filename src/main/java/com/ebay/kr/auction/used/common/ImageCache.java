/*
 * Saves bitmaps as PNG files named by the hexadecimal hash code of their address and reads them
 * back by the same name. A read returns null whenever the folder, the address or the file is
 * missing.
 */
package com.ebay.kr.auction.used.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * RemoteImageHelper's disk cache: one file per image address in the given folder. A null folder
 * caches nothing.
 */
public class ImageCache {
    private final File dir;

    public ImageCache(String dir) {
        this.dir = dir == null ? null : new File(dir);
    }

    private File fileOf(String url) {
        // Equal addresses always map to the same file name.
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public Bitmap getBitmap(String url) {
        if (dir == null || url == null || !fileOf(url).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(fileOf(url).getPath());
    }

    public void saveBitmap(Bitmap bitmap, String url) {
        // The folder is created on the first save if it is missing; if that fails, nothing is
        // written.
        if (dir == null || url == null || bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
