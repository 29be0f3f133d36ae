package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Folio;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A download of a folio's content; the folio is its owner. The download manager watches it from
 * its start.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {

    @Inject static DownloadManager _downloadManager;

    private final Folio _folio;

    protected BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
        setOwner(folio);
    }

    @Override
    public void start(Executor executor) throws DoubleStartException {
        _downloadManager.monitor(this);
        super.start(executor);
    }

    public Folio getFolio() {
        return _folio;
    }
}
