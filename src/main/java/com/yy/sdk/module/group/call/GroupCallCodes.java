package com.yy.sdk.module.group.call;

// Failure codes, stored shifted left by 8 bits (100 << 8 up to 115 << 8).
public final class GroupCallCodes {
    /**
     * Example: 25600 is 100 * 256 and 29440 is 115 * 256. CallFailureInfo shifts right by 8 to
     * recover 100 and 115.
     */
    public static int FAIL_CODE_100 = 25600;
    public static int FAIL_CODE_109 = 27904;
    public static int FAIL_CODE_110 = 28160;
    public static int FAIL_CODE_111 = 28416;
    public static int FAIL_CODE_112 = 28672;
    public static int FAIL_CODE_113 = 28928;
    public static int FAIL_CODE_114 = 29184;
    public static int FAIL_CODE_115 = 29440;
    public static int FAIL_CODE_101 = 25856;
    public static int FAIL_CODE_102 = 26112;
    public static int FAIL_CODE_103 = 26368;
    public static int FAIL_CODE_104 = 26624;
    public static int FAIL_CODE_105 = 26880;
    public static int FAIL_CODE_106 = 27136;
    public static int FAIL_CODE_107 = 27392;
    public static int FAIL_CODE_108 = 27648;

    /**
     * End reasons (GroupCallEndReason) that YYCallRecord.toRecordCallType folds into the stored
     * record types 101, 102, 104 and 105; any other reason is stored as 103. 104 is the missed
     * call, raw reason 6, which the unread missed-call queries also match.
     */
    public static int CODE_RECORD_101 = 1;
    public static int CODE_RECORD_102 = 2;
    public static int CODE_RECORD_102_ALT = 3;
    public static int CODE_RECORD_104 = GroupCallEndReason.MISSED_CALL;
    public static int CODE_RECORD_104_ALT = 4;
    public static int CODE_RECORD_105 = 5;
}
