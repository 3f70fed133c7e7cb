/*
 * Robolectric tests for the saved-creations gallery and its full-screen viewer. Each test writes
 * three small files into the app folder on mounted fake external storage, then opens the grid and
 * taps an item. It drives the viewer that the recorded intent starts: paging updates the one-based
 * "n/total" counter, delete removes files through the media store stub, and share hands out a file
 * provider content uri.
 */
package zennonex.me.studio.teddybear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stubs.MediaStoreProvider;
import zennonex.me.studio.teddybear.activity.CreationActivity;
import zennonex.me.studio.teddybear.activity.CreationViewActivity;
import zennonex.me.studio.teddybear.utils.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {
    /**
     * The app's creations folder under external storage, set before each test.
     */
    File folder;
    /**
     * The folder listing taken after writing, in the order listFiles returned it; the tests expect
     * the grid and the intent to use this same order.
     */
    File[] saved;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        // Registers the media store stub under the "media" authority, which the delete path goes
        // through.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // FileProvider keeps its roots per authority, and each test has its own external storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Writes photo1.png to photo3.png, each with its own contents, and then records the listing.
     */
    private void saveThree() throws Exception {
        folder.mkdirs();
        for (int i = 1; i <= 3; i++) {
            FileOutputStream out = new FileOutputStream(new File(folder, "photo" + i + ".png"));
            out.write(("image " + i).getBytes());
            out.close();
        }
        saved = folder.listFiles();
    }

    /**
     * Clicks a grid cell, then builds and fully sets up the viewer from the intent the gallery
     * started; the shadow records that intent instead of launching anything.
     */
    private CreationViewActivity tap(CreationActivity creations, int position) {
        GridView grid = (GridView) creations.findViewById(R.id.grid_creation);
        shadowOf(grid).performItemClick(position);
        Intent intent = shadowOf(creations).getNextStartedActivity();
        return Robolectric.buildActivity(CreationViewActivity.class, intent).setup().get();
    }

    /**
     * Writes the files before the gallery is created, so its first listing already holds them.
     */
    private CreationViewActivity openViewerAt(int position) throws Exception {
        saveThree();
        return tap(Robolectric.buildActivity(CreationActivity.class).setup().get(), position);
    }

    private String counter(CreationViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.lbl_count)).getText().toString();
    }

    private ViewPager pager(CreationViewActivity viewer) {
        return (ViewPager) viewer.findViewById(R.id.viewpager);
    }

    @Test
    public void gridListsOnResumeAndTapOpensViewerOnThatImage() throws Exception {
        ActivityController<CreationActivity> controller = Robolectric.buildActivity(CreationActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.grid_creation);
        assertEquals(0, grid.getAdapter().getCount());
        saveThree();
        // Pausing and resuming makes the gallery list the folder again, picking up the files
        // written after it was created.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());

        CreationViewActivity viewer = tap(controller.get(), 1);
        Intent intent = viewer.getIntent();
        // Position 1 is the second file, so the counter shows it as "2/3".
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(3, intent.getIntExtra("size", 0));
        assertArrayEquals(new String[]{saved[0].getAbsolutePath(), saved[1].getAbsolutePath(),
                saved[2].getAbsolutePath()}, intent.getStringArrayExtra("filepath"));
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals("2/3", counter(viewer));

        // Changing the page alone is enough to update the counter to "3/3".
        pager(viewer).setCurrentItem(2);
        assertEquals("3/3", counter(viewer));
        viewer.findViewById(R.id.img_backfullgallery).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesThePageThroughTheMediaStore() throws Exception {
        CreationViewActivity viewer = openViewerAt(1);
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        // Delete first shows a confirmation dialog and keeps all three pages until that dialog is
        // accepted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, pager(viewer).getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the deletion's posted work completes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager(viewer).getAdapter().getCount());
        // Deleting page 2 of 3 leaves two pages, and the old third page is now current as "2/2".
        assertEquals("2/2", counter(viewer));
        assertFalse(saved[1].exists());
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void shareSendsTheCurrentImageThroughTheFileProvider() throws Exception {
        CreationViewActivity viewer = openViewerAt(0);
        // Moves from the first page to the third, so the share must follow the current page and
        // not the opening position.
        pager(viewer).setCurrentItem(2);
        viewer.findViewById(R.id.btn_sharefullgallery).performClick();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri is built from the provider authority, the "creations" root and the file name.
        assertEquals("content://zennonex.me.studio.teddybear.provider/creations/" + saved[2].getName(),
                uri.toString());
        ParcelFileDescriptor served = viewer.getContentResolver().openFileDescriptor(uri, "r");
        // Opening the uri through the resolver and matching its size against the file checks that
        // the provider maps the uri back to that file.
        assertEquals(saved[2].length(), served.getStatSize());
        served.close();
    }

    @Test
    public void withDeleteAlertOffNoDialogAndDeletingTheLastClosesTheViewer() throws Exception {
        // With this preference set to true, the viewer deletes on each tap and shows no
        // confirmation dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("delete_image_alert", true).commit();
        CreationViewActivity viewer = openViewerAt(2);
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        // Starting on the last of three pages, each delete leaves the new last page current: first
        // "2/2", then "1/1".
        assertEquals("2/2", counter(viewer));
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();
        assertEquals("1/1", counter(viewer));
        assertFalse(viewer.isFinishing());
        // Deleting the only remaining image closes the viewer and leaves the folder empty.
        viewer.findViewById(R.id.btn_deletefullgallery).performClick();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(viewer.isFinishing());
        assertEquals(0, folder.listFiles().length);
    }
}
