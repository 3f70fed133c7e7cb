/*
 * Stand-in for the effects library com.lyrebirdstudio.lyrebirdlibrary, which can't be had here: only the members
 * that the app calls. d is the table of the 34 effects (0..33), built by a(); a(int, Bitmap) applies one of them
 * to the pixels of a mutable ARGB_8888 bitmap.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;

public class EffectFragment {
    /** Per effect: r, g, b rows of a colour matrix (three weights and an offset each), then a curve (0 none). */
    public static float[][] d;

    public static void a() {
        float r = .3f, g = .59f, b = .11f;
        d = new float[][]{
                {r, g, b, 0, r, g, b, 0, r, g, b, 0, 0},                                 // greyscale
                {.39f, .77f, .19f, 0, .35f, .69f, .17f, 0, .27f, .53f, .13f, 0, 0},       // sepia
                {-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255, 0},                         // invert
                {1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40, 0},                               // brighter
                {1, 0, 0, -40, 0, 1, 0, -40, 0, 0, 1, -40, 0},                            // darker
                {1, 0, 0, 90, 0, 1, 0, 90, 0, 0, 1, 90, 0},                               // much brighter
                {1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64, 0},                   // more contrast
                {.6f, 0, 0, 51, 0, .6f, 0, 51, 0, 0, .6f, 51, 0},                         // less contrast
                {2, 0, 0, -128, 0, 2, 0, -128, 0, 0, 2, -128, 0},                         // strong contrast
                {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},                                  // swap red and blue
                {0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0},                                  // rotate channels left
                {0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},                                  // rotate channels right
                {0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0},                                  // swap red and green
                {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},                                  // red only
                {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},                                  // green only
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},                                  // blue only
                {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},                                  // no red
                {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},                                  // no green
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},                                  // no blue
                {1, 0, 0, 60, 0, 1, 0, 0, 0, 0, 1, 0, 0},                                 // red tint
                {1, 0, 0, 0, 0, 1, 0, 60, 0, 0, 1, 0, 0},                                 // green tint
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 60, 0},                                 // blue tint
                {1.2f, 0, 0, 0, 0, 1, 0, 0, 0, 0, .8f, 0, 0},                             // warm
                {.8f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.2f, 0, 0},                             // cool
                {1.7f, -.6f, -.1f, 0, -.3f, 1.4f, -.1f, 0, -.3f, -.6f, 1.9f, 0, 0},       // saturate
                {.65f, .3f, .05f, 0, .15f, .8f, .05f, 0, .15f, .3f, .55f, 0, 0},          // desaturate
                {-r, -g, -b, 255, -r, -g, -b, 255, -r, -g, -b, 255, 0},                   // grey negative
                {0, 0, 0, 0, r * 1.2f, g * 1.2f, b * 1.2f, 0, 0, 0, 0, 0, 0},             // night vision
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1},                                  // posterize
                {r, g, b, 0, r, g, b, 0, r, g, b, 0, 2},                                  // black and white
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 2},                                  // threshold per channel
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 3},                                  // solarize
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 4},                                  // lighten mid-tones
                {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5}};                                 // darken mid-tones
    }

    public static void a(int effect, Bitmap bitmap) {
        if (d == null) {
            a();
        }
        float[] m = d[effect];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], rgb = new int[3];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            for (int k = 0; k < 3; k++) {
                float v = m[k * 4] * (c >> 16 & 0xff) + m[k * 4 + 1] * (c >> 8 & 0xff) + m[k * 4 + 2] * (c & 0xff) + m[k * 4 + 3];
                rgb[k] = curve((int) m[12], Math.max(0, Math.min(255, Math.round(v))));
            }
            pixels[i] = (c & 0xff000000) | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static int curve(int kind, int v) {
        switch (kind) {
            case 1:
                return v & 0xc0;
            case 2:
                return v < 128 ? 0 : 255;
            case 3:
                return v < 128 ? v : 255 - v;
            case 4:
                return (int) (Math.sqrt(v / 255.0) * 255);
            case 5:
                return v * v / 255;
            default:
                return v;
        }
    }
}
