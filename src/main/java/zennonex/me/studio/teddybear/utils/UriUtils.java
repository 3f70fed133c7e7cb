package zennonex.me.studio.teddybear.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {
    /**
     * The file path behind a Uri's path: the path itself when it names a file, else the media
     * store row whose id ends the path (such as /external/images/media/12); null when neither.
     */
    public static String getFilePath(Context context, String uriPath) {
        if (uriPath == null) {
            return null;
        }
        if (new File(uriPath).isFile()) {
            return uriPath;
        }
        String id = Uri.parse(uriPath).getLastPathSegment();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
