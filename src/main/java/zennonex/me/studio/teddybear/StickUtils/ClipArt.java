package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ClipArt extends StickerView {
    public ClipArt(Context context, Drawable drawable, SeekBar seekBar, LinearLayout navigationMenu, LinearLayout opacityMenu,
                   LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
    }

    public void hideControls() {
    }
}
