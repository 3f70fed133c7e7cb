/*
 * Robolectric tests for the cross-promotion ad screen and the ad grid on the start screen, run
 * against a local stub ad server. Before each test the server loads the data named by the ads.data
 * property, and its base url reaches the app through ads.base.url. Requests finish asynchronously,
 * so the helpers poll: they idle the main looper and sleep in short steps until a check passes or
 * time runs out. The server's request log, keyed by path, is then used to inspect the parameters
 * the app sent.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Map;

import stubs.AdServer;
import zennonex.me.studio.teddybear.R;
import zennonex.me.studio.teddybear.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoAdsTest {
    /**
     * The app's own package name, which the app sends as the origin of its counts.
     */
    private static final String PKG = "zennonex.me.studio.teddybear";
    private final AdServer server = new AdServer();

    @Before
    public void startServer() throws Exception {
        server.start(System.getProperty("ads.data"));
        // Set before any activity is built, so the app's requests go to the stub server.
        System.setProperty("ads.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Stops the shared request queue before the server, so no queued request runs against the
        // stopped server.
        AppController.getInstance().getRequestQueue().stop();
        server.stop();
        System.clearProperty("ads.base.url");
    }

    @Test
    public void trendingShowsTheAppsAndATapCountsAndOpensTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        // The stub data holds three apps; waitFor gives the fetch up to five seconds.
        assertTrue(waitFor(grid, 3));
        // The trending screen asks for ad type "3", while the start screen's test expects "5".
        assertEquals("3", server.requests("getad.php").get(0).get("adtype"));
        for (String icon : new String[]{"puzzle.png", "star.png", "heart.png"}) {
            // Each app icon must be requested at least once within five seconds.
            assertTrue(served("icons/" + icon, 1, 5000));
        }
        String[] names = {"Puzzle Garden", "Star Runner", "Heart Notes"};
        for (int i = 0; i < 3; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txt_grid_appname);
            assertEquals(names[i], name.getText());
            assertEquals("Typo Quik Bold_Demo.otf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
            final ImageView icon = grid.getChildAt(i).findViewById(R.id.appicon);
            // Icons arrive asynchronously, so the drawable is polled until it becomes a bitmap.
            assertTrue(waitFor(new Check() {
                public boolean done() {
                    return icon.getDrawable() instanceof BitmapDrawable;
                }
            }, 5000));
            assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        }

        // Tapping the second app must report the click with both package names and open the app's
        // store page.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(served("updatecount.php", 1, 5000));
        Map<String, String> click = server.requests("updatecount.php").get(0);
        assertEquals(PKG, click.get("frompackagename"));
        assertEquals("com.example.starrunner", click.get("clickedpackagename"));
        // The market uri is recorded even though nothing handles it, because activity resolution
        // checks are still off at this point.
        assertEquals("market://details?id=com.example.starrunner",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.privacy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), policy.getDataString());

        // No store app: the web page of the store opens instead.
        String web = "https://play.google.com/store/apps/details?id=com.example.heartnotes";
        // Registers only a browser for the web store url, then turns on resolution checks, so the
        // market uri no longer resolves and the app must fall back.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsNoInternetAndFetchesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes the connectivity check fail before the screen is
        // built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        // Waits a full second so that an ad request that is merely late would still be caught.
        assertFalse(served("getad.php", 1, 1000));
        assertTrue(server.requests("updatedownloadcount.php").isEmpty());
    }

    @Test
    public void onlyTheFirstStartSendsTheDownloadCount() throws Exception {
        Robolectric.buildActivity(TrendingAppActivity.class).setup();
        // The first start reports the download count for this package.
        assertTrue(served("updatedownloadcount.php", 1, 5000));
        assertEquals(PKG, server.requests("updatedownloadcount.php").get(0).get("packagename"));
        Activity second = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        // Waiting for the second screen's grid to load gives any second count request time to
        // reach the server before the size is checked.
        assertTrue(waitFor((GridView) second.findViewById(R.id.ads_gridview), 3));
        assertEquals(1, server.requests("updatedownloadcount.php").size());
    }

    @Test
    public void startScreenShowsTheAdsOfTheLoaderAndATapCountsAndOpensTheStore() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        assertTrue(waitFor(grid, 3));
        // The start screen requests ad type "5" and lists the same apps; tapping the first app
        // counts it and opens its market page.
        assertEquals("5", server.requests("getad.php").get(0).get("adtype"));
        assertEquals("Puzzle Garden", ((AdsItem) grid.getAdapter().getItem(0)).getAppName());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(served("updatecount.php", 1, 5000));
        assertEquals("com.example.puzzlegarden", server.requests("updatecount.php").get(0).get("clickedpackagename"));
        assertEquals("market://details?id=com.example.puzzlegarden",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * A condition that waitFor polls.
     */
    interface Check {
        boolean done();
    }

    /** Runs the main looper until check is done or millis have passed. */
    private boolean waitFor(Check check, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!check.done() && System.currentTimeMillis() < end) {
            // Advances the main looper by 10 ms of fake time and sleeps 10 ms of real time, so
            // background work can finish and post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met right at the deadline still counts.
        return check.done();
    }

    /**
     * True once the grid has an adapter holding exactly the given number of apps, within five
     * seconds.
     */
    private boolean waitFor(final GridView grid, final int apps) throws InterruptedException {
        return waitFor(new Check() {
            public boolean done() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == apps;
            }
        }, 5000);
    }

    /**
     * True once the server has logged at least count requests to path within millis.
     */
    private boolean served(final String path, final int count, long millis) throws InterruptedException {
        return waitFor(new Check() {
            public boolean done() {
                return server.requests(path).size() >= count;
            }
        }, millis);
    }
}
