/*
 * Robolectric tests for adding stickers and text to the editor. Each test uses the editor's
 * toolbar to start a picker activity for a result, builds that picker from the recorded intent and
 * acts in it. It then feeds the picker's result back into the editor and inspects the newest view
 * in the sticker layer. Text styling is checked end to end: the placed text must match what the
 * preview showed.
 */
package zennonex.me.studio.teddybear.StickUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.activity.AddtextActivity;
import zennonex.me.studio.teddybear.activity.EditActivity;
import zennonex.me.studio.teddybear.activity.SmileyActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerAndTextTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a freshly set up editor.
     */
    EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();

    /**
     * Collects v and all its descendants of the given type into out, depth-first with each parent
     * before its children, and returns out.
     */
    static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * The tests treat the last child of the sticker layer as the sticker just added.
     */
    View lastSticker() {
        ViewGroup stickers = (ViewGroup) edit.findViewById(R.id.relative_stickerview);
        return stickers.getChildAt(stickers.getChildCount() - 1);
    }

    Intent open(int button) {
        edit.findViewById(button).performClick();
        // The editor starts its pickers for a result; the shadow records the intent instead of
        // launching it.
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    /**
     * Taps a button in a horizontal strip, whose first child holds the buttons in order.
     */
    void click(View strip, int index) {
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index).performClick();
    }

    AlertDialog enterText(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that a reopened dialog, shown when the entry is refused, is up before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Confirms the text screen, checks it returned OK and hands its result to the editor, then
     * returns the first text view inside the new sticker.
     */
    TextView land(AddtextActivity add) {
        shadowOf(add).clickMenuItem(R.id.addtext_done);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(edit).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        return views(lastSticker(), TextView.class, new ArrayList<TextView>()).get(0);
    }

    @Test
    public void pickedStickerLandsAsClipArt() {
        Intent start = open(R.id.btn_stickerNAVMENU);
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, start).setup().get();
        ((ViewGroup) smiley.findViewById(R.id.layout_smiley_category)).getChildAt(2).performClick();
        GridView grid = (GridView) smiley.findViewById(R.id.grid_smiley);
        // Lets the grid lay out its cells before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent result = shadowOf(smiley).getResultIntent();
        assertEquals("3", result.getStringExtra("CATAGORY_NAME"));
        assertEquals(1, result.getIntExtra("SELECT_SMILEY_POSITION", -1));
        assertTrue(smiley.isFinishing());

        // Delivers the picked result to the editor, which must add a ClipArt showing category 3's
        // second sticker.
        shadowOf(edit).receiveResult(start, Activity.RESULT_OK, result);
        assertTrue(lastSticker() instanceof ClipArt);
        boolean shown = false;
        // Some image inside the sticker must have been created from that drawable.
        for (ImageView image : views(lastSticker(), ImageView.class, new ArrayList<ImageView>())) {
            shown |= image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.sticker3_2;
        }
        assertTrue(shown);

        SmileyActivity back = Robolectric.buildActivity(SmileyActivity.class, start).setup().get();
        // Backing out of the picker returns a cancelled result.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /** Font, colour, then pattern and gradient in either order: the last one is reported and drawn, as the preview. */
    @Test
    public void styledTextLandsAsPreviewed() {
        // Runs the same flow twice: once with the pattern picked last and once with the gradient
        // picked last.
        for (boolean gradientLast : new boolean[]{false, true}) {
            AddtextActivity add = Robolectric.buildActivity(AddtextActivity.class, open(R.id.btn_textNAVMENU)).setup().get();
            add.findViewById(R.id.btn_addnewtext).performClick();
            enterText("Teddy");
            // Third font and third colour; the checks below expect style/font3.ttf and 0xFFF44336.
            click(add.findViewById(R.id.hscrollview_style), 2);
            click(add.findViewById(R.id.hscrollview_color), 2);
            if (gradientLast) click(add.findViewById(R.id.hscrollview_pattern), 5);
            add.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
            if (!gradientLast) click(add.findViewById(R.id.hscrollview_pattern), 5);
            TextView preview = (TextView) add.findViewById(R.id.txt_previewtext);

            TextView text = land(add);
            Intent result = shadowOf(add).getResultIntent();
            // Each default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(!gradientLast, result.getBooleanExtra("TEXT_PATTERN_ENABLED", gradientLast));
            assertEquals(gradientLast, result.getBooleanExtra("TEXT_SHADER_ENABLED", !gradientLast));
            assertEquals("Teddy", text.getText().toString());
            assertEquals(0xFFF44336, text.getCurrentTextColor());
            assertEquals(preview.getCurrentTextColor(), text.getCurrentTextColor());
            Paint paint = text.getPaint();
            assertEquals("style/font3.ttf", shadowOf(paint.getTypeface()).getFontDescription().getFamilyName());
            // A pattern gives a BitmapShader and the red-blue gradient gives a LinearGradient.
            assertEquals(gradientLast ? LinearGradient.class : BitmapShader.class, paint.getShader().getClass());
            assertSame(preview.getPaint().getShader().getClass(), paint.getShader().getClass());
        }
    }

    /** An empty entry reopens the dialog with the error on its field; an untouched colour is the preview's. */
    @Test
    public void emptyEntryIsRefusedAndDefaultColourShows() {
        AddtextActivity add = Robolectric.buildActivity(AddtextActivity.class, open(R.id.btn_textNAVMENU)).setup().get();
        add.findViewById(R.id.btn_addnewtext).performClick();
        // An empty entry leaves the preview at its placeholder, "hello".
        AlertDialog reopened = enterText("");
        assertTrue(reopened.isShowing());
        assertEquals("* Text Required", ((EditText) reopened.findViewById(R.id.edt_addtext)).getError().toString());
        assertEquals("hello", ((TextView) add.findViewById(R.id.txt_previewtext)).getText().toString());
        enterText("Hi");

        // No colour was picked, so the preview's default colour is the one the placed text must
        // match.
        int shown = ((TextView) add.findViewById(R.id.txt_previewtext)).getCurrentTextColor();
        TextView text = land(add);
        assertEquals("Hi", text.getText().toString());
        assertNotEquals(0, shown);
        assertEquals(shown, text.getCurrentTextColor());
    }

    /** Tap, opacity, delete: runs once the shared StickerView is merged (controls found by their descriptions). */
    @Test
    public void textStickerOpacityAndDelete() {
        shadowOf(edit).receiveResult(open(R.id.btn_textNAVMENU), Activity.RESULT_OK, new Intent().putExtra("TEXT", "Hi"));
        View sticker = lastSticker();
        // A down then an up at (5,5) selects the sticker and shows its controls.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        ArrayList<View> control = new ArrayList<View>();
        // The controls are found by content description, not by id.
        sticker.findViewsWithText(control, "Opacity", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        control.get(0).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_opacity_shape).getVisibility());
        ((SeekBar) edit.findViewById(R.id.seekbar_opacity_shape)).setProgress(51);
        assertEquals(0.2f, views(sticker, TextView.class, new ArrayList<TextView>()).get(0).getAlpha(), 0.01f);
        control.clear();
        sticker.findViewsWithText(control, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        control.get(0).performClick();
        // Delete detaches the sticker from its parent.
        assertEquals(null, sticker.getParent());
    }
}
