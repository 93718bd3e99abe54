/*
 * Shows the download queue stored in DownloadDatabase as a list, and reads it on a background task
 * once read-storage permission is held. onCreate starts a Facebook banner, sets up the toolbar,
 * then builds the list. The permission check either loads right away, shows a rationale dialog, or
 * asks the system; the last two load later from onRequestPermissionsResult when the answer is yes.
 * If the Facebook banner fails, its listener builds an AdMob banner into adMobView, which the
 * lifecycle methods pause, resume and destroy. Menu items open the developer page, privacy page,
 * store listing or a share sheet, each only while a network is active.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import app.download.manager.DownloadDatabase;
import app.download.manager.DownloadQueueAdapter;
import app.model.DownloadItem;
import app.util.AppLinks;
import videodownloader2018.downloader.videodownloaderapp.R;

public class DownloadQueueActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * LoadQueueTask fills this on a background thread and onPostExecute reads it; it stays null
     * until the first load finishes.
     */
    private ArrayList<DownloadItem> videoList;
    private DownloadQueueAdapter adapter;
    /**
     * Must exist before any LoadQueueTask runs, because doInBackground reads it.
     */
    private DownloadDatabase dataLoader;

    /**
     * Facebook banner, created in onCreate and destroyed in onDestroy.
     */
    AdView adView;
    /**
     * Stays null unless the Facebook banner fails, because AdLoadListener.onError is what sets it.
     * That is why every lifecycle call checks it for null.
     */
    com.google.android.gms.ads.AdView adMobView;

    @SuppressLint("WrongConstant")
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This adapter is built over the list as it stands before loading. onPostExecute replaces
        // it with one over the loaded list.
        adapter = new DownloadQueueAdapter(this, videoList);
        dataLoader = new DownloadDatabase(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Before Android 6.0, storage permission is granted at install, so the list loads at once.
        // From 6.0 on, the load waits for the permission check; when the check returns false,
        // loading starts from onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new LoadQueueTask(this).execute();
        } else if (checkStoragePermission(this)) {
            new LoadQueueTask(this).execute();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_queue);

        // Row that holds the banner; the listeners add an ad view to it and make it visible once
        // an ad loads.
        LinearLayout layad = (LinearLayout) findViewById(R.id.layad);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdLoadListener(this,layad));
        // Loads asynchronously, and the outcome arrives in AdLoadListener.onAdLoaded or onError.
        adView.loadAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was called on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar arrow closes the screen directly, the same as the home case in
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.contact:
                // With no active network, a toast is shown and no intent starts; the item still
                // counts as handled.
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

            case R.id.rate:
                if (AppLinks.isNetworkAvailable(this)) {
                    // The market scheme needs an installed app that handles it. Without one, the
                    // store's web page opens instead.
                    AppLinks.openPlayStore(this);
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.share:
                if (AppLinks.isNetworkAvailable(this)) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // Share text is the share string, the app name and SHARE_URL, joined by single
                    // spaces.
                    String shareText = getApplicationContext().getString(R.string.share) + " " + getApplicationContext().getString(R.string.app_name) + " " + AppLinks.SHARE_URL;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    sendIntent.setType("text/plain");
                    // A chooser lets the user pick which app sends the text.
                    startActivity(Intent.createChooser(sendIntent, getApplicationContext().getString(R.string.share_title)));
                } else {
                    Toast.makeText(this, "No Internet Connection! Try Again.", Toast.LENGTH_SHORT).show();
                }
                return true;

            default:
                // Ids not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        // Only the AdMob banner gets pause and resume calls; the Facebook view is only destroyed.
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 must match the code used in checkStoragePermission and
        // showPermissionDialog. grantResults is empty when the request is cancelled. Only the
        // first result is checked.
        if (requestCode == 100) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getResources().getString(R.string.deny_permision), Toast.LENGTH_LONG).show();
            } else {
                // A new task each time, since an AsyncTask instance can run only once.
                new LoadQueueTask(this).execute();
            }
        }
    }

    @Override
    protected void onResume() {
        if (adMobView != null) {
            adMobView.resume();
        }
        super.onResume();
    }

    /**
     * Reads the whole queue from the database off the main thread, then attaches a new adapter on
     * the main thread.
     */
    public class LoadQueueTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        @Override
        protected void onPreExecute() {

        }

        LoadQueueTask(Context context) {
            // The activity passed in is used for the adapter and divider in onPostExecute.
            this.context = context;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // With an empty queue, no adapter is attached, so the list stays blank and no message
            // is shown. Each load that finds items adds another divider decoration.
            if (videoList.size() > 0) {
                adapter = new DownloadQueueAdapter(context, videoList);
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The database's list replaces the field's reference; onPostExecute reads it on the
            // main thread after this returns.
            videoList = dataLoader.getDownloads();
            return null;
        }


    }

    /**
     * Returns true only when read permission is already held. Otherwise it starts a request,
     * either through the rationale dialog or straight from the system, and returns false, so the
     * caller waits for onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // True when the user has denied before; the dialog then explains the need, and its OK
        // button makes the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String string = getResources().getString(R.string.permission);
            String string2 = getResources().getString(R.string.boby_permission);
            showPermissionDialog(this, string, string2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // Request code 100 routes the answer to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }

        return false;
    }

    /**
     * Cancel only closes the dialog, so the list doesn't load until this screen is created again.
     */
    public void showPermissionDialog(Context context, String title, String body, String[] permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same code 100, so the answer reaches the same handler branch as the direct
                // request.
                ActivityCompat.requestPermissions((Activity) context, permission, 100);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();
    }

    // Falls back to an AdMob banner when the Facebook banner fails to load.
    class AdLoadListener implements AdListener {

        /**
         * Activity whose adView and adMobView fields this listener reads and writes.
         */
        final DownloadQueueActivity activity;
        /**
         * Row that shows whichever banner loads first.
         */
        final LinearLayout layout;


        AdLoadListener(DownloadQueueActivity activity, LinearLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The AdMob view is built only after the Facebook banner fails. It is stored on the
            // activity so onPause, onResume and onDestroy can reach it.
            activity.adMobView = new com.google.android.gms.ads.AdView(activity);
            activity.adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            activity.adMobView.setAdUnitId(activity.getString(R.string.admob_banner));
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            // Each string resource names a device to register as a test device, so those devices
            // get test ads.
            builder.addTestDevice(activity.getString(R.string.Realme));
            builder.addTestDevice(activity.getString(R.string.SamsungTest));
            builder.addTestDevice(activity.getString(R.string.HonorTest));
            builder.addTestDevice(activity.getString(R.string.HonorTest));
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            // AdVisibilityListener adds the AdMob view to the row only when its ad loads.
            activity.adMobView.loadAd(adRequest);
            activity.adMobView.setAdListener(new AdVisibilityListener(this));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The Facebook view joins the row on its first load only. The parent check stops a
            // second addView, which throws for a view that already has a parent.
            layout.setVisibility(View.VISIBLE);
            if (activity.adView.getParent() == null) {
                layout.addView(activity.adView);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        /**
         * Shows or hides the banner row from the AdMob result.
         */
        class AdVisibilityListener extends com.google.android.gms.ads.AdListener
        {
            final AdLoadListener adLoadListener;

            AdVisibilityListener(AdLoadListener adLoadListener)
            {
                this.adLoadListener = adLoadListener;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Both banners have failed here, so the row is removed from the layout.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Same parent check as for the Facebook view, so a second load doesn't add the
                // view twice.
                if (activity.adMobView.getParent() == null) {
                    layout.addView(activity.adMobView);
                }
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        }
    }
}
