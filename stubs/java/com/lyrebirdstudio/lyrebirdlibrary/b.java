/*
 * Stand-in for the effects library com.lyrebirdstudio.lyrebirdlibrary, which can't be had here: a holds the
 * names of the effects of EffectFragment.d, in their order, for the effect strip (adapter e).
 */
package com.lyrebirdstudio.lyrebirdlibrary;

public class b {
    public static String[] a = {"Grey", "Sepia", "Invert", "Bright", "Dark", "Brighter", "Contrast", "Soft",
            "Punch", "Swap RB", "GBR", "BRG", "Swap RG", "Red", "Green", "Blue", "No red", "No green", "No blue",
            "Red tint", "Green tint", "Blue tint", "Warm", "Cool", "Vivid", "Muted", "Grey neg", "Night", "Poster",
            "B&W", "Threshold", "Solarize", "Light", "Deep"};
}
