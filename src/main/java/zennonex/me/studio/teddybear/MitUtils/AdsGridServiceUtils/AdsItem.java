/*
 * Plain holder for one promoted app's name, package and icon URL, each defaulting to an empty
 * string, plus a static list that the ad parsers point at their latest results.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdsItem {
    String appName = "";
    String packageName = "";
    String iconUrl = "";
    /**
     * Shared across the process; setItems swaps the reference rather than copying, so it aliases
     * whichever loader's list was set last.
     */
    public static ArrayList<AdsItem> items = new ArrayList<>();
    static public ArrayList<AdsItem> getItems() {
        return items;
    }
    public static void setItems(ArrayList<AdsItem> items) {
        AdsItem.items = items;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
