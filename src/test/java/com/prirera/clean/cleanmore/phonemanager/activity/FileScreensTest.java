/*
 * Each test puts sized files on Robolectric's external storage, opens a cleaning screen either
 * directly or from the home tab, waits for its background scan, and checks which files it lists
 * and in what order. Most tests end in selectAllAndDelete, which checks the shared select-all and
 * delete flow and that a file outside the screen's kind survives. Background results only reach
 * the views when the main looper is idled, so every wait polls and idles together. Analytics
 * events go into a static list, which setUp clears before each test.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.AppStart;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.filebrowser.FileControl;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.SilverActivity;
import com.prirera.clean.cleanmore.qq.activity.QQActivity;
import com.prirera.clean.cleanmore.wechat.WeChatActivity;
import com.prirera.killbackground.utils.Run;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The file-cleaning screens, opened from where the app opens them, on files made on external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    /**
     * 1048576 bytes; sizes such as 3 * MB and 10 * MB - 1 set the order of the rows and the
     * large-file threshold.
     */
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        // The list is static and outlives a test, so without this a contains check could pass on
        // an event from an earlier test.
        MobclickAgent.EVENTS.clear();
    }

    /**
     * setLength gives the file its size without writing any content, so a 20 * MB file is cheap,
     * and the size alone decides where it sits in a largest-first list.
     */
    private static File make(String path, long size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // RandomAccessFile in "rw" mode cannot create a file whose parent directory is missing, so
        // the folders are made first.
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
        return file;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which is how results posted by a background
        // scan reach the screen's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the scan to list `rows` files: the title shows the count. */
    private static ListView scanned(Activity screen, int rows) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, until the title ends with "(rows)", for
        // example "(3)". A timeout does not fail here: the list is returned anyway, and the
        // caller's assertions on names and title report the failure.
        for (int i = 0; i < 500 && !title(screen).endsWith("(" + rows + ")"); i++) {
            Thread.sleep(10);
            idle();
        }
        return screen.findViewById(R.id.lv_files);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are read through the adapter, whose items are File objects, so names come from
            // the data and not from drawn views.
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static int centerY(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Top of the view in window coordinates plus half its height, so views of different
        // heights can still be checked for alignment on one line.
        return at[1] + view.getHeight() / 2;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_base_title)).getText().toString();
    }

    /** The screen lists exactly `match` (largest first); the top box selects all; delete removes them, not `other`. */
    private static void selectAllAndDelete(Activity screen, String title, File other, File... match) throws Exception {
        // The expected order is the order of the match arguments, so callers pass files largest
        // first.
        ListView list = scanned(screen, match.length);
        List<String> expected = new ArrayList<>();
        for (File f : match) {
            expected.add(f.getName());
        }
        assertEquals(expected, names(list));
        assertEquals(title + "(" + match.length + ")", title(screen));
        CheckBox top = screen.findViewById(R.id.cb_top_select_all);
        top.performClick();
        idle();
        assertEquals("取消", top.getText().toString());
        // The last row's view is built fresh from the adapter, which shows that select-all marked
        // the data for every row and not only the rows on screen.
        View row = list.getAdapter().getView(match.length - 1, null, list);
        assertTrue(((CheckBox) row.findViewById(R.id.cb_file_check)).isChecked());
        // After delete every matched file must be gone from disk while other stays, the list is
        // empty, the title reads "(0)" and the top box is hidden.
        screen.findViewById(R.id.btn_file_delete).performClick();
        idle();
        for (File f : match) {
            assertFalse(f.getPath(), f.exists());
        }
        assertTrue(other.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(title + "(0)", title(screen));
        assertEquals(View.GONE, top.getVisibility());
    }

    /** Clicks entry `position` of the home tab's file grid and follows the screen it starts. */
    private static <T extends Activity> T openFromGrid(int position, Class<T> cls) {
        HomeActivity home = AppStart.launchHome();
        clickGrid(home, position);
        return AppStart.startNext(home, cls);
    }

    private static void clickGrid(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.rvp_morefunction);
        // Adapter position 0 is the header, so grid entry n sits at n + 1. Measuring and laying
        // out at 1080×1920 creates the view holders; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position + 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
    }

    @Test
    public void videoScreen_listsVideos_selectAllAndDelete_asksStorageAccess() throws Exception {
        // notes.txt sits in a video folder but is not a video, while clip.MKV has an upper-case
        // extension and lies in Download. The expected list therefore shows that matching ignores
        // case and that the scan covers more than one folder. At 3 MB and 1 MB, trip.mp4 comes
        // before clip.MKV.
        File txt = make("Movies/notes.txt", 1);
        File mp4 = make("Movies/trip.mp4", 3 * MB);
        File mkv = make("Download/clip.MKV", MB);
        Application app = RuntimeEnvironment.getApplication();
        // all-files access not granted yet (fresh install)
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        VideoManagerActivity screen = Robolectric.buildActivity(VideoManagerActivity.class).setup().visible().get();
        // Since all-files access is still at its default mode, the screen starts the system
        // all-files-access settings screen as soon as it opens.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        scanned(screen, 3);
        // Checked only after the scan has finished: newInstance must return the screen that is
        // running.
        assertSame(screen, VideoManagerActivity.newInstance());
        // the top bar's title and box sit on the back arrow's line
        int back = centerY(screen.findViewById(R.id.iv_top_back));
        assertEquals(back, centerY(screen.findViewById(R.id.tv_base_title)));
        assertEquals(back, centerY(screen.findViewById(R.id.cb_top_select_all)));
        selectAllAndDelete(screen, "视频清理", txt, mp4, mkv);
    }

    @Test
    public void zipScreen_checkingEveryRowByHandChecksTheTopBox() throws Exception {
        // Sizes 3, 2 and 1 give the order a.zip, b.rar, c.7z; d.txt is left out of the list.
        make("Download/a.zip", 3);
        make("Download/b.rar", 2);
        File z7 = make("Download/c.7z", 1);
        make("Download/d.txt", 1);
        ZipManagerActivity screen = Robolectric.buildActivity(ZipManagerActivity.class).setup().visible().get();
        ListView list = scanned(screen, 3);
        assertSame(screen, ZipManagerActivity.newInstance());
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.7z"), names(list));
        CheckBox top = screen.findViewById(R.id.cb_top_select_all);
        // Each row click toggles that row's box. Once all three are checked by hand, the top box
        // becomes checked too.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
        }
        assertTrue(top.isChecked());
        assertEquals("取消", top.getText().toString());
        // Unchecking c.7z unchecks the top box again, so delete removes only a.zip and b.rar and
        // leaves c.7z listed and on disk.
        list.performItemClick(null, 2, 2);
        assertFalse(top.isChecked());
        assertEquals("全选", top.getText().toString());
        screen.findViewById(R.id.btn_file_delete).performClick();
        assertEquals(Arrays.asList("c.7z"), names(list));
        assertTrue(z7.exists());
        assertEquals("压缩包清理(1)", title(screen));
    }

    @Test
    public void weChatFromHomeGrid() throws Exception {
        // Only a file under the tencent/MicroMsg tree is listed; a jpg in DCIM is not.
        File pic = make("tencent/MicroMsg/abc/image2/x.jpg", MB);
        File other = make("DCIM/y.jpg", MB);
        WeChatActivity screen = openFromGrid(0, WeChatActivity.class);
        assertTrue(MobclickAgent.EVENTS.contains("home|{清理大师手机卫士=微信清理}"));
        selectAllAndDelete(screen, "微信清理", other, pic);
    }

    @Test
    public void qqFromHomeGrid() throws Exception {
        File voice = make("tencent/MobileQQ/ptt/a.amr", 1);
        // An .amr file under MicroMsg is kept off the QQ screen; only the MobileQQ/ptt one is
        // listed.
        File other = make("tencent/MicroMsg/b.amr", 1);
        selectAllAndDelete(openFromGrid(1, QQActivity.class), "QQ清理", other, voice);
    }

    @Test
    public void apkFromHomeGrid() throws Exception {
        File apk = make("Download/game.apk", 1);
        File other = make("Download/game.zip", 1);
        selectAllAndDelete(openFromGrid(2, ApkManagerActivity.class), "安装包清理", other, apk);
    }

    @Test
    public void bigFilesFromHomeGrid_rescannedOnReturn_shownAtOnceOnReopen() throws Exception {
        // big.bin is exactly 10 MB and small.bin is one byte less. Only big.bin is listed, which
        // places the cut-off at 10 MB inclusive.
        File big = make("Movies/big.bin", 10 * MB);
        File other = make("Movies/small.bin", 10 * MB - 1);
        HomeActivity home = AppStart.launchHome();
        clickGrid(home, 3);
        Intent started = shadowOf(home).getNextStartedActivity();
        // started in the home task: a new task would hand the result back at once
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<FileManagerActivity> first = Robolectric.buildActivity(FileManagerActivity.class, started).setup();
        assertEquals(Arrays.asList("big.bin"), names(scanned(first.get(), 1)));
        // The first screen is torn down before bigger.iso exists. Delivering the canceled result
        // to home is then what must trigger a new scan into FileControl.
        first.pause().stop().destroy();
        File bigger = make("Download/bigger.iso", 20 * MB);
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        FileControl control = FileControl.getInstance(home);
        for (int i = 0; i < 500 && control.getHeldFiles().size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        // The held files are largest first: bigger.iso at 20 MB, then big.bin at 10 MB.
        assertEquals(Arrays.asList(bigger, big), control.getHeldFiles());
        // reopened while its own scan waits: it shows what FileControl holds
        final CountDownLatch scanWaits = new CountDownLatch(1);
        // Queues a task on Run that blocks until scanWaits is counted down, so the reopened screen
        // is checked before its own scan can finish.
        Run.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    scanWaits.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        FileManagerActivity screen = Robolectric.buildActivity(FileManagerActivity.class, started).setup().visible().get();
        // The list is read at once, with no wait, so its rows can only come from what FileControl
        // already holds.
        assertEquals(Arrays.asList("bigger.iso", "big.bin"), names((ListView) screen.findViewById(R.id.lv_files)));
        // Releases the blocked task. selectAllAndDelete then waits for the title count of 2 as
        // usual.
        scanWaits.countDown();
        selectAllAndDelete(screen, "大文件清理", other, bigger, big);
    }

    @Test
    public void picsFromHomeGrid() throws Exception {
        // Sizes 2 and 1 put a.jpg before b.PNG. The upper-case extension and the two folders, DCIM
        // and Pictures, are both covered.
        File jpg = make("DCIM/Camera/a.jpg", 2);
        File png = make("Pictures/b.PNG", 1);
        File other = make("Music/c.mp3", 1);
        selectAllAndDelete(openFromGrid(4, PicManagerActivity.class), "相册清理", other, jpg, png);
    }

    @Test
    public void musicFromHomeGrid() throws Exception {
        File mp3 = make("Music/a.mp3", 1);
        File other = make("DCIM/a.jpg", 1);
        selectAllAndDelete(openFromGrid(5, MusicManagerActivity.class), "音乐清理", other, mp3);
    }

    @Test
    public void junkFromHomeButton() throws Exception {
        // The four junk kinds are a .log file, a file under .thumbnails, a file under
        // Android/cache and a .tmp file. Sizes 4 to 1 fix their order, and a camera photo must
        // survive.
        File log = make("app/logs/run.log", 4);
        File thumb = make("DCIM/.thumbnails/1.jpg", 3);
        File cache = make("Android/cache/x.dat", 2);
        File tmp = make("Download/part.tmp", 1);
        File other = make("DCIM/Camera/1.jpg", 1);
        HomeActivity home = AppStart.launchHome();
        // The RAM prompt on the home screen is the entry point that opens the junk screen.
        home.findViewById(R.id.pb_ram_prompt).performClick();
        SilverActivity screen = AppStart.startNext(home, SilverActivity.class);
        assertTrue(MobclickAgent.EVENTS.contains("home|{清理大师手机卫士=一键优化}"));
        selectAllAndDelete(screen, "垃圾清理", other, log, thumb, cache, tmp);
    }
}
