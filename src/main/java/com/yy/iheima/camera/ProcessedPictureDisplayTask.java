/*
 * Main-thread step after processing that hides the progress dialog and opens processing on the
 * saved temp file.
 */
package com.yy.iheima.camera;

final class ProcessedPictureDisplayTask
    implements Runnable
{
	final PictureProcessTask processor;
	
    ProcessedPictureDisplayTask(PictureProcessTask processor)
    {
        this.processor = processor;
    }

    public final void run()
    {
        this.processor.activity.hideProgress();
        this.processor.activity.openProcessing(this.processor.activity.tempFile.getAbsolutePath());
    }
}
