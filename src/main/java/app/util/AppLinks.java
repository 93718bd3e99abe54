/*
 * Shared outbound links plus two helpers: a network check that callers run before opening any
 * link, and a store opener that tries the market scheme first and falls back to the web listing.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

public class AppLinks {

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String SHARE_URL = "http://bit.ly/example";
    public static String PRIVACY_URL = "https://privacy.example/privacy-policy.html";

    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Only checks that some active network exists; it does not check that the network is
        // connected.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static void openPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));

        } catch (ActivityNotFoundException e1) {
            // Same package id as the first try, so both links point at this app's own listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));

        }
    }

}
