/*
 * ActionListener that also receives int progress updates through onProgress.
 */
package com.yy.iheima.outlets;

public interface ProgressListener extends ActionListener
{
    void onProgress(int i);
}
