/*
 * Failure record whose toString drops the low 8 bits of failCode, so 25600 prints as 100.
 */
package com.yy.sdk.module.group.call;

public final class CallFailureInfo {
    public int failCode;
    public String failDesc;

    @Override
    public final String toString() {
        return "failcode:" + (this.failCode >> 8) + ", faildesc:" + this.failDesc;
    }
}
