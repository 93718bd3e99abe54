package videodownloader2018.downloader.videodownloaderapp.activities;

import android.view.View;

import com.google.android.gms.ads.b_2;

/**
 * Listener for admobBanner. It reaches the container and the activity through the Facebook banner
 * listener. a(int) hides the container, and d() adds the banner to it.
 */
class BannerAdmobListener extends b_2 {

    final BannerAdListener bannerListener;

    BannerAdmobListener(BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void a(int i) {
        bannerListener.layout.setVisibility(View.GONE);
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        if (bannerListener.homeActivity.admobBanner.getParent() == null) {
            bannerListener.layout.addView(bannerListener.homeActivity.admobBanner);
        }
        bannerListener.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void e() {
    }
}
