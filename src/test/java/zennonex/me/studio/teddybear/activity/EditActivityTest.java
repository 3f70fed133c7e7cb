/*
 * Robolectric tests for the photo editor. Each test writes a generated 40x40 png to a temporary
 * file and opens the editor on its uri through the FINAL_URI extra. It waits until the photo has
 * been added as a ShapeView after the edit area's first child. The tests then use menu buttons,
 * recycler lists and touch events to check the frame and the per-photo shape and effect, and to
 * add photos through pick and crop results. They also drag, scale, rotate, fade and delete a photo
 * and a sticker. ImageHelper.shapeItems is static, so open clears it before each editor is built.
 */
package zennonex.me.studio.teddybear.activity;

import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeItem;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeView;
import zennonex.me.studio.teddybear.StickUtils.StickerView;
import zennonex.me.studio.teddybear.utils.AppConfig;
import zennonex.me.studio.teddybear.utils.ImageHelper;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Gives each test its own folder for the generated photos.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditActivity activity;
    /**
     * The edit area; its child 0 exists before any photo is added, so photos start at index 1.
     */
    private RelativeLayout photos;

    @Test
    public void opensThePhotoAndAddsPhotosUpToThree() throws Exception {
        open(photo());
        assertEquals(AppConfig.frames[0], resId(((ImageView) view(R.id.imageFrame)).getDrawable()));
        ShapeItem item = ImageHelper.shapeItems.get(0);
        ImageView image = ((ShapeView) photos.getChildAt(1)).getImageView();
        // The photo's background is exactly the masked bitmap of its shape item, and the photo
        // starts with shape 0.
        assertSame(item.getMaskedBitmap(), ((BitmapDrawable) image.getBackground()).getBitmap());
        assertEquals(0, item.getShapeIndex());

        shadowOf(activity.getApplication()).grantPermissions(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE);
        // Each add sends the picked file to a crop screen, and the crop result becomes child n:
        // first 3, then 4.
        for (int n = 3; n <= 4; n++) {
            click(R.id.btn_addNAVMENU);
            IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            Uri picked = Uri.fromFile(photo());
            shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(picked));
            IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
            // The crop screen receives the picked uri as its data.
            assertEquals(picked, crop.intent.getData());
            shadowOf(activity).receiveResult(crop.intent, RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
            assertTrue(photos.getChildAt(n - 1) instanceof ShapeView);
        }
        click(R.id.btn_addNAVMENU);
        // With three photos in place (four children), the add button starts no picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(4, photos.getChildCount());
    }

    @Test
    public void frameShapeAndEffectApplyToTheTappedPhoto() throws Exception {
        open(photo());
        click(R.id.btn_frameNAVMENU);
        list(R.id.recyclerViewFrame).getChildAt(2).performClick();
        assertEquals(AppConfig.frames[2], resId(((ImageView) view(R.id.imageFrame)).getDrawable()));
        click(R.id.btn_back_frame);

        ShapeItem item = ImageHelper.shapeItems.get(0);
        ImageView image = item.getImageView();
        // Shape and effect apply only to a selected photo, so the photo is tapped first.
        tap(photos.getChildAt(1));
        click(R.id.btn_shapeNAVMENU);
        Drawable before = image.getBackground();
        list(R.id.recyclerViewShape).getChildAt(2).performClick();
        assertEquals(2, item.getShapeIndex());
        // A new background drawable is set; the old one is not changed in place.
        assertNotSame(before, image.getBackground());
        click(R.id.btn_back_shape);

        click(R.id.btn_effectNAVMENU);
        before = image.getBackground();
        list(R.id.recyclerViewEffect).getChildAt(0).performClick();
        assertNotSame(before, image.getBackground());
        // The generated photo has different red, green and blue values; after the first effect,
        // all three channels are equal.
        int grey = item.getSourceBitmap().getPixel(30, 10);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
    }

    @Test
    public void shapeAndEffectNeedATappedPhoto() throws Exception {
        // With no photo there are no shapes, which gives the "Please Add More Shape" toast.
        open(null);
        click(R.id.btn_shapeNAVMENU);
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
        open(photo());
        click(R.id.btn_effectNAVMENU);
        // With a photo that has not been tapped, the effect button asks for one to be tapped.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());

        tap(photos.getChildAt(1));
        click(R.id.btn_shapeNAVMENU);
        // Clicking the edit area clears the selection, so the shape pick is refused and the index
        // stays 0.
        click(R.id.relative_edit);
        ShadowToast.reset();
        list(R.id.recyclerViewShape).getChildAt(1).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ImageHelper.shapeItems.get(0).getShapeIndex());
    }

    @Test
    public void arrangesAPhotoAndASticker() throws Exception {
        open(photo());
        ShapeView photo = (ShapeView) photos.getChildAt(1);
        click(R.id.btn_stickerNAVMENU);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK,
                new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 0));
        idle();
        StickerView sticker = (StickerView) ((RelativeLayout) view(R.id.relative_stickerview)).getChildAt(0);
        ImageView art = (ImageView) sticker.getChildAt(0);
        assertEquals(AppConfig.stickerCategory1[0], resId(art.getDrawable()));

        // Each arrange sets opacity 100: the photo's background alpha becomes 100 and the sticker
        // image's alpha becomes 100/255.
        arrange(photo, sticker);
        assertEquals(100, photo.getImageView().getBackground().getAlpha());
        arrange(sticker, photo);
        assertEquals(100 / 255f, art.getAlpha(), 0.001);
        photo.findViewById(R.id.sticker_delete).performClick();
        // Deleting the photo leaves only the first child and removes its shape item.
        assertEquals(1, photos.getChildCount());
        assertTrue(ImageHelper.shapeItems.isEmpty());
        sticker.findViewById(R.id.sticker_delete).performClick();
        assertNull(sticker.getParent());
    }

    /**
     * Selects item by tapping other and then item, drags it, scales and rotates it with its
     * handle, and sets its opacity to 100.
     */
    private void arrange(StickerView item, StickerView other) {
        int width = item.getWidth(), height = item.getHeight();
        tap(other);
        tap(item);
        idle();
        // Selecting must not change the view's size, and only item shows its border.
        assertEquals(width, item.getWidth());
        assertEquals(height, item.getHeight());
        assertEquals(VISIBLE, item.findViewById(R.id.sticker_border).getVisibility());
        assertEquals(GONE, other.findViewById(R.id.sticker_border).getVisibility());
        float x = item.getX(), y = item.getY();
        touch(item, ACTION_DOWN, 30, 30);
        touch(item, ACTION_MOVE, 80, 70);
        touch(item, ACTION_UP, 80, 70);
        // Dragging from (30,30) to (80,70) moves the view by (50,40).
        assertEquals(x + 50, item.getX(), 0.01);
        assertEquals(y + 40, item.getY(), 0.01);

        int[] origin = new int[2];
        ((View) item.getParent()).getLocationOnScreen(origin);
        // The view's centre in screen coordinates, which the scale handle measures from.
        float cx = origin[0] + item.getX() + item.getWidth() / 2f, cy = origin[1] + item.getY() + item.getHeight() / 2f;
        View handle = item.findViewById(R.id.sticker_scale);
        touch(handle, ACTION_DOWN, cx + 20, cy);
        touch(handle, ACTION_MOVE, cx, cy + 40);
        // The handle moves from 20 px right of centre to 40 px below it: the distance doubles,
        // giving scale 2, and the angle turns from 0 to 90 degrees.
        assertEquals(2, item.getScaleX(), 0.01);
        assertEquals(90, item.getRotation(), 0.01);

        item.findViewById(R.id.sticker_opacity).performClick();
        assertEquals(VISIBLE, view(R.id.layout_opacity_shape).getVisibility());
        // The opacity bar replaces the navigation menu while it is shown.
        assertEquals(GONE, view(R.id.layout_navigation_menu).getVisibility());
        SeekBar seekBar = view(R.id.seekbar_opacity_shape);
        assertEquals(255, seekBar.getProgress());
        seekBar.setProgress(100);
    }

    /**
     * Builds the editor, with or without a photo uri, then polls up to 500 times at 10 ms while
     * the edit area still holds only its first child.
     */
    private void open(File photo) throws Exception {
        ImageHelper.shapeItems.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        if (photo != null) {
            intent.putExtra("FINAL_URI", Uri.fromFile(photo).toString());
        }
        activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        photos = view(R.id.relative_edit);
        for (int n = 0; photo != null && photos.getChildCount() == 1 && n < 500; n++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    private File photo() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 1600; i++) {
            // Pixel (x,y) gets alpha 255, red 6x, green 6y and blue 100; since x and y stay below
            // 40, red and green stay at most 234.
            image.setRGB(i % 40, i / 40, 0xff000064 | i % 40 * 6 << 16 | i / 40 * 6 << 8);
        }
        File file = tmp.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private RecyclerView list(int id) {
        return view(id);
    }

    /**
     * Idles after each click so posted work completes before the checks.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * The resource id that Robolectric recorded the drawable as created from.
     */
    private static Integer resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Sends one event with the given action and coordinates, with down time and event time of
     * zero.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and an up at (30,30), which the views treat as a tap.
     */
    private static void tap(View view) {
        touch(view, ACTION_DOWN, 30, 30);
        touch(view, ACTION_UP, 30, 30);
    }
}
