/*
 * Reads the pre-download link from a private preferences file, returning "N/A" when no link is
 * stored.
 */
package app.download.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreDownloadPrefs {

    private SharedPreferences prefs;

    public PreDownloadPrefs(Context context) {
        this.prefs = context.getSharedPreferences("PRE_DOWNLOAD_MANAGER", Context.MODE_PRIVATE);
        prefs.edit();
    }

    public String getPreLink() {
        return prefs.getString("PRE_LINK", "N/A");
    }

}
