/*
 * Holds the app's fixed settings as static fields: the creations folder name, a share text, and
 * arrays of drawable ids for frames, shape masks, their thumbnails and eight sticker categories.
 * The arrays are public and not final, so any code can replace them or change their entries.
 */
package zennonex.me.studio.teddybear.utils;

import zennonex.me.studio.teddybear.R;

public class AppConfig {
    // creations folder under the external storage, shared with provider_paths.xml
    public static final String folderName = "Teddy Bear Photo Frames";
    public static final String shareText = "Made with Teddy Bear Photo Frames";

    /**
     * frames and frameThumbs both hold three ids.
     */
    public static Integer[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    public static Integer[] frameThumbs = {R.drawable.frame_thumb1, R.drawable.frame_thumb2, R.drawable.frame_thumb3};
    /**
     * shapeMasks and shapeThumbs both hold four ids.
     */
    public static Integer[] shapeMasks = {R.drawable.shape_mask1, R.drawable.shape_mask2, R.drawable.shape_mask3, R.drawable.shape_mask4};
    public static Integer[] shapeThumbs = {R.drawable.shape_thumb1, R.drawable.shape_thumb2, R.drawable.shape_thumb3, R.drawable.shape_thumb4};

    /**
     * A category gets a tab only when listed in SmileyActivity.categories, whose order gives
     * CATAGORY_NAME "1" to "8".
     */
    public static Integer[] stickerCategory1 = {R.drawable.sticker1_1, R.drawable.sticker1_2, R.drawable.sticker1_3};
    public static Integer[] stickerCategory2 = {R.drawable.sticker2_1, R.drawable.sticker2_2, R.drawable.sticker2_3};
    public static Integer[] stickerCategory3 = {R.drawable.sticker3_1, R.drawable.sticker3_2, R.drawable.sticker3_3};
    public static Integer[] stickerCategory4 = {R.drawable.sticker4_1, R.drawable.sticker4_2, R.drawable.sticker4_3};
    public static Integer[] stickerCategory5 = {R.drawable.sticker5_1, R.drawable.sticker5_2, R.drawable.sticker5_3};
    public static Integer[] stickerCategory6 = {R.drawable.sticker6_1, R.drawable.sticker6_2, R.drawable.sticker6_3};
    public static Integer[] stickerCategory7 = {R.drawable.sticker7_1, R.drawable.sticker7_2, R.drawable.sticker7_3};
    public static Integer[] stickerCategory8 = {R.drawable.sticker8_1, R.drawable.sticker8_2, R.drawable.sticker8_3};
}
