package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.widget.FrameLayout;

public class StickerView extends FrameLayout {
    public StickerView(Context context) {
        super(context);
    }

    public void setControlItemsHidden() {
    }
}
