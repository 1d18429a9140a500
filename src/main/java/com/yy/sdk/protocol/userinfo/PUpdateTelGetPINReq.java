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
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putLong(this.phoneNumber);
    paramByteBuffer.putInt(this.uid);
    paramByteBuffer.putShort(this.lang);
    paramByteBuffer.putInt(this.seqId);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    this.phoneNumber = paramByteBuffer.getLong();
    this.uid = paramByteBuffer.getInt();
    this.lang = paramByteBuffer.getShort();
    this.seqId = paramByteBuffer.getInt();
  }
}
