/*
 * Tests LibraryViewModel's list of displayable folios: which folios it keeps in each mode, how it
 * sorts them, when its changed signal fires, and how it reacts when a library update succeeds or
 * fails. The constructor swaps the view model's executor for one that runs work inline, so each
 * update is done by the time the next line runs. It also records every changed-signal dispatch in
 * _changes. add() puts folios straight into the library model's map using the library's
 * modification key.
 */
package br.com.normerio.revinfonoandroid3.library.model;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.foliomodel.SupportedOrientations;
import br.com.normerio.revinfonoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revinfonoandroid3.library.operation.Operation;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final LibraryModel _library = _graph.get(LibraryModel.class);
    private final LibraryViewModel _viewModel = _graph.get(LibraryViewModel.class);
    /**
     * Gets one entry per changed-signal dispatch; only its size is checked.
     */
    private final List<Void> _changes = new ArrayList<Void>();

    public LibraryViewModelTest() {
        // Running each runnable on the calling thread makes updateDisplayableFolios finish before
        // its result is read.
        _viewModel._executor = new BackgroundExecutor() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        };
        _viewModel.getChangedSignal().add(_changes::add);
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * date is in epoch milliseconds. A null entitlement leaves the descriptor's entitlement type
     * unset. Every change goes through the library's key, which a library-owned folio accepts.
     */
    private Folio add(String id, String title, String number, long date, boolean viewable, String entitlement) {
        Folio folio = new Folio(_library.getModificationKey(), id, "file:///" + id);
        folio.setDescription("product." + id, title, number, new Date(date), false, false, SupportedOrientations.BOTH);
        folio.setViewable(_library.getModificationKey(), viewable);
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.entitlementType = entitlement;
        folio.updateWith(_library.getModificationKey(), descriptor);
        _library.getFolios().put(id, folio);
        return folio;
    }

    /**
     * A library update whose work adds a viewable folio "late" and then, if an error was given,
     * throws it.
     */
    private class Update extends LibraryUpdate {
        private final Throwable _error;

        Update(Throwable error) throws Exception {
            _error = error;
            // Sets Operation's private manager and signal factory fields by reflection, each from
            // the graph by the field's declared type. A renamed field makes getDeclaredField throw
            // NoSuchFieldException.
            for (String name : new String[] {"_operationManager", "_signalFactory"}) {
                Field field = Operation.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(this, _graph.get(field.getType()));
            }
            setOwner(_library);
            // Owner and injected fields must be in place before postConstruct and start.
            postConstruct();
        }

        @Override
        protected void doWork() throws Throwable {
            // The folio is added before the throw, so a failed update still changes the library's
            // map; the test then checks the displayed list was not rebuilt.
            add("late", "Late", "9", 0, true, null);
            if (_error != null) {
                throw _error;
            }
        }
    }

    @Test
    public void keepsFoliosByModeAndSortsThemNewestFirstThenByTitleAndNumber() {
        Folio viewable = add("v", "Beta", "2", 2000, true, null);
        Folio entitled = add("e", "Alpha", "1", 1000, false, "integrator");
        Folio sameDateTitle = add("t", "alpha", "0", 1000, true, null);
        add("plain", "Plain", "3", 3000, false, null);

        _viewModel.updateDisplayableFolios();
        // "plain" is neither viewable nor entitled and is left out. Trace: "v" (date 2000) comes
        // first. "t" and "e" share date 1000 and titles that differ only in case, so number "0"
        // puts "t" before "e" (number "1").
        assertEquals(Arrays.asList(viewable, sameDateTitle, entitled), _viewModel.getDisplayableFolios());

        // The content viewer keeps only free or viewable folios.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("content_viewer", true).commit();
        _viewModel.updateDisplayableFolios();
        // The entitled folio "e" is not viewable, so the content viewer drops it.
        assertEquals(Arrays.asList(viewable, sameDateTitle), _viewModel.getDisplayableFolios());
    }

    @Test
    public void signalsOnlyWhenTheListChanges() {
        add("v", "Beta", "2", 2000, true, null);
        _viewModel.updateDisplayableFolios();
        // The second call builds the same list, so no new dispatch is counted.
        _viewModel.updateDisplayableFolios();
        assertEquals(1, _changes.size());

        // No title matches "ALPHA" ("Beta" is the only folio), so the list changes to empty and
        // the signal fires a second time.
        _viewModel.setFilterConstraint("ALPHA");
        _viewModel.updateDisplayableFolios();
        assertEquals(2, _changes.size());
        assertEquals(0, _viewModel.getDisplayableFolios().size());
    }

    @Test
    public void rebuildsAfterAStateChangingOperationEndsWellAndKeepsTheListAfterAFailure() throws Exception {
        add("v", "Beta", "2", 2000, true, null);
        _viewModel.updateDisplayableFolios();

        // The failed update has already added "late", yet the list still has only "v", so a
        // failure leaves the list as it was.
        new Update(new IllegalStateException("offline")).start(Runnable::run);
        assertEquals(1, _viewModel.getDisplayableFolios().size());

        new Update(null).start(Runnable::run);
        // After a successful update the list is rebuilt and holds "v" and the viewable "late".
        assertEquals(2, _viewModel.getDisplayableFolios().size());
    }
}
