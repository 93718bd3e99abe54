/*
 * Runs the app's home screen. Buttons and site icons start other activities, and most site
 * launches are gated behind a full-screen ad. Each launch stores a site code in selectedSite, then
 * showAdThenOpenSite picks the AdMob or the Facebook interstitial from a stored ad mode, and each
 * path flips that mode for the next tap. If the chosen ad is loaded, it is shown and its dismiss
 * callback navigates; otherwise the target opens at once. Both interstitials and a Facebook banner
 * are created and loaded in onCreate, and back press opens a rating dialog holding a native ad,
 * whose rate-later button exits through the code 6 path.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.util.AdType;
import app.util.AppLinks;
import app.util.Prefs;
import videodownloader2018.downloader.videodownloaderapp.R;

@SuppressLint("WrongConstant")
public class HomeActivity extends AppCompatActivity {
    /**
     * Static, so it holds the preference file from the most recent onCreate; it is opened there
     * before the first-run check reads it.
     */
    public static SharedPreferences prefs; //for showing hint

    CardView howToUseCard;
    LinearLayout webButton,historyButton, queueButton,videoButton;
    /**
     * Site icons; each click handler writes its own code, 0 to 4, into selectedSite before asking
     * for an ad.
     */
    ImageView facebookIcon,instagramIcon,liveLeakIcon,vidyIcon,tubidyIcon;
    /**
     * Created and first loaded in onCreate; its listener is set again on every load, and onDestroy
     * releases it.
     */
    private InterstitialAd fbInterstitial;
    /**
     * A single instance reused for every load; the onAdClosed listener from
     * createAdmobInterstitial starts each reload.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Last native ad bound into the back dialog, kept so the next load or onDestroy can destroy
     * it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Replaced by a new Dialog on every back press; the native ad callback looks up its
     * placeholder through this field, so the ad lands in whichever dialog is current when the load
     * finishes.
     */
    private Dialog backDialog;
    /**
     * Codes 0 to 4 are the site icons in layout order, 5 is the video downloader and 6 exits
     * through ExitActivity. The same mapping from code to target is repeated in openSelectedSite,
     * showFbAdThenOpenSite, the onAdClosed handler in createAdmobInterstitial and
     * onInterstitialDismissed, so a change must be made in all four.
     */
    private int selectedSite; // site code selected by the user

    /**
     * Facebook banner shown in the layad container, with BannerAdListener as its listener;
     * destroyed in onDestroy.
     */
    AdView bannerAdView;
    /**
     * Null-checked in onPause, onResume and onDestroy, so those calls are skipped while it is
     * unset; BannerAdmobListener adds it to the banner container when it loads.
     */
    com.google.android.gms.ads.AdView admobBanner;

    /**
     * Requests one native ad per call; the load is asynchronous, so the dialog is usually already
     * showing when the callback fills it.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.advancenative_ad));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // release the previously shown ad before replacing it
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Stored before binding so onDestroy or the next load can release it even after
                // the dialog is closed.
                nativeAd = unifiedNativeAd;
                // 1. get the container where ad is to be added
                FrameLayout adContainer=(FrameLayout) backDialog.findViewById(R.id.fl_adplaceholder);
                // 2. inflate the custom layout
                @SuppressLint("WrongViewCast") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.nativead_layout, null);
                // 3. populate the layout with ad
                bindNativeAdViews(unifiedNativeAd, adView);
                // 4. Finally add it to the container
                adContainer.removeAllViews();
                // removeAllViews first, so the placeholder holds only this ad and nothing the
                // layout or an earlier load put there.
                adContainer.addView(adView);

            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .build())
                .build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored, so the placeholder keeps whatever back_dialoghome defines for
        // it.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        // A plain request with no test devices, unlike loadAdmobInterstitial.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the reusable admobInterstitial. Its onAdClosed callback starts the next load and then
     * opens the target for selectedSite. Once show() has been called, navigation on this path
     * happens only in that callback.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only logs; openSelectedSite then sees isLoaded false and opens the target
                // directly.
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                // The reload comes first so the same instance can be ready for the next tap while
                // the target activity starts.
                loadAdmobInterstitial();
                // Example: after the second icon is tapped, selectedSite is 1, so this chain
                // starts WebActivity with that site's address in the Link extra.
                if (selectedSite == 0) {

                    // Go to Facebook homepage
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    // With CLEAR_TOP, an existing WebActivity in the task has the activities above
                    // it removed instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://m.facebook.com");
                    startActivity(intent);
                } else if (selectedSite == 1) {
                    // Go to instagram
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.instagram.com");
                    startActivity(intent);
                } else if (selectedSite == 2) {
                    // Go to liveleak
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.liveleak.com");
                    startActivity(intent);
                } else if (selectedSite == 3) {
                    // Go to vidy
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.videezy.com");
                    startActivity(intent);
                } else if (selectedSite == 4) {
                    // Go to tubidy
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://bangaloremirror.indiatimes.com");
                    startActivity(intent);
                } else if (selectedSite == 5) {
                    // Go to video downloader
                    Intent intent = new Intent(HomeActivity.this, DownloadVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (selectedSite == 6) {
                    // Code 6 is the exit path: ExitActivity starts, and finish removes this
                    // activity from the back stack.
                    startActivity(new Intent(HomeActivity.this, ExitActivity.class));
                    finish();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitial;
    }

    /**
     * Loads into the shared instance, so createAdmobInterstitial must have run first, as onCreate
     * ensures. The addTestDevice entries only decide which devices get test ads.
     */
    public void loadAdmobInterstitial() {
        admobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.SamsungTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.Realme))
                .addTestDevice(getString(R.string.Realme))
                .build());
    }

    /**
     * Sets the listener and then loads; called from onCreate after fbInterstitial is constructed,
     * and again from each dismiss so the next ad is fetched.
     */
    public void loadFbInterstitial() {
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadFbInterstitial();
                // Same mapping from code to target as in createAdmobInterstitial, but with no code
                // 6; this path is reached only through showAdThenOpenSite, whose callers set codes
                // 0 to 5.
                if (selectedSite == 0) {

                    // Go to Facebook homepage
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://m.facebook.com");
                    startActivity(intent);
                } else if (selectedSite == 1) {
                    // Go to instagram
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.instagram.com");
                    startActivity(intent);
                } else if (selectedSite == 2) {
                    // Go to liveleak
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.liveleak.com");
                    startActivity(intent);
                }
                else if (selectedSite == 3) {
                    // go to vidy
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://www.videezy.com");
                    startActivity(intent);
                } else if (selectedSite == 4) {
                    // go to tubidy
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Link", "https://bangaloremirror.indiatimes.com");
                    startActivity(intent);
                } else if (selectedSite == 5) {
                    // go to video downloader
                    Intent intent = new Intent(HomeActivity.this, DownloadVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            // Errors are only logged; with no ad loaded, showFbAdThenOpenSite opens the target
            // directly.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("fb_err", adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial loaded callback
                Log.e("fb_load", "");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        fbInterstitial.loadAd();
    }


    @Override
    public void onBackPressed() {
        // A new dialog is built on every back press, and super.onBackPressed is never called, so
        // the back key alone never closes this activity.
        backDialog = new Dialog(this);
        backDialog.setContentView(R.layout.back_dialoghome);
        backDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Cancelable: back or an outside tap just dismisses the dialog, and the user stays on the
        // home screen.
        backDialog.setCancelable(true);

        // Started before show so the request runs while the dialog appears; the callback fills
        // fl_adplaceholder later.
        loadNativeAd();

        Button rateNowButton = backDialog.findViewById(R.id.btn_ratenow);
        Button rateLaterButton = backDialog.findViewById(R.id.btn_ratelater);
        backDialog.show();

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing and leaves the dialog open.
                AppLinks.openPlayStore(HomeActivity.this);
            }
        });
        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 is set only here, and it goes to openSelectedSite directly rather than
                // through showAdThenOpenSite. The exit may therefore still be preceded by an AdMob
                // interstitial, and it stores ad mode 2.
                selectedSite = 6;
                if (backDialog.isShowing() && backDialog != null) {
                    backDialog.dismiss();
                }
                openSelectedSite();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        // facebook interstitial
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // fbInterstitial must exist before this call, since loadFbInterstitial sets its listener
        // and loads it.
        loadFbInterstitial();

        // Created before loading because loadAdmobInterstitial works on this field.
        admobInterstitial = createAdmobInterstitial();
        loadAdmobInterstitial();

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.layad);
        bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // BannerAdListener gets the activity and container, and BannerAdmobListener reaches both
        // later through it.
        bannerAdView.setAdListener(new BannerAdListener(this, adContainer));
        bannerAdView.loadAd();

        // Opened before the firstrun check below reads it.
        prefs = getSharedPreferences("Hint", MODE_PRIVATE);

        webButton = (LinearLayout) findViewById(R.id.btnWeb);
        historyButton = (LinearLayout) findViewById(R.id.btnHistory);
        queueButton = (LinearLayout) findViewById(R.id.btnQueue);
        videoButton = (LinearLayout) findViewById(R.id.btnVideo);
        howToUseCard = (CardView) findViewById(R.id.btnHowToUse);

        facebookIcon = (ImageView) findViewById(R.id.iv_FB);
        instagramIcon = (ImageView) findViewById(R.id.iv_Insta);
        liveLeakIcon = (ImageView) findViewById(R.id.iv_Live);
        vidyIcon = (ImageView) findViewById(R.id.iv_Vidy);
        tubidyIcon = (ImageView) findViewById(R.id.iv_Tubidy);

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                selectedSite = 0;
                // Each handler sets its code before this call because the ad paths read
                // selectedSite later, in their dismiss callbacks.
                showAdThenOpenSite();
            }
        });
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSite = 1;
                showAdThenOpenSite();
            }
        });
        liveLeakIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSite = 2;
                showAdThenOpenSite();
            }
        });

        vidyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSite = 3;
                showAdThenOpenSite();
            }
        });
        tubidyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSite = 4;
                showAdThenOpenSite();
            }
        });



        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to web view for user input url web page
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // No Link extra is added here, and no ad is shown first.
                startActivity(intent);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to video history
                Intent intent = new Intent(HomeActivity.this, HistoryVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The web, history, queue and how-to buttons skip the ad flow; only the site icons
                // and videoButton go through showAdThenOpenSite.
                startActivity(intent);
            }
        });
        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to download queue
                Intent intent = new Intent(HomeActivity.this, DownloadQueueActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to video
                selectedSite = 5;
                // Code 5 opens DownloadVideoActivity, and every mapping, including the Facebook
                // one, handles it.
                showAdThenOpenSite();
            }
        });
        howToUseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to how to use
                Intent intent = new Intent(HomeActivity.this, HowToDownloadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // showing hint to download video at very first run
        if (prefs.getBoolean("firstrun", true)) {
            // Shown while firstrun is true or absent, since the default is true; nothing in this
            // class sets it to false.
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(R.id.iv_Live)
                    .setPrimaryText("How to Download Video ?")
                    .setSecondaryText("Tap on Live Leak icon.")
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt source, int state) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was created, and super.onDestroy runs last.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item checks connectivity first and shows the same toast when offline; each handled
        // case returns true so the base class never sees it.
        switch (id) {
            case R.id.rate:
                if (AppLinks.isNetworkAvailable(this)) {
                    AppLinks.openPlayStore(this);
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.share:
                if (AppLinks.isNetworkAvailable(this)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + " " + getString(R.string.app_name) + " " + AppLinks.SHARE_URL);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.contact:
                if (AppLinks.isNetworkAvailable(this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.DEVELOPER_URL)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.privacy:
                if (AppLinks.isNetworkAvailable(this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.PRIVACY_URL)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;
            // The home/up item closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }

        // Unknown items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // admobBanner may be null, so this hook and onResume are both guarded.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (admobBanner != null) {
            admobBanner.resume();
        }
        super.onResume();
    }

    // Alternates between AdMob and Facebook interstitials based on the stored ad mode
    public void showAdThenOpenSite() {
        // Mode 1 takes the AdMob path and any other value the Facebook path. Example: with mode 1,
        // a tap runs openSelectedSite, which stores 2, so the next tap goes to
        // showFbAdThenOpenSite, which stores 1 again.
        if (Prefs.getInt(AdType.ADS) == 1) {
            Log.e("admobads", "done");
            openSelectedSite();
        } else {
            Log.e("fbads", "done");
            showFbAdThenOpenSite();
        }
    }

    public void openSelectedSite() {
        // When show() is called, navigation waits for the onAdClosed callback. Otherwise the target
        // opens directly here. Mode 2 is stored in both cases.
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            // Fallback when no AdMob ad is ready: the same mapping as the onAdClosed handler,
            // including code 6, which exits.
            if (selectedSite == 0) {

                // Go to Facebook homepage
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Link", "https://m.facebook.com");
                startActivity(intent);
            } else if (selectedSite == 1) {
                // Go to instagram
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Link", "https://www.instagram.com");
                startActivity(intent);
            } else if (selectedSite == 2) {
                // Go to liveleak
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Link", "https://www.liveleak.com");
                startActivity(intent);
            } else if (selectedSite == 3) {
                // Go to Vidy
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Link", "https://www.videezy.com");
                startActivity(intent);
            } else if (selectedSite == 4) {
                // Go to tubidy
                Intent intent = new Intent(this, WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Link", "https://bangaloremirror.indiatimes.com");
                startActivity(intent);
            } else if (selectedSite == 5) {
                // go to video downloader
                Intent intent = new Intent(this, DownloadVideoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else if (selectedSite == 6) {
                startActivity(new Intent(this, ExitActivity.class));
                finish();
            }


        }
        // to make sure it show fb ads next time;
        Prefs.putInt(AdType.ADS, 2);
    }

    /**
     * Facebook side of the alternation; it has no code 6 branch because only the icon and video
     * handlers reach it.
     */
    public void showFbAdThenOpenSite() {
        Log.e("showclick", "click");
        // The mode write at the end runs right after show returns, so mode 1 is stored before the
        // ad is even dismissed.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            // the selected site is opened once the ad is dismissed
            fbInterstitial.show();
        } else if (selectedSite == 0) {

            // Go to Facebook homepage
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Link", "https://m.facebook.com");
            startActivity(intent);
        } else if (selectedSite == 1) {
            // Go to instagram
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Link", "https://www.instagram.com");
            startActivity(intent);
        } else if (selectedSite == 2) {
            // Go to liveleak
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Link", "https://www.liveleak.com");
            startActivity(intent);
        }
        else if (selectedSite == 3) {
            // go to Vidy
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Link", "https://www.videezy.com");
            startActivity(intent);
        } else if (selectedSite == 4) {
            // go to tubidy
            Intent intent = new Intent(this, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Link", "https://bangaloremirror.indiatimes.com");
            startActivity(intent);
        } else if (selectedSite == 5) {
            // go to video downloader
            Intent intent = new Intent(this, DownloadVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // to make sure it doesn't show admob ads next time;
        Prefs.putInt(AdType.ADS, 1);
    }

    /**
     * Static and holds no state: it registers each asset view with adView, fills or hides it
     * depending on whether the ad has that asset, and hands the ad over last.
     */
    private static void bindNativeAdViews(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Views are registered first so the getters below return them.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout; only the missing icon uses GONE.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // GONE collapses the icon's space, unlike the other missing assets.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A null rating hides the bar; otherwise the Double rating is converted to float for
        // RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

}
