/*
 * Reads a video's length in milliseconds from its metadata, and formats millisecond counts as
 * zero-padded hours:minutes:seconds.
 */
package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class DurationFormatter {

    public static long getVideoDuration(Context context, Uri uri) {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(context, uri);
            String time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Any failure is caught below, and the method returns 0: a source that can't be read,
            // a missing duration key (null text) or text that isn't a number.
            return Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs on both paths; on success the return value is kept and handed back
            // after it.
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0L;
    }

    public static String formatDuration(long millis) {

        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;
        // Hours don't wrap at 24: 90,061,000 ms gives 25:01:01.
        long hour = millis / (1000 * 60 * 60);
        StringBuilder stringBuilder = new StringBuilder();
        // Values under 10 get a leading zero, and wider hours print every digit: 360,000,000 ms
        // gives 100:00:00.
        stringBuilder.append(hour < 10 ? "0" + Long.toString(hour) : Long.toString(hour)).append(":");
        stringBuilder.append(minute < 10 ? "0" + Long.toString(minute) : Long.toString(minute)).append(":");
        stringBuilder.append(second < 10 ? "0" + Long.toString(second) : Long.toString(second));
        return stringBuilder.toString();

    }
}
