package zennonex.me.studio.teddybear.utils;

import zennonex.me.studio.teddybear.R;

public class AppConfig {
    // creations folder under the external storage, shared with provider_paths.xml
    public static final String folderName = "Teddy Bear Photo Frames";
    public static final String shareText = "Made with Teddy Bear Photo Frames";

    public static Integer[] frames = {};
    public static Integer[] frameThumbs = {};
    public static Integer[] shapeMasks = {};
    public static Integer[] shapeThumbs = {};

    public static Integer[] stickerCategory1 = {};
    public static Integer[] stickerCategory2 = {};
    public static Integer[] stickerCategory3 = {};
    public static Integer[] stickerCategory4 = {};
    public static Integer[] stickerCategory5 = {};
    public static Integer[] stickerCategory6 = {};
    public static Integer[] stickerCategory7 = {};
    public static Integer[] stickerCategory8 = {};
}
