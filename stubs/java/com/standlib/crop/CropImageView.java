/*
 * Part of the stand-in for the crop library com.standlib.crop: c is the guidelines setting that
 * CropImage's builder takes; the crop screen shows no guidelines.
 */
package com.standlib.crop;

public class CropImageView {
    public enum c {
        ON
    }
}
