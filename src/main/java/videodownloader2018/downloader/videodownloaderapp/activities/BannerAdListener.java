package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import videodownloader2018.downloader.videodownloaderapp.R;

/**
 * Serves both banners. It holds the activity so the AdMob fallback is stored in
 * activity.admobView, where onPause, onResume and onDestroy reach it.
 * For the home container, it shows the container and adds bannerAdView on load, and builds
 * admobBanner for the same container on error.
 */
class BannerAdListener implements AdListener {
    final HistoryVideoActivity activity;
    final HomeActivity homeActivity;
    final LinearLayout layout;

    BannerAdListener(HistoryVideoActivity downloadedActivity, LinearLayout linearLayout) {
        this.activity = downloadedActivity;
        this.homeActivity = null;
        this.layout = linearLayout;
    }

    BannerAdListener(HomeActivity homeActivity, LinearLayout layout) {
        this.activity = null;
        this.homeActivity = homeActivity;
        this.layout = layout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Facebook banner failed; fall back to an AdMob banner
        AppCompatActivity owner = homeActivity != null ? homeActivity : activity;
        AdView admobView = new AdView(owner);
        admobView.setAdSize(AdSize.BANNER);
        admobView.setAdUnitId(owner.getString(R.string.admob_banner));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(owner.getString(R.string.Realme));
        builder.addTestDevice(owner.getString(R.string.SamsungTest));
        builder.addTestDevice(owner.getString(R.string.HonorTest));
        builder.addTestDevice(owner.getString(R.string.HonorTest));
        admobView.loadAd(builder.build());
        // Each error builds a new banner and overwrites the activity's field. The activity's
        // onPause, onResume and onDestroy then act on the latest one only.
        if (homeActivity != null) {
            homeActivity.admobBanner = admobView;
            admobView.setAdListener(new BannerAdmobListener(this));
        } else {
            activity.admobView = admobView;
            admobView.setAdListener(new AdMobListener(this));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The container is shown and the Facebook view added only after a successful load. A
        // failed load leaves the layout as it was.
        this.layout.setVisibility(View.VISIBLE);
        View banner = homeActivity != null ? homeActivity.bannerAdView : this.activity.adView;
        if (banner.getParent() == null) {
            this.layout.addView(banner);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
