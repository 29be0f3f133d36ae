package br.com.normerio.revinfonoandroid3.library.operation;


import javax.inject.Inject;

public class BaseSectionDownload {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static DownloadManager _downloadManager;
}
