/*
 * Shows the user's download history from DownloadDatabase in a RecyclerView, with a banner ad and
 * a menu action that clears the whole history. onCreate first attaches an empty list and adapter,
 * then starts a background load once read-storage permission is held; if the permission has to be
 * requested, onRequestPermissionsResult for request code 200 either starts the load or shows a
 * toast. The videos list is shared state: LoadHistoryTask replaces it and builds a new adapter,
 * while ClearHistoryTask empties it in place. The Facebook banner is loaded in onCreate, and any
 * AdMob fallback that BannerAdListener stores in admobView is paused, resumed and destroyed along
 * with the activity.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import app.download.manager.DownloadDatabase;
import app.download.manager.DownloadHistoryAdapter;
import app.model.HistoryItem;
import videodownloader2018.downloader.videodownloaderapp.R;

public class HistoryVideoActivity extends AppCompatActivity {
    private DownloadDatabase database;
    /**
     * The adapter holds this same list object, so clearing it in place and notifying the adapter
     * is enough to update the screen.
     */
    private ArrayList<HistoryItem> videos;
    private DownloadHistoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * BannerAdListener reads this view to add it to the ad container once it loads.
     */
    AdView adView;
    /**
     * Stays null unless the Facebook banner fails, which is why onPause, onResume and onDestroy
     * check it for null.
     */
    com.google.android.gms.ads.AdView admobView;


    /**
     * Reads history off the main thread, then attaches it on the main thread; the Context argument
     * is not kept.
     */
    class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        private LoadHistoryTask(Context context) {

        }

        @Override
        protected void onPostExecute(Void value) {
            // A new adapter is needed because videos now refers to a different list from the one
            // the old adapter was given.
            HistoryVideoActivity.this.adapter = new DownloadHistoryAdapter(HistoryVideoActivity.this, HistoryVideoActivity.this.videos);
            HistoryVideoActivity.this.recyclerView.setAdapter(HistoryVideoActivity.this.adapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HistoryVideoActivity.this.videos = HistoryVideoActivity.this.database.getHistory();
            return null;
        }
    }

    class ClearHistoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts at -1 so the list stays untouched unless clearHistory returns another value.
         */
        long deleteResult = -1;

        ClearHistoryTask(Context context) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            this.deleteResult = HistoryVideoActivity.this.database.clearHistory();
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            if (this.deleteResult != -1) {
                // This is the same list the current adapter shows, so no new adapter is required.
                HistoryVideoActivity.this.videos.clear();
                HistoryVideoActivity.this.adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupRecyclerView() {
        this.database = new DownloadDatabase(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty list and adapter give the RecyclerView an adapter before the load finishes,
        // and keep one in place if permission is denied.
        this.videos = new ArrayList<>();
        this.adapter = new DownloadHistoryAdapter(this, this.videos);
        this.recyclerView.setAdapter(this.adapter);
        // Below Android M the permission is granted at install, so history loads directly;
        // otherwise it loads here only if already granted, and a pending request continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new LoadHistoryTask(this).execute();
        } else if (checkStoragePermission(this)) {
            new LoadHistoryTask(this).execute();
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
        setContentView(R.layout.fragment_history);
        setupRecyclerView();
        final LinearLayout layout = (LinearLayout) findViewById(R.id.layad);
        // BannerAdListener shows the container when this banner loads and builds the AdMob
        // fallback on error.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new BannerAdListener(this,layout));
        adView.loadAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both banners are released before super.onDestroy.
        if (adView!=null)
            adView.destroy();
        if (admobView != null)
            admobView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_all) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(getResources().getString(R.string.delete_all), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Clearing is skipped when the list is empty, for example before the load
                        // finishes or when nothing was downloaded, so no database call is made.
                        if (HistoryVideoActivity.this.videos != null && HistoryVideoActivity.this.videos.size() > 0) {
                            new ClearHistoryTask(HistoryVideoActivity.this).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setTitle(getResources().getString(R.string.delete_history));
            builder.setMessage(getResources().getString(R.string.delete_history_link));
            builder.setNegativeButton(getResources().getString(R.string.cancel), null);
            builder.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (admobView != null)
            admobView.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 is the storage permission request code used below
        if (requestCode != 200) {
            return;
        }
        // An empty grantResults means the request was interrupted. Any value other than
        // PERMISSION_GRANTED counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getResources().getString(R.string.permission_deny), Toast.LENGTH_LONG).show();
        } else {
            // Loads now, because setupRecyclerView skipped the load while the request was pending.
            new LoadHistoryTask(this).execute();
        }
    }

    @Override
    protected void onResume() {
        if (admobView != null)
            admobView.resume();
        super.onResume();
    }

    /**
     * Returns true only if READ_EXTERNAL_STORAGE is already granted. Otherwise it starts a
     * request, either directly or after a rationale dialog, and returns false so the caller waits
     * for onRequestPermissionsResult. The context must be an Activity because of the cast.
     */
    public boolean checkStoragePermission(final Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Activity activity = (Activity) context;
        // A rationale is due when the user has denied before without choosing never to be asked
        // again; the dialog's OK sends the same request with code 200.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog(activity, context.getResources().getString(R.string.permission), getResources().getString(R.string.boby_permision_history), Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        }
        return false;
    }

    /**
     * Cancel closes the dialog without requesting anything, so the history stays empty until the
     * activity is created again.
     */
    public void showPermissionDialog(final Context context, String title, String body, String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();
    }
}
