package videodownloader2018.downloader.videodownloaderapp.activities;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager, whose query cursor answers getInt for the status alone (0 for the
 * sizes): here getInt reads the sizes too, as a device's cursor does.
 */
@Implements(DownloadManager.class)
public class DownloadManagerWithProgress extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                int value = super.getInt(column);
                return value != 0 ? value : (int) getLong(column);
            }
        };
    }
}
