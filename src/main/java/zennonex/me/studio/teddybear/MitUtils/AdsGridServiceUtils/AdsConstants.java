/*
 * Holds the request names shared by the ad loaders: the endpoint appended to the service base URL,
 * the POST form keys, the ad type codes each loader sends, and the form body content type.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

public class AdsConstants {
    public static final String GET_AD_ENDPOINT = "getad.php";
    public static final String KEY_PACKAGE_NAME = "packagename";
    public static final String KEY_AD_TYPE = "adtype";
    public static final String AD_TYPE_1 = "1";
    public static final String AD_TYPE_2 = "2";
    public static final String AD_TYPE_5 = "5";
    public static final String AD_TYPE_3 = "3";
    public static final String KEY_FROM_PACKAGE_NAME = "frompackagename";
    public static final String KEY_CLICKED_PACKAGE_NAME = "clickedpackagename";
    public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded; charset=UTF-8";

}
