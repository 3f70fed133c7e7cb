package zennonex.me.studio.teddybear.utils;

import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapUtils {
    public static Bitmap decodeBitmapFile(Uri fileUri) {
        return null;
    }
}
