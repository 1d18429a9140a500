/*
 * Mutable record of one call's parameters, shared by CallSession, CallMessenger and CallManager.
 * It holds identities, the channel sid, source ids, media server lists, and network, platform and
 * option values. Only uid is set by the constructor. The other fields start at Java defaults
 * except autoRelease, which starts true so that releaseAV sends the miss-call message.
 */
package com.yy.sdk.call;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

import java.util.Iterator;
import java.util.Vector;

public final class CallInfo {
  public int uid;
  public int sid;
  public String targetUserName;
  public int targetUid;
  public int ssrcId;
  public int dsrcId;
  public int options;
  public Vector msInfos;
  public Vector relayInfos;
  public Vector videoInfos;
  public int version;
  public int connType;
  public int mediaType;
  public int network;
  public int extraFlags;
  public int extraState;
  public int extraM;
  public int platform;
  public int callType;
  public int channelId;
  public boolean isContact;
  public boolean autoRelease = true;

  public CallInfo(int uid) {
    this.uid = uid;
  }

  /**
   * Builds a one-line log summary. Each msInfos element is cast to PYYMediaServerInfo, so any
   * other element type throws ClassCastException.
   */
  @Override
  public final String toString() {
    String str = "mUid:" + this.uid;
    str = str + " mSid:" + this.sid;
    str = str + " mTargetUid:" + this.targetUid;
    str = str + " mTargetUserName:" + this.targetUserName;
    if ((this.msInfos != null) && (this.msInfos.size() > 0)) {
      str = str + " msInfos size:" + this.msInfos.size() + " ";

      for (Iterator it = this.msInfos.iterator(); it.hasNext(); ) {
        PYYMediaServerInfo mi = (PYYMediaServerInfo) it.next();
        str = str + mi.toString();
      }
    }
    str = str + " mVersion:" + this.version;
    str = str + " network:" + this.network;
    str = str + " mPlatform:" + this.platform;

    return str;
  }
}
