/*
 * Binds a list of saved video entries to RecyclerView rows, showing a thumbnail, a truncated name,
 * the date, a readable size and the duration for each. Tapping the thumbnail or the info area
 * opens the file in an external video viewer. The settings icon opens an options list that leads
 * to rename, delete or share. Rename and delete change the file on disk first, and only on success
 * do they update the shared videos list, refresh every row and ask the media scanner to rescan the
 * affected paths. The list given to the constructor is held by reference, so removals and renames
 * made here are visible to its owner.
 */
package app.download.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.VideoItem;
import app.util.DurationFormatter;
import app.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import videodownloader2018.downloader.videodownloaderapp.R;
import videodownloader2018.downloader.videodownloaderapp.activities.DownloadVideoActivity;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.VideoViewHolder> {

    /**
     * Set only from the constructor's activity argument. It is used for dialogs, toasts,
     * resources, Glide and starting activities.
     */
    private Context context;
    /**
     * Holds the most recently shown options dialog so the rename and delete choices can close it
     * after acting. Each call to showOptionsDialog replaces it.
     */
    private AlertDialog optionsDialog;
    /**
     * Kept as a field so the anonymous positive-button listener can read the text after the dialog
     * has been built and shown.
     */
    private EditText nameInput;
    private ArrayList<VideoItem> videos;
    /**
     * Formats with exactly two decimals, e.g. 1.5 becomes "1.50".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    public DownloadAdapter(DownloadVideoActivity context, ArrayList<VideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * Builds a dialog holding a single text field in a vertical layout; the padding values are raw
     * pixels. Because the dialog is cancelable, Cancel, back or an outside tap closes it without
     * changes.
     */
    @SuppressLint("WrongConstant")
    private void showRenameDialog(int position) {

        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(10, 15, 10, 15);
        layout.setOrientation(LinearLayout.VERTICAL);

        nameInput = new EditText(context);
        nameInput.setHint("New name...");
        nameInput.setBackgroundResource(R.drawable.bg_edit_text);
        nameInput.setTextColor(context.getResources().getColor(R.color.black));
        nameInput.setPadding(5, 10, 5, 10);

        layout.addView(nameInput);

        AlertDialog.Builder renameDialog;
        renameDialog = new AlertDialog.Builder(context);
        renameDialog.setCancelable(true);
        renameDialog.setView(layout);

        renameDialog.setPositiveButton(context.getResources().getString(R.string.rename), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The input is trimmed, so a name made only of spaces counts as empty. The user
                // types only the base name, because renameVideo appends the stored extension.
                String newName = nameInput.getText().toString().trim();

                if (newName.equals(""))
                    Toast.makeText(context, context.getResources().getString(R.string.war_new_name), Toast.LENGTH_SHORT).show();
                else
                    renameVideo(position, newName);

                // Runs in both branches, so an empty name shows the warning and still closes the
                // dialog.
                dialog.dismiss();
            }
        });
        renameDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog titleDialog = renameDialog.create();
        titleDialog.show();
    }


    /**
     * Shows three choices whose order must match the case indexes below: 0 is rename, 1 is delete,
     * 2 is share. position is the adapter position captured when the settings icon was tapped.
     */
    @SuppressLint("ResourceType")
    private void showOptionsDialog(final int position) {

        ListView listView = new ListView(context);

        listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{
                context.getResources().getString(R.string.rename),
                context.getResources().getString(R.string.delete),
                "Share"
        }));


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

                // which is the index of the tapped row in this list, not a dialog button id.
                switch (which) {

                    case 0: {

                        // The rename dialog is a separate window, so dismissing the options dialog
                        // afterwards leaves the rename dialog open.
                        showRenameDialog(position);

                        if (optionsDialog != null)
                            optionsDialog.dismiss();
                        break;
                    }

                    case 1: {

                        // Deletes at once, with no confirmation step; the outcome is reported by a
                        // toast inside deleteVideo.
                        deleteVideo(position);

                        if (optionsDialog != null)
                            optionsDialog.dismiss();
                        break;
                    }

                    case 2: {
                        // Unlike the other two choices, this branch leaves optionsDialog open.
                        shareVideo(videos.get(position).getPath());
                        break;
                    }


                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(listView);
        // Stored before show, and the item listener reads the field only when clicked, so it finds
        // this dialog.
        optionsDialog = builder.create();
        optionsDialog.show();
    }


    /**
     * Deletes through FileUtils.deleteFile. Only when that reports success does it rescan the
     * path, remove the entry and rebind every row. On failure the list stays unchanged and a toast
     * names the file.
     */
    private void deleteVideo(int position) {

        String name = videos.get(position).getName();
        String path = videos.get(position).getPath();

        if (FileUtils.deleteFile(path)) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            videos.remove(position);
            // Rebinds all rows, which also brings the positions that later clicks read back in
            // line with the shortened list.
            notifyDataSetChanged();
            Toast.makeText(context, context.getResources().getString(R.string.delete) + " " + name, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, context.getResources().getString(R.string.cannot_delete) + name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are built for it.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_down_loaded_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Glide loads the image for the local file path asynchronously into the thumbnail view.
        Glide.with(context).load(videos.get(position).getPath()).into(holder.thumbnail);
        holder.nameView.setText(videos.get(position).getTruncatedName(30));
        holder.dateView.setText(videos.get(position).getFormattedDate());
        double size = videos.get(position).getSize();

        // The thresholds are binary units: 1048576 is 1024², 1073741824 is 1024³ and 1099511627776
        // is 1024⁴. For example, 5,242,880 bytes fails the first test and shows "5.00MB", while
        // 512 bytes shows "0.50KB".
        if (size < 1048576) {
            holder.sizeView.setText(sizeFormat.format(size / 1024) + "KB");
        } else if (size < 1073741824) {
            holder.sizeView.setText(sizeFormat.format(size / 1048576) + "MB");
        } else if (size < 1099511627776L) {
            holder.sizeView.setText(sizeFormat.format(size / 1073741824) + "GB");
        }

        holder.durationView.setText(DurationFormatter.formatDuration(videos.get(position).getDuration()));
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so removals in deleteVideo count once it has notified.
        return videos.size();
    }

    /**
     * An inner, non-static class, so its listeners can reach the adapter's list and dialog
     * methods. The listeners are set once per holder and look up the item through
     * getAdapterPosition at click time, so a recycled holder acts on the row it shows at that
     * moment.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, sizeView, dateView, durationView;
        ImageView thumbnail, settingsButton;
        LinearLayout infoLayout;

        VideoViewHolder(View view) {
            super(view);

            // These ids must exist in listview_down_loaded_layout, because the listeners below are
            // set on the views without null checks.
            thumbnail = view.findViewById(R.id.iv_studio_thumb);
            infoLayout = view.findViewById(R.id.ll_studio_info);
            nameView = view.findViewById(R.id.tv_studio_name);
            sizeView = view.findViewById(R.id.tv_fileSize);
            dateView = view.findViewById(R.id.tv_studio_date);
            durationView = view.findViewById(R.id.tv_studio_duration);
            settingsButton = view.findViewById(R.id.iv_studio_settings);


            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(videos.get(getAdapterPosition()));
                }
            });

            // The info area opens the same video as the thumbnail.
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(videos.get(getAdapterPosition()));
                }
            });

            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(getAdapterPosition());
                }
            });
        }
    }


    /**
     * Asks an installed app to view the parsed path as any video type. If no activity can handle
     * it, startActivity throws, and the catch shows a cannot-open toast instead of crashing.
     */
    private void playVideo(VideoItem videoModel) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(Uri.parse(videoModel.getPath()), "video/*");
        try {
            this.context.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.cannot_open), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Keeps the file in its directory and applies the stored extension. For example,
     * /sdcard/Videos/a.mp4 renamed to "clip" becomes /sdcard/Videos/clip.mp4. On success it
     * updates the item's name and path in place, rebinds all rows and rescans both the old and new
     * paths.
     */
    private void renameVideo(int position, String newName) {

        String oldName = videos.get(position).getName();
        String oldPath = videos.get(position).getPath();
        String fileExt = videos.get(position).getExtension();

        File file = new File(oldPath);

        // Keeps everything up to and including the last '/'. If the path has no '/', lastIndexOf
        // gives -1, the prefix is empty and the result is a bare file name.
        String newPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + newName + "." + fileExt;

        Log.i("myLog", newPath);

        File newNameFile = new File(newPath);

        // File.renameTo signals failure by returning false rather than throwing, so this test is
        // the only check.
        if (file.renameTo(newNameFile)) {
            videos.get(position).setName(newName);
            videos.get(position).setPath(newPath);
            notifyDataSetChanged();
            Toast.makeText(context, context.getResources().getString(R.string.rename) + " " + oldName + " to " + newName, Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(context, new String[]{oldPath, newPath}, null, null);


        } else
            Toast.makeText(context, context.getResources().getString(R.string.cannot_rename) + " " + oldName + " to " + newName, Toast.LENGTH_SHORT).show();


    }

    /**
     * Sends a file-scheme URI of the path as a video stream and lets the system chooser pick the
     * target app.
     */
    private void shareVideo(String path) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        Uri videoUri = Uri.fromFile(new File(path));
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        this.context.startActivity(Intent.createChooser(shareIntent, "Share using..."));
    }

}
