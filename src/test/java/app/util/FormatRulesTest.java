/*
 * Checks the formatting helpers on fixed inputs: durations from milliseconds, name truncation on a
 * video item, and splitting a file name at its extension.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

import app.model.VideoItem;

/** The rules the downloaded-videos list shows names, durations and extensions by. */
public class FormatRulesTest {

    @Test
    public void durationIsPaddedAndHoursNeverWrap() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, each part padded to two digits; 59999 ms
        // drops its part second and shows 59.
        assertEquals("01:02:05", DurationFormatter.formatDuration(3725000));
        assertEquals("00:00:59", DurationFormatter.formatDuration(59999));
        // 100 hours print as "100", so hours neither wrap at 24 nor stop at two digits.
        assertEquals("100:00:00", DurationFormatter.formatDuration(100L * 60 * 60 * 1000));
    }

    @Test
    public void longNamesAreCutAndShortOnesKept() {
        VideoItem item = new VideoItem("fifteen_letters", "mp4", "/v/fifteen_letters.mp4", 1, 0, new Date(0));
        // The 15-character name cut at limit 10 keeps its first 9 characters; at limit 15 it stays
        // whole.
        assertEquals("fifteen_l", item.getTruncatedName(10));
        assertEquals("fifteen_letters", item.getTruncatedName(15));
    }

    @Test
    public void extensionIsWhatFollowsTheLastDot() {
        // Only the part after the last dot is removed.
        assertEquals("clip.v2", FileUtils.removeExtension("clip.v2.mp4"));
        assertEquals("MP4", FileUtils.getFileExtension("clip.MP4"));
        // A name with no dot comes back whole as its own extension.
        assertEquals("clip", FileUtils.getFileExtension("clip"));
    }
}
