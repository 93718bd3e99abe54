/*
 * Robolectric tests that reach the downloaded-videos screen and the how-to guide from the home
 * screen. The video test creates files of chosen sizes in the Video_Download folder with video()
 * and finds list rows by their shown name with row(). It opens a row's settings dialog with
 * chooseOption(), and rename() picks option 0, types into the dialog and presses its positive
 * button. Rows are looked up again after each change because the list rebuilds them.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import videodownloader2018.downloader.videodownloaderapp.R;

@RunWith(RobolectricTestRunner.class)
public class VideosAndGuideTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video_Download");

    private File video(String name, long size) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Opening a new file with "rw" and calling setLength gives it exactly size bytes
            // without writing content, so 1536 bytes lead straight to the shown size text.
            out.setLength(size);
        }
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only rows the RecyclerView has laid out as children are searched, matched on the shown name,
     * which has no extension; a missing row fails the test with AssertionError.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_studio_name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void chooseOption(View row, int option) {
        row.findViewById(R.id.iv_studio_settings).performClick();
        // The settings icon opens an AlertDialog whose view is the option ListView, and the
        // position doubles as the item id; in this test 0 renames, 1 deletes and 2 shares.
        ListView options = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        options.performItemClick(null, option, option);
    }

    private static void rename(View row, String name) {
        chooseOption(row, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rename dialog's first child is the name box; idling runs pending work so the rename
        // has taken effect before the caller checks files or rows.
        Screens.idle();
    }

    @Test
    public void videosAreListedPlayedRenamedDeletedSharedAndCleared() throws Exception {
        File small = video("small.mp4", 1536);
        File big = video("Big.MP4", 5 * 1024 * 1024);
        File notes = video("notes.txt", 10);
        // Only Big.MP4 gets a duration: 3725000 ms is 3725 s, shown as 01:02:05, while small.mp4
        // has none and shows 00:00:00.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(null, Uri.fromFile(big)), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");

        DownloadVideoActivity videos = Screens.tapInto(Screens.openHome(), R.id.btnVideo, DownloadVideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.lv_downloaded_a);
        // Three files give two rows: notes.txt is left out while Big.MP4 is listed despite its
        // upper-case extension.
        Screens.waitUntil(list, () -> list.getChildCount() == 2);
        // 1536 / 1024 = 1.5 gives 1.50KB, and 5 * 1024 * 1024 bytes gives 5.00MB.
        assertEquals("1.50KB", text(row(list, "small"), R.id.tv_fileSize));
        assertEquals("5.00MB", text(row(list, "Big"), R.id.tv_fileSize));
        assertEquals("01:02:05", text(row(list, "Big"), R.id.tv_studio_duration));
        assertEquals("00:00:00", text(row(list, "small"), R.id.tv_studio_duration));
        // The date text uses the default locale and this exact pattern, trailing space included.
        assertEquals(new SimpleDateFormat("dd/MMMM/yyyy ").format(new Date(small.lastModified())), text(row(list, "small"), R.id.tv_studio_date));

        row(list, "small").findViewById(R.id.iv_studio_thumb).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(small.getPath(), play.getDataString());
        assertEquals("video/*", play.getType());
        row(list, "Big").findViewById(R.id.ll_studio_info).performClick();
        assertEquals(big.getPath(), shadowOf(videos).getNextStartedActivity().getDataString());

        // A name of only spaces is refused with a toast and the file stays where it was.
        rename(row(list, "small"), "  ");
        assertEquals("Please enter a new name", ShadowToast.getTextOfLatestToast());
        assertTrue(small.exists());
        rename(row(list, "small"), "holiday");
        // The rename keeps the extension: holiday becomes holiday.mp4, and small.mp4 no longer
        // exists.
        Screens.waitUntil(list, () -> list.getChildCount() == 2);
        File renamed = new File(folder, "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(small.exists());
        assertEquals("holiday", text(row(list, "holiday"), R.id.tv_studio_name));

        chooseOption(row(list, "holiday"), 2);
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(renamed), share.getParcelableExtra(Intent.EXTRA_STREAM));

        chooseOption(row(list, "holiday"), 1);
        Screens.waitUntil(list, () -> list.getChildCount() == 1);
        assertFalse(renamed.exists());

        // Clear all also deletes notes.txt, which was never listed, then starts the home screen
        // with FLAG_ACTIVITY_CLEAR_TOP set.
        shadowOf(videos).clickMenuItem(R.id.action_clear_all);
        assertFalse(big.exists());
        assertFalse(notes.exists());
        Intent home = shadowOf(videos).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emptyFolderSaysThereIsNoVideo() {
        DownloadVideoActivity videos = Screens.tapInto(Screens.openHome(), R.id.btnVideo, DownloadVideoActivity.class);
        // With no files the screen shows this toast instead of rows, and the test waits until it
        // is the latest toast.
        Screens.waitUntil(videos.findViewById(R.id.lv_downloaded_a), () -> "You do not have any video!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guideShowsFourPagesWithDotsAndEndsAtHome() {
        HowToDownloadActivity guide = Screens.tapInto(Screens.openHome(), R.id.btnHowToUse, HowToDownloadActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        ViewGroup dots = guide.findViewById(R.id.layoutDots);
        int[] active = guide.getResources().getIntArray(R.array.array_dot_active_how);
        int[] inactive = guide.getResources().getIntArray(R.array.array_dot_inactive_how);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());

        guide.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Dot colours come from the two arrays indexed by the current page: after one Next, dot 1
        // has active[1] and dot 0 has inactive[1].
        assertEquals(active[1], ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(inactive[1], ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        // On the last page (index 3) Skip is hidden and Next leaves for the home screen and
        // finishes the guide.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, guide.findViewById(R.id.btn_skip).getVisibility());
        guide.findViewById(R.id.btn_next).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        HowToDownloadActivity skipped = Screens.tapInto(Screens.openHome(), R.id.btnHowToUse, HowToDownloadActivity.class);
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }
}
