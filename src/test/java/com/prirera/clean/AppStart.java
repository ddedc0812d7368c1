package com.prirera.clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.constants.MasterConfig;
import com.prirera.clean.cleanmore.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Starts the app as the launcher does: SplashActivity first, then the screen it opens.
 */
public final class AppStart {
    private AppStart() {
    }

    /** The live config; change its fields before launchHome(). */
    public static MasterConfig config() {
        return MasterCenter.getConfig();
    }

    /** A launch is a fresh process: the earlier launches' activities leave the event bus with it. */
    public static HomeActivity launchHome() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = startNext(splash, HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
