package zennonex.me.studio.teddybear.utils;

import android.content.Context;

public class UriUtils {
    public static String getFilePath(Context context, String uriPath) {
        return uriPath;
    }
}
