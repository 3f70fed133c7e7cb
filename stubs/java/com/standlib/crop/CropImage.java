/*
 * Stand-in for the crop library com.standlib.crop, which can't be had here: a small working
 * replacement with only the members that the app calls. a(Uri)...a(Activity) starts
 * CropImageActivity for request 203; its result Intent carries the cropped file's Uri as its data.
 */
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult a(Intent data) {
        return new ActivityResult(data == null ? null : data.getData());
    }

    public static class ActivityBuilder {
        private final Uri source;
        private int aspectX, aspectY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guidelines: the crop screen shows none, so the choice changes nothing. */
        public ActivityBuilder a(CropImageView.c guidelines) {
            return this;
        }

        /** Multi-touch: not offered by the crop screen. */
        public ActivityBuilder c(boolean enabled) {
            return this;
        }

        /** Fixed aspect ratio: a(int, int) sets it. */
        public ActivityBuilder d(boolean fixed) {
            return this;
        }

        public ActivityBuilder a(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public void a(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's file Uri. */
        public Uri c() {
            return uri;
        }
    }
}
