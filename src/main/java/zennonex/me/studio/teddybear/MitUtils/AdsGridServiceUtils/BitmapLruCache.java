/*
 * Volley image cache that holds decoded bitmaps keyed by URL and sizes each entry in kilobytes, so
 * the LRU limit is a kilobyte budget.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSizeKb(key, value);
    }

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    /**
     * One eighth of the heap limit in KB. For example, a 256 MB limit gives 262144 KB, which
     * yields a 32768 KB cache.
     */
    public static int getDefaultCacheSize() {
        final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    /**
     * Row bytes times height, divided by 1024. A 192 by 192 ARGB_8888 bitmap has 768 row bytes, so
     * 768 times 192 gives 147456 bytes, which is 144 KB. Integer division rounds bitmaps under
     * 1024 bytes down to 0.
     */
    protected int bitmapSizeKb(String url, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
