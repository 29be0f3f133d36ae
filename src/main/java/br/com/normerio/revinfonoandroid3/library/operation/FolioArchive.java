package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.signal.Signal;

import javax.inject.Inject;

/**
 * Removes a folio's downloaded content.
 */
public abstract class FolioArchive extends Operation<Void> {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static DownloadManager _downloadManager;

    protected FolioArchive() {
        super(true);
    }

    public abstract Signal<Operation<Void>> getRemovedSignal();
}
