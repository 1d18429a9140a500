package com.yy.iheima.settings.update;

class UpdateManager$DownloadThread$StopDownload extends Throwable {
    private static final long serialVersionUID = 7109606997718822958L;
    final UpdateManager$DownloadThread downloadThread;

    private UpdateManager$DownloadThread$StopDownload(UpdateManager$DownloadThread downloadThread) {
        super();
        this.downloadThread = downloadThread;
    }

    UpdateManager$DownloadThread$StopDownload(UpdateManager$DownloadThread downloadThread, byte unused) {
        this(downloadThread);
    }
}
