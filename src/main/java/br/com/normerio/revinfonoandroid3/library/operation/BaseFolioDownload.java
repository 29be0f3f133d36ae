package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Folio;

import javax.inject.Inject;

/**
 * A download of a folio's content; the folio is its owner.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static DownloadManager _downloadManager;

    private final Folio _folio;

    protected BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
        setOwner(folio);
    }

    public Folio getFolio() {
        return _folio;
    }
}
