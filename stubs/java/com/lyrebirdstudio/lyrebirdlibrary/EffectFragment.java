package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;

public class EffectFragment {
    public static Object d;

    public static void a() {
    }

    public static void a(int effect, Bitmap bitmap) {
    }
}
