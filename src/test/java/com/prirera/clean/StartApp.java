/*
 * Launches the app against a local news server, then selects each home tab in turn, lets it
 * settle, prints the texts a user would see and writes a PNG of the whole window. The emulated
 * storage is first given this machine's real disk figures, and the server is stopped even when a
 * step throws.
 */
package com.prirera.clean;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.cleanmore.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import newsserver.NewsServer;

/**
 * Starts the app as the launcher does, with the stand-in news server, and prints what each home
 * tab shows; saves target/screens/tab-N.png. Not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through baseUrl().
        NewsServer server = NewsServer.start(0);
        System.setProperty("news.server", server.baseUrl());
        // The device's part: the figures of this machine's disk that holds the emulated storage.
        File storage = Environment.getExternalStorageDirectory();
        // The shadow takes block counts, so each byte figure is divided by BLOCK_SIZE, and any
        // partial block is dropped.
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        try {
            HomeActivity home = AppStart.launchHome();
            TabLayout tabs = home.findViewById(R.id.tabLayout);
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                // Twenty rounds of 100 ms real sleep plus 100 ms of looper time give background
                // work about two seconds of wall time and the main thread two seconds of posted
                // tasks.
                for (int wait = 0; wait < 20; wait++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                View root = home.getWindow().getDecorView();
                // Drawing first also settles the pager's scroll (computeScroll runs in draw).
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                StringBuilder texts = new StringBuilder();
                collectTexts(root, texts);
                System.out.println("== tab " + i + ": " + texts);
                File png = new File(dir, "tab-" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   saved " + png);
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown() is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts with some part on screen count; getGlobalVisibleRect is false for
        // views clipped away entirely, such as pager pages off to the side.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
