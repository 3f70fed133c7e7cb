/*
 * Loads the MakSekure native library on class load. ZennonexAdsService returns the base URL that
 * ad requests append their endpoint names to.
 */
package zennonex.me.studio.teddybear.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    static{
        System.loadLibrary("MakSekure");
    }
    Context context;
    public native String  ZennonexAdsService();
    public native String xsdjzfrop();
    public LoadMakSekure(Context cont){
        context = cont;
    }
}
