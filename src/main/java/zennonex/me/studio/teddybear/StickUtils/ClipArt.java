/*
 * Shows a drawable in an ImageView as the main view of a StickerView, which supplies dragging,
 * scaling, rotation, opacity and delete.
 */
package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A sticker on the editor: its drawable, arranged as every StickerView is. */
public class ClipArt extends StickerView {
    /**
     * This signature takes navigationMenu before opacityMenu, unlike StickerView and ShapeView, so
     * callers must pass those two menus in this order.
     */
    public ClipArt(Context context, Drawable drawable, SeekBar seekBar, LinearLayout navigationMenu, LinearLayout opacityMenu,
                   LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        setMainView(image);
    }
}
