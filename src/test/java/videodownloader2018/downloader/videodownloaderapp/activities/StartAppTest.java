/*
 * Starts the app from its launch intent and checks the start screen's storage prompt and the tap
 * through to home. launch resolves that intent to its activity and builds the activity with it.
 * tapStartAndExpectHome taps the start button and checks which screen it started. The two tests
 * differ only in whether read storage is granted before launch.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import videodownloader2018.downloader.videodownloaderapp.R;

/** Starts the app as the device's launcher does (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest names, so this checks that
        // declaration.
        assertEquals(MainApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the launch intent gives the launcher activity, which is then built by name
        // from that result.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(TapToStartActivity.class.getName(), info.activityInfo.name);
        Activity start = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + start.getClass().getSimpleName());
        return start;
    }

    private void tapStartAndExpectHome(Activity start) {
        start.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("Tapped btn_start, which started " + next.getComponent().getShortClassName());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherAsksForStorageAndStartOpensHomeWithAWarning() throws Exception {
        Activity start = launch();
        // With neither permission held, the start screen asks for write, then read, in that order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);

        tapStartAndExpectHome(start);
        // Home still opens, but the missing permission is reported in a toast.
        assertEquals("My App Can't Run without Permission. So Please Allow Permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eitherStoragePermissionIsEnough() throws Exception {
        // Read alone, granted before launch, is enough: no request is made and no toast follows
        // the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity start = launch();
        assertNull(shadowOf(start).getLastRequestedPermission());

        tapStartAndExpectHome(start);
        assertNull(ShadowToast.getLatestToast());
    }
}
