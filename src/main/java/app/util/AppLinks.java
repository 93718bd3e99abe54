package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class AppLinks {

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String SHARE_URL = "http://bit.ly/example";
    public static String PRIVACY_URL = "https://privacy.example/privacy-policy.html";

    /**
     * True when any network is active. This does not test whether that network reaches the
     * internet.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null;
    }

}
