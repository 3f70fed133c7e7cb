package com.standlib.crop;

public class CropImageView {
    public enum c {
        ON, OFF
    }
}
