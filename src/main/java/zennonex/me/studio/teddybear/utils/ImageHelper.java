/*
 * Holds static state shared process-wide (the shape items and styles lists, a cached bitmap and
 * font file names) plus two bitmap helpers: one flattens two layers into one image, the other
 * decodes a downsampled resource.
 */
package zennonex.me.studio.teddybear.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import zennonex.me.studio.teddybear.ShapeUtils.ShapeItem;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeStyle;

public class ImageHelper {
    public static Bitmap cachedBitmap;
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<ShapeItem>();
    public static ArrayList<ShapeStyle> shapeStyles = new ArrayList<ShapeStyle>();
    public static String[] fontFileNames = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf"};

    public static Bitmap createBitmapFromViews(RelativeLayout photoLayer, RelativeLayout stickerLayer) {
        // The result takes the photo layer's size, so any sticker-layer content outside those
        // bounds is clipped.
        Bitmap bitmap = Bitmap.createBitmap(photoLayer.getWidth(), photoLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoLayer.draw(canvas);
        // Stickers are drawn after the photos so they end up on top.
        stickerLayer.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the resource sampled down by the largest power of two that keeps both sides at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // Example: a 1000x800 resource with 200x200 requested doubles to 2, then 4 (250x200), and
        // stops because 1000/8 falls below 200.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
