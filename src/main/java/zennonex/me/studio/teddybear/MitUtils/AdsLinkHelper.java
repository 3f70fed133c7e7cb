package zennonex.me.studio.teddybear.MitUtils;

import android.app.Activity;
import android.content.Context;

public class AdsLinkHelper {
    public static void openPrivacyPolicy(Context context) {
    }

    public static void openStoreLink(Activity activity, String packageName) {
    }
}
