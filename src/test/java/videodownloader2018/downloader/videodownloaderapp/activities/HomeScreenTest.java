/*
 * Exercises the home screen, built fresh for each test. It covers the site icons and screen
 * buttons, the overflow menu shared with two other screens, the back-key rating dialog and exit
 * screen, and the banner fallback. Each tap is read back as the next intent the shadow activity
 * recorded, checked by the screen class it starts and its Link extra. The menu test also switches
 * the shadow network and Robolectric's activity checking to reach the store fallback and the
 * offline toast.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import app.util.AdType;
import app.util.AppLinks;
import app.util.Prefs;
import videodownloader2018.downloader.videodownloaderapp.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // setup() runs create through resume and visible, so the views exist and the first-run
        // hint is already attached.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the next intent started since the last read, or null when the tap started nothing;
     * each call consumes one recorded intent.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree; any view whose class name contains the prompt's name
     * counts, nested classes included.
     */
    private static boolean holdsPrompt(View view) {
        if (view.getClass().getName().contains("MaterialTapTargetPrompt")) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsPrompt(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void siteIconOpensItsSiteThroughAlternatingAdPaths() {
        assertTrue("first run shows the hint", holdsPrompt(home.getWindow().getDecorView()));
        // Seeds the ads counter with the enum's own value; the two taps then leave it at 2, then
        // 1, while both open the same site, so the counter alternates without changing where the
        // icon leads.
        Prefs.putInt(AdType.ADS, AdType.ADS.getValue());

        Intent first = tap(R.id.iv_Live);
        assertOpens(WebActivity.class, first);
        assertEquals("https://www.liveleak.com", first.getStringExtra("Link"));
        assertEquals(2, Prefs.getInt(AdType.ADS));

        Intent second = tap(R.id.iv_Live);
        assertEquals("https://www.liveleak.com", second.getStringExtra("Link"));
        assertEquals(1, Prefs.getInt(AdType.ADS));

        // Each remaining icon carries its own site as the Link extra.
        assertEquals("https://m.facebook.com", tap(R.id.iv_FB).getStringExtra("Link"));
        assertEquals("https://www.instagram.com", tap(R.id.iv_Insta).getStringExtra("Link"));
        assertEquals("https://www.videezy.com", tap(R.id.iv_Vidy).getStringExtra("Link"));
        assertEquals("https://bangaloremirror.indiatimes.com", tap(R.id.iv_Tubidy).getStringExtra("Link"));
    }

    @Test
    public void screenButtonsOpenTheirScreens() {
        Intent web = tap(R.id.btnWeb);
        assertOpens(WebActivity.class, web);
        // The plain browser button starts WebActivity with no Link extra.
        assertNull(web.getStringExtra("Link"));
        assertOpens(HistoryVideoActivity.class, tap(R.id.btnHistory));
        assertOpens(DownloadQueueActivity.class, tap(R.id.btnQueue));
        assertOpens(DownloadVideoActivity.class, tap(R.id.btnVideo));
        // A second tap on the video button starts the same screen again.
        assertOpens(DownloadVideoActivity.class, tap(R.id.btnVideo));
        assertOpens(HowToDownloadActivity.class, tap(R.id.btnHowToUse));
    }

    @Test
    public void menuLinksOpenWithANetworkAndWarnWithout() {
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that each pass of the loop can restore the network that the offline half of the
        // previous pass cleared.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // Without a store app, a browser is all that opens the store's page.
        String storePage = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        // A resolver for the store's web page alone: with activity checking on, this intent
        // resolves while the market URI does not.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, WebActivity.class, DownloadQueueActivity.class)) {
            ShadowActivity activity = shadowOf(Robolectric.buildActivity(screen).setup().get());
            // Drops intents started while the screen was built, so the next read is the menu's.
            activity.clearNextStartedActivities();
            shadowOf(network).setActiveNetworkInfo(connected);

            // With checking off, Robolectric starts any intent, so rate opens the market URI
            // directly.
            activity.clickMenuItem(R.id.rate);
            assertEquals("market://details?id=" + home.getPackageName(), activity.getNextStartedActivity().getDataString());
            // With checking on, starting an intent nothing resolves throws
            // ActivityNotFoundException, so the second rate falls back to the store's web page;
            // checking goes off again before share.
            shadowOf(home.getApplication()).checkActivities(true);
            activity.clickMenuItem(R.id.rate);
            assertEquals(storePage, activity.getNextStartedActivity().getDataString());
            shadowOf(home.getApplication()).checkActivities(false);
            activity.clickMenuItem(R.id.share);
            Intent chooser = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual share intent, whose text is the fixed message followed
            // by the share link.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Download videos with Video Downloader " + AppLinks.SHARE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
            activity.clickMenuItem(R.id.contact);
            assertEquals(AppLinks.DEVELOPER_URL, activity.getNextStartedActivity().getDataString());
            activity.clickMenuItem(R.id.privacy);
            assertEquals(AppLinks.PRIVACY_URL, activity.getNextStartedActivity().getDataString());

            // With no active network, each of the four items starts nothing and shows the same
            // toast; resetting per item keeps a stale toast from passing.
            shadowOf(network).setActiveNetworkInfo(null);
            for (int item : new int[]{R.id.rate, R.id.share, R.id.contact, R.id.privacy}) {
                ShadowToast.reset();
                activity.clickMenuItem(item);
                assertNull(activity.getNextStartedActivity());
                assertEquals("No Internet Connection! Try Again.", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void backAsksForARatingAndRateLaterLeavesThroughExit() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // Rate later starts the exit screen, closes the dialog and finishes home.
        dialog.findViewById(R.id.btn_ratelater).performClick();
        assertOpens(ExitActivity.class, shadowOf(home).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());

        // The exit screen, built on its own, finishes by itself once 1.5 s of main-looper time has
        // passed.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertFalse(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(exit.isFinishing());
    }

    /** The AdMob banner that a screen builds when its Facebook banner fails. */
    private static com.google.android.gms.ads.AdView fallbackBanner(Activity activity) throws IllegalAccessException {
        // Looks only at fields the activity's own class declares, not inherited ones, and returns
        // the first of the banner's type; a screen without one fails with the AssertionError
        // below.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (com.google.android.gms.ads.AdView.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return (com.google.android.gms.ads.AdView) field.get(activity);
            }
        }
        throw new AssertionError("no fallback banner in " + activity);
    }

    @Test
    public void bannerFallsBackToAdMobAndHidesWhenNeitherFills() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, DownloadQueueActivity.class,
                HistoryVideoActivity.class, DownloadVideoActivity.class)) {
            // Only create(), not setup(): layad is checked as built, before the looper runs.
            Activity activity = Robolectric.buildActivity(screen).create().get();
            ViewGroup layad = activity.findViewById(R.id.layad);
            assertEquals(screen.getSimpleName(), View.VISIBLE, layad.getVisibility());
            // Idling the main looper lets both banner loads end without a fill, after which the
            // container is gone.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), View.GONE, layad.getVisibility());

            // Once filled, the banner shows, and a refresh that loads again leaves it as it is.
            com.google.android.gms.ads.AdView banner = fallbackBanner(activity);
            // Two load callbacks in a row stand for a fill and a refresh; the container is visible
            // again and holds the banner directly.
            banner.getAdListener().onAdLoaded();
            banner.getAdListener().onAdLoaded();
            assertEquals(screen.getSimpleName(), View.VISIBLE, layad.getVisibility());
            assertEquals(screen.getSimpleName(), layad, banner.getParent());
        }
    }
}
