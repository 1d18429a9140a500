/*
 * Holds a fixed-layout request of phoneNumber, uid, lang and seqId, written and read in that order
 * with no length prefix.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PUpdateTelGetPINReq
  implements Marshallable
{
  public long phoneNumber;
  public int uid;
  public short lang;
  public int seqId;

  @Override
  public final int size()
  {
    // 8 bytes for the long phoneNumber, plus 4 + 2 + 4 for uid, lang and seqId.
    return 18;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putLong(this.phoneNumber);
    out.putInt(this.uid);
    out.putShort(this.lang);
    out.putInt(this.seqId);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in) {
    // There is no catch here, so too few bytes raise BufferUnderflowException directly rather than
    // InvalidProtocolData.
    this.phoneNumber = in.getLong();
    this.uid = in.getInt();
    this.lang = in.getShort();
    this.seqId = in.getInt();
  }
}
