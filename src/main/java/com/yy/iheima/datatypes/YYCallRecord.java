/*
 * Holds one call-history entry as public fields on top of YYHistoryItem, tagged with itemType 1.
 * It also maps call-type codes from GroupCallCodes onto the record codes 101 to 105.
 */
package com.yy.iheima.datatypes;

import com.yy.sdk.module.group.call.GroupCallCodes;

public class YYCallRecord extends YYHistoryItem {
    private static final long serialVersionUID = 3380204499847524038L;
    public int callType;
    public int direction;
    public int duration;
    public int endreason;
    public String gender;
    public String headIconUrl;
    public int network_type;
    public String recordPath;
    public int seq;
    public int status;
    public long traffictotal;
    public int uid;
    public String userName;

    public YYCallRecord() {
        // YYExchangeMessage sets itemType to 0, so this value tells call records apart from that
        // message type.
        this.itemType = 1;
    }

    /**
     * Checks run in order and return on the first match. 102 and 104 each accept two codes, and
     * any input matching none of the six constants falls through to 103.
     */
    public static int toRecordCallType(int urlCallType) {
        if (urlCallType == GroupCallCodes.CODE_RECORD_105) {
            return 105;
        }
        if (urlCallType == GroupCallCodes.CODE_RECORD_101) {
            return 101;
        }
        if (urlCallType == GroupCallCodes.CODE_RECORD_102 || urlCallType == GroupCallCodes.CODE_RECORD_102_ALT) {
            return 102;
        }
        if (urlCallType == GroupCallCodes.CODE_RECORD_104 || urlCallType == GroupCallCodes.CODE_RECORD_104_ALT) {
            return 104;
        }
        return 103;
    }
}
