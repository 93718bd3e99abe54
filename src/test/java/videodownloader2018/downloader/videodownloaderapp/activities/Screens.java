package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import videodownloader2018.downloader.videodownloaderapp.R;

/** Walks the app's screens as a user does. */
final class Screens {

    static final String VIDEO = "https://cdn.example.com/v/clip.mp4";
    static final String PAGE_WITH_VIDEO = "<html><body><p>Clip</p><video><source src=\"" + VIDEO + "\" type=\"video/mp4\"></video></body></html>";

    private Screens() {
    }

    /** The launcher's start screen, its start button, then home. */
    static HomeActivity openHome() {
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Taps a view of an activity and builds the screen that it starts. */
    static <T extends Activity> T tapInto(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Hands the page to the object the browser registered as the HTMLOUT JavaScript interface, on a
     * thread other than the main one, as the WebView calls it.
     */
    static void pageShows(WebActivity web, String html) {
        WebView webView = web.findViewById(R.id.webview);
        WebActivity.HtmlVideoBridge bridge = (WebActivity.HtmlVideoBridge) shadowOf(webView).getJavascriptInterface("HTMLOUT");
        CompletableFuture.runAsync(() -> bridge.processHTML(html)).join();
        idle();
    }

    /** Finds the video in the browser's page and downloads it through the download button's dialog. */
    static WebActivity downloadFromBrowser(String html) {
        WebActivity web = tapInto(openHome(), R.id.btnWeb, WebActivity.class);
        pageShows(web, html);
        web.findViewById(R.id.iv_Floating).performClick();
        confirm();
        return web;
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, lays out the list and waits (for background work) until the condition holds. */
    static void waitUntil(RecyclerView list, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
