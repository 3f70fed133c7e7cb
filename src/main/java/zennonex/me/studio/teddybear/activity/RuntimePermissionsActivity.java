/*
 * Base activity that asks for runtime permissions and routes the outcome to two abstract
 * callbacks. onPermissionGranted runs when every permission is already held or the user grants
 * them all; onPermissionDenied runs otherwise. The request code passes through unchanged so
 * subclasses can tell requests apart; requestStoragePermission uses 200.
 */
package zennonex.me.studio.teddybear.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    /**
     * When any permission is missing, the whole array is requested at once. When all are held,
     * onPermissionGranted runs at once, within this call.
     */
    public void checkPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    public void requestStoragePermission() {
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an empty result means the request was cancelled
        boolean granted = grantResults.length > 0;
        // A single refusal fails the whole request; results of [GRANTED, DENIED] lead to
        // onPermissionDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);
}
