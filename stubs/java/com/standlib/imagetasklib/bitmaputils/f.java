package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;

public class f {
    public static void a(Context context, String message) {
    }

    public static void a(Context context, int messageId) {
    }
}
