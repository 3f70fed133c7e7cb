package zennonex.me.studio.teddybear.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class CreationActivity extends AppCompatActivity {
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return defaultValue;
    }
}
