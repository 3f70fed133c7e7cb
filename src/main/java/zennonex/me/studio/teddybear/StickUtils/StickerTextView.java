package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class StickerTextView extends StickerView {
    public StickerTextView(Context context, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
    }

    public void settext(String text) {
    }

    public void settextcolor(int color) {
    }

    public void settypeface(Typeface typeface) {
    }

    public void setshader(int patternPos, boolean enabled) {
    }

    public void setColorCombinationShaderAddText(int shaderPos, boolean enabled) {
    }
}
