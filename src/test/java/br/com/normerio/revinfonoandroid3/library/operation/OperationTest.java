/*
 * Tests the Operation lifecycle, mostly through ChangeFolio, a library-owned operation that makes
 * a folio viewable with its inherited key and can fail with a set error. prepared() injects the
 * operation manager and signal factory and calls postConstruct, which start needs first. The tests
 * check that an operation runs once, is listed while it runs and is cleared afterwards, signals
 * its end, records a thrown error, and does no work when cancelled first. They also check that a
 * folio refuses a foreign key, that a once-handler fires once, and that an article parse closes
 * its manifest stream.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.library.model.LibraryModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class OperationTest {

    /**
     * Runs work on the calling thread, so start returns only after the work and its signals.
     */
    private static final Executor SAME_THREAD = Runnable::run;

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final LibraryModel _library = _graph.get(LibraryModel.class);
    private final OperationManager _operationManager = _graph.get(OperationManager.class);

    /** Changes a folio of the library with its key, or fails with the given error. */
    private class ChangeFolio extends Operation<Void> {
        /**
         * Made with the library's key, so the operation's key, taken from its owner, is accepted
         * by this folio.
         */
        final Folio _folio = new Folio(_library.getModificationKey(), "f", "file:///f");
        Throwable _error;
        Object _runningOperation;
        boolean _listedWhileRunning;

        ChangeFolio() {
            // The test expects this operation to be the library's current state-changing operation
            // while its work runs.
            super(true);
            setOwner(_library);
        }

        @Override
        protected void doWork() throws Throwable {
            // Both facts are captured during the work because afterwards the operation is neither
            // current nor listed.
            _runningOperation = _library.getCurrentStateChangingOperation();
            _listedWhileRunning = _operationManager.getCurrentOperations().contains(this);
            _folio.setViewable(_key, true);
            if (_error != null) {
                throw _error;
            }
        }
    }

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    private ChangeFolio prepared() {
        ChangeFolio operation = new ChangeFolio();
        operation._operationManager = _operationManager;
        operation._signalFactory = _graph.get(SignalFactory.class);
        operation.postConstruct();
        return operation;
    }

    @Test
    public void runsOnceWithItsOwnersKeyAndSignalsTheEnd() throws Exception {
        final List<String> changes = new ArrayList<String>();
        // Records the property name of the first event in each library change payload.
        _library.getChangedSignal().add(payload -> changes.add(payload.get(0).getPropertyName()));
        final List<Operation<Void>> done = new ArrayList<Operation<Void>>();
        ChangeFolio operation = prepared();
        operation.getWorkDoneSignal().add(done::add);

        operation.start(SAME_THREAD);

        assertTrue(operation._folio.isViewable());
        assertSame(operation, operation._runningOperation);
        assertTrue(operation._listedWhileRunning);
        assertNull(_library.getCurrentStateChangingOperation());
        assertFalse(_operationManager.getCurrentOperations().contains(operation));
        // The library dispatched exactly two change payloads over one run.
        assertEquals(2, changes.size());
        assertEquals(1, done.size());
        assertNull(operation.getThrowable());
        try {
            // A finished operation still refuses a second start with DoubleStartException.
            operation.start(SAME_THREAD);
            fail("Started twice");
        } catch (Operation.DoubleStartException expected) {
        }
    }

    @Test
    public void recordsTheErrorOfFailedWorkAndACancelledOneDoesNoWork() throws Exception {
        ChangeFolio failing = prepared();
        failing._error = new IllegalStateException("broken");
        failing.start(SAME_THREAD);
        // The exact error thrown by doWork is kept as the operation's throwable.
        assertSame(failing._error, failing.getThrowable());

        ChangeFolio cancelled = prepared();
        final List<Operation<Void>> done = new ArrayList<Operation<Void>>();
        cancelled.getWorkDoneSignal().add(done::add);
        // Cancelled before start: the work is skipped, so the folio stays not viewable, but the
        // done signal still fires once.
        cancelled.cancel();
        cancelled.start(SAME_THREAD);
        assertFalse(cancelled._folio.isViewable());
        assertEquals(1, done.size());
    }

    @Test
    public void aFolioRefusesAKeyThatIsNotItsOwnOrItsLibrarys() throws Exception {
        Folio folio = new Folio(_library.getModificationKey(), "f", "file:///f");
        // A folio made with a null library key has its own key, which the first folio must refuse,
        // leaving its installed flag false.
        Folio other = new Folio(null, "g", "file:///g");
        try {
            folio.setInstalled(other.getModificationKey(), true);
            fail("Accepted a foreign key");
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(folio.isInstalled());
    }

    @Test
    public void anOnceHandlerHearsOneDispatch() throws Exception {
        final List<Object> heard = new ArrayList<Object>();
        ChangeFolio first = prepared();
        Signal.Handler<Operation<Void>> handler = heard::add;
        first.getWorkDoneSignal().addOnce(handler);
        // The same handler is added once-only and then normally, and one dispatch reaches it a
        // single time.
        first.getWorkDoneSignal().add(handler);
        first.start(SAME_THREAD);
        assertEquals(1, heard.size());
    }

    @Test
    public void anArticleParseClosesTheManifestWhetherItReadsItOrNot() throws Exception {
        File dir = Files.createTempDirectory("article").toFile();
        final List<File> closed = new ArrayList<File>();
        // Two manifests, one with an article root and one with a folio root. Each overwrites
        // Folio.xml in the same directory, and each parse must close the stream it opened.
        for (String manifest : new String[] {"<article/>", "<folio/>"}) {
            Files.write(new File(dir, "Folio.xml").toPath(), manifest.getBytes("UTF-8"));
            ArticleParse parse = _graph.get(OperationFactory.class).createArticleParse(
                    new Article(new Folio(_library.getModificationKey(), "f", "file:///f"), "a", "A", dir, false), false);
            // Replaced after creation, so every stream the parse opens records its file when
            // closed.
            parse._streamFactory = new StreamFactory() {
                @Override
                public FileInputStream createFileInputStream(final File file) throws FileNotFoundException {
                    return new FileInputStream(file) {
                        @Override
                        public void close() throws IOException {
                            closed.add(file);
                            super.close();
                        }
                    };
                }
            };
            parse.start(SAME_THREAD);
        }

        // One close per parse, whether or not the manifest was read as an article.
        assertEquals(2, closed.size());
    }
}
