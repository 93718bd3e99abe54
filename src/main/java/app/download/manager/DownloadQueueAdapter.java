/*
 * Shows the download queue, where each row gives a file name, the file's last change time, a
 * thumbnail, and a live status and progress read from the system DownloadManager. Binding a row
 * reads the status once through queryStatus. It then starts a thread that keeps querying the
 * download and posts progress and status labels back to the UI thread. A successful download is
 * deleted from the store and its row removed. The cancel button confirms in a dialog, then drops
 * the download from DownloadManager, the store and the list, and deletes its file. The context
 * must be an Activity, since the polling thread casts it.
 */
package app.download.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.model.DownloadItem;
import videodownloader2018.downloader.videodownloaderapp.R;

public class DownloadQueueAdapter extends RecyclerView.Adapter<DownloadQueueAdapter.QueueViewHolder> {
    /**
     * Static, so every adapter instance shares the manager fetched by the most recent constructor;
     * the poll thread and the clear dialog both read it.
     */
    private static DownloadManager downloadManager;
    private DownloadDatabase store;
    private SimpleDateFormat dateFormat, timeFormat;
    private ArrayList<DownloadItem> items;
    private Context context;
    private int position;
    /**
     * Holds the last label queryStatus set, and carries over from one call to the next.
     */
    private String statusText = "";
    public File videoFile;

