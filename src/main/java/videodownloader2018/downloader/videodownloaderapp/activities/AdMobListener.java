package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;

import com.google.android.gms.ads.b_2;

/**
 * a(int) hides the ad container. d() adds the AdMob view to the container and shows it.
 */
class AdMobListener extends b_2 {
    final BannerAdListener bannerListener;

    AdMobListener(BannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int i) {
        this.bannerListener.layout.setVisibility(View.GONE);
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        // The AdMob view joins the layout only in this callback, never in onError.
        if (this.bannerListener.activity.admobView.getParent() == null) {
            this.bannerListener.layout.addView(this.bannerListener.activity.admobView);
        }
        this.bannerListener.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void e() {
    }
}
