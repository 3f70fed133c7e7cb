/*
 * Wraps one drawable resource id; StickerTextView.setshader decodes it as a repeating text
 * pattern.
 */
package zennonex.me.studio.teddybear.ShapeUtils;

public class ShapeStyle {
    private int drawableId;

    public ShapeStyle(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
