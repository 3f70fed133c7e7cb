/*
 * Screen that lists promoted apps in a grid. onCreate resolves the base URL, wires the back and
 * privacy links, and either shows the no-internet layout or starts loadAds. loadAds may post a
 * one-time download count, then posts the ad request. The reply is parsed into adsList, and
 * showAdsGrid attaches an AdsGridAdapter and a click handler that posts a click count and opens
 * the store link. All requests use the AppController queue.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zennonex.me.studio.teddybear.MitUtils.AdsLinkHelper;
import zennonex.me.studio.teddybear.MitUtils.LoadMakSekure;
import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.utils.ConnectivityReceiver;
import zennonex.me.studio.teddybear.utils.UnderlineTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingAppActivity extends AppCompatActivity {
    private Activity activity;
    private static String installPrefKey = "install_pref";
    private ArrayList<AdsItem> adsList;
    private GridView adsGridView;
    RelativeLayout adsTextLayout;
    private int success = 0;
    private String response = "";
    private String clickedPackage = "";
    private String baseUrl = "";
    private LoadMakSekure loader;
    UnderlineTextView privacyText;
    /**
     * Views are looked up before loadAds runs, so they are assigned by the time a reply reaches
     * showAdsGrid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);
        activity = this;

        loader = new LoadMakSekure(activity);
        baseUrl = loader.ZennonexAdsService();
        ImageView backArrow = findViewById(R.id.btn_Adsback);
        RelativeLayout noInternetView = findViewById(R.id.no_internet_layout);
        adsTextLayout = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);
        adsList = new ArrayList<AdsItem>();
        // The grid and ad text are not made visible here. They appear only when showAdsGrid finds
        // a successful, non-empty reply.
        if (ConnectivityReceiver.isConnected()) {
            noInternetView.setVisibility(View.GONE);
            loadAds();
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AdsLinkHelper.openPrivacyPolicy(activity);
            }
        });
    }

    /**
     * The same first-run rule as AdsLoader: the download count is sent only when the shared flag
     * was not yet set.
     */
    private void loadAds() {
        if (!checkAndMarkFirstRun()) {
            sendDownloadCount();
        }

        fetchAds();
    }

    /**
     * Returns the flag's prior value and sets it to true. Because the file name and key match
     * those in AdsLoader, the two share one first-run flag.
     */
    private boolean checkAndMarkFirstRun() {

        String preferenceFileName = activity.getPackageName();
        SharedPreferences installPref = activity.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        boolean installed = installPref.getBoolean(installPrefKey, false);
        if (!installed) {
            // This is the first run of the app, mark it as "installed"
            installPref.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    private void fetchAds() {
        try {
            String url = baseUrl + AdsConstants.GET_AD_ENDPOINT;
            StringRequest adsRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();


                    params.put(AdsConstants.KEY_PACKAGE_NAME, activity.getPackageName());
                    // This screen requests type 3, unlike AdsLoader's type 5.
                    params.put(AdsConstants.KEY_AD_TYPE, AdsConstants.AD_TYPE_3);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM_URLENCODED;
                }

            };

            AppController.getInstance().addToRequestQueue(adsRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a reply such as {"success":1,"data":[...]} into AdsItem entries appended to adsList. A
     * JSON error stops parsing but keeps the entries read so far.
     */
    private void parseAdsResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // If "success" is absent, the exception leaves the field at its previous value, 0
            // initially.
            success = jObj.getInt("success");
            if (success == 1) {
                JSONArray jArray = jObj.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject ad = jArray.getJSONObject(i);
                    String mAppName = ad.getString("app_name");
                    String mPackageName = ad.getString("package_name");
                    String mIcon = ad.getString("app_icon");
                    AdsItem adsItem = new AdsItem();
                    adsItem.setAppName(mAppName);
                    adsItem.setPackageName(mPackageName);
                    adsItem.setIconUrl(mIcon);
                    adsList.add(adsItem);
                    AdsItem.setItems(adsList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after errors too, so a partly parsed list is still shown when success was 1.
        showAdsGrid();
    }

    /**
     * Shows the grid only for success equal to 1 with at least one item. Otherwise the grid and
     * text keep whatever visibility the layout gives them.
     */
    private void showAdsGrid() {
        boolean hasAds = false;
        if (success == 1 && adsList.size() > 0) {
            hasAds = true;
        }


        if (hasAds) {
            if(adsGridView!=null) {
                adsGridView.setVisibility(View.VISIBLE);
                adsTextLayout.setVisibility(View.VISIBLE);
                // The adapter shares adsList, so grid positions map directly to list indexes in
                // the click handler.
                AdsGridAdapter crossPromoAdsAdapter = new AdsGridAdapter(activity,
                        R.layout.ads_griditem, adsList);
                adsGridView.setAdapter(crossPromoAdsAdapter);

                adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click count is queued before the store link opens, and the request
                        // is not awaited.
                        String packageName = adsList.get(position).getPackageName();
                        sendClickCount(packageName);
                        AdsLinkHelper.openStoreLink(activity, packageName);
                    }
                });
            }
        }

    }

    /**
     * Posts this app's package name once to the download count endpoint. The reply is kept in
     * response, and errors are ignored.
     */
    private void sendDownloadCount() {
        try {
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest downloadCountRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String _response) {
                            response = _response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.KEY_PACKAGE_NAME, activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM_URLENCODED;
                }
            };
            AppController.getInstance().addToRequestQueue(downloadCountRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's package and the tapped package as a form body. The anonymous request
     * captures the parameter, so concurrent taps each send their own value.
     */
    public void sendClickCount(String packageName) {
        clickedPackage = packageName;
        try {
            String url = baseUrl + "updatecount.php";
            StringRequest clickCountRequest = new StringRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String _response) {
                            response = _response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.KEY_FROM_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.KEY_CLICKED_PACKAGE_NAME, packageName);

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM_URLENCODED;
                }

            };

            AppController.getInstance().addToRequestQueue(clickCountRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
