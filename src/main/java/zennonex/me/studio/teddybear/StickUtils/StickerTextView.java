package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zennonex.me.studio.teddybear.utils.ColorPalettes;
import zennonex.me.studio.teddybear.utils.ImageHelper;

/**
 * A text sticker drawn as AddtextActivity previews it: colour, font, and a pattern or gradient
 * shader on the text paint. Of setshader and setColorCombinationShaderAddText the later enabled
 * call wins; a disabled one changes nothing.
 */
public class StickerTextView extends StickerView {
    TextView textView;

    public StickerTextView(Context context, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(40.0f);
        setMainView(textView);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** The pattern of ImageHelper.shapeStyles at patternPos, repeated over the text. */
    public void setshader(int patternPos, boolean enabled) {
        if (enabled) {
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    ImageHelper.shapeStyles.get(patternPos).getDrawableId()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /** The gradient of AddtextActivity.applyGradientColor at shaderPos. */
    public void setColorCombinationShaderAddText(int shaderPos, boolean enabled) {
        if (enabled) {
            Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, ColorPalettes.getGradientColors(shaderPos), null,
                    Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180.0f);
            shader.setLocalMatrix(matrix);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
            textView.getPaint().setShader(shader);
        }
    }
}
