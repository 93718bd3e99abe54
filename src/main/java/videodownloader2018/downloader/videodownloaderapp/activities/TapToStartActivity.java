/*
 * Shows a full-screen start screen that asks for storage permissions, preloads an interstitial ad,
 * and on tap opens HomeActivity and shows the ad if it has finished loading. The ad is created and
 * its load started in onCreate, so a tap before loading completes, or after a failed load, only
 * navigates. The class does not override onRequestPermissionsResult; the tap rechecks permissions
 * itself, and the two outcomes differ only by a toast. onCreate also records the device
 * manufacturer in a static field for other classes to read.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import videodownloader2018.downloader.videodownloaderapp.R;

public class TapToStartActivity extends AppCompatActivity {

    ImageView startButton;
    private InterstitialAd interstitialAd;

    /**
     * Lowercased Build.MANUFACTURER; it is set on each onCreate and stays null until this activity
     * has been created once.
     */
    public static String manufacturer;

    /**
     * Returns true when either storage permission is granted, not only when both are.
     */
    private boolean hasPermissions() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermissions () {
        // Asks for both storage permissions under request code 1.
        ActivityCompat.requestPermissions(TapToStartActivity.this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                1);
    }


    /**
     * Only load failures are acted on, by logging; the other callbacks are empty, so closing the
     * ad drives no navigation.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdClosed() {

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("failed to load", "failed");
            }
            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    public void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers test devices taken from string resources so that those devices receive test
        // ads.
        builder.addTestDevice(getString(R.string.SamsungTest));
        builder.addTestDevice(getString(R.string.HonorTest));
        builder.addTestDevice(getString(R.string.Realme));
        interstitialAd.loadAd(builder.build());
    }

    public void showAd() {
        // The ad is shown only once its load has finished; otherwise the call does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.taptostart_activity1);

        interstitialAd = createInterstitialAd();
        loadAd();

        manufacturer = Build.MANUFACTURER.toLowerCase();

        // The permission request runs only on API levels above LOLLIPOP.
        if (Build.VERSION.SDK_INT >
                Build.VERSION_CODES.LOLLIPOP) {
            if(!hasPermissions()) {
                requestPermissions();
            }
        }

        startButton = findViewById(R.id.btn_start);
        startButton. setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(hasPermissions()) {
                    Intent intent = new Intent(TapToStartActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // Home is started before the ad is shown, and this activity is not finished,
                    // so back from home returns to this screen.
                    showAd();

                }else {
                    Intent intent = new Intent(TapToStartActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // The toast is the only difference from the granted branch: home still opens
                    // and the ad is still attempted.
                    Toast.makeText(TapToStartActivity.this, "My App Can't Run without Permission. So Please Allow Permission.", Toast.LENGTH_LONG).show();
                    showAd();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
