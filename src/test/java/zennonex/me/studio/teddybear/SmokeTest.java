package zennonex.me.studio.teddybear;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennonex.me.studio.teddybear.activity.CreationActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(CreationActivity.class).setup().get());
        assertNotNull(new zennonex.me.studio.teddybear.MitUtils.LoadMakSekure(null).ZennonexAdsService());
    }
}
