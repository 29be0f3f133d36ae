/*
 * Wraps android.util.Log. Each call builds its tag from a fixed prefix and the category's enum
 * name, for example Dps.OVERLAYS, and passes the message through String.format only when arguments
 * are given. toast also logs at info level and posts a Toast to the main looper, so it can be
 * called from any thread.
 */
package br.com.normerio.revinfonoandroid3.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import br.com.normerio.revinfonoandroid3.MainApplication;

/**
 * Logcat with one tag per category; messages are String.format patterns.
 */
public final class DpsLog {

    private static final String TAG_PREFIX = "Dps.";

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(TAG_PREFIX + category, format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(TAG_PREFIX + category, format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(TAG_PREFIX + category, format(format, args));
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(TAG_PREFIX + category, format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // Logs the throwable's message, and String.valueOf turns a null message into the text
        // null.
        Log.e(TAG_PREFIX + category, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(TAG_PREFIX + category, format(format, args), throwable);
    }

    /**
     * Logs the message and shows it to the user as a short toast, on the UI thread.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(TAG_PREFIX + category, message);
        // Posting to the main looper lets callers on background threads show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so no activity has to be open.
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a literal % in it does no harm; with
        // arguments, ("No article for %s", "x") becomes No article for x.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
