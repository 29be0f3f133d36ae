/*
 * Boots the application under Robolectric and checks three things. The application registers
 * itself as the global instance, and its object graph hands out one shared LibraryModel. The
 * package's launcher intent opens LibraryActivity, which comes up showing its empty-library view.
 */
package br.com.normerio.revinfonoandroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @After
    public void releaseDatabase() {
        // After every test the ORMLite helper held by OpenHelperManager is released, so it is not
        // carried into the next test's application.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void startsWithTheGraphAndOpensTheLibraryAsLauncher() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getApplication());
        // Asking the graph twice and getting the same instance shows LibraryModel is held as a
        // single shared object.
        assertSame(app.getApplicationGraph().get(LibraryModel.class), app.getApplicationGraph().get(LibraryModel.class));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LibraryActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives create, start, resume and visible, the point by which the next assertion
        // expects the activity to be the current one.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, launcher).setup().get();

        assertSame(activity, MainApplication.getCurrentActivity());
        assertTrue(activity.findViewById(R.id.library_empty).getVisibility() == View.VISIBLE);
    }
}
