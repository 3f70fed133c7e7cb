/*
 * Shows saved images one per page in a full-screen swipeable pager, starting at the index passed
 * in the launching intent, with back, share and delete buttons and banner and interstitial ads.
 * onCreate lists the app folder on external storage into the static files array and takes the
 * static filePaths array from the intent. PhotoPagerAdapter sizes the pager from files, while each
 * Fragment_comman page loads its picture from filePaths by the same index, so both arrays must
 * stay aligned. Deleting removes one index from both arrays, rebuilds the pages and refreshes the
 * "n/total" counter.
 */
package zennonex.me.studio.teddybear.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.AppConfig;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Paths from the "filepath" extra. The field is static so the nested adapter's removePage can
     * replace it, and index i must name the same image as files[i].
     */
    static String[] filePaths;
    AdView adView;
    Activity activity;
    File currentFolder;
    ImageView deleteButton;
    /**
     * Files listed from the app folder. Its length drives the page count and the counter.
     */
    static File[] files;
    String[] labels;
    ImageView backButton;
    String[] names;
    /**
     * Index from the "position" extra. It is used both as the first page shown and as an index
     * into files.
     */
    private static int startPosition;
    TextView countLabel;
    int savedPosition;
    /**
     * Bundle key under which the current page is saved and restored.
     */
    String pageKey = "pageno";
    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    ImageView shareButton;
    int totalCount;
    InterstitialAd interstitialAd;
    private Toast toast;

    /**
     * The request carries a test-device id. This is called once at setup and again from
     * onAdClosed, so a fresh interstitial is loading after each one is shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this precedes the layout
        // inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        bindViews();

        this.activity = CreationViewActivity.this;

        // The banner is requested only when a network is up. The listener below only logs load
        // results.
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


        interstitialAd = new InterstitialAd(this);
        // Only when the isAdVisible resource is true does the interstitial get a unit id and a
        // load request. Otherwise isLoaded() stays false, and back simply finishes.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial ends this screen. Showing it from the back paths
                    // therefore replaces a direct finish().
                    CreationViewActivity.this.finish();
                    loadInterstitialAd();
                }
            });
            loadInterstitialAd();
        }
        Intent i = getIntent();
        if (i != null) {
            // getExtras() is read directly, so the launching intent is expected to carry the
            // "position" extra.
            startPosition = i.getExtras().getInt("position");
            filePaths = i.getStringArrayExtra("filepath");
            this.totalCount = i.getIntExtra("size", 0);
        }
        try {
            // finish() does not return from onCreate. With no mounted storage, currentFolder stays
            // null, the exists() call below throws, and this catch absorbs it.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
                finish();
            } else {
                currentFolder = new File(
                        Environment.getExternalStorageDirectory()
                                + File.separator + AppConfig.folderName);
            }

            boolean success = true;
            if (!currentFolder.exists()) {
                success = currentFolder.mkdirs();
            }
            if (success) {
                if (currentFolder.isDirectory()) {
                    // listFiles() gives no guaranteed order, and startPosition indexes this
                    // listing. With three files and startPosition 1, names and labels get length 3
                    // and currentFolder becomes the second listed file.
                    files = currentFolder.listFiles();
                    names = new String[files.length];
                    labels = new String[files.length];
                    // From here on, currentFolder names the selected file, not the folder.
                    currentFolder = files[startPosition].getAbsoluteFile();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // setAdapter reads files.length through getCount. setCurrentItem must follow it so the
            // index is in range; with three files and startPosition 1, the counter then reads
            // "2/3".
            adapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(startPosition);
            updateCounter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    // An empty listing skips the counter update.
                    if (files.length > 0) {
                        updateCounter();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


    }

    /**
     * Gates only the banner request.
     */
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
     * Must run after setContentView, because findViewById searches the inflated layout. All three
     * buttons route to onClick below.
     */
    private void bindViews() {
        adView = findViewById(R.id.adView);
        viewPager = findViewById(R.id.viewpager);
        countLabel = findViewById(R.id.lbl_count);
        backButton = findViewById(R.id.img_backfullgallery);
        shareButton = findViewById(R.id.btn_sharefullgallery);
        deleteButton = findViewById(R.id.btn_deletefullgallery);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under pageKey. onRestoreInstanceState reads it back into
        // savedPosition, defaulting to 0.
        if (viewPager != null) {
            outState.putInt(pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt(pageKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_backfullgallery:

                // Same flow as onBackPressed: the ad's close handler finishes the activity,
                // otherwise finish() runs directly.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                } else {
                    finish();
                }


                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.btn_deletefullgallery:
                // The stored "delete_image_alert" flag defaults to false, so the confirmation
                // dialog appears unless the flag is set. When it is true, deletion happens at
                // once.
                if (CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false)) {
                    deleteCurrentImage();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreationViewActivity.this,
                            R.style.AlertNativeStyle
                    );
                    LayoutInflater inflater = LayoutInflater.from(CreationViewActivity.this);
                    final View customView = inflater.inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = customView.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = customView.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);

                    builder.setView(customView);
                    // Not cancelable, so the dialog closes only through DELETE or CANCEL.
                    builder.setCancelable(false);
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteCurrentImage();
                            dialogInterface.dismiss();
                        }

                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
            default:
                break;
        }
    }

    private void shareImage() {
        try {
            // The current pager index selects the file. The authority string must match a
            // FileProvider declared in the manifest, or getUriForFile throws and the outer catch
            // logs it.
            File imageFile = files[viewPager.getCurrentItem()].getAbsoluteFile();
            if (imageFile.exists()) {
                Uri imageUri = FileProvider.getUriForFile(this, "zennonex.me.studio.teddybear.provider", imageFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share photo"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If the file is gone, the gallery closes.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_img_not_found),
                        Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's canonical path. If none match
     * and the absolute path differs, as when the path runs through a symbolic link, it retries
     * with the absolute path. If getCanonicalPath throws, it is logged and no row is removed.
     */
    public void deleteFromMediaStore(
            final ContentResolver contentResolver,
            final File file) {
        try {
            final String where = MediaStore.MediaColumns.DATA + "=?";
            final String canonicalPath = file.getCanonicalPath();
            final Uri fileContentUri = MediaStore.Files.getContentUri("external");
            final String[] whereArgs = new String[]{canonicalPath};

            // delete() returns the number of rows removed, so 0 means the canonical path matched
            // nothing.
            if (contentResolver.delete(fileContentUri, where, whereArgs) == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    whereArgs[0] = absolutePath;
                    contentResolver.delete(fileContentUri, where, whereArgs);
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the file exists, removes its MediaStore entry and then drops the page at the
     * current index. Example: files [a,b,c] on page 1 leave [a,c] and the counter shows the new
     * position out of 2. When the last page goes, the activity finishes.
     */
    private void deleteCurrentImage() {
        try {
            File imageFile = files[viewPager.getCurrentItem()].getAbsoluteFile();

            if (imageFile.exists()) {
                deleteFromMediaStore(getContentResolver(), imageFile);
                // Same index used above to pick the file, so the removed page matches the removed
                // media entry.
                int item = viewPager.getCurrentItem();
                adapter.removePage(item);

                // Cancels any toast still showing, so repeated deletes don't queue messages.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getApplicationContext(),
                        "Delete photo successfully",
                        Toast.LENGTH_SHORT);
                toast.show();

                if (adapter.getCount() != 0) {
                    updateCounter();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_img_not_found),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateCounter() {
        // The counter is 1-based: index 0 of four files reads "1/4".
        String currentCount = (viewPager.getCurrentItem() + 1) + "/"
                + files.length;
        countLabel.setText(currentCount);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() is not called. The screen closes either through the interstitial's
        // onAdClosed or through finish() here.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Reads and replaces the outer static arrays, so its count always follows the current files
     * array.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its index plus the whole path array as it stands when the
            // fragment is created. Pages built after removePage get the shortened array.
            return Fragment_comman.newInstance(position, filePaths);
        }

        /**
         * Copies every entry except position into new lists, handling both arrays in one loop so
         * indices stay paired. Example: [a,b,c] with position 1 becomes [a,c]. If filePaths is
         * shorter than files, the read throws before either field is reassigned, so both stay
         * unchanged.
         */
        public void removePage(int position) {
            try {
                List<File> tmpFiles = new ArrayList<File>();
                List<String> tmpPaths = new ArrayList<String>();

                for (int i = 0; i < files.length; i++) {
                    if (position != i) {

                        tmpFiles.add(files[i]);
                        tmpPaths.add(filePaths[i]);
                    }
                }
                files = tmpFiles.toArray(new File[0]);
                filePaths = tmpPaths.toArray(new String[0]);

                // Makes the pager re-query getCount and, through getItemPosition, drop its
                // existing pages.
                notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Makes the pager rebuild its pages after one has been removed
        @Override
        public int getItemPosition(Object object) {
            // After a removal, every later index shifts down by one. Keeping cached pages would
            // leave them showing the image of their old index.
            return POSITION_NONE;
        }

    }

    /**
     * One pager page. Its index and path array travel in the arguments bundle, so the framework
     * can recreate the fragment with the same data through the no-argument constructor.
     */
    public static class Fragment_comman extends Fragment {
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        public static final String FILE_PATH_KEY = "FILE_PATH";
        ImageView previewView;
        private int page;
        String[] filePaths;


        public static Fragment_comman newInstance(int page, String[] filePaths) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, page);
            args.putStringArray(FILE_PATH_KEY, filePaths);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are read here, before onCreateView uses page and filePaths.
            page = getArguments().getInt(ARG_PAGE_KEY);
            filePaths = getArguments().getStringArray(FILE_PATH_KEY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView pImage = rootView.findViewById(R.id.imgRow);
            previewView = rootView.findViewById(R.id.imgPreview);
            try {
                if (filePaths != null) {
                    // Glide loads filePaths[page] into imgRow. On success, the listener clears the
                    // imgPreview image and returns false, so Glide still places the result itself.
                    // onException also returns false, leaving error handling to Glide, and an
                    // out-of-range page index is caught below.
                    Glide.with(getActivity()).load(filePaths[page])
                            .dontAnimate()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    previewView.setImageBitmap(null);
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(pImage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return rootView;
        }

    }
}
