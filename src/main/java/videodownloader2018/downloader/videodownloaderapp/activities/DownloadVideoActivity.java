/*
 * Lists the MP4 files in the Video_Download folder on external storage, and scans again each time
 * the screen returns to the front. onPostResume starts LoadVideosTask. The task scans the folder
 * off the main thread and builds a VideoItem for each MP4, with its size, metadata duration and
 * file date. It then gives the list to DownloadAdapter, or shows a toast when the folder is empty
 * or missing. The clear-all menu item deletes the folder's files and returns to HomeActivity.
 * Banners use a Facebook-then-AdMob fallback: AdLoadListener builds the AdMob view only after the
 * Facebook load fails.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.download.manager.DownloadAdapter;
import app.model.VideoItem;
import app.util.DurationFormatter;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import videodownloader2018.downloader.videodownloaderapp.R;

public class DownloadVideoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * Replaced with a new list by each scan that finds files. When the folder is empty or missing,
     * the list from the previous scan is kept but not shown.
     */
    private ArrayList<VideoItem> videoItems;

    AdView adView;
    /**
     * Stays null unless the Facebook banner fails; AdLoadListener.onError sets it, so lifecycle
     * calls check for null.
     */
    com.google.android.gms.ads.AdView adMobView;
    Toolbar toolbar;

    private void setupActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * A new task on each call, since an AsyncTask instance runs only once.
     */
    private void loadVideos() {
        new LoadVideosTask().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        setupActionBar();

        LinearLayout layad = (LinearLayout) findViewById(R.id.layad);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        DownloadVideoActivity.AdLoadListener adLoadListener = new DownloadVideoActivity.AdLoadListener(this,layad);
        adView.setAdListener(adLoadListener);
        // Loads asynchronously; the result arrives in AdLoadListener.
        adView.loadAd();

        // The layout manager and adapter are set later, in LoadVideosTask.onPostExecute, once a
        // scan finds files.
        recyclerView = findViewById(R.id.lv_downloaded_a);
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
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

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_all) {
            // Same folder path FileUtils.listDownloadedFiles reads.
            String path = Environment.getExternalStorageDirectory()+ "/"+"Video_Download";

            File dir = new File(path);
            // isDirectory is false for a missing folder, so nothing is deleted in that case.
            if (dir.isDirectory())
            {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++)
                {
                    // Only direct children are removed; delete returns false for a subfolder that
                    // isn't empty, and the result is ignored.
                    new File(dir, children[i]).delete();
                }
            }

            Intent intent2 = new Intent(this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity forward and finishes the screens above it,
            // this one included.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        // Runs each time the screen comes to the front, not only after onCreate, so files added or
        // deleted since the last scan show up.
        super.onPostResume();
        loadVideos();
    }

    @Override
    protected void onResume() {
        if (adMobView != null) {
            adMobView.resume();
        }
        super.onResume();
    }

    // Falls back to an AdMob banner when the Facebook banner fails to load.
    class AdLoadListener implements AdListener {

        final DownloadVideoActivity activity;
        final LinearLayout layout;


        AdLoadListener(DownloadVideoActivity activity, LinearLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            layout.setVisibility(View.VISIBLE);
            if (activity.adView.getParent() == null) {
                layout.addView(activity.adView);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            activity.adMobView = new com.google.android.gms.ads.AdView(activity);
            activity.adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            activity.adMobView.setAdUnitId(activity.getString(R.string.admob_banner));
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addTestDevice(activity.getString(R.string.Realme));
            builder.addTestDevice(activity.getString(R.string.SamsungTest));
            builder.addTestDevice(activity.getString(R.string.HonorTest));
            builder.addTestDevice(activity.getString(R.string.HonorTest));
            com.google.android.gms.ads.AdRequest adRequest= builder.build();
            activity.adMobView.loadAd(adRequest);
            activity.adMobView.setAdListener(new AdVisibilityListener(this));
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        class AdVisibilityListener extends com.google.android.gms.ads.AdListener {

            final AdLoadListener adLoadListener;


            AdVisibilityListener(AdLoadListener adLoadListener) {
                this.adLoadListener = adLoadListener;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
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

    /**
     * The result string is a flag: non-null means the folder had no files or couldn't be listed,
     * and null means videoItems holds the new scan.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, String> {


        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the scan starts, and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(DownloadVideoActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // The first getInstance call in the process also creates the folder, if storage is
            // writable.
            File[] rootFiles = FileUtils.getInstance(DownloadVideoActivity.this).listDownloadedFiles();
            Log.e("Video_Download"," "+rootFiles);

            // A null array means a folder that is missing or can't be read. Both that and an empty
            // folder give the no-video result.
            if (rootFiles == null || rootFiles.length <= 0)
                return "OK";
            videoItems=new ArrayList<>();
            for (File file : rootFiles) {
                // Subfolders are skipped, so the scan goes one level deep.
                if (file.isDirectory()) {
                    Log.d("myLog", "Is directory");
                } else {
                    String name = file.getName();
                    String ext = FileUtils.getFileExtension(name);
                    // The match ignores case, so "clip.MP4" is listed and other types are skipped.
                    // A folder holding only non-MP4 files still returns null, so an empty adapter
                    // is shown instead of the toast.
                    if (ext.toLowerCase().equals("mp4")) {
                        // Drops only the last extension: "a.b.mp4" becomes "a.b".
                        String newName = FileUtils.removeExtension(name);
                        String path = file.getPath();
                        // Reads each file's metadata here, so scan time grows with the number of
                        // MP4s. A file whose duration can't be read gets 0.
                        VideoItem videoItem = new VideoItem(newName, ext, path, file.length(), DurationFormatter.getVideoDuration(DownloadVideoActivity.this, Uri.fromFile(new File(path))), FileUtils.getFileDate(path));
                        videoItems.add(videoItem);
                    } else {
                        Log.d("myLog", "Do not add");
                    }
                }
            }
            Log.e("ListItem"," "+String.valueOf(videoItems));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Checked first because the dialog may already be gone.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result!=null) {
                // Rows of videos that have since gone leave the list.
                recyclerView.setAdapter(null);
                Toast.makeText(DownloadVideoActivity.this, "You do not have any video!", Toast.LENGTH_SHORT).show();
            } else {
                // A new layout manager and adapter are set on each load, over the freshly scanned
                // list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(DownloadVideoActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                DownloadAdapter adapter;
                adapter = new DownloadAdapter(DownloadVideoActivity.this, videoItems);
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