    @SuppressLint("WrongConstant")
    public DownloadQueueAdapter(Context context, ArrayList<DownloadItem> items) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.items = items;
        store = new DownloadDatabase(context);
        dateFormat = new SimpleDateFormat("MMM dd,yyyy");
        timeFormat = new SimpleDateFormat("hh:mm");
    }

    /**
     * Removing a row shifts the later rows, so they are marked changed and rebind with their new
     * positions.
     */
    private void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    @SuppressLint({"WrongConstant", "SetTextI18n"})
    public void onBindViewHolder(QueueViewHolder holder, final int position) {
        this.position = position;
        final DownloadItem item = items.get(position);
        // Each bind stamps the row, so that a polling thread started by an earlier bind stops.
        final Object bind = new Object();
        holder.itemView.setTag(bind);
        holder.titleView.setText(item.getName());

        // The file is looked up by item name in the Video_Download folder; the thumbnail task
        // below reads the same file.
        String path = Environment.getExternalStorageDirectory() + File.separator+"Video_Download"+File.separator+"/" + item.getName();
        videoFile = new File(path);

        // This area pauses nothing itself; it opens the system downloads screen.
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
            }
        });


        long modified = videoFile.lastModified();
        Calendar calendar = Calendar.getInstance();
        // A download that has not started yet has no file, so its row shows the current moment.
        if (modified > 0) {
            calendar.setTimeInMillis(modified);
        }
        holder.dateView.setText(dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime()));
        new ThumbnailTask(holder, videoFile).execute();
        // Rows without a download id have no DownloadManager entry, so they hide the status and
        // start no polling.
        if (item.getDownloadId() == null) {
            holder.stateView.setVisibility(View.GONE);
            return;
        }
        holder.stateView.setVisibility(View.VISIBLE);
        try {
            // Long.valueOf throws on a non-numeric id, and the outer catch then skips both the
            // status text and the polling thread.
            holder.stateView.setText(this.queryStatus(Long.valueOf(item.getDownloadId())));
            // Polls the download until it succeeds or fails, the screen is destroyed or the row is
            // bound again
            new Thread(new Runnable() {
                public void run() {
                    int working = 1;
                    while (working != 0 && holder.itemView.getTag() == bind) {
                        Cursor cursor = null;
                        try {
                            final Long id = Long.valueOf(item.getDownloadId());
                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(id);
                            cursor = downloadManager.query(q);
                            // If the download no longer exists the cursor is empty and getInt
                            // throws; the catch below then closes the cursor and ends the thread.
                            cursor.moveToFirst();
                            int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || ((Activity) context).isDestroyed()) {
                                // Setting working to 0 still lets this pass post its final
                                // progress and status before the loop exits.
                                working = 0;
                            }
                            // Multiplying by 100L does the math in long, so byte counts past about
                            // 21 MB do not overflow int: 5,242,880 of 10,485,760 bytes gives
                            // 524,288,000 / 10,485,760 = 50. A total size of zero throws
                            // ArithmeticException, which also ends polling through the catch.
                            final int progress = (int) (bytesSoFar * 100L / totalSize);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // This runs on the UI thread, where views may be touched, and
                                    // uses the final values captured in this pass.
                                    holder.progressBar.setProgress(progress);
                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        try {
                                            // A result above -1 from deleteDownload removes the
                                            // row; otherwise the row stays and shows the done
                                            // label.
                                            if (store.deleteDownload(String.valueOf(id)) > -1) {
                                                // position is the value passed to this bind, not the
                                                // row's current adapter position.
                                                removeItem(position);
                                                notifyDataSetChanged();
                                            } else if (holder.stateView != null) {
                                                holder.stateView.setText(context.getResources().getString(R.string.done));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (status == DownloadManager.STATUS_PAUSED) {
                                        holder.stateView.setText(context.getResources().getString(R.string.paused));
                                    } else if (status == DownloadManager.STATUS_FAILED) {
                                        holder.stateView.setText(context.getResources().getString(R.string.failed));
                                    }
                                    else if (status == DownloadManager.STATUS_PENDING) {
                                        holder.stateView.setText(context.getResources().getString(R.string.pending));
                                    } else if (status == DownloadManager.STATUS_RUNNING) {
                                        holder.stateView.setText(context.getResources().getString(R.string.running));
                                    }
                                }
                            });
                            cursor.close();
                        } catch (Exception unused) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }
                    }
                }
            }).start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_queue, parent, false));
    }

    /**
     * Returns a status label for one download id, or null when DownloadManager has no row for it.
     * Success also deletes the store record and refreshes the list.
     */
    private String queryStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            // The status is read before the cursor is closed, since a closed cursor can no longer
            // be read.
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            if (status == DownloadManager.STATUS_PAUSED) {
                statusText = context.getResources().getString(R.string.paused);
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                statusText = context.getResources().getString(R.string.done);
                // The store's result is not checked, and the list is refreshed after the delete;
                // if either throws, the done label is still returned.
                try {
                    store.deleteDownload(String.valueOf(id));
                    notifyDataSetChanged();
                } catch (Exception ignored) {
                    return statusText;
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                statusText = context.getResources().getString(R.string.failed);
            } else {
                // Pending and running both map to the running label; any other status returns
                // whatever label the previous call left in statusText.
                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                    statusText = context.getResources().getString(R.string.running);
                }
                return statusText;
            }
            return statusText;
        }
        // An empty cursor means DownloadManager has no entry for this id, and the caller then sets
        // null as the state text.
        c.close();
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static, so its dialog listener can reach the adapter's items, store and
     * removeItem.
     */
    class QueueViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView,dateView,stateView;
        private LinearLayout pauseButton;
        private ImageView thumbnailView;
        private ProgressBar progressBar;

        QueueViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            stateView = itemView.findViewById(R.id.tv_state);
            // The cancel button is wired once here rather than on each bind, so it finds its item
            // through getAdapterPosition when clicked.
            LinearLayout cancelButton = itemView.findViewById(R.id.linCancel);
            pauseButton = itemView.findViewById(R.id.linPause);
            thumbnailView = itemView.findViewById(R.id.img_video);
            progressBar = itemView.findViewById(R.id.progress_bar);
            // Tints the bar's indeterminate drawable with a fixed color.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff9a49"), PorterDuff.Mode.MULTIPLY);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setTitle(context.getResources().getString(R.string.clear_queue));
                    b.setMessage(context.getResources().getString(R.string.msg_clear_queue));
                    b.setPositiveButton(context.getResources().getString(R.string.clear), new ClearQueueDialogListener());
                    b.setNegativeButton(context.getResources().getString(R.string.cancel), null);
                    b.create().show();
                }

                class ClearQueueDialogListener implements DialogInterface.OnClickListener{
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing happens when no DownloadManager was obtained.
                        if (downloadManager != null) {
                            if (items.get(getAdapterPosition()).getDownloadId() != null) {
                                Long id = Long.valueOf(items.get(getAdapterPosition()).getDownloadId());
                                // The file path is built before removeItem, because the item's
                                // name is read from the list that removeItem shrinks.
                                File itemFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Video_Download" + File.separator + "/" + items.get(getAdapterPosition()).getName());
                                // For a tracked download, the system entry, the store record, the
                                // row and then the file on disk are removed in that order.
                                downloadManager.remove(id);
                                store.deleteDownload(String.valueOf(id));
                                removeItem(getAdapterPosition());
                                if (itemFile.exists()) {
                                    itemFile.delete();
                                }
                            } else {
                                try {
                                    // Items without a download id are deleted by their own store
                                    // id instead; failures are only printed.
                                    store.deleteDownload(items.get(getAdapterPosition()).getId());
                                    removeItem(getAdapterPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a video thumbnail off the UI thread, in the mini size.
     */
    public class ThumbnailTask extends AsyncTask<Void, Bitmap, Void> {
        private QueueViewHolder holder;
        private File videoFile;

        ThumbnailTask(QueueViewHolder holder, File videoFile) {
            this.holder = holder;
            this.videoFile = videoFile;
        }

        /**
         * The bitmap is handed over through publishProgress so that onProgressUpdate applies it on
         * the UI thread.
         */
        protected Void doInBackground(Void... params) {
            publishProgress(ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
            return null;
        }

        protected void onProgressUpdate(Bitmap... thumbnails) {
            // A null thumbnail, as for a file that does not exist yet or cannot be decoded, shows
            // the placeholder icon instead.
            if (thumbnails[0] != null) {
                holder.thumbnailView.setImageBitmap(thumbnails[0]);
            } else {
                holder.thumbnailView.setImageResource(R.mipmap.video);
            }
        }
    }
}
