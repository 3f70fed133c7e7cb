/*
 * TextView subclass that replaces its typeface with a font loaded from the app's assets. The font
 * is applied only when the view is created with XML attributes.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import zennonex.me.studio.teddybear.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        applyFont(null);
    }

    /**
     * The constructor that takes only a Context passes null, so views built in code keep the
     * default typeface.
     */
    private void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);

            // The typed array is only recycled and no attribute is read, so every inflated
            // instance gets this asset font, created anew for each view.
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(),
                    "Typo Quik Bold_Demo.otf");
            setTypeface(customFont);
            typedArray.recycle();
        }
    }
}
