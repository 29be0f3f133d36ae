/*
 * Shared test helpers. They find the sample folio's folder through the test classpath, pump the
 * main looper until a condition holds or five seconds pass, and collect every view of a given type
 * under a root by a depth-first walk of the view tree.
 */
package br.com.normerio.revinfonoandroid3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: the sample folio, waiting for background work, and finding views.
 */
public final class Waits {

    private Waits() {
    }

    /**
     * Returns the folder that holds the sample Folio.xml; a malformed resource URI surfaces as an
     * unchecked IllegalStateException, so callers need no checked exception.
     */
    public static File sampleFolio() {
        try {
            return new File(Waits.class.getResource("/sample-folio/Folio.xml").toURI()).getParentFile();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The deadline is checked only after a failed call, so a condition already true returns at
        // once without idling the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Condition not met in time");
            }
            // Runs work queued on the main looper, such as results posted from background threads,
            // and the short sleep lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        collect(root, type, found);
        return found;
    }

    /**
     * Pre-order walk: a matching ViewGroup is added before its children, so the list is in tree
     * order with parents first.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
