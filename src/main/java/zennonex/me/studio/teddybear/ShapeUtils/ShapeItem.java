/*
 * Holds one photo slot's state: its ImageView, a view id, a shape index and three bitmaps
 * (original, masked and source) that other code sets and reads. Plain getters and setters, with no
 * checks on any value.
 */
package zennonex.me.studio.teddybear.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ShapeItem {
    private ImageView imageView;
    /**
     * ShapeView.delete compares this with its own getId(), so an entry is removed only when viewId
     * equals the id of the ShapeView it belongs to.
     */
    private int viewId;
    private int shapeIndex;
    private Bitmap originalBitmap;
    private Bitmap maskedBitmap;
    private Bitmap sourceBitmap;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getMaskedBitmap() {
        return maskedBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }
}
