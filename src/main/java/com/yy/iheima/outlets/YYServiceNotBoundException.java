/*
 * Checked exception for calls made while the background service is not bound;
 * StatOutlets.reportStat throws it.
 */
package com.yy.iheima.outlets;

public class YYServiceNotBoundException extends Exception {
    private static final long serialVersionUID = -8289311769217247888L;
    
    /**
     * Uses a fixed message, and the message constructor is private.
     */
    public YYServiceNotBoundException() {
        this("YYService not yet bound");
    }

    private YYServiceNotBoundException(String detailMessage) {
        super(detailMessage);
    }
}
