/*
 * Holds a fixed 24-byte request of phoneNumber, appId, uid, seqId and pinCode. The read order in
 * unmarshall mirrors marshall field for field.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PUpdateTelephoneReq
  implements Marshallable
{
  public long phoneNumber;
  public int appId;
  public int uid;
  public int seqId;
  public int pinCode;

  @Override
  public final int size()
  {
    // The long phoneNumber takes 8 bytes and the four ints take 16, giving 24.
    return 24;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putLong(this.phoneNumber);
    out.putInt(this.appId);
    out.putInt(this.uid);
    out.putInt(this.seqId);
    out.putInt(this.pinCode);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in) {
    // There is no underflow handling here: a short buffer throws BufferUnderflowException to the
    // caller.
    this.phoneNumber = in.getLong();
    this.appId = in.getInt();
    this.uid = in.getInt();
    this.seqId = in.getInt();
    this.pinCode = in.getInt();
  }
}
