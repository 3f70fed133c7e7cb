/*
 * Puts a bitmap on the editor as the background of an ImageView inside the StickerView frame,
 * which supplies moving, scaling, rotating and the controls. Opacity goes to the background
 * drawable instead of the whole view. Deleting also drops the matching entry from the shared
 * ImageHelper.shapeItems list.
 */
package zennonex.me.studio.teddybear.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import zennonex.me.studio.teddybear.StickUtils.StickerView;
import zennonex.me.studio.teddybear.utils.ImageHelper;

/** A photo on the editor: its masked bitmap is the background of its ImageView; arranged as every StickerView is. */
public class ShapeView extends StickerView {
    ImageView imageView;

    public ShapeView(Context context, Bitmap bitmap, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                     LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        setMainView(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void applyOpacity(int alpha) {
        // The seek bar's 0..255 value is set straight on the drawable that the constructor
        // installed as the background.
        imageView.getBackground().setAlpha(alpha);
    }

    @Override
    protected void delete() {
        // The view leaves its parent first; the list cleanup below does not depend on that.
        super.delete();
        // Stops at the first entry whose viewId matches this view's id, so any other entries with
        // the same id stay in the list.
        for (int i = 0; i < ImageHelper.shapeItems.size(); i++) {
            if (ImageHelper.shapeItems.get(i).getViewId() == getId()) {
                ImageHelper.shapeItems.remove(i);
                break;
            }
        }
    }
}
