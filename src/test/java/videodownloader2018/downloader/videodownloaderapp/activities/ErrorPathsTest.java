/*
 * Drives the browser, queue and history screens through denied storage, a video offered twice and
 * the back key. It checks what each screen shows and whether anything reaches the download
 * manager. Screens reaches each screen by the taps a user makes. The shadow download manager's
 * request count shows whether a download was enqueued.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import videodownloader2018.downloader.videodownloaderapp.R;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void deniedStorageWarnsAndLoadsOrDownloadsNothing() {
        WebActivity web = Screens.downloadFromBrowser(Screens.PAGE_WITH_VIDEO);
        // Request code 100 with write denied: the browser toasts and enqueues nothing, as the zero
        // request count shows.
        web.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Reset, so the next assertion reads this screen's toast and not the browser's.
        ShadowToast.reset();
        DownloadQueueActivity queue = Screens.tapInto(Screens.openHome(), R.id.btnQueue, DownloadQueueActivity.class);
        queue.onRequestPermissionsResult(100, READ, DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The denied queue never gets an adapter, while the denied history below has one that is
        // only empty.
        assertNull(((RecyclerView) queue.findViewById(R.id.recycler_view)).getAdapter());

        ShadowToast.reset();
        HistoryVideoActivity history = Screens.tapInto(Screens.openHome(), R.id.btnHistory, HistoryVideoActivity.class);
        // History answers request code 200, not 100.
        history.onRequestPermissionsResult(200, READ, DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aVideoIsOfferedOnceAndTheTouchedSourceCountsToo() {
        WebActivity web = Screens.tapInto(Screens.openHome(), R.id.btnWeb, WebActivity.class);
        // Write is granted after the screen is built but before the page arrives, so confirming
        // can enqueue the download.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.pageShows(web, Screens.VIDEO);
        // Handing over the bare video link as the page is enough to set the button's tag to ON.
        assertEquals("ON", web.findViewById(R.id.iv_Floating).getTag());
        web.findViewById(R.id.iv_Floating).performClick();
        Screens.confirm();

        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // The second page holds the same URL in a source tag; after the earlier download the
        // button takes the tint asserted below, and its tap shows no new dialog, so the latest
        // dialog is still the closed confirmation.
        Screens.pageShows(web, Screens.PAGE_WITH_VIDEO);
        FloatingActionButton download = web.findViewById(R.id.iv_Floating);
        assertEquals(0xFF919091, download.getBackgroundTintList().getDefaultColor());
        download.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backStepsBackInThePageThenLeavesTheBrowser() {
        WebActivity web = Screens.tapInto(Screens.openHome(), R.id.btnWeb, WebActivity.class);
        WebView page = web.findViewById(R.id.webview);
        Screens.pageShows(web, Screens.PAGE_WITH_VIDEO);
        // With history to go back to, back steps back once in the page, turns the button OFF and
        // keeps the activity open.
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals("OFF", web.findViewById(R.id.iv_Floating).getTag());
        assertFalse(web.isFinishing());

        // With nothing left to go back to, back finishes the browser.
        shadowOf(page).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
