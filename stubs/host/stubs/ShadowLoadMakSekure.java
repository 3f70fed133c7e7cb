/*
 * Stand-in for the native MakSekure library, which can't be had here: a Robolectric shadow of
 * LoadMakSekure. Loading the library becomes a no-op, and ZennonexAdsService() answers the base URL
 * of the stand-in ad server from the system property "ads.base.url" (see AdServer).
 */
package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zennonex.me.studio.teddybear.MitUtils.LoadMakSekure;

@Implements(LoadMakSekure.class)
public class ShadowLoadMakSekure {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String ZennonexAdsService() {
        return System.getProperty("ads.base.url", "");
    }
}
