/*
 * Runnable whose only work, when run, is calling PinyinHelper.refresh().
 */
package com.yy.iheima.util;

final class BackgroundTask implements Runnable {

    @Override
    public void run() {
        PinyinHelper.refresh();
    }
}
