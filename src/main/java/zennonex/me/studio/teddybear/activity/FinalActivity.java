/*
 * Shows the finished picture held in ImageHelper.cachedBitmap and offers three actions on it, with
 * a banner ad. Save asks for confirmation and then requests storage permissions with code 200;
 * onPermissionGranted passes the bitmap to ImageTask with "1". The wallpaper confirmation passes
 * the same bitmap to ImageTask with "3" without a permission request. Share writes a PNG copy into
 * the app's external pictures folder and sends it through a FileProvider URI with an app chooser.
 */
package zennonex.me.studio.teddybear.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.imagetasklib.task.ImageTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.AppConfig;
import zennonex.me.studio.teddybear.utils.ImageHelper;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    LinearLayout saveButton;
    LinearLayout shareButton;
    LinearLayout wallpaperButton;
    RelativeLayout imageContainer;
    ImageView previewImage;
    /**
     * Reference taken from ImageHelper.cachedBitmap in onCreate. Save, share and wallpaper all use
     * this same bitmap.
     */
    Bitmap bitmap;
    /**
     * Created with the folder name and share text from AppConfig. Saving and setting the wallpaper
     * both go through it.
     */
    ImageTask imageSaver;
    Activity activity;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, which is the
        // order the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        bindViews();
        // Read once here, so a later change to cachedBitmap is not seen. If it is null, share
        // reports "Image Not Found".
        bitmap = ImageHelper.cachedBitmap;
        this.activity = FinalActivity.this;

        // The banner is requested only when connected. The listener below only logs results.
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
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });


        // Built before any click can arrive, since the buttons only respond after onCreate
        // returns.
        imageSaver = new ImageTask(this, AppConfig.folderName, AppConfig.shareText);

        try {
            showPreview();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Only code 200 is handled, matching requestStoragePermission. The save happens here, after
     * permission is granted, not in the dialog.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 200:
                imageSaver.process(bitmap, "1");
                break;

        }
    }

    /**
     * A denial does nothing, so no save takes place and no message is shown.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Must follow setContentView. The three action buttons route to onClick.
     */
    private void bindViews() {
        adView = findViewById(R.id.adView);
        this.imageContainer = findViewById(R.id.rel_img);
        this.saveButton = findViewById(R.id.btn_save);
        this.shareButton = findViewById(R.id.btn_share);
        this.wallpaperButton = findViewById(R.id.btn_setWall);
        this.previewImage = findViewById(R.id.img_next);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:

                AlertDialog.Builder saveBuilder = new AlertDialog.Builder(FinalActivity.this,
                        R.style.AlertNativeStyle
                );
                LayoutInflater saveInflater = LayoutInflater.from(FinalActivity.this);
                final View saveView = saveInflater.inflate(R.layout.native_dialoglayout, null);
                CheckBox saveCheckBox = saveView.findViewById(R.id.chk_deletecreation);
                TextView saveTitle = saveView.findViewById(R.id.txt_titleAlert);
                TextView saveMessage = saveView.findViewById(R.id.txt_titleMessage);
                saveTitle.setText(R.string.native_confirmationtitle);
                saveMessage.setText(R.string.native_savemessage);
                // The shared dialog layout includes a checkbox that this dialog hides.
                saveCheckBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // LayoutParams margins are in pixels, so 35 px left and 2 px top and bottom,
                // applied to both text views through one params object.
                saveParams.leftMargin = 35;
                saveParams.topMargin = 2;
                saveParams.bottomMargin = 2;
                saveTitle.setLayoutParams(saveParams);
                saveMessage.setLayoutParams(saveParams);
                saveBuilder.setView(saveView);
                saveBuilder.setCancelable(false);
                saveBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // This only starts the permission request. The write itself runs later in
                        // onPermissionGranted with code 200.
                        requestStoragePermission();
                        dialog.dismiss();
                    }

                });

                saveBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                saveBuilder.show();
                break;
            case R.id.btn_share:
                // Each tap writes a new file, so repeated shares leave separate files behind.
                Uri bmpUri = saveBitmapForShare(bitmap);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    // Sends the share text together with the image stream.
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(this, "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_setWall:

                final AlertDialog.Builder wallpaperBuilder = new AlertDialog.Builder(FinalActivity.this,
                        R.style.AlertNativeStyle
                );
                LayoutInflater wallpaperInflater = LayoutInflater.from(FinalActivity.this);
                final View wallpaperView = wallpaperInflater.inflate(R.layout.native_dialoglayout, null);
                CheckBox wallpaperCheckBox = wallpaperView.findViewById(R.id.chk_deletecreation);
                TextView wallpaperTitle = wallpaperView.findViewById(R.id.txt_titleAlert);
                TextView wallpaperMessage = wallpaperView.findViewById(R.id.txt_titleMessage);
                wallpaperTitle.setText(R.string.native_confirmationtitle);
                wallpaperMessage.setText(R.string.native_wallpapermessage);
                wallpaperCheckBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams wallpaperParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                wallpaperParams.leftMargin = 35;
                wallpaperParams.topMargin = 2;
                wallpaperParams.bottomMargin = 2;
                wallpaperTitle.setLayoutParams(wallpaperParams);
                wallpaperMessage.setLayoutParams(wallpaperParams);
                // The checkbox also gets these params, but it is GONE, so they have no visible
                // effect.
                wallpaperCheckBox.setLayoutParams(wallpaperParams);
                wallpaperBuilder.setView(wallpaperView);
                wallpaperBuilder.setCancelable(false);
                wallpaperBuilder.setPositiveButton("SET", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Exceptions are caught, so the dialog is still dismissed if the call
                            // fails.
                            imageSaver.process(bitmap, "3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                });

                wallpaperBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                wallpaperBuilder.show();

                break;
        }
    }

    /**
     * Returns null for a null bitmap or when writing fails. The file is named share_image_ plus
     * the current millisecond time with .png, so successive shares don't overwrite each other. PNG
     * is lossless, so the quality value 90 has no effect.
     */
    public Uri saveBitmapForShare(Bitmap bmp) {
        Uri bmpUri = null;
        if (bmp == null) {
            return null;
        }
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match the manifest's FileProvider entry, which must also expose
            // this external files directory.
            bmpUri = FileProvider.getUriForFile(this, "zennonex.me.studio.teddybear.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Leaves the layout's default image in place when no bitmap is cached.
     */
    private void showPreview() {
        try {
            if (ImageHelper.cachedBitmap != null) {
                previewImage.setImageBitmap(ImageHelper.cachedBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestStoragePermission() {
        // Asks for read and write storage together. Code 200 ties the result to the save branch in
        // onPermissionGranted.
        checkPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
