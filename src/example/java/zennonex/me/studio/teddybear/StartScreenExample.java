/*
 * Launches the main screen under Robolectric with a local ad server fed from the ads.data system
 * property, waits up to ten seconds for the ad grid to fill, then prints the app name, every
 * button label and each ad that arrived. The server's base URL goes into the ads.base.url property
 * before the activity is built. The finally block stops the server even when building the activity
 * or printing throws.
 */
package zennonex.me.studio.teddybear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.AdServer;
import zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils.AdsItem;
import zennonex.me.studio.teddybear.activity.MainActivity;

/**
 * Starts the app (README's start command, not one of the tests): the launcher screen under
 * Robolectric, with the stand-in ad server on the sample data, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenExample {
    @Test
    public void start() throws Exception {
        AdServer server = new AdServer();
        server.start(System.getProperty("ads.data"));
        System.setProperty("ads.base.url", server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            GridView grid = activity.findViewById(R.id.ads_gridview);
            // The deadline is ten seconds from now, so a slow or silent server ends the wait with
            // zero ads instead of hanging the run.
            long end = System.currentTimeMillis() + 10000;
            while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
                // Idling the main looper lets queued main-thread work run, and the short sleep
                // gives other threads real time to deliver the ads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println("Start screen of " + activity.getString(R.string.app_name));
            printButtons(activity.getWindow().getDecorView());
            // The adapter can still be null once the deadline passes, and that case counts as zero
            // ads.
            int ads = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
            System.out.println("Ads that arrived: " + ads);
            for (int i = 0; i < ads; i++) {
                AdsItem item = (AdsItem) grid.getAdapter().getItem(i);
                System.out.println("  " + item.getAppName() + " (" + item.getPackageName() + ")");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each Button's text, skipping GridView subtrees so
     * ad cells are not walked.
     */
    private void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
