package br.com.normerio.revinfonoandroid3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import br.com.normerio.revinfonoandroid3.folioview.FolioActivity;
import br.com.normerio.revinfonoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void aReadFolioIsListedAfterARestartAndReopensWhereItWasLeft() throws Exception {
        Intent sideLoad = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra("folio_dir", Waits.sampleFolio().getAbsolutePath());
        ActivityController<FolioActivity> reader = Robolectric.buildActivity(FolioActivity.class, sideLoad).setup();
        Waits.find(reader.get().getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1, false);
        reader.pause();
        final PersistenceManager persistence = MainApplication.getApplication().getApplicationGraph()
                .get(PersistenceManager.class);
        Waits.until(() -> persistence.loadFolios().size() == 1);

        // A restart: a new graph, whose library loads what was persisted.
        OpenHelperManager.releaseHelper();
        MainApplication.getApplication().onCreate();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final ListView list = (ListView) library.findViewById(R.id.folio_list);
        Waits.until(() -> list.getCount() == 1);

        EditText filter = (EditText) library.findViewById(R.id.library_filter);
        filter.setText("no such folio");
        Waits.until(() -> list.getCount() == 0);
        filter.setText("magazine");
        Waits.until(() -> list.getCount() == 1);

        shadowOf(list).performItemClick(0);
        Intent byId = shadowOf(library).getNextStartedActivity();
        assertEquals("sample", byId.getStringExtra("folioId"));
        FolioActivity reopened = Robolectric.buildActivity(FolioActivity.class, byId).setup().get();
        assertEquals(1, Waits.find(reopened.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());
    }
}
