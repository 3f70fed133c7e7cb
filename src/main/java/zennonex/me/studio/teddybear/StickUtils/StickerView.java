package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class StickerView extends FrameLayout {
    protected View mainView;

    public StickerView(Context context, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                       LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
    }

    protected void setMainView(View view) {
        mainView = view;
        addView(view);
    }

    protected void applyOpacity(int alpha) {
        mainView.setAlpha(alpha / 255f);
    }

    public void setControlItemsHidden() {
    }
}
