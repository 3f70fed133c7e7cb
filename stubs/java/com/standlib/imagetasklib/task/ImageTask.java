// Part of the stand-in for com.standlib.imagetasklib (image task library): ImageTask saves a bitmap into the
// creations folder ("1") or sets it as the wallpaper ("3"), on the calling thread.
package com.standlib.imagetasklib.task;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTask {
    private final Activity activity;
    private final String folderName;

    public ImageTask(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void process(Bitmap bitmap, String task) {
        if (bitmap == null) {
            f.a(activity, "Sorry, something went wrong");
            return;
        }
        try {
            if ("1".equals(task)) {
                File folder = new File(Environment.getExternalStorageDirectory(), folderName);
                folder.mkdirs();
                File file = File.createTempFile("IMG_", ".png", folder);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                f.a(activity, "Image saved to " + folderName);
            } else if ("3".equals(task)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                f.a(activity, "Wallpaper set");
            }
        } catch (IOException e) {
            f.a(activity, "Sorry, something went wrong");
        }
    }
}
