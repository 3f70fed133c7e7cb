/*
 * Frames one editor item with four controls inflated from sticker_controls and places the
 * subclass's main view beneath them at index 0. Raw screen coordinates drive dragging in
 * onTouchEvent. They also drive the scale handle, whose distance and angle are measured from this
 * view's centre in parent coordinates. Subclasses call setMainView in their constructor, because
 * applyOpacity works on mainView. The seek bar and menus are shared by all items, so each opening
 * of the opacity menu rebinds the seek bar to this item.
 */
package zennonex.me.studio.teddybear.StickUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import zennonex.me.studio.teddybear.R;

/**
 * An item on the editor (photo, sticker or text): a tap performs the view's click and then shows this item's
 * controls; a drag moves it; the scale handle scales and rotates it about its centre; delete removes it; the
 * opacity handle opens the opacity menu, whose seek bar sets the item's opacity.
 */
public class StickerView extends FrameLayout {
    protected View mainView;
    private SeekBar seekBar;
    private LinearLayout opacityMenu;
    private LinearLayout[] otherMenus;
    private View[] controls;
    /**
     * Last opacity in 0..255, starting fully opaque; it is loaded back into the seek bar each time
     * this item's opacity menu opens.
     */
    private int opacity = 255;
    /**
     * Set once a drag passes the touch slop, so the ACTION_UP ending a drag is not treated as a
     * tap.
     */
    private boolean moved;
    /**
     * lastX and lastY are the raw coordinates of the last applied move. The start values are
     * captured when the scale handle is pressed.
     */
    private float lastX, lastY, startScale, startRotation, startDistance, startAngle;

    public StickerView(Context context, SeekBar seekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                       LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
        this.seekBar = seekBar;
        this.opacityMenu = opacityMenu;
        // Every one of these menus is hidden when the opacity menu opens.
        otherMenus = new LinearLayout[]{navigationMenu, shapeMenu, frameMenu, effectMenu};
        inflate(context, R.layout.sticker_controls, this);
        // The listeners below and setMainView rely on this index order: 0 border, 1 delete, 2
        // opacity, 3 scale.
        controls = new View[]{findViewById(R.id.sticker_border), findViewById(R.id.sticker_delete),
                findViewById(R.id.sticker_opacity), findViewById(R.id.sticker_scale)};
        controls[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        controls[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpacityMenu();
            }
        });
        controls[3].setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleAndRotate(event);
                // Consuming the event keeps MOVE events coming to the handle, so dragging the
                // handle scales the item instead of moving it.
                return true;
            }
        });
        // Controls start hidden; a tap on the item shows them.
        setControlItemsHidden();
    }

    protected void setMainView(View view) {
        mainView = view;
        // The border's left margin is reused on all four sides, so the main view sits inset inside
        // the border; a 20 px margin leaves a 20 px band for the handles.
        int margin = ((LayoutParams) controls[0].getLayoutParams()).leftMargin;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        // Index 0 keeps the main view drawn beneath the controls that inflate added earlier.
        addView(view, 0, params);
    }

    protected void applyOpacity(int alpha) {
        // Maps 0..255 to a view alpha of 0..1; for example 128 gives about 0.502.
        mainView.setAlpha(alpha / 255f);
    }

    /**
     * Detaches this item from its parent; subclasses extend this to clear their own bookkeeping.
     */
    protected void delete() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setControlItemsHidden() {
        setControlsVisibility(GONE);
    }

    /**
     * Same effect as setControlItemsHidden, under another name.
     */
    public void hideControls() {
        setControlItemsHidden();
    }

    private void setControlsVisibility(int visibility) {
        for (View control : controls) {
            control.setVisibility(visibility);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offset from the last recorded point; on ACTION_DOWN it uses stale values and is not
        // read.
        float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8 px, a first move of (6, 6) has length about 8.49 and starts the
                // drag. After that, every move applies without the check.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    // lastX and lastY advance only when a move is applied, so moves below the slop
                    // build up against the down point until one crosses it.
                    setX(getX() + dx);
                    setY(getY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // On a tap the view's own click runs first, then the controls appear; nothing
                    // here hides them again.
                    performClick();
                    setControlsVisibility(VISIBLE);
                }
                break;
        }
        // Returning true for every event keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private void scaleAndRotate(MotionEvent event) {
        int[] origin = new int[2];
        ((View) getParent()).getLocationOnScreen(origin);
        // The finger's offset from the item's centre. The default pivot is the centre, so the
        // centre stays fixed under scaling and rotation.
        float dx = event.getRawX() - origin[0] - getX() - getWidth() / 2f;
        float dy = event.getRawY() - origin[1] - getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startScale = getScaleX();
            startRotation = getRotation();
            startDistance = distance;
            startAngle = angle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            // If the handle was pressed 100 px from the centre and is now 150 px away, a start
            // scale of 1 becomes 1.5. The startDistance check avoids dividing by zero when the
            // press lands exactly on the centre.
            setScaleX(startScale * distance / startDistance);
            setScaleY(getScaleX());
            // The angle moved since the press is added to the rotation at the press; going from
            // 30° to 75° rotates the item another 45°.
            setRotation(startRotation + angle - startAngle);
        }
    }

    private void showOpacityMenu() {
        for (LinearLayout menu : otherMenus) {
            // Only one menu shows at a time, so the other four are hidden first.
            menu.setVisibility(GONE);
        }
        opacityMenu.setVisibility(VISIBLE);
        // Replaces whichever item's listener the shared seek bar had before, so only this item
        // follows the bar from now on.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                opacity = progress;
                applyOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The listener is bound first, so any change callback this triggers reaches this item
        // rather than the previous one.
        seekBar.setProgress(opacity);
    }
}
