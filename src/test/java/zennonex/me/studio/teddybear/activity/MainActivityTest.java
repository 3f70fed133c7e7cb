/*
 * Robolectric tests of the start flow: the storage permission check, the gallery pick, the crop
 * screen of the crop library, and the editor opened with the cropped file. Helpers chain these
 * steps. startAndPick grants storage, clicks start and answers the pick, returning the crop
 * request. crop runs that request on a real crop screen and returns its result, which the test
 * then feeds back to MainActivity. The crop is also checked by pixel colour, and a missing image
 * and a denied permission must open nothing.
 */
package zennonex.me.studio.teddybear.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;

import com.standlib.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.BitmapUtils;
import zennonex.me.studio.teddybear.utils.UriUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the permission request is compared to this exact array.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    /** A 300x200 PNG: red side bands 50 wide, green in the middle. */
    private static Uri writeImage() throws Exception {
        // i % 300 is the pixel's column: columns 0-49 and 250-299 are red, 50-249 green, so i =
        // 300 is column 0 (red) and i = 350 is column 50 (green).
        int[] colors = new int[300 * 200];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = i % 300 < 50 || i % 300 >= 250 ? Color.RED : Color.GREEN;
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(colors, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Runs the crop screen that the intent starts, clicks Crop when it shows; its result. */
    private static ShadowActivity crop(Intent intent) {
        // The screen can finish during setup, as it does for a missing image, and then there is no
        // button to click.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        if (!screen.isFinishing()) {
            // The Crop button is found by position, the second child of the content view's layout;
            // the text assert catches a change of layout.
            ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            Button button = (Button) layout.getChildAt(1);
            assertEquals("Crop", button.getText().toString());
            button.performClick();
        }
        return shadowOf(screen);
    }

    /** Start with storage granted, the gallery answers with the Uri: the crop request that follows. */
    private static ShadowActivity.IntentForResult startAndPick(MainActivity main, Uri picked) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.findViewById(R.id.btn_start).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        // With storage already granted, start must go straight to the gallery without asking.
        assertNull(shadowMain.getLastRequestedPermission());
        ShadowActivity.IntentForResult pick = shadowMain.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request with the chosen image Uri as the result data.
        shadowMain.receiveResult(pick.intent, RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowMain.getNextStartedActivityForResult();
        // The crop screen is started for a result with request code 203.
        assertEquals(203, crop.requestCode);
        return crop;
    }

    @Test
    public void startPicksCropsAndOpensEditor() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult crop = startAndPick(main, writeImage());
        ShadowActivity cropScreen = crop(crop.intent);
        assertEquals(RESULT_OK, cropScreen.getResultCode());
        ShadowActivity shadowMain = shadowOf(main);
        shadowMain.receiveResult(crop.intent, RESULT_OK, cropScreen.getResultIntent());

        Intent edit = shadowMain.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // FINAL_URI holds a Uri string; its path is resolved through UriUtils before decoding.
        String path = UriUtils.getFilePath(main, Uri.parse(edit.getStringExtra("FINAL_URI")).getPath());
        Bitmap cropped = BitmapUtils.decodeBitmapFile(Uri.parse(path));
        // The 300x200 image comes back as a 200x200 square, the full height kept.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void cropKeepsTheCentreAndAMissingImageIsAnError() throws Exception {
        // The crop screen is run directly with a 1:1 aspect, without MainActivity.
        Intent intent = new Intent().setData(writeImage()).putExtra("aspect_x", 1).putExtra("aspect_y", 1);
        Bitmap cropped = BitmapFactory.decodeFile(crop(intent).getResultIntent().getData().getPath());
        // A 200x200 square centred in 300 columns starts at column 50 and ends at 249, so both
        // corners are green and the red bands were cut away.
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));
        assertEquals(Color.GREEN, cropped.getPixel(199, 199));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A file Uri with no file behind it.
        Intent missing = startAndPick(main, Uri.fromFile(new File(main.getFilesDir(), "none.png"))).intent;
        ShadowActivity cropScreen = crop(missing);
        // The crop screen reports the failure with result code 204 instead of RESULT_OK.
        assertEquals(204, cropScreen.getResultCode());
        // Clears what startAndPick left, so the final null check sees only what the failed result
        // starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(missing, 204, cropScreen.getResultIntent());
        assertEquals(main.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAndADenialOpensNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Clears the gallery check's slate, so the next assert sees only what a permission result
        // starts.
        shadowOf(main).clearNextStartedActivities();

        // One denial out of two is enough to open nothing; only two grants open the gallery.
        main.onRequestPermissionsResult(200, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(200, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }
}
