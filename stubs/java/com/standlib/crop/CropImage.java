package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder();
    }

    public static ActivityResult a(Intent data) {
        return new ActivityResult();
    }

    public static class ActivityBuilder {
        public ActivityBuilder a(CropImageView.c guidelines) {
            return this;
        }

        public ActivityBuilder c(boolean b) {
            return this;
        }

        public ActivityBuilder d(boolean b) {
            return this;
        }

        public ActivityBuilder a(int x, int y) {
            return this;
        }

        public void a(Activity activity) {
        }
    }

    public static class ActivityResult {
        public Uri c() {
            return null;
        }
    }
}
