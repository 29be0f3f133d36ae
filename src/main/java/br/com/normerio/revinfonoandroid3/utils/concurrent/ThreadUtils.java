/*
 * Runs or posts work on the main (UI) thread through one Handler bound to the main looper. Also
 * builds thread factories that name and number their daemon threads.
 */
package br.com.normerio.revinfonoandroid3.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        // A thread with no looper gets null here, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _uiHandler.post(runnable);
        }
    }

    /**
     * Always posts, after delayMs; removePending first drops this runnable's earlier posts.
     */
    public void postOnUiThread(Runnable runnable, int delayMs, boolean removePending) {
        if (removePending) {
            // Removal matches the same Runnable instance, so it also drops that runnable's pending
            // posts from runOnUiThread.
            _uiHandler.removeCallbacks(runnable);
        }
        _uiHandler.postDelayed(runnable, delayMs);
    }

    public static ThreadFactory getNamedThreadFactory(final String name) {
        // Each factory has its own counter, so each factory's first thread name ends in -1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
