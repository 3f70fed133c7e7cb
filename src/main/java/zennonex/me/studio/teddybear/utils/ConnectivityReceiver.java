package zennonex.me.studio.teddybear.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public static boolean isConnected() {
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
