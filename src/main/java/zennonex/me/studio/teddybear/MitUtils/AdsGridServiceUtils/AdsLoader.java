/*
 * Fetches promoted apps for the hosting activity and hands them to a listener. The constructor
 * resolves the base URL from the native loader, takes the activity as listener if it implements
 * OnAdsLoadedListener, and starts loadAds when connected. loadAds may post a one-time download
 * count, then posts the ad request. The Volley reply is parsed into adsList, and notifyListener
 * reports it. sendClickCount posts a separate count for a tapped app. All requests go through the
 * AppController queue.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zennonex.me.studio.teddybear.MitUtils.LoadMakSekure;
import zennonex.me.studio.teddybear.utils.ConnectivityReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsLoader{
    Activity activity;
    /**
     * TrendingAppActivity uses the same key in the same preferences file, so whichever of the two
     * runs first consumes the first-run flag.
     */
    private static String installPrefKey = "install_pref";
    private  ArrayList<AdsItem> adsList;
    private int success = 0;
    private String response = "";
    private String clickedPackage = "";
    private String baseUrl = "";
    public OnAdsLoadedListener listener;
    private LoadMakSekure loader;
    /**
     * Registering the listener and issuing requests here means the network work starts as soon as
     * the loader is built.
     */
    public AdsLoader(Activity act) {
        this.activity = act;
        loader  = new LoadMakSekure(activity);
        baseUrl =  loader.ZennonexAdsService();
        adsList = new ArrayList<AdsItem>();
        this.setListener(listener);
        // Only an activity that implements the interface becomes the listener. Otherwise listener
        // stays unset unless setListener is called before a reply arrives.
        if (this.activity instanceof OnAdsLoadedListener) {
            listener = (OnAdsLoadedListener) this.activity;
        }
        // With no connection nothing is requested, and a later loadAds call is needed to fetch
        // ads.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }
    }

    public void setListener(OnAdsLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the download count only when checkAndMarkFirstRun reports that the flag was not yet
     * set, that is, on the first run. The ad fetch runs every time.
     */
    public void loadAds() {
        if (!checkAndMarkFirstRun()) {
            sendDownloadCount();
        }
        fetchAds();
    }

    /**
     * Returns the flag's value from before this call and sets it to true. The first call returns
     * false and every later call returns true.
     */
    private boolean checkAndMarkFirstRun() {
        String preferenceFileName = activity.getPackageName();
        SharedPreferences installPref = activity.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        boolean installed = installPref.getBoolean(installPrefKey, false);
        if (!installed) {
            // This is the first run of the app, mark it as "installed"
            installPref.edit().putBoolean(installPrefKey, true).apply();
        }
        // The stored value is returned, not the updated one, which is what lets loadAds tell the
        // first run apart.
        return installed;
    }

    /**
     * Reports only when the last parse saw success equal to 1 and at least one ad is in the list.
     * Nothing is reported for a failure or an empty reply.
     */
    private void  notifyListener() {
        boolean hasAds = false;
        if (success == 1 && adsList.size() > 0) {
            hasAds = true;
        }

        if (hasAds) {
            if(adsList!=null) {
                listener.onAdsLoaded(adsList);
            }
        }
    }

    /**
     * Posts the package name and ad type as a form body. On a reply, parseAdsResponse runs on the
     * thread Volley delivers to, which is the main thread by default. Errors are only logged.
     */
    private void fetchAds() {
        try {
            // The endpoint name is appended directly, so the native base URL must supply any
            // trailing separator.
            String url = baseUrl + AdsConstants.GET_AD_ENDPOINT;
            StringRequest adsRequest =
                    new StringRequest(Request.Method.POST, url,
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
                            // This loader asks for type 5, while TrendingAppActivity asks for type
                            // 3.
                            params.put(AdsConstants.KEY_AD_TYPE, AdsConstants.AD_TYPE_5);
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
     * Expects an object such as
     * {"success":1,"data":[{"app_name":"A","package_name":"p","app_icon":"u"}]}, which yields one
     * AdsItem with those three strings.
     */
    private void parseAdsResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // If "success" is missing, the exception skips the list and the field keeps its
            // previous value, 0 at first.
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
                    // Entries are appended to adsList, which is never cleared, so a repeated
                    // loadAds adds to earlier results. A bad entry stops the loop but keeps the
                    // items already parsed.
                    adsList.add(adsItem);
                    AdsItem.setItems(adsList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSON error, so any items added before the error are still reported
        // when success was 1.
        notifyListener();
    }

    /**
     * Posts this app's package name once to the download count endpoint. The reply body is stored
     * in response, and failures are ignored.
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
     * Posts this app's package and the tapped app's package to the click count endpoint. The
     * anonymous request captures the parameter, so each call sends its own package.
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

    /**
     * Implemented by the host activity, or set through setListener, to receive the list once a
     * successful, non-empty reply is parsed.
     */
    public interface OnAdsLoadedListener {

        void onAdsLoaded(ArrayList<AdsItem> items);
    }
}
