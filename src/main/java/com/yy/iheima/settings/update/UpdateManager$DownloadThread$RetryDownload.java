package com.yy.iheima.settings.update;

class UpdateManager$DownloadThread$RetryDownload extends Throwable {
    private static final long serialVersionUID = 2187538061360693029L;
    final UpdateManager$DownloadThread downloadThread;

    private UpdateManager$DownloadThread$RetryDownload(UpdateManager$DownloadThread downloadThread) {
        super();
        this.downloadThread = downloadThread;
    }

    UpdateManager$DownloadThread$RetryDownload(UpdateManager$DownloadThread downloadThread, byte unused) {
        this(downloadThread);
    }
}
