/*
 * Launcher screen. Start asks for storage permission and, once it is granted, opens the gallery;
 * the picked image goes to the crop screen, and the crop result's Uri is passed to EditActivity as
 * FINAL_URI. Two other buttons open CreationActivity and TrendingAppActivity. The activity creates
 * an AdsLoader with itself, as its ads listener; when ads arrive the grid is filled, and tapping
 * one reports a click for its package and opens its store page. Request code 1 is the gallery pick
 * and 200 the storage permission.
 */
package zennonex.me.studio.teddybear.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;

import java.util.ArrayList;

import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.AdsItem;
import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.AdsLoader;
import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import zennonex.me.studio.teddybear.MitUtils.AdsLinkHelper;
import zennonex.me.studio.teddybear.R;

public class MainActivity extends RuntimePermissionsActivity implements AdsLoader.OnAdsLoadedListener {
    private AdsLoader adsLoader;
    private GridView adsGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adsGridView = findViewById(R.id.ads_gridview);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        findViewById(R.id.btn_mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreationActivity.class));
            }
        });
        findViewById(R.id.btn_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TrendingAppActivity.class));
            }
        });
        // Created after adsGridView is assigned, so the grid exists by the time onAdsLoaded fills
        // it.
        adsLoader = new AdsLoader(this);
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdsItem> items) {
        // The adapter and the click listener share the same items list, so a grid position indexes
        // the ad that was tapped.
        adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, items));
        adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = items.get(position).getPackageName();
                // The click is reported before the store page opens.
                adsLoader.sendClickCount(packageName);
                AdsLinkHelper.openStoreLink(MainActivity.this, packageName);
            }
        });
    }

    private void openGallery() {
        try {
            Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentGallery.setType("image/*");
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intentGallery, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Sends the picked image to the crop library; its result returns under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE below.
            CropImage.a(data.getData()).a(CropImageView.c.ON).c(false).d(true).a(1, 1)
                    .a(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = CropImage.a(data).c();
                Intent intent = new Intent(this, EditActivity.class);
                // The Uri travels as a string extra under the FINAL_URI key.
                intent.putExtra("FINAL_URI", resultUri.toString());
                startActivity(intent);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the storage request started by the Start button opens the gallery.
        if (requestCode == 200) {
            openGallery();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }
}
