package zennonex.me.studio.teddybear.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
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
        Bitmap bitmap = Bitmap.createBitmap(photoLayer.getWidth(), photoLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoLayer.draw(canvas);
        stickerLayer.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        return null;
    }
}
