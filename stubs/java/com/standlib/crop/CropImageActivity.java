package com.standlib.crop;

import android.app.Activity;

public class CropImageActivity extends Activity {
}
