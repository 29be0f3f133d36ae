/*
 * Tests the download manager's queue of started folio downloads and the equality and copying rules
 * of download progress counters. download() builds a FolioDownload with empty work. Starting it
 * with an executor that drops its work leaves it started and unfinished, while an inline executor
 * ends it at once. The manager is reached through BaseFolioDownload's static field, so every
 * download in a test shares it.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.signal.Signal;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.ObjectGraph;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @After
    public void releaseDatabase() {
        OpenHelperManager.releaseHelper();
    }

    /** A folio download, its fields injected as OperationFactory would. */
    private static FolioDownload download(String folioId) {
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        // The folio is made with a null key, as these tests never change its state.
        FolioDownload download = new FolioDownload(new Folio(null, folioId, "/folios/" + folioId)) {
            @Override
            protected void doWork() {
            }

            @Override
            public Signal<Operation<FolioDownloadProgress>> getRemovedSignal() {
                // Makes the removed signal the work-done signal, so a download that finishes
                // leaves the manager's queue in this test.
                return getWorkDoneSignal();
            }
        };
        download._operationManager = graph.get(OperationManager.class);
        download._signalFactory = graph.get(br.com.normerio.revinfonoandroid3.signal.SignalFactory.class);
        download.postConstruct();
        return download;
    }

    @Test
    public void theDownloadManagerKeepsStartedDownloadsNewestOnTopUntilEachEnds() throws Exception {
        DownloadManager manager = BaseFolioDownload._downloadManager;
        // Drops every runnable, so "one" and "two" stay started but never finish.
        Executor never = runnable -> { };
        FolioDownload first = download("one");
        FolioDownload second = download("two");
        FolioDownload ended = download("three");
        first.start(never);
        second.start(never);
        ended.start(Runnable::run);

        // The ended download is forgotten, so the second is on top.
        manager.clearDownloadQueueExceptTop();
        assertTrue(first.isCancelled());
        assertFalse(second.isCancelled());
        assertFalse(ended.isCancelled());

        // Telling the manager that the top download's folio was archived cancels that download
        // too.
        manager.informOfArchive(second.getFolio());
        assertTrue(second.isCancelled());
    }

    @Test
    public void overrideReplacesTheGivenCountersAndKeepsTheOthers() {
        DownloadProgress progress = new DownloadProgress(1000);
        progress.setBytesDownloaded(200);
        FolioDownloadProgress copy = new FolioDownloadProgress(0);
        // Null arguments keep the source's values. Trace: total 1000 comes from progress,
        // downloaded becomes 500 instead of 200, extracted becomes 300, and validated stays at the
        // target's 0. The source itself keeps 200 downloaded.
        progress.override(copy, null, 500L, 300L, null);
        assertEquals(1000, copy.getTotalBytes());
        assertEquals(500, copy.getBytesDownloaded());
        assertEquals(300, copy.getBytesExtracted());
        assertEquals(0, copy.getBytesValidated());
        assertEquals(200, progress.getBytesDownloaded());
    }

    @Test
    public void progressesAreEqualWithTheSameCountersAndClass() {
        DownloadProgress a = new DownloadProgress(1000);
        DownloadProgress b = new DownloadProgress(1000);
        a.setBytesDownloaded(10);
        // Progresses with the same total but different downloaded counts are unequal; once the
        // counts match they are equal and share a hash code.
        assertNotEquals(a, b);
        b.setBytesDownloaded(10);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        FolioDownloadProgress folioProgress = new FolioDownloadProgress(1000);
        // Copies all of a's counters unchanged, yet the objects stay unequal because their classes
        // differ.
        a.override(folioProgress, null, null, null, null);
        assertNotEquals(a, folioProgress);
    }
}
