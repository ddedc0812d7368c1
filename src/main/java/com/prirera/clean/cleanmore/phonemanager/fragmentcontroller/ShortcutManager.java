/*
 * Asks the launcher to pin a home-screen shortcut that opens a given activity with ACTION_VIEW.
 * The shortcut uses a label and icon from resources. One shared instance is created lazily, and
 * each request uses the application context from AppContextHolder.
 */
package com.prirera.clean.cleanmore.phonemanager.fragmentcontroller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.prirera.clean.cleanmore.utils.AppContextHolder;

/**
 * 在桌面生成快捷方式。
 */
public class ShortcutManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ShortcutManager instance;

    public static ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager();
        }
        return instance;
    }

    public void addShortcut(int labelRes, int iconRes, Class<?> target) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, target);
        intent.setAction(Intent.ACTION_VIEW);
        // The target's class name is the shortcut id, so two requests for the same activity use
        // the same id.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, target.getName())
                .setShortLabel(context.getString(labelRes))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        // The result is false when the launcher does not support pinning. The null callback means
        // no notice comes back once the user accepts.
        boolean requested = ShortcutManagerCompat.requestPinShortcut(context, info, null);
        Log.d("ShortcutManager", "addShortcut " + target.getSimpleName() + ":" + requested);
    }
}
