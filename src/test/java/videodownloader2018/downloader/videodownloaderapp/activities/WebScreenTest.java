/*
 * Robolectric tests of the in-app browser reached through the home screen's web button; setUp
 * opens it fresh for each test and keeps its WebView. They cover what the search box loads, how a
 * tapped link is handled, the download button reacting to a video in the page, and the download
 * flow. That flow runs from the permission request through the DownloadManager enqueue and the
 * database records to the completion toast. One test swaps in WebViewKeepingLoads, a WebView
 * shadow that records every loadUrl call, to show that a link is loaded once.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.manager.DownloadDatabase;
import app.model.DownloadItem;
import app.model.HistoryItem;
import videodownloader2018.downloader.videodownloaderapp.R;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    private WebActivity web;
    private WebView webView;

    @Before
    public void setUp() {
        web = Screens.tapInto(Screens.openHome(), R.id.btnWeb, WebActivity.class);
        webView = web.findViewById(R.id.webview);
    }

    @Test
    public void searchBoxLoadsALinkAsIsAndOtherTextAsAGoogleSearch() {
        EditText search = web.findViewById(R.id.et_search);
        search.setText("funny cats");
        web.findViewById(R.id.img_add_url).performClick();
        // Text that is not a link becomes a Google search with the space encoded as %20, and the
        // processing overlay becomes visible.
        assertEquals("https://www.google.com/search?q=funny%20cats", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.ll_processing).getVisibility());

        search.setText("https://example.com/videos");
        // The keyboard's search action submits the same way as the add button, and a link is
        // loaded unchanged.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://example.com/videos", shadowOf(webView).getLastLoadedUrl());

        search.setText("https://m.youtube.com/watch?v=1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The YouTube refusal comes from the client's onPageStarted, so the test calls it directly
        // with the last loaded URL.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        assertEquals("YouTube videos are not supported.", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric's WebView keeping every URL it is asked to load, not only the last one. */
    @Implements(WebView.class)
    public static class WebViewKeepingLoads extends ShadowWebView {
        final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            // Calling super keeps getLastLoadedUrl and the rest of ShadowWebView working.
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = WebViewKeepingLoads.class)
    public void aTappedLinkLoadsItsUrlOnceAndShowsIt() {
        Uri link = Uri.parse("https://example.com/videos/2");
        // A dynamic proxy takes the place of the request: getUrl returns the link, and every other
        // call returns the string "a request".
        WebResourceRequest tap = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (request, method, args) -> method.getName().equals("getUrl") ? link : "a request");
        // Returning true means the app handles the link itself; the single recorded load shows
        // that it called loadUrl once, and the URL is also written into the search box.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap));
        assertEquals(Arrays.asList(link.toString()), ((WebViewKeepingLoads) Shadow.extract(webView)).loads);
        assertEquals(link.toString(), ((EditText) web.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void videoInThePageTurnsTheDownloadButtonOn() {
        FloatingActionButton download = web.findViewById(R.id.iv_Floating);
        Screens.pageShows(web, "<html><body><p>No video here</p></body></html>");
        download.performClick();
        // A page without a video makes the button open no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        Screens.pageShows(web, Screens.PAGE_WITH_VIDEO);
        assertEquals("ON", download.getTag());
        assertEquals(0xFFD32F2F, download.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesAndRecordsTheVideo() {
        Context context = web.getApplicationContext();
        Screens.pageShows(web, Screens.PAGE_WITH_VIDEO);
        web.findViewById(R.id.iv_Floating).performClick();
        Screens.confirm();
        // Without the storage permission, the confirmed download only requests it, with code 100,
        // and enqueues nothing.
        assertEquals(100, shadowOf(web).getLastRequestedPermission().requestCode);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result by itself, so the test grants the
        // permission and calls the callback with code 100.
        web.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, shadowOf(downloads).getRequestCount());
        List<DownloadItem> queued = new DownloadDatabase(context).getDownloads();
        assertEquals(1, queued.size());
        String name = queued.get(0).getName();
        // The stored name is My Video, eight digits, an underscore, six digits and .mp4; the
        // download id is kept as a string and parsed to find the request.
        assertTrue(name, name.matches("My Video \\d{8}_\\d{6}\\.mp4"));
        long id = Long.parseLong(queued.get(0).getDownloadId());
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Screens.VIDEO, shadowOf(request).getUri().toString());
        assertEquals("file://" + Environment.getExternalStorageDirectory() + "/Video_Download/" + name, shadowOf(request).getDestination().toString());
        List<HistoryItem> history = new DownloadDatabase(context).getHistory();
        assertEquals(Screens.VIDEO, history.get(0).getLink());
        // In this app the history entry's getDate holds the host of the video link,
        // cdn.example.com.
        assertEquals("cdn.example.com", history.get(0).getDate());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is marked successful before the completion broadcast is sent, and idling
        // lets the receiver run before the toast is checked.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Screens.idle();
        assertEquals("Video downloaded successfully", ShadowToast.getTextOfLatestToast());

        // With the permission held, the dialog downloads at once and turns the button off.
        Screens.pageShows(web, Screens.PAGE_WITH_VIDEO.replace("clip", "clip2"));
        web.findViewById(R.id.iv_Floating).performClick();
        Screens.confirm();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        FloatingActionButton download = web.findViewById(R.id.iv_Floating);
        assertEquals(0xFF919091, download.getBackgroundTintList().getDefaultColor());
        assertFalse(new DownloadDatabase(context).getHistory().isEmpty());
    }
}
