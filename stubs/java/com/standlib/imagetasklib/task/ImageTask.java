package com.standlib.imagetasklib.task;

import android.app.Activity;
import android.graphics.Bitmap;

public class ImageTask {
    public ImageTask(Activity activity, String folderName, String shareText) {
    }

    public void process(Bitmap bitmap, String task) {
    }
}
