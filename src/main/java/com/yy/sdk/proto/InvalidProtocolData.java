/*
 * Unchecked exception for failed protocol decoding, either wrapping a malformed-data cause or
 * reporting an exceeded size limit.
 */
package com.yy.sdk.proto;

public class InvalidProtocolData extends RuntimeException {
    private static final long serialVersionUID = 1;
    /**
     * 0 when built with a cause, 1 otherwise.
     */
    private int mErrorType;
    private Throwable mException;

    public InvalidProtocolData(Throwable e) {
        super("Protocol data format is not correct");
        this.mErrorType = 0;
        this.mException = e;
    }

    public InvalidProtocolData() {
        super("Length or size in protocol data exceeds limit");
        this.mErrorType = 1;
    }
}
