/*
 * Loads one photo, given as a URI string in the launching intent, as a masked shape layer, and
 * lets the user add up to three photos, text and stickers, change a photo's mask shape and filter,
 * and pick a frame. ImageLoadTask decodes the first photo off the main thread, then applyBitmap
 * adds it as a shape and builds the list adapters. Each later photo goes from the add button
 * through the permission check, the gallery, the crop screen and onActivityResult to addShape. The
 * static ImageHelper.shapeItems list ties each ShapeView id to its bitmaps and mask index, and
 * selectedViewId and imageSelected decide which photo the shape and effect lists change.
 * Confirming hides all handles and flattens both layouts into ImageHelper.cachedBitmap before
 * FinalActivity opens, after an interstitial if one is loaded.
 */
package zennonex.me.studio.teddybear.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.f;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeItem;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeView;
import zennonex.me.studio.teddybear.StickUtils.ClipArt;
import zennonex.me.studio.teddybear.StickUtils.StickerTextView;
import zennonex.me.studio.teddybear.StickUtils.StickerView;
import zennonex.me.studio.teddybear.utils.AppConfig;
import zennonex.me.studio.teddybear.utils.BitmapUtils;
import zennonex.me.studio.teddybear.utils.ImageHelper;
import zennonex.me.studio.teddybear.utils.UriUtils;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * shapeCount is incremented before it is used as an id, so photos get ids 1, 2, 3, while
     * clip-art and text ids use a post-increment and start at 0. selectedViewId is set to -1 on a
     * background tap, and the shape and effect callbacks then treat that as no selection.
     */
    int selectedFrame = 0, selectedShape = 0, shapeCount = 0, clipArtCount = 0, textCount = 0, selectedViewId = 0, selectedItemIndex = 0;
    /**
     * selectedFrameRow is set when a frame row is tapped, and effectLevel is set from the effect
     * adapter's level callback.
     */
    int selectedFrameRow = 0,effectLevel;
    /**
     * Each flag turns true when the first layer of its kind is added and is never reset in this
     * class. refreshControls only hides handles once at least one flag is true.
     */
    boolean hasShape = false, hasClipArt = false, hasText = false;
    /**
     * True only after a ShapeView is tapped. Adding or tapping text or clip-art, tapping the
     * background and pressing the add button all clear it. The shape and effect menus and lists
     * refuse to act while it is false.
     */
    boolean imageSelected=false;
    InterstitialAd interstitialAd;
    e effectAdapter;
    ShapeAdapter shapeAdapter;
    FrameAdapter frameAdapter;
    Activity activity;
    RecyclerView frameList,effectList, shapeList;
    SeekBar opacitySeekBar;
    ImageView frameImage;
    RelativeLayout editLayout, stickerLayout;
    LinearLayout
            addButton, shapeButton, frameButton, opacityMenu,
            effectButton,
            stickerButton, textButton, navigationMenu, shapeMenu, frameMenu,effectMenu;
    Uri finalUri;
    ShapeView shapeView;
    StickerTextView textSticker;
    ClipArt clipArt;
    /**
     * sourceBitmap is the unmasked bitmap of the photo added or tapped most recently, and
     * effectSourceBitmap is the mutable copy that filters work on. maskBitmap and
     * maskResourceBitmap hold the last output and scaled mask of createMaskedBitmap and are nulled
     * by callers after use.
     */
    Bitmap sourceBitmap,effectSourceBitmap,effectBitmap,maskBitmap,maskResourceBitmap;
    ImageView confirmButton,backButton,backShapeButton,backFrameButton,backEffectButton;

    /**
     * Called once during setup and again after each ad closes, so the next confirm can show a
     * freshly loaded ad.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is fullscreen when the layout is first drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Must run before any code below that touches views, because it fills every view field and
        // attaches this activity as their click listener.
        bindViews();
        activity = this;

        interstitialAd = new InterstitialAd(this);
        // When the flag resource is false, no ad unit is set and nothing is loaded, so isLoaded
        // stays false and confirming always takes the direct capture path.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                // Performs the same capture as the no-ad branch of the confirm dialog, so the
                // composite is built and FinalActivity opened only after the user dismisses the
                // ad.
                @Override
                public void onAdClosed() {
                    // Selection handles are hidden before the capture so they are not drawn into
                    // the flattened bitmap.
                    hideShapeControls();
                    hideStickerControls();
                    hideClipArtControls();
                    ImageHelper.cachedBitmap = ImageHelper.createBitmapFromViews(editLayout, stickerLayout);
                    Intent i = new Intent(EditActivity.this, FinalActivity.class);
                    startActivity(i);
                    loadInterstitialAd();


                }
            });
            loadInterstitialAd();
        }



        // If the FINAL_URI extra is missing, Uri.parse receives null and throws. The catch logs it
        // and no image task runs, leaving the editor empty.
        try {
            Intent i = getIntent();
            if (i != null) {
                finalUri = Uri.parse(i.getStringExtra("FINAL_URI"));
                new ImageLoadTask(finalUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lists are horizontal strips. Their adapters are attached later in applyBitmap, once
        // the first image has decoded.
        LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(shapeLayoutManager);
        frameList.setLayoutManager(frameLayoutManager);

        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(effectLayoutManager);
    }

    private void bindViews() {
        frameImage = findViewById(R.id.imageFrame);
        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);
        frameList = findViewById(R.id.recyclerViewFrame);
        shapeList = findViewById(R.id.recyclerViewShape);
        effectList = findViewById(R.id.recyclerViewEffect);
        navigationMenu = findViewById(R.id.layout_navigation_menu);
        shapeMenu = findViewById(R.id.layout_shape);
        frameMenu = findViewById(R.id.layout_frame);
        effectMenu = findViewById(R.id.layout_effect);
        opacityMenu = findViewById(R.id.layout_opacity_shape);
        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        effectButton = findViewById(R.id.btn_effectNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);
        backButton = findViewById(R.id.btn_back);
        backShapeButton = findViewById(R.id.btn_back_shape);
        backFrameButton = findViewById(R.id.btn_back_frame);
        backEffectButton = findViewById(R.id.btn_back_effect);
        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);

        // The menus take clicks too and have no case in onClick, so taps on them stop there and do
        // not reach the edit area underneath.
        navigationMenu.setOnClickListener(this);
        shapeMenu.setOnClickListener(this);
        frameMenu.setOnClickListener(this);


        // A tap on empty space in the edit area is handled as deselection in onClick.
        editLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Clearing imageSelected here means a newly added photo must be tapped before the
            // shape or effect lists act on it.
            case R.id.btn_addNAVMENU:
                imageSelected=false;
                selectedItemIndex = 0;
                // The limit counts entries in the static shape list, and the first loaded photo is
                // one of them. With 3 photos already placed, the picker does not open.
                if (ImageHelper.shapeItems.size() == 3) {
                    f.a(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    // The gallery opens only from onPermissionGranted, with request code 200.
                    requestStoragePermission();
                }

                break;

            case R.id.btn_confirmNAVMENU:

                try {
                    AlertDialog.Builder nativeBuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);

                    LayoutInflater inflater = LayoutInflater.from(this);

                    View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
                    CheckBox checkAccept = dialogView.findViewById(R.id.chk_deletecreation);
                    TextView alertTitle = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView alertMessage = dialogView.findViewById(R.id.txt_titleMessage);

                    alertTitle.setText(R.string.native_confirmationtitle);
                    alertMessage.setText(R.string.native_confirmmessage);
                    checkAccept.setVisibility(View.GONE);


                    // The margins are plain pixel values, not density-scaled, so they look
                    // narrower on dense screens.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.leftMargin = 35;
                    params.topMargin = 2;
                    params.bottomMargin = 2;

                    alertTitle.setLayoutParams(params);
                    alertMessage.setLayoutParams(params);
                    checkAccept.setLayoutParams(params);


                    nativeBuilder.setView(dialogView);

                    // The dialog can't be dismissed by back or outside taps, so the user has to
                    // choose YES or CANCEL.
                    nativeBuilder.setCancelable(false);

                    nativeBuilder.setPositiveButton("YES", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int value) {
                                    // When an ad is ready, the capture and navigation are left to
                                    // onAdClosed. Otherwise they run right away.
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();

                                    } else {
                                        hideShapeControls();
                                        hideStickerControls();
                                        hideClipArtControls();
                                        ImageHelper.cachedBitmap = ImageHelper.createBitmapFromViews(editLayout, stickerLayout);
                                        Intent i = new Intent(EditActivity.this, FinalActivity.class);
                                        startActivity(i);
                                    }

                                    dialog.dismiss();
                                }
                            });
                    nativeBuilder.setNegativeButton("CANCEL", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int value) {
                                    dialog.dismiss();
                                }
                            });
                    nativeBuilder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.btn_effectNAVMENU:
                // While the edit layout holds a single child the effect menu stays closed. A photo
                // must also have been tapped since the last deselection.
                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!imageSelected){
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        navigationMenu.setVisibility(View.GONE);
                        effectMenu.setVisibility(View.VISIBLE);

                    }
                }
                break;

            // Each back button scrolls its list to the start, so the strip reopens at its first
            // item, then swaps its menu for the main navigation.
            case R.id.btn_back_shape:
                shapeList.scrollToPosition(0);
                shapeMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:
                effectList.scrollToPosition(0);
                effectMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_back_frame:
                frameList.scrollToPosition(0);
                frameMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_shapeNAVMENU:
                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(!imageSelected){
                        Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        navigationMenu.setVisibility(View.GONE);
                        shapeMenu.setVisibility(View.VISIBLE);

                    }
                }
                break;
            // Frames apply to the whole picture, so no photo needs to be selected first.
            case R.id.btn_frameNAVMENU:

                    navigationMenu.setVisibility(View.GONE);
                    frameMenu.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_stickerNAVMENU:

                Intent intent = new Intent(getApplicationContext(), SmileyActivity.class);
                // Request code 3 is handled in onActivityResult, which turns the chosen category
                // and position into a clip-art layer.
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_textNAVMENU:
                // Handles are hidden before text entry opens. The returned text arrives under
                // request code 2.
                hideShapeControls();
                hideClipArtControls();
                hideStickerControls();
                Intent text = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(text, 2);

                break;
            case R.id.relative_edit:
                // Closes the opacity panel. The main navigation stays hidden if a shape, frame or
                // effect menu is open, so two menus never show together. Setting -1 makes the
                // shape and effect lists find no target until a photo is tapped again.
                opacityMenu.setVisibility(View.GONE);
                if (shapeMenu.getVisibility()==View.VISIBLE || frameMenu.getVisibility()==View.VISIBLE || effectMenu.getVisibility()==View.VISIBLE){
                    navigationMenu.setVisibility(View.GONE);
                } else  navigationMenu.setVisibility(View.VISIBLE);

                imageSelected=false;
                refreshControls();
                setSelectedViewId(-1);
                break;
            case R.id.relative_stickerview:
                hideClipArtControls();
                break;
        }
    }

    /**
     * value indexes AppConfig.frames directly, so it must be a valid position in that array.
     * Position 0 is used for the first load.
     */
    private void setFrame(int value) {
        frameImage.setImageResource(AppConfig.frames[value]);
    }

    /**
     * Keeps the unmasked bitmap in sourceBitmap and stores it as both the item's original and its
     * source, while the view shows the masked copy. ShapeView is given the opacity seek bar and
     * all the menus, and it uses them itself.
     */
    private void addShape(Bitmap shapeBitmap) {
        hideShapeControls();
        try {
            if (editLayout.getChildCount() != 0)
                hideShapeControls();

            sourceBitmap = shapeBitmap;

            // Masks with selectedShape, so a new photo starts with that mask index whatever shape
            // the other photos use.
            shapeBitmap = createMaskedBitmap(selectedShape, shapeBitmap);

            shapeView = new ShapeView(getApplicationContext(), shapeBitmap, opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
            editLayout.addView(shapeView);
            // With the counter at 0 the first photo gets id 1, the second 2, and so on. The same
            // number goes into the ShapeItem so taps can find it again.
            shapeCount++;
            shapeView.setId(shapeCount);
            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setViewId(shapeCount);
            shapeItem.setOriginalBitmap(sourceBitmap);
            shapeItem.setMaskedBitmap(shapeBitmap);
            shapeItem.setShapeIndex(selectedShape);
            shapeItem.setSourceBitmap(sourceBitmap);
            // Registered in the static list that the add-limit check, the shape list and the
            // effect list all search by view id.
            ImageHelper.shapeItems.add(shapeItem);
            hasShape = true;
            refreshControls();
            // A tap marks this photo selected and reloads sourceBitmap from the item's original
            // bitmap. Because effects copy from sourceBitmap, a new filter starts from the
            // unfiltered photo and replaces the old one instead of stacking on it.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSelected=true;
                    refreshControls();
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }

                    // A linear search over at most three items. Only the entry whose view id
                    // matches the tapped view updates the selection.
                    for (int i = 0; i < ImageHelper.shapeItems.size(); i++) {

                        if (ImageHelper.shapeItems.get(i).getViewId() == v.getId()) {
                            setSelectedViewId(v.getId());
                            ShapeItem item = ImageHelper.shapeItems.get(i);
                            sourceBitmap = item.getOriginalBitmap();
                            selectedItemIndex = item.getShapeIndex();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Does nothing while sourceBitmap is null, which is why applyBitmap calls it only after
     * addShape. The mutable ARGB_8888 copy is made only the first time.
     */
    public void prepareEffectAdapter() {
        try {
            if (sourceBitmap != null) {
                if (effectSourceBitmap == null)
                    effectSourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (EffectFragment.d == null) {
                    EffectFragment.a();
                }
                effectAdapter = new e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new e.a() {
                    @Override
                    public void a(int position) {
                        // Uses the same gating as the effect menu button, plus the -1 check,
                        // because a background tap can clear the selection while the list stays on
                        // screen.
                        int fromViewId = getSelectedViewId();
                        if (editLayout.getChildCount() == 1 ) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(!imageSelected){
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                if (fromViewId != -1){
                                for (int i = 0; i < ImageHelper.shapeItems.size(); i++) {
                                    if (ImageHelper.shapeItems.get(i).getViewId() == fromViewId) {

                                        ShapeItem shape = ImageHelper.shapeItems.get(i);
                                        // Each tap re-copies the selected photo's unfiltered
                                        // bitmap, so filters never compound. Positions above 33
                                        // store the fresh copy without the EffectFragment.a call.
                                        if (effectSourceBitmap != null)
                                            effectSourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                        if (position <= 33)
                                            EffectFragment.a(position, effectSourceBitmap);
                                        // The result becomes the item's source bitmap, so a later
                                        // shape change re-masks the image with this effect still
                                        // applied.
                                        ImageHelper.shapeItems.get(i).setSourceBitmap(effectSourceBitmap);
                                        effectBitmap = createMaskedBitmap(shape.getShapeIndex(), shape.getSourceBitmap());
                                        BitmapDrawable effectDrawable =
                                                new BitmapDrawable(getResources(), effectBitmap);
                                        ImageView img = shape.getImageView();
                                        img.setBackground(null);
                                        img.setBackground(effectDrawable);
                                        // Seek bar progress is passed straight to setAlpha, which
                                        // takes 0 to 255 for a drawable, so the new background
                                        // matches the current opacity setting.
                                        img.getBackground().setAlpha(opacitySeekBar.getProgress());
                                        img.invalidate();
                                        // Only the field references are dropped here. The drawable
                                        // set above still holds the masked bitmap it shows.
                                        if (effectBitmap != null) {
                                            effectBitmap = null;
                                            maskBitmap=null;
                                            maskResourceBitmap=null;
                                        }

                                    }
                                }
                            }
                            }
                            }
                    }
                },R.color.colorWhite,R.color.colorWhite,100,false);
                // The level reported by the adapter is only stored in effectLevel.
                effectAdapter.a(new e.b() {
                    @Override
                    public void a(int level) {
                        effectLevel=level;

                    }
                });
            }
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /**
     * The picked image comes back under request code 1 and goes to the crop screen before it
     * becomes a shape.
     */
    private void openGallery() {
        try {
            Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentGallery.setType("image/*");
            startActivityForResult(intentGallery, 1);

        } catch (Exception e) {
            e.printStackTrace();
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    public int getSelectedViewId() {
        return selectedViewId;

    }

    public void setSelectedViewId(int id) {
        selectedViewId = id;

    }

    /**
     * Only ShapeView children of the edit layout are touched, and other children are skipped.
     */
    public void hideShapeControls() {
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * DST_IN keeps the photo's pixels scaled by the mask's alpha. A mask pixel with alpha 0 clears
     * the pixel, 255 keeps it unchanged, and 128 leaves it about half transparent. The mask
     * resource is stretched to the photo's size, so a 1080×720 photo gets a 1080×720 mask. When
     * src is null, or memory runs out, the method returns the maskBitmap field as it already
     * stands.
     */
    private Bitmap createMaskedBitmap(int shapeIndex, Bitmap src) {
        if (src != null) {

            try {
                int w = src.getWidth(), h = src.getHeight();
                // create an empty bitmap for the result
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                maskResourceBitmap = BitmapFactory.decodeResource(getResources(), AppConfig.shapeMasks[shapeIndex]);
                maskResourceBitmap = Bitmap.createScaledBitmap(maskResourceBitmap, w, h, true);
                // create the Canvas that does all the work
                Canvas mCanvas = new Canvas(maskBitmap);
                // create a paint we can use to draw the mask and the source images
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The source has to be drawn first with no paint, so the mask drawn next with
                // DST_IN can cut it.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // draw the source image we want to mask
                mCanvas.drawBitmap(src, 0, 0, null);
                // draw the mask on top of the source image
                mCanvas.drawBitmap(maskResourceBitmap, 0, 0, mPaint);
                // clear the Xfer mode for mPaint
                mPaint.setXfermode(null);
                mPaint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return maskBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Codes 1, 2 and 3 belong to the gallery, text and sticker screens. The crop result is
            // checked separately below because its code is the library's constant.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        cropImage(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {

                    // A missing extra falls back to 0 or false, which picks the first font,
                    // pattern and shader entry with pattern and shader turned off.
                    addText(data.getStringExtra("TEXT"), data.getIntExtra("TEXT_COLOR", 0), data.getIntExtra("TEXT_TYPEFACE_POS",
                            0), data.getIntExtra("TEXT_PATTERN_POS", 0), data.getBooleanExtra("TEXT_PATTERN_ENABLED", false), data
                            .getIntExtra("TEXT_SHADER_POS", 0), data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
                }
            } else if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    addStickerFromCategory(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
                }
            }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.a(data);
            if (resultCode == Activity.RESULT_OK) {
                try {

                    Uri resultUri = result.c();
                    String filepath = UriUtils.getFilePath(getApplicationContext(), resultUri.getPath());
                    Uri file_uri = Uri.parse(filepath);
                    Bitmap bitmap = BitmapUtils.decodeBitmapFile(file_uri);
                    if (bitmap != null) {
                        addShape(bitmap);
                    } else {
                        Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps category names "1" to "8" to the sticker arrays in AppConfig and indexes the chosen one
     * by itemPosition. Any other name leaves iconRes null, and unboxing it throws inside the try,
     * so no sticker is added.
     */
    private void addStickerFromCategory(String categoryName, int itemPosition) {
        try {
            Integer iconRes = null;
            if (categoryName.equalsIgnoreCase("1"))
                iconRes = AppConfig.stickerCategory1[itemPosition];
            else if (categoryName.equalsIgnoreCase("2"))
                iconRes = AppConfig.stickerCategory2[itemPosition];
            else if (categoryName.equalsIgnoreCase("3"))
                iconRes = AppConfig.stickerCategory3[itemPosition];
            else if (categoryName.equalsIgnoreCase("4"))
                iconRes = AppConfig.stickerCategory4[itemPosition];
            else if (categoryName.equalsIgnoreCase("5"))
                iconRes = AppConfig.stickerCategory5[itemPosition];
            else if (categoryName.equalsIgnoreCase("6"))
                iconRes = AppConfig.stickerCategory6[itemPosition];
            else if (categoryName.equalsIgnoreCase("7"))
                iconRes = AppConfig.stickerCategory7[itemPosition];
            else if (categoryName.equalsIgnoreCase("8"))
                iconRes = AppConfig.stickerCategory8[itemPosition];

            addClipArt(ContextCompat.getDrawable(getApplicationContext(), iconRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only StickerView children of the sticker layout have their control items hidden.
     */
    public void hideStickerControls() {
        try {
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the text layer from the values returned by the text screen. The font is loaded from
     * the app's assets under "style/" using the file name at fontPos, so fontPos must be a valid
     * index into ImageHelper.fontFileNames.
     */
    private void addText(String str, int color, int fontPos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            textSticker = new StickerTextView(this, opacitySeekBar, opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu);
            textSticker.settext(str);
            textSticker.settextcolor(color);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + ImageHelper.fontFileNames[fontPos]);
            textSticker.settypeface(typeface);
            textSticker.setshader(patternPos, patternEnabled);
            textSticker.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // Starts as a 400×250 pixel box centered in the sticker layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(textSticker, layoutParams);
            textSticker.setId(textCount++);
            hasText = true;
            // A new text layer takes the selection away from photos, so the shape and effect lists
            // stop acting until a photo is tapped again.
            imageSelected=false;
            refreshControls();
            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSelected=false;
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshControls();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chained builder is started with this activity, so the cropped result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropImage(Uri imageUri) {
        CropImage.a(imageUri).a(CropImageView.c.ON).c(false).d(true).a(1, 1)
                .a(this);
    }

    @Override
    public void requestStoragePermission() {
        // Both storage permissions are requested under code 200, the only code onPermissionGranted
        // acts on.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        checkPermissions(permissions, 200);
    }

    @Override
    public void onPermissionGranted(int reqCode) {
        if (reqCode == 200) {
            openGallery();
        }
    }

    /**
     * On denial nothing happens and no message is shown, so the add button appears to do nothing.
     */
    @Override
    public void onPermissionDenied(int reqCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new frame adapter is built on each resume, but it is attached to frameList only in
            // applyBitmap.
            frameAdapter = new FrameAdapter(this, AppConfig.frames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clip-art goes into the sticker layout, above the photo layers. Its ids count up from 0
     * independently of the shape ids.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityMenu, shapeMenu, frameMenu, effectMenu);
            stickerLayout.addView(clipArt);
            // As with text, adding clip-art clears the photo selection.
            imageSelected=false;

            hasClipArt = true;
            clipArt.setId(clipArtCount++);
            refreshControls();
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageSelected=false;
                    if (opacityMenu.getVisibility() == View.VISIBLE) {
                        opacityMenu.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshControls();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every kind of handle, but only once at least one layer has been added, so tapping one
     * item deselects all the others.
     */
    private void refreshControls() {
        if (hasText || hasShape || hasClipArt) {
            hideShapeControls();
            hideClipArtControls();
            hideStickerControls();
        }
    }

    /**
     * Only ClipArt children of the sticker layout are touched.
     */
    public void hideClipArtControls() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * The shape list is static and outlives this activity. Clearing it keeps a later editor from
     * counting old photos against the three-photo limit or searching views that no longer exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ImageHelper.shapeItems.size()!=0){
            ImageHelper.shapeItems.clear();
            sourceBitmap=null;
            effectSourceBitmap=null;
            imageSelected=false;
            selectedItemIndex=0;
        }
    }


    /**
     * Decodes the start image on a background thread, with a blocking progress dialog, then builds
     * the editor on the main thread in onPostExecute.
     */
    private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        private Uri imageUri;
        ProgressDialog progressDialog;

        public ImageLoadTask(Uri imageUri) {
            this.imageUri = imageUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            // Neither back nor outside taps can close the dialog, so it stays until applyBitmap
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            //decode image
            Bitmap bitmap = null;
            try {
                // The URI path is resolved to a file path before decoding. Any exception is logged
                // and null is returned, which sends applyBitmap down its error branch.
                String filepath = UriUtils.getFilePath(getApplicationContext(), imageUri.getPath());
                Uri file_uri = Uri.parse(filepath);
                bitmap = BitmapUtils.decodeBitmapFile(file_uri);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyBitmap(result);
        }

        /**
         * Order matters here. addShape has to run before prepareEffectAdapter, because the effect
         * adapter is only built while sourceBitmap is non-null, and it is attached right after.
         */
        protected void applyBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                //apply selected frame
                setFrame(selectedFrame);
                addShape(bitmap);
                frameAdapter = new FrameAdapter(EditActivity.this, AppConfig.frames);
                frameList.setAdapter(frameAdapter);
                if(AppConfig.shapeMasks.length>0){
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConfig.shapeMasks);
                    shapeList.setAdapter(shapeAdapter);
                }
                prepareEffectAdapter();
                effectList.setAdapter(effectAdapter);
            } else {
                f.a(getApplicationContext(), R.string.error_went_wrong);
            }

            // The dialog is dismissed on success and on failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Its item count is the length of the drawable array, but thumbnails come from
     * AppConfig.frameThumbs at the same position, so that array must be at least as long.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        Context context;
        Integer[] frameDrawables;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((FrameViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public FrameAdapter(Context applicationContext, Integer[] frameDrawables) {
            this.context = applicationContext;
            this.frameDrawables = frameDrawables;
        }

        public FrameViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            return new FrameViewHolder(view);
        }

        public void bindHolder(FrameViewHolder holder, final int position) {
            holder.imageView.setImageResource(AppConfig.frameThumbs[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a thumbnail applies the frame at the same position in
                    // AppConfig.frames.
                    selectedFrameRow = position;
                    setFrame(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return frameDrawables.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Each row shows a mask thumbnail loaded with Glide. A tap re-masks the selected photo's
     * current source bitmap with the tapped mask, so any effect already applied is kept.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
        private Context context;
        private Integer[] shapeDrawables;

        @Override
        public void onBindViewHolder(ShapeViewHolder viewHolder, int i) {
            bindHolder(viewHolder, i);
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public ShapeAdapter(Context applicationContext, Integer[] shapeDrawables) {
            this.context = applicationContext;
            this.shapeDrawables = shapeDrawables;
        }

        public ShapeViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_shape_row, parent, false);
            return new ShapeViewHolder(view);
        }

        public void bindHolder(final ShapeViewHolder holder, final int position) {

            Glide.with(context).load(AppConfig.shapeThumbs[position]).dontAnimate().into(holder.imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                        // Uses the same gating as the effect list: more than one child in the edit
                        // layout, a tapped photo, and a selection that has not been cleared to -1.
                        int fromViewId = getSelectedViewId();
                        if (editLayout.getChildCount() == 1 ) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(!imageSelected){
                                Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                if (fromViewId != -1){
                                for (int i = 0; i < ImageHelper.shapeItems.size(); i++) {
                                    if (ImageHelper.shapeItems.get(i).getViewId() == fromViewId) {
                                        ShapeItem shape = ImageHelper.shapeItems.get(i);


                                        // The holder's current adapter position is used instead of
                                        // the bound position. It is written into the item first,
                                        // so the next line masks with the new index.
                                        ImageHelper.shapeItems.get(i).setShapeIndex(holder.getAdapterPosition());
                                        Bitmap masked = createMaskedBitmap(shape.getShapeIndex(), shape.getSourceBitmap());
                                        ImageView img = shape.getImageView();
                                        img.setBackground(null);
                                        img.setBackground(new BitmapDrawable(getResources(), masked));
                                        // The new background takes the opacity seek bar's current
                                        // progress as its alpha, so changing shape keeps the
                                        // opacity the same.
                                        img.getBackground().setAlpha(opacitySeekBar.getProgress());
                                        // Drops the field references to the mask bitmaps. The
                                        // drawable set above still holds the masked result.
                                        if (maskBitmap != null) {
                                            maskBitmap=null;
                                            maskResourceBitmap=null;
                                        }

                                    }
                                }


                            }
                            }

                        }

                        } catch (OutOfMemoryError e) {
                            // Running out of memory while masking is logged, and the photo keeps
                            // its previous background.
                            e.printStackTrace();
                        }

                    }
                });

        }

        @Override
        public int getItemCount() {
            // The row count comes from the array passed in, while thumbnails come from
            // AppConfig.shapeThumbs, so both must line up by position.
            return shapeDrawables.length;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ShapeViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }


}
