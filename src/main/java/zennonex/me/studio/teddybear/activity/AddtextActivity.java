/*
 * Runs a full-screen editor that lets the user type a caption, pick a font, a solid colour, a
 * gradient or a tiled pattern, and previews the result live on one TextView before returning every
 * choice to the calling activity. onCreate binds the views, builds the font, colour and pattern
 * strips, fills the shared pattern list and then sets up the toolbar. Toolbar buttons and gradient
 * swatches all route through the single onClick switch, while font, solid-colour and pattern
 * entries get their own listeners. The fields stylePos, patternPos, shaderPos, textColor and the
 * two enabled flags hold the current state, and the done menu item copies them into the result
 * Intent. Gradient and pattern looks live only in the preview's Paint shader, so each new choice
 * must replace or clear the shader that came before it.
 */
package zennonex.me.studio.teddybear.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.ShapeUtils.ShapeStyle;
import zennonex.me.studio.teddybear.utils.ColorPalettes;
import zennonex.me.studio.teddybear.utils.ImageHelper;

/**
 * Registered as the click listener for the toolbar and the gradient swatches, so one switch on
 * view id handles all of them.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * Two alternative palettes: the solid-colour layout and the gradient layout, which replace
     * each other through the multi-colour select and back buttons.
     */
    LinearLayout colorPaletteLayout,multiColorPaletteLayout;
    /**
     * Only one of the style, colour and pattern panels is meant to be open at a time, and the
     * toggle cases in onClick hide the other panels whenever they open one.
     */
    HorizontalScrollView styleScroll,colorScroll,patternScroll;
    EditText textInput;
    TextView previewText;
    ImageView addTextButton,setStyleButton,setColorButton,setPatternButton;
    ImageView rainbowColorButton, yellowOrangeColorButton, redBlueColorButton, orangePinkColorButton,
            tealGreyColorButton, cyanBlueColorButton, yellowGreenColorButton, ltBlueGreenColorButton,
            dpOrangeBlueGreyColorButton, dpOrangePurpleColorButton, tealPinkColorButton, purpleOrangeColorButton,
            tealLightBlueColorButton, cyanLightGreenColorButton,multiColorSelectButton;
    ImageView backColorPaletteButton,backMultiColorPaletteButton;


    /**
     * stylePos and patternPos default to 0; textColor starts as the preview's text colour. Each is
     * returned as-is if the user never changes it.
     */
    int stylePos,patternPos,textColor;

    Activity activity;
    private AdView adView;


    /**
     * Default caption. The dialog replaces it with each accepted entry, and a pattern tap writes
     * it back into the preview.
     */
    String currentText = "hello";
    /**
     * At most one of these flags is set: a pattern or a gradient sets its own and clears the
     * other, a solid colour clears both. The result extras report both.
     */
    boolean shaderEnabled = false;
    boolean patternEnabled = false;
    /**
     * Index 0 to 13 into the gradient order used by onClick and applyGradientColor. It keeps its
     * last value, and it is still reported when shaderEnabled is false.
     */
    int shaderPos = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags are set before setContentView so the layout is inflated into a
        // window that is already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // Must run before the next line, because previewText stays null until bindViews assigns
        // it.
        bindViews();
        // Captures the layout's starting colour, so TEXT_COLOR has a value even if no solid swatch
        // is ever tapped.
        textColor = previewText.getCurrentTextColor();

        // An ad request is made only when a network is connected or connecting. The listener below
        // is attached in every case, but it only fires after a load.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        activity = this;
        // Builds the font strip. Its first font matches the typeface set at the end of onCreate
        // and the default stylePos of 0.
        setupStyleOptions();
        setupColorOptions();
        // The pattern list must be filled before setupPatternOptions iterates it. With an empty
        // list the pattern strip would have no thumbnails.
        populatePatterns();
        setupPatternOptions();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setTitleTextColor(Color.parseColor("#b61a72"));
            // The navigation icon finishes the activity without setting a result, just like the
            // back key.
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back_black_addtext));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Starts the preview in font 0 from the assets "style/" folder, in line with stylePos
        // defaulting to 0.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ImageHelper.fontFileNames[0]));

    }
    public boolean isNetworkAvailable() {
        // A null active network (no connection at all) returns false. A connection that is still
        // being set up counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    private void bindViews() {
        adView = findViewById(R.id.adView);

        toolbar = findViewById(R.id.addtext_toolbar);

        colorPaletteLayout = findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPaletteLayout = findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPaletteButton = findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPaletteButton = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = findViewById(R.id.btn_multicolorcolorselectADDTEXT);


        rainbowColorButton = findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorButton = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorButton = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorButton = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        // Every gradient swatch shares this activity as its listener, and onClick maps each swatch
        // id to a fixed shaderPos.
        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        dpOrangeBlueGreyColorButton.setOnClickListener(this);
        dpOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenColorButton.setOnClickListener(this);

        addTextButton = findViewById(R.id.btn_addnewtext);
        setStyleButton = findViewById(R.id.btn_setstyletext);
        setColorButton = findViewById(R.id.btn_setcolortext);
        setPatternButton = findViewById(R.id.btn_setpatterntext);

        previewText = findViewById(R.id.txt_previewtext);

        patternScroll = findViewById(R.id.hscrollview_pattern);
        colorScroll = findViewById(R.id.hscrollview_color);
        styleScroll = findViewById(R.id.hscrollview_style);


        // The toolbar buttons and palette navigation buttons are registered the same way. The
        // font, solid-colour and pattern entries are built in code and get their own listeners
        // instead.
        addTextButton.setOnClickListener(this);
        setStyleButton.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
        setPatternButton.setOnClickListener(this);
        backColorPaletteButton.setOnClickListener(this);
        backMultiColorPaletteButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;
            case R.id.btn_setstyletext:
                // A second tap on the same button closes every panel. Only GONE counts as closed,
                // so a panel set INVISIBLE elsewhere would be treated as open.
                if (styleScroll.getVisibility()==View.GONE){
                    patternScroll.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.VISIBLE);
                }else {
                    styleScroll.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                }
                break;
            // Same toggle as the style case, applied to the solid palette. It always opens on the
            // solid palette, never straight on the gradient one.
            case R.id.btn_setcolortext:
                // toggle the solid color palette

                if (colorPaletteLayout.getVisibility()==View.GONE){
                    colorPaletteLayout.setVisibility(View.VISIBLE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }else{
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }

                break;
            case R.id.btn_setpatterntext:

                // Same toggle for the pattern strip: it opens while the others close, or closes
                // everything if it is already open.
                if (patternScroll.getVisibility()==View.GONE){
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }else {
                    patternScroll.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                }
                break;
            // Hides only the solid palette. The other panels are already closed whenever this
            // palette is showing.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPaletteLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Returns from the gradient palette to the solid palette, and only when the
                // gradient palette is actually visible.
                if (multiColorPaletteLayout.getVisibility()==View.VISIBLE){
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switches to the gradient palette only from the visible solid palette, so the two
                // never show together.
                if (colorPaletteLayout.getVisibility()==View.VISIBLE){
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_rainbowcolorADDTEXT:
                // use ColorPalettes class to get RAINBOW COLOR
                    shaderEnabled = true;
                    shaderPos = 0;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_yelloworangecolorADDTEXT:
                //use ColorPalettes class to get YELLOW_ORANGE COLOR
                    shaderEnabled = true;
                    shaderPos = 1;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_redbluecolorADDTEXT:
                //use ColorPalettes class to get RED_BLUE color
                    shaderEnabled = true;
                    shaderPos = 2;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_orangepinkcolorADDTEXT:
                //use ColorPalettes class to get ORANGE_PINK Color
                    shaderEnabled = true;
                    shaderPos = 3;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_tealgreycolorADDTEXT:
                //use ColorPalettes class to get TEAL_GREY COLOR
                    shaderEnabled = true;
                    shaderPos = 4;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_cyanbluecolorADDTEXT:
                //use ColorPalettes class to get CYAN_BLUE COLOR
                    shaderEnabled = true;
                    shaderPos = 5;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_yellowgreencolorADDTEXT:
                //use ColorPalettes class to get YELLOW_GREEN COLOR
                    shaderEnabled = true;
                    shaderPos = 6;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_ltbluegreencolorADDTEXT:
                //use ColorPalettes class to get LIGHT_BLUE_GREEN COLOR
                    shaderEnabled = true;
                    shaderPos = 7;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                //use ColorPalettes class to get DP_ORANGE_BLUEGREY COLOR
                    shaderEnabled = true;
                    shaderPos = 8;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_dporangepurplecolorADDTEXT:
                //use ColorPalettes class to get DP_ORANGE_PURPLE COLOR
                    shaderEnabled = true;
                    shaderPos = 9;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_tealpinkcolorADDTEXT:
                //use ColorPalettes class to get TEAL_PINK COLOR
                    shaderEnabled = true;
                    shaderPos = 10;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_purpleorangecolorADDTEXT:
                //use ColorPalettes class to get PURPLE_ORANGE COLOR
                    shaderEnabled = true;
                    shaderPos = 11;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_teallightbluecolorADDTEXT:
                //use ColorPalettes class to get TEAL_LIGHT_BLUE COLOR
                    shaderEnabled = true;
                    shaderPos = 12;
                    applyGradientColor(shaderPos);
                break;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                //use ColorPalettes class to get CYAN_LIGHT_GREEN COLOR
                    shaderEnabled = true;
                    shaderPos = 13;
                    applyGradientColor(shaderPos);
                break;
        }

    }

    /**
     * Adds one sample word per entry in ImageHelper.fontFileNames, each drawn in its own font.
     * Tapping an entry stores its index in stylePos and applies that font to the preview. If any
     * font fails to load, the exception skips the final addView, so the style panel stays empty.
     */
    private void setupStyleOptions() {
        try {
            LinearLayout fontsLayout = new LinearLayout(this);
            fontsLayout.setOrientation(LinearLayout.HORIZONTAL);
            fontsLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < ImageHelper.fontFileNames.length; i++) {
                TextView txt = new TextView(this);
                fontsLayout.addView(txt);
                txt.setText("Style");
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(24.0f);
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ImageHelper.fontFileNames[i]));
                txt.setPadding(20, 8, 20, 8);
                // Sets the grey background on the shared strip, not on the individual entry.
                // Repeating it in each pass leaves the same result.
                fontsLayout.setBackgroundColor(Color.parseColor("#bcbcbc"));
                // A final copy of the loop index is captured, so each listener keeps its own
                // position rather than the loop's last value.
                final int index = i;
                LinearLayout.LayoutParams fontTextLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txt.setLayoutParams(fontTextLayoutParams);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stylePos = index;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ImageHelper.fontFileNames[index]));
                    }
                });
            }
            styleScroll.addView(fontsLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one tinted swatch per solid colour. An empty colour list leaves the colour scroll
     * view with nothing added.
     */
    private void setupColorOptions() {
        try {
            if (!ColorPalettes.getSolidColors().isEmpty()) {
                LinearLayout colorsLayout = new LinearLayout(this);
                colorsLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < ColorPalettes.getSolidColors().size(); i++) {
                    ImageView image = new ImageView(this);
                    // View ids here are the plain list positions 0, 1, 2 and so on. These swatches
                    // do not pass through the activity's onClick switch, because each one has its
                    // own listener.
                    image.setId(i);
                    // The colour int is stored as the tag, and the listener reads it back. For
                    // example, tapping swatch 3 passes getSolidColors().get(3) to
                    // setSolidTextColor.
                    image.setTag(ColorPalettes.getSolidColors().get(i));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageResource(R.drawable.img_color);
                    // MULTIPLY tints the shared swatch drawable with this entry's colour, so one
                    // image serves every swatch.
                    image.setColorFilter(new PorterDuffColorFilter(ColorPalettes.getSolidColors().get(i), PorterDuff.Mode.MULTIPLY));
                    colorsLayout.addView(image);
                    LinearLayout.LayoutParams imgbtnLayoutParamsColor = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    image.setLayoutParams(imgbtnLayoutParamsColor);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color = (Integer) v.getTag();
                            setSolidTextColor(color);
                        }
                    });
                }
                colorScroll.addView(colorsLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches store the colour in textColor and on the preview. The first branch also
     * removes any gradient or pattern shader, because while the Paint has a shader that shader,
     * not the text colour, decides how the glyphs are filled.
     */
    private void setSolidTextColor(int color) {
        try {
            if (shaderEnabled||patternEnabled) {
                // clear gradient or pattern shader and use solid color
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                // Clearing both flags tells the caller that TEXT_COLOR is now the choice to apply.
                shaderEnabled = false;
                patternEnabled = false;

            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one thumbnail per entry in ImageHelper.shapeStyles. Tapping a thumbnail tiles that
     * pattern across the preview text and stores its index in patternPos.
     */
    private void setupPatternOptions() {
        try {
            LinearLayout textPatternsLayout = new LinearLayout(this);
            textPatternsLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ImageHelper.shapeStyles.size(); i++) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are decoded with a 90 by 90 sampling request and shown in 100 by 100
                // pixel slots. The shader below decodes the full-size image instead.
                Bitmap decodedbitmap = ImageHelper.decodeSampledResource(this.getResources(), ImageHelper.shapeStyles.get(i).getDrawableId(), 90, 90);
                image.setImageBitmap(decodedbitmap);

                textPatternsLayout.addView(image);
                LinearLayout.LayoutParams imgbtnLayoutParamsBG = new LinearLayout.LayoutParams(100, 100);
                image.setLayoutParams(imgbtnLayoutParamsBG);
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // set text if typed to patterned
                        setPreviewText(previewText.getText().toString());
                        previewText.setText(currentText);
                        // decode the pattern image
                        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), ImageHelper.shapeStyles.get(index).getDrawableId());
                        // apply shader pattern to patterned text
                        BitmapShader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        previewText.getPaint().setShader(shader);
                        // The index matches the list order, so position 0 is pattern1 and position
                        // 51 is pattern52.
                        patternPos = index;
                        patternEnabled = true;
                        // A pattern and a gradient are exclusive: each clears the other's flag.
                        shaderEnabled = false;
                    }
                });
            }
            patternScroll.addView(textPatternsLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The inflated menu holds the done item that onOptionsItemSelected turns into the result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns every choice to the caller as extras. The caller needs the *_ENABLED flags to
        // know whether TEXT_COLOR or a shader/pattern position applies. TEXT_COLOR is the preview's
        // starting colour if no solid colour was ever picked. The positions index
        // ImageHelper.fontFileNames, ImageHelper.shapeStyles and the gradient order in
        // applyGradientColor.
        if (item.getItemId() == R.id.addtext_done) {

            Intent intent = new Intent();
            // TEXT is read from the preview, which can differ from currentText, for example when
            // no pattern tap has yet written currentText back.
            intent.putExtra("TEXT", previewText.getText().toString());
            intent.putExtra("TEXT_COLOR",textColor);
            intent.putExtra("TEXT_TYPEFACE_POS", stylePos);
            intent.putExtra("TEXT_PATTERN_POS", patternPos);
            intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            intent.putExtra("TEXT_SHADER_POS", shaderPos);
            intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            // The result must be set before finish so that the calling activity receives these
            // extras together with RESULT_OK.
            this.setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fills the static list shared through ImageHelper. The isEmpty check means that opening this
     * activity again reuses the existing 52 entries rather than adding duplicates.
     */
    private void populatePatterns() {
        try {
            // The check only tests for an empty list, so a list already holding other entries is
            // used as it is, and the pattern indexes then follow that list's order.
            if (ImageHelper.shapeStyles.isEmpty()) {
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern1));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern2));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern3));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern4));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern5));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern6));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern7));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern8));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern9));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern10));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern11));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern12));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern13));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern14));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern15));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern16));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern17));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern18));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern19));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern20));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern21));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern22));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern23));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern24));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern25));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern26));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern27));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern28));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern29));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern30));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern31));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern32));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern33));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern34));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern35));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern36));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern37));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern38));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern39));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern40));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern41));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern42));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern43));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern44));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern45));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern46));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern47));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern48));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern49));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern50));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern51));
                ImageHelper.shapeStyles.add(new ShapeStyle(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A blank entry opens a fresh dialog with a newly inflated view, whose field shows the error;
     * textInput is reassigned to that view each time. Only the exact empty string is rejected;
     * whitespace passes. Accepted text also becomes currentText, which the pattern path reuses.
     */
    private void showAddTextDialog() {
        try {
            LayoutInflater factory = LayoutInflater.from(this);
            // The view is inflated with no parent, because the dialog attaches it through setView.
            final View textEntryView = factory.inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            alert.setTitle("Add New Text");
            alert.setView(textEntryView);
            // The listener below reads the field rather than a local variable, so the field has to
            // point at this dialog's input box, and every new dialog reassigns it.
            textInput = textEntryView.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            // Tapping OK closes the dialog on its own. A blank entry therefore opens a new dialog
            // rather than keeping the current one open.
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // empty input reopens the dialog, otherwise the text is applied
                    String enteredText = textInput.getText().toString();
                    // The dialog is reopened first, so the error is set on the reopened dialog's
                    // field, which textInput now holds.
                    if (enteredText.equals("")) {
                        showAddTextDialog();
                        textInput.setError("* Text Required");
                    } else {
                        // Accepted text updates the preview at once, and currentText is kept so a
                        // later pattern tap restores it.
                        previewText.setText(enteredText);
                        currentText = enteredText;
                    }
                }
            });
            alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancelling leaves both the preview and currentText unchanged.
                    dialog.dismiss();
                }
            });
            alert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a vertical LinearGradient from one of 14 colour arrays and installs it as the
     * preview's Paint shader. It acts only while shaderEnabled is true, and it clears
     * patternEnabled because the new shader replaces any pattern shader.
     */
    public void applyGradientColor (int pos) {

        // Starts empty, so any pos outside 0 to 13 reaches the constructor with no colours.
        // LinearGradient rejects fewer than two colours, so the exception is caught and the
        // preview keeps its previous shader.
        int[] grads = new int[0];
        try {
            if (shaderEnabled) {

                // This order must match the shaderPos values set in onClick and the positions the
                // caller reads back from TEXT_SHADER_POS.
                if (pos == 0) {//rainbow
                    grads = ColorPalettes.getRainbowColors();
                } else if (pos == 1) {//yelloworange
                    grads = ColorPalettes.getYellowOrangeColors();
                } else if (pos == 2) {//redblue
                    grads = ColorPalettes.getRedBlueColors();
                } else if (pos == 3) {//orangepink
                    grads =  ColorPalettes.getOrangePinkColors();
                } else if (pos == 4) {//tealgrey
                    grads =  ColorPalettes.getTealGreyColors();
                } else if (pos == 5) {//cyanblue
                    grads =  ColorPalettes.getCyanBlueColors();
                } else if (pos == 6) {//yellowgreen
                    grads =  ColorPalettes.getYellowGreenColors();
                } else if (pos == 7) {//ltbluegreen
                    grads =  ColorPalettes.getLightBlueGreenColors();
                } else if (pos == 8) {//dporangebluegrey
                    grads =  ColorPalettes.getDeepOrangeBlueGreyColors();
                } else if (pos == 9) {//dporangepurple
                    grads =  ColorPalettes.getDeepOrangePurpleColors();
                } else if (pos == 10) {//tealpink
                    grads =  ColorPalettes.getTealPinkColors();
                } else if (pos == 11) {//purpleorange
                    grads = ColorPalettes.getPurpleOrangeColors();
                } else if (pos == 12) {//teallightblue
                    grads = ColorPalettes.getTealLightBlueColors();
                } else if (pos == 13) {//cyanlightgreen
                    grads = ColorPalettes.getCyanLightGreenColors();
                }
                // The colours run from the first at y = 0 to the last at y = 150 pixels, and
                // MIRROR reflects them outside that band. For example, the last colour sits at
                // 150, row 225 is halfway back, and row 300 shows the first colour again. Null
                // positions spread the colours evenly.
                Shader gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f,grads, null, Shader.TileMode.MIRROR);

                Matrix matrix = new Matrix();
                matrix.setRotate(180.0f);
                gradientShader.setLocalMatrix(matrix);
                // set if text if already typed
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                setPreviewText(previewText.getText().toString());
                // Installing the shader replaces any pattern shader on the same Paint, which is
                // why patternEnabled is cleared next.
                previewText.getPaint().setShader(gradientShader);
                patternEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Auto set the preview text
     * @param enteredText text to show; when empty the current preview text is set again
     */
    private void setPreviewText(String enteredText){
        // Both callers pass the preview's own text, so either branch sets the preview to the text
        // it already holds. An empty string takes the else branch, which reads the preview again
        // and sets that same value.
        try {
            if (!enteredText.equals("")) {
                previewText.setText(enteredText);
            }else{
                String currentPreviewText = previewText.getText().toString();
                previewText.setText(currentPreviewText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
