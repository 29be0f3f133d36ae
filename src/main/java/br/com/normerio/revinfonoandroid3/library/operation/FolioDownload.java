package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.signal.Signal;

/**
 * The download of a whole folio.
 */
public abstract class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {

    protected FolioDownload(Folio folio) {
        super(folio);
    }

    /**
     * Fires when the download leaves the download manager.
     */
    public abstract Signal<Operation<FolioDownloadProgress>> getRemovedSignal();
}
