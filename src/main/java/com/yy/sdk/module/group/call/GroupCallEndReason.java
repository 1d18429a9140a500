package com.yy.sdk.module.group.call;

/**
 * Why a group call ended, as passed to GroupEventListener.onGroupCallEnded and, for call
 * records, folded by YYCallRecord.toRecordCallType through the GroupCallCodes.CODE_RECORD_* values.
 */
public final class GroupCallEndReason {
    public static final int MISSED_CALL = 6;
    public static final int UI_ALIVE_TIMEOUT = 7;
}
