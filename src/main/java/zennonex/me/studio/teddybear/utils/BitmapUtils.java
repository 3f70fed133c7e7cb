package zennonex.me.studio.teddybear.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapUtils {
    /** Longest side that the editor works with. */
    public static final int MAX_SIDE = 1024;

    /**
     * Decodes the file that the Uri's path names, sampled down by powers of two until its longest
     * side fits MAX_SIDE; null when the file can't be read.
     */
    public static Bitmap decodeBitmapFile(Uri fileUri) {
        if (fileUri == null || fileUri.getPath() == null) {
            return null;
        }
        String path = fileUri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
