/*
 * Works with the app's Video_Download folder on external storage. A lazily built singleton creates
 * that folder, but only if storage is mounted, readable and writable. The instance lists the
 * folder's files. Static helpers split file names, read file dates and delete files by path, and
 * none of them need the instance.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;

public class FileUtils {

    /**
     * Built once by getInstance and shared for the life of the process.
     */
    private static FileUtils mFileUtils;

    /**
     * The folder is made only when the first getInstance call builds the singleton; if storage was
     * unavailable then, later calls do not try again.
     */
    private FileUtils() {
        if (isStorageAvailable()) {
            getOrCreateFolder("Video_Download");

        }
    }

    public static FileUtils getInstance(Context context) {
        // Singleton
        if (mFileUtils == null) {
            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both passed the outer one from building two instances.
            synchronized (FileUtils.class) {
                if (mFileUtils == null)
                    mFileUtils = new FileUtils();
            }
        }
        return mFileUtils;
    }

    private static String getStorageRoot() {
        return Environment.getExternalStorageDirectory() + "/";
    }

    private boolean isStorageAvailable() {

        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()
                && Environment.getExternalStorageDirectory().canRead()) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        return (mExternalStorageAvailable && mExternalStorageWriteable);
    }

    /**
     * Cuts at the last dot: "clip.v2.mp4" gives "clip.v2". With no dot, lastIndexOf returns -1 and
     * substring throws.
     */
    public static String removeExtension(String s) {
        String filename;
        int index = s.lastIndexOf(".");
        filename = s.substring(0, index);
        return filename;
    }

    public static String getFileExtension(String fileName) {
        // Text after the last dot. With no dot, -1 + 1 gives 0, so the whole name comes back:
        // "video" gives "video".
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete();
    }

    public static Date getFileDate(String path) {
        File file = new File(path);
        // lastModified returns 0 for a file that doesn't exist, so that case gives the epoch date,
        // not null.
        return new Date(file.lastModified());
    }

    private File getOrCreateFolder(String folderName) {

        File folder = new File(getStorageRoot() + folderName);
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        folder.mkdirs();
        return folder;

    }

    public File[] listDownloadedFiles() {
        // Same folder the constructor creates. listFiles returns null if the folder is missing or
        // can't be read, so callers must check for null.
        String path = Environment.getExternalStorageDirectory() + File.separator + "Video_Download";
        File directory = new File(path);
        return directory.listFiles();
    }

}
