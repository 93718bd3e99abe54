/*
 * Lists saved history links in a RecyclerView and lets each row be deleted or downloaded again.
 * Deleting removes the record through the store and drops the row from the list the adapter shares
 * with its caller. Tapping the finish area checks storage permission on API 23 and above.
 * startDownload then queues the link with the system DownloadManager into a Video_Download folder
 * on external storage, and records both the queued download and a fresh history entry. The context
 * must be an Activity, because the permission path casts it.
 */
package app.download.manager;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.HistoryItem;
import videodownloader2018.downloader.videodownloaderapp.R;

public class DownloadHistoryAdapter extends RecyclerView.Adapter<DownloadHistoryAdapter.HistoryViewHolder> {
    private Context context;
    /**
     * A second store instance, used only to record new downloads and history; deletions go through
     * store.
     */
    private DownloadDatabase historyStore;
    private ArrayList<HistoryItem> items;
    private DownloadDatabase store;
    private DownloadManager downloadManager;

    public DownloadHistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
        this.store = new DownloadDatabase(context);
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        historyStore = new DownloadDatabase(context);
    }

    /**
     * Removes the row and marks every later row as changed, so they rebind and their click
     * listeners capture their new positions instead of the ones from their last bind.
     */
    private void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        final HistoryItem item = items.get(position);
        holder.titleView.setText(item.getLink());
        holder.urlView.setText(item.getDate());
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database record goes first, then the list entry at the position captured
                // when this row was bound.
                store.deleteHistory(item.getId());
                removeItem(position);
            }
        });

        holder.finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 23 storage access is granted at install time, so the download starts
                // at once and any failure is only printed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        startDownload(item.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // When permission is missing this only shows the system request, so the user
                    // has to tap again after granting it.
                    if (checkStoragePermission(context)) {
                        startDownload(item.getLink());
                    }
                }
            }
        });
    }

    /**
     * Returns true only when write access to external storage is already granted; otherwise it
     * asks for that access with request code 102 and returns false, leaving the answer to the
     * Activity's permission callback.
     */
    private boolean checkStoragePermission(Context context)
    {
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
        {
            return true;
        }
        else
        {
            // Both branches make the same request, whether or not a rationale would be shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
            return false;
        }
    }

    /**
     * Queues the link with DownloadManager under a name built from the current time, then records
     * the result in the store.
     */
    private void startDownload(String video_url) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video_url));
        String folderPath = Environment.getExternalStorageDirectory()
                + File.separator + "Video_Download";
        File folder = new File(folderPath);
        // mkdir creates only the last folder level, directly under the external storage root.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The pattern gives an eight-digit date, an underscore and a six-digit time, so the title
        // reads "My Video <date>_<time>.mp4"; two downloads started within the same second get the
        // same name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Only the authority part of the link is kept for the history record.
        String host = Uri.parse(video_url).getAuthority();
        String fileName = "My Video " + timestamp + ".mp4";
        request.setTitle(fileName);
        request.setMimeType("video/mp4");
        Uri destination = Uri.parse("file://" + Environment.getExternalStorageDirectory() + File.separator + "Video_Download" + File.separator + fileName);
        request.setDestinationUri(destination);
        request.allowScanningByMediaScanner();
        // A notification shows while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The id DownloadManager returns is stored as text; the queue adapter parses it back with
        // Long.valueOf to poll the download.
        long downloadId = downloadManager.enqueue(request);
        historyStore.addDownload(String.valueOf(downloadId), fileName);
        historyStore.addHistory(video_url, host);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder that only caches the row's views; the adapter wires the click listeners on
     * each bind.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, urlView;
        private RelativeLayout deleteLayout;
        private LinearLayout finishLayout;

        HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_link);
            urlView = itemView.findViewById(R.id.tv_url);
            deleteLayout = itemView.findViewById(R.id.rl_delete);
            finishLayout = itemView.findViewById(R.id.ll_finish);
        }
    }
}
