/*
 * Holds one video file's display data (name without extension, extension, path, byte size,
 * duration and file date), as built by the video list scan, and turns the name and date into
 * display strings.
 */
package app.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoItem {
    private String name;
    private String path;
    private long duration;

    /**
     * A name longer than size comes back with size - 1 characters: size 5 on "holiday" gives
     * "holi". When the name is longer, size must be at least 1, or substring gets a negative end.
     */
    public String getTruncatedName(int size) {
        if (name.length() > size)
            return name.substring(0, size - 1);

        return name;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String p) {
        path=p;
    }
    public void setName(String p) {
        name=p;
    }

    public String getExtension() {
        return extension;
    }

    private String extension;
    private Date date;
    private long size;

    public VideoItem(String name, String ext, String path, long size, long duration,Date date) {
        this.name = name;
        this.extension = ext;
        this.path = path;
        this.duration = duration;
        this.date = date;
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    @SuppressLint("SimpleDateFormat")
    public String getFormattedDate() {
        // Day, full month name and four-digit year, joined by slashes with a trailing space, in
        // the default locale.
        return new SimpleDateFormat("dd/MMMM/yyyy ").format(date);
    }
}
