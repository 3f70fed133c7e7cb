package zennonex.me.studio.teddybear.utils;

import java.util.ArrayList;

public class ColorPalettes {
    public static ArrayList<Integer> getSolidColors() {
        return new ArrayList<Integer>();
    }

    public static int[] getRainbowColors() {
        return new int[0];
    }

    public static int[] getYellowOrangeColors() {
        return new int[0];
    }

    public static int[] getRedBlueColors() {
        return new int[0];
    }

    public static int[] getOrangePinkColors() {
        return new int[0];
    }

    public static int[] getTealGreyColors() {
        return new int[0];
    }

    public static int[] getCyanBlueColors() {
        return new int[0];
    }

    public static int[] getYellowGreenColors() {
        return new int[0];
    }

    public static int[] getLightBlueGreenColors() {
        return new int[0];
    }

    public static int[] getDeepOrangeBlueGreyColors() {
        return new int[0];
    }

    public static int[] getDeepOrangePurpleColors() {
        return new int[0];
    }

    public static int[] getTealPinkColors() {
        return new int[0];
    }

    public static int[] getPurpleOrangeColors() {
        return new int[0];
    }

    public static int[] getTealLightBlueColors() {
        return new int[0];
    }

    public static int[] getCyanLightGreenColors() {
        return new int[0];
    }
}
