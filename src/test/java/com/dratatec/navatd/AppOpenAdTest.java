package com.dratatec.navatd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks that returning to the front shows the app-open ad, and that an active bundle holds it
 * back.
 */
public class AppOpenAdTest extends GameTestBase {

    /**
     * Starts the process lifecycle provider the manifest declares, as Android does before the
     * activity (Robolectric installs none). The process owner outlives a test, so the managers of
     * earlier tests' applications are taken off it first.
     */
    @Rule
    public final ExternalResource processLifecycle = new ExternalResource() {
        @Override
        @SuppressWarnings("unchecked")
        protected void before() throws Exception {
            LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            // Reads the private mObserverMap field by name, so a lifecycle library that renames it
            // breaks this rule.
            Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            observers.setAccessible(true);
            List<LifecycleObserver> stale = new ArrayList<>();
            // Only the current application's manager stays; stale ones are collected first so the
            // map is not changed while it is walked.
            for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(registry))
                if (entry.getKey() != AppOpenManager.getInstance())
                    stale.add(entry.getKey());
            stale.forEach(registry::removeObserver);
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
    };

    /** Sends the app to the background and back; true if the manager went on to show its ad. */
    private boolean backToForeground() {
        ShadowLog.clear();
        controller.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay, so the looper is run
        // past it before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        // Relies on the manager's exact log text under the AppOpenManager tag.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(log -> log.msg.equals("Will show ad."));
    }

    @Test
    public void adShowsOnReturnToTheForegroundUnlessBundleIsActive() {
        assertTrue(backToForeground());

        // Order matters: the first return must show the ad before the flag is set.
        Helper.getInstance().setBundleAktif(true);
        assertFalse(backToForeground());
    }
}
