/*
 * Tracks folio downloads in a stack, newest first. monitor pushes a download and subscribes to its
 * work-done signal, and that handler removes the download when its work ends. The two clearing
 * methods pick downloads under the manager's lock, drop them from the stack, then cancel them
 * after the lock is let go, so cancel never runs while the monitor is held.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.signal.Signal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the folio downloads it is given as a stack, the newest on top, until each ends.
 */
public class StackDownloadManager implements DownloadManager {

    private final MainApplication _application;
    private final LinkedList<BaseFolioDownload<?>> _downloads = new LinkedList<BaseFolioDownload<?>>();

    @SuppressWarnings("rawtypes")
    private final Signal.Handler _downloadDoneHandler = new Signal.Handler<Operation<?>>() {
        @Override
        public void onDispatch(Operation<?> download) {
            synchronized (StackDownloadManager.this) {
                _downloads.remove(download);
            }
        }
    };

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void monitor(BaseFolioDownload<?> fileDownload) {
        // Removing first keeps a download that is monitored again from appearing twice; it moves
        // to the top instead.
        _downloads.remove(fileDownload);
        _downloads.addFirst(fileDownload);
        fileDownload.getWorkDoneSignal().add(_downloadDoneHandler);
    }

    /**
     * Cancels and forgets every download but the newest.
     */
    @Override
    public void clearDownloadQueueExceptTop() {
        List<BaseFolioDownload<?>> cancelled;
        synchronized (this) {
            // Math.min keeps the start index at 0 for an empty stack, so subList(0, 0) yields
            // nothing; with three downloads, subList(1, 3) takes the two older ones.
            cancelled = new ArrayList<BaseFolioDownload<?>>(_downloads.subList(Math.min(1, _downloads.size()), _downloads.size()));
            _downloads.removeAll(cancelled);
        }
        for (BaseFolioDownload<?> download : cancelled) {
            download.cancel();
        }
    }

    /**
     * Cancels and forgets the download of the archived folio.
     */
    @Override
    public void informOfArchive(Folio folio) {
        List<BaseFolioDownload<?>> cancelled = new ArrayList<BaseFolioDownload<?>>();
        synchronized (this) {
            for (BaseFolioDownload<?> download : _downloads) {
                if (download.getFolio() == folio) {
                    cancelled.add(download);
                }
            }
            _downloads.removeAll(cancelled);
        }
        for (BaseFolioDownload<?> download : cancelled) {
            download.cancel();
        }
    }
}
