/*
 * Runs the download queue and history screens against downloads made through the browser. Rows are
 * read back from the RecyclerView, and state from DownloadDatabase and the shadow DownloadManager.
 * Each database row's download id leads to its shadow request, whose sizes and status the tests
 * set to drive the queue rows. The queue tests swap in DownloadManagerWithProgress so those sizes
 * reach the rows. They wait on layout and background threads rather than on one looper idle.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.download.manager.DownloadDatabase;
import app.download.manager.DownloadQueueAdapter;
import app.model.DownloadItem;
import app.model.HistoryItem;
import videodownloader2018.downloader.videodownloaderapp.R;

@RunWith(RobolectricTestRunner.class)
public class QueueAndHistoryTest {

    private Application app;
    private DownloadDatabase database;
    private DownloadManager downloads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        database = new DownloadDatabase(app);
        downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Write storage is granted for every test; read is granted per test, or late in the
        // history test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private DownloadManager.Request request(DownloadItem item) {
        // The row keeps the DownloadManager id as a string; it is parsed back to find the request
        // the shadow recorded on enqueue.
        return shadowOf(downloads).getRequest(Long.parseLong(item.getDownloadId()));
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void report(DownloadItem item, int bytesSoFar, int status) {
        // With the total fixed at 4000 bytes, 1000, 2000 and 3000 bytes so far show as 25, 50 and
        // 75 percent.
        shadowOf(request(item)).setTotalSize(4000);
        shadowOf(request(item)).setBytesSoFar(bytesSoFar);
        shadowOf(request(item)).setStatus(status);
    }

    private static int progress(RecyclerView list, int row) {
        return ((ProgressBar) list.getChildAt(row).findViewById(R.id.progress_bar)).getProgress();
    }

    /**
     * Runs 500 main-looper tasks one at a time and checks both rows after each, so a row that
     * briefly shows another download's progress fails at that task.
     */
    private static void rowsKeepTheirProgress(RecyclerView list, int first, int second) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            looper.runOneTask();
            assertEquals(first, progress(list, 0));
            assertEquals(second, progress(list, 1));
        }
    }

    @Test
    @Config(shadows = DownloadManagerWithProgress.class)
    public void queueShowsEachDownloadOnItsRowDropsFinishedOnesAndCancels() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO);
        // replace changes the file name in the URL, giving three distinct names; the capitalised
        // word in the paragraph is untouched.
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO.replace("clip", "other"));
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO.replace("clip", "third"));
        List<DownloadItem> queued = database.getDownloads();
        // Taken in database order, which the row order below is checked against.
        DownloadItem finishing = queued.get(0), running = queued.get(1), third = queued.get(2);
        report(finishing, 1000, DownloadManager.STATUS_RUNNING);
        report(running, 3000, DownloadManager.STATUS_RUNNING);
        report(third, 2000, DownloadManager.STATUS_RUNNING);
        // An empty file standing for the running download's partial data, so that cancelling can
        // be seen to delete it.
        File partial = new File(Environment.getExternalStorageDirectory(), "Video_Download/" + running.getName());
        assertTrue(partial.createNewFile());

        HomeActivity home = Screens.openHome();
        home.findViewById(R.id.btnQueue).performClick();
        // A running download's row posts to the main looper without pause, so the screen is built without idling it.
        DownloadQueueActivity queue = Robolectric.buildActivity(DownloadQueueActivity.class, shadowOf(home).getNextStartedActivity())
                .create().start().postCreate(null).resume().visible().get();
        RecyclerView list = queue.findViewById(R.id.recycler_view);
        Screens.waitUntil(list, () -> list.getChildCount() == 3 && progress(list, 0) == 25 && progress(list, 1) == 75);
        assertEquals(finishing.getName(), text(list, 0, R.id.tv_name));
        assertEquals("Running", text(list, 1, R.id.tv_state));
        rowsKeepTheirProgress(list, 25, 75);

        // A row's pause control opens the system's downloads list.
        list.getChildAt(0).findViewById(R.id.linPause).performClick();
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(queue).getNextStartedActivity().getAction());

        // The rows below the finished one are bound again, and each keeps showing its own download.
        report(finishing, 4000, DownloadManager.STATUS_SUCCESSFUL);
        Screens.waitUntil(list, () -> list.getChildCount() == 2 && progress(list, 0) == 75 && progress(list, 1) == 50);
        rowsKeepTheirProgress(list, 75, 50);
        report(third, 4000, DownloadManager.STATUS_SUCCESSFUL);
        Screens.waitUntil(list, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(running.getName(), text(list, 0, R.id.tv_name));
        // Finished downloads leave the database as well as the list.
        assertEquals(1, database.getDownloads().size());

        // Cancel needs the dialog's confirmation; then list and database are empty, the request
        // count drops from 3 to 2 as the cancelled request is removed, and the partial file is
        // deleted.
        list.getChildAt(0).findViewById(R.id.linCancel).performClick();
        Screens.confirm();
        Screens.waitUntil(list, () -> list.getChildCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(database.getDownloads().isEmpty());
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertFalse(partial.exists());
    }

    private static long pollingThreads() {
        // Counts live threads running a run frame of DownloadQueueAdapter or any nested class,
        // whose names start with its name; each such thread is taken as one row polling its
        // download.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().startsWith(DownloadQueueAdapter.class.getName()) && frame.getMethodName().equals("run"))).count();
    }

    @Test
    @Config(shadows = DownloadManagerWithProgress.class)
    public void queueStopsPollingAFailedDownloadAndAPausedOneWhenTheScreenCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO);
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO.replace("clip", "other"));
        List<DownloadItem> queued = database.getDownloads();
        // A failed download at 25 percent and a paused one at 50.
        report(queued.get(0), 1000, DownloadManager.STATUS_FAILED);
        report(queued.get(1), 2000, DownloadManager.STATUS_PAUSED);

        HomeActivity home = Screens.openHome();
        home.findViewById(R.id.btnQueue).performClick();
        ActivityController<DownloadQueueActivity> screen = Robolectric.buildActivity(DownloadQueueActivity.class, shadowOf(home).getNextStartedActivity())
                .create().start().postCreate(null).resume().visible();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        // Two rows but one polling thread: the failed row stops polling, the paused one keeps on.
        Screens.waitUntil(list, () -> list.getChildCount() == 2 && pollingThreads() == 1);
        assertEquals("Failed", text(list, 0, R.id.tv_state));
        assertEquals("Paused", text(list, 1, R.id.tv_state));

        // Destroying the screen ends the paused row's polling too.
        screen.pause().stop().destroy();
        Screens.waitUntil(list, () -> pollingThreads() == 0);
    }

    @Test
    public void historyAsksForStorageThenListsDeletesDownloadsAgainAndClears() {
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO);
        // Same video under a second host, so the two history rows differ in the host column.
        Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO.replace("cdn.example.com", "media.example.org"));

        HistoryVideoActivity history = Screens.tapInto(Screens.openHome(), R.id.btnHistory, HistoryVideoActivity.class);
        // Opening history asks for storage with code 200; the list fills only once that result
        // arrives with read granted.
        assertEquals(200, shadowOf(history).getLastRequestedPermission().requestCode);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        history.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.waitUntil(list, () -> list.getChildCount() == 2);
        // tv_link shows the whole link, tv_url only its host.
        assertEquals(Screens.VIDEO, text(list, 0, R.id.tv_link));
        assertEquals("cdn.example.com", text(list, 0, R.id.tv_url));
        assertEquals("media.example.org", text(list, 1, R.id.tv_url));

        list.getChildAt(1).findViewById(R.id.rl_delete).performClick();
        Screens.waitUntil(list, () -> list.getChildCount() == 1);
        assertEquals(1, database.getHistory().size());

        // Read alone was granted: downloading again asks for write first, then the tap is repeated.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).findViewById(R.id.ll_finish).performClick();
        // Without write, the tap requests code 102 and enqueues nothing, so the count stays at 2;
        // after the grant the same tap enqueues a third.
        assertEquals(102, shadowOf(history).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).findViewById(R.id.ll_finish).performClick();
        assertEquals(3, shadowOf(downloads).getRequestCount());
        // The new download is the third database row; its request points at the video link, and a
        // history row with that link is appended last.
        DownloadItem again = database.getDownloads().get(2);
        assertEquals(Screens.VIDEO, shadowOf(request(again)).getUri().toString());
        List<HistoryItem> rows = database.getHistory();
        assertEquals(Screens.VIDEO, rows.get(rows.size() - 1).getLink());

        // Clear all, once confirmed, empties both the list and the history table.
        shadowOf(history).clickMenuItem(R.id.action_clear_all);
        Screens.confirm();
        Screens.waitUntil(list, () -> list.getChildCount() == 0);
        assertTrue(database.getHistory().isEmpty());
    }
}
