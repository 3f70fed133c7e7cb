/*
 * Supplies colours as ARGB ints: fourteen solid colours, and fourteen gradients that each have
 * their own method and can also be chosen by position through getGradientColors. Every call builds
 * new arrays and lists, so a caller can change what it gets without affecting anyone else.
 */
package zennonex.me.studio.teddybear.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorPalettes {
    /**
     * Returns a new, changeable list of fourteen colours on each call.
     */
    public static ArrayList<Integer> getSolidColors() {
        return new ArrayList<Integer>(Arrays.asList(0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
                0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
                0xFF9E9E9E));
    }

    /**
     * The gradient at pos, in the order of AddtextActivity's gradient buttons (0 = rainbow …
     * 13 = cyan/light green). A pos outside 0..13 throws.
     */
    public static int[] getGradientColors(int pos) {
        // The order of this table defines the positions; for example, 2 gives red/blue and 13
        // gives cyan/light green. All fourteen arrays are built on every call.
        int[][] gradients = {getRainbowColors(), getYellowOrangeColors(), getRedBlueColors(), getOrangePinkColors(),
                getTealGreyColors(), getCyanBlueColors(), getYellowGreenColors(), getLightBlueGreenColors(),
                getDeepOrangeBlueGreyColors(), getDeepOrangePurpleColors(), getTealPinkColors(),
                getPurpleOrangeColors(), getTealLightBlueColors(), getCyanLightGreenColors()};
        return gradients[pos];
    }

    public static int[] getRainbowColors() {
        // Seven stops. LinearGradient spaces them evenly when passed null positions, as
        // StickerTextView does.
        return new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0};
    }

    public static int[] getYellowOrangeColors() {
        // Each two-colour gradient runs from its first colour to its second.
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueColors() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkColors() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyColors() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueColors() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    public static int[] getYellowGreenColors() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLightBlueGreenColors() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] getDeepOrangeBlueGreyColors() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDeepOrangePurpleColors() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkColors() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeColors() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueColors() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenColors() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
