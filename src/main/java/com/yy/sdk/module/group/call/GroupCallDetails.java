/*
 * Pairs a call's end cause with its failure info. toString joins the cause name and the failure's
 * own text with a comma.
 */
package com.yy.sdk.module.group.call;

public final class GroupCallDetails {
    public GroupCallEndCause endCause;
    public CallFailureInfo failure;

    @Override
    public final String toString() {
        return this.endCause.toString() + ", " + this.failure.toString();
    }

    public enum GroupCallEndCause {
        UNKNOWN,
        DENIED,
        FAILURE,
        HUNG_UP,
        NO_ANSWER,
        BUSY
    }
}
