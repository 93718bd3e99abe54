package videodownloader2018.downloader.videodownloaderapp.activities;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager, whose query cursor answers getInt for the status alone (0 for the
 * sizes): here getInt reads the sizes too, as a device's cursor does, and a query takes a
 * millisecond, as the system's content provider does, so that a queue row polling its download
 * without pause does not post faster than the main looper runs its tasks.
 */
@Implements(DownloadManager.class)
public class DownloadManagerWithProgress extends ShadowDownloadManager {

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        LockSupport.parkNanos(1000000);
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                int value = super.getInt(column);
                return value != 0 ? value : (int) getLong(column);
            }
        };
    }
}
