/*
 * Sets up process-wide services when the application starts, before any activity is created: after
 * the base setup it initializes Prefs, the Facebook Audience Network SDK, Initializer and the
 * Google Mobile Ads SDK, in that order. The Mobile Ads completion callback ignores the status it
 * receives.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.util.Prefs;
import support.application.BaseApplication;
import thirdparty.library.core.setup.Initializer;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        AudienceNetworkAds.initialize(this);
        Initializer.init(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
