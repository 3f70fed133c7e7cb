/*
 * Robolectric tests of the final screen's save, share and set-wallpaper buttons, and of the
 * editor's confirm button that opens it. The composite image reaches the final screen through the
 * static ImageHelper.cachedBitmap: openFinal fills it before building the activity, and tearDown
 * clears it with ImageHelper.shapeItems so no test sees another's image. Save and set-wallpaper go
 * through a confirmation dialog, which the click helper accepts. Share needs no dialog. External
 * storage and FileProvider roots are per test, so the provider cache is cleared before each one.
 */
package zennonex.me.studio.teddybear.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.AppConfig;
import zennonex.me.studio.teddybear.utils.ImageHelper;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    /**
     * Write comes before read, so a permission result array of two entries lines up with this
     * order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Save writes here, so the tests count its files or check that it was never created.
     */
    private final File creations = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);

    @Before
    public void forgetProviderRoots() {
        // FileProvider keeps its roots per authority, and each test has its own external storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        // These are static and outlive the test, and the no-image test relies on cachedBitmap
        // being null when it starts.
        ImageHelper.shapeItems.clear();
        ImageHelper.cachedBitmap = null;
    }

    /**
     * The bitmap must be set before setup(), because the activity reads it while being created;
     * its 60x40 size is checked again in the wallpaper test.
     */
    private FinalActivity openFinal() {
        ImageHelper.cachedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    /**
     * The click must open an AlertDialog, since the positive button of the latest dialog is
     * pressed next.
     */
    private static void click(View button) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main thread, such as toasts, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmInEditorOpensFinalShowingTheDrawnImage() throws Exception {
        // An 80x80 PNG in the cache dir, handed to the editor as a file Uri string under
        // FINAL_URI.
        File photo = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent start = new Intent(app, EditActivity.class).putExtra("FINAL_URI", Uri.fromFile(photo).toString());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, start).setup().get();
        // Polls for up to 10 seconds, sleeping 20 ms and idling the main looper each round so work
        // posted back to it can run, until the editor has added its shape item.
        long deadline = System.currentTimeMillis() + 10000;
        while (ImageHelper.shapeItems.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ImageHelper.shapeItems.size());

        click(editor.findViewById(R.id.btn_confirmNAVMENU));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        View photoLayer = editor.findViewById(R.id.relative_edit);
        Bitmap drawn = ImageHelper.cachedBitmap;
        // The composite takes the size of the laid-out photo layer, not the 80x80 of the photo, so
        // a zero width would mean layout never happened.
        assertTrue(photoLayer.getWidth() > 0);
        assertEquals(photoLayer.getWidth(), drawn.getWidth());
        assertEquals(photoLayer.getHeight(), drawn.getHeight());
        FinalActivity finalActivity = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        ImageView preview = (ImageView) finalActivity.findViewById(R.id.img_next);
        // The same Bitmap object must arrive, which shows it travels through cachedBitmap and not
        // through the intent.
        assertSame(drawn, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesANewFileIntoTheCreationsFolderEachTime() {
        shadowOf(app).grantPermissions(STORAGE);
        FinalActivity activity = openFinal();
        click(activity.findViewById(R.id.btn_save));
        click(activity.findViewById(R.id.btn_save));

        File[] saved = creations.listFiles();
        // Two clicks must give two files, so a second save must not overwrite the first.
        assertEquals(2, saved.length);
        assertTrue(saved[0].length() > 0);
        // The saved path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[1].getAbsolutePath()));
        assertEquals("Image saved to " + AppConfig.folderName, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionSavesNothing() {
        shadowOf(app).denyPermissions(STORAGE);
        FinalActivity activity = openFinal();
        click(activity.findViewById(R.id.btn_save));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for storage itself with request code 200 because the permission is
        // denied.
        assertEquals(200, request.requestCode);
        // Two denial results, one per permission in STORAGE.
        activity.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(creations.exists());
    }

    @Test
    public void shareSendsAProviderUriThatReadsBackTheImage() throws Exception {
        FinalActivity activity = openFinal();
        // Share has no confirmation dialog, so a plain click is enough.
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppConfig.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("zennonex.me.studio.teddybear.provider", uri.getAuthority());
        // The image to share is written once into the app's own pictures folder.
        File[] shared = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shared.length);
        // Reading through the resolver only works if FileProvider maps the Uri back to that file
        // under this test's storage, which is why its cached roots are dropped before each test.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        byte[] read = in.readAllBytes();
        in.close();
        assertTrue(read.length > 0);
        assertArrayEquals(Files.readAllBytes(shared[0].toPath()), read);
    }

    /** The composite is gone (e.g. the process was recreated): share says so and save writes nothing. */
    @Test
    public void withoutTheImageShareSaysNotFoundAndSaveWritesNothing() {
        shadowOf(app).grantPermissions(STORAGE);
        // Built without openFinal, so cachedBitmap is still null after the previous tearDown.
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        activity.findViewById(R.id.btn_share).performClick();
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(activity.findViewById(R.id.btn_save));
        assertFalse(creations.exists());
    }

    @Test
    public void setWallpaperSetsTheImage() {
        FinalActivity activity = openFinal();
        click(activity.findViewById(R.id.btn_setWall));

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper keeps the 60x40 of the cached bitmap, so it is set without scaling or
        // cropping.
        assertEquals(60, wallpaper.getWidth());
        assertEquals(40, wallpaper.getHeight());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
