/*
 * Holds the owning QaManager and the constructor's other four values, stored unchanged as uid,
 * sid, ids and type.
 */
package com.yy.sdk.call;

final class RequestParams {
    public RequestParams(QaManager qaManager, int start, int end, int[] array, int timeout) {
      this.owner = qaManager;
      this.uid = start;
      this.sid = end;
      this.ids = array;
      this.type = timeout;
    }
    
    final QaManager owner;
    int uid;
    int sid;
    int[] ids;
    int type;
}
