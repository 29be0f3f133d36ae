/*
 * Declares monitoring a folio download, clearing the queue except its top entry, and noting an
 * archived folio.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

import br.com.normerio.revinfonoandroid3.model.Folio;

public interface DownloadManager
{

	void monitor(BaseFolioDownload<?> fileDownload);

	void clearDownloadQueueExceptTop();

	void informOfArchive(Folio folio);

}
