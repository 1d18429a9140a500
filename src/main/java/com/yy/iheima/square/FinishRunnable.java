/*
 * When run, closes the report screen, reaching the activity through the report callback that
 * posted it.
 */
package com.yy.iheima.square;

final class FinishRunnable implements Runnable {
    final ReportResultCallback holder;

    FinishRunnable(ReportResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.finish();
    }
}
