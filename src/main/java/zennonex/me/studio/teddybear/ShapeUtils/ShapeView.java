package zennonex.me.studio.teddybear.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ShapeView extends FrameLayout {
    ImageView imageView;

    public ShapeView(Context context, Bitmap bitmap, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                     LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void hideControls() {
    }
}
