/*
 * Progress of a whole-folio download, handing its expected total byte count to DownloadProgress.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

public class FolioDownloadProgress extends DownloadProgress {

    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}
