/*
 * Timer loop for QaManager: while running is set, it waits up to 500 ms on waitLock and then runs
 * one checkQaTimeouts pass.
 */
package com.yy.sdk.call;

/**
 * 检查ack 消息的超时
 */
final class QaTimeoutThread extends Thread {
    final QaManager manager;
    boolean running = false;

    QaTimeoutThread(QaManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void run() {
        while (this.running) {
            synchronized (this.manager.waitLock) {
                try {
                    this.manager.waitLock.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.manager.checkQaTimeouts();
        }
    }

    public final void startLoop() {
        if (!this.running) {
            this.running = true;
            start();
        }
    }

    /**
     * The interrupt cuts a wait short. The caught exception is printed and one more pass runs
     * before the loop sees running is false.
     */
    public final void stopLoop() {
        this.running = false;
        try {
            interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
