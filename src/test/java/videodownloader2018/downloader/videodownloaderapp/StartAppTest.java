package videodownloader2018.downloader.videodownloaderapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import videodownloader2018.downloader.videodownloaderapp.activities.HomeActivity;
import videodownloader2018.downloader.videodownloaderapp.activities.MainApplication;
import videodownloader2018.downloader.videodownloaderapp.activities.TapToStartActivity;

/** Starts the app as the device's launcher does. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsTapToStartWhoseButtonOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(TapToStartActivity.class.getName(), info.activityInfo.name);

        Activity start = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + start.getClass().getSimpleName());
        start.findViewById(R.id.btn_start).performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("Tapped btn_start, which started " + next.getComponent().getShortClassName());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
