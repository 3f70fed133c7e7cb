package zennonex.me.studio.teddybear.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public void checkPermissions(String[] permissions, int requestCode) {
        onPermissionGranted(requestCode);
    }

    public void requestStoragePermission() {
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
