/*
 * Holds shared constant strings for a base server URL, an app name value and one relative endpoint
 * path, plus a single instance.
 */
package syreto.matka.vip.data.remote;

public final class UrlHelper {

    public static final UrlHelper INSTANCE = new UrlHelper();

    public static final String BASE_URL = "https://app.example/";
    public static final String APP_URL = "demoapp";


    public static final String UPLOAD_FCM = "api/application/mc_upload_fcm.php";

    private UrlHelper() {
    }
}
