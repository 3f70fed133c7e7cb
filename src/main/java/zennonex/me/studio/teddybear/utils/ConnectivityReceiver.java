/*
 * Reports whether the device has an active network that is connected or connecting, asking the
 * connectivity service through the application singleton.
 */
package zennonex.me.studio.teddybear.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.AppController;

public class ConnectivityReceiver {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
