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
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putLong(this.phoneNumber);
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.uid);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.pinCode);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    this.phoneNumber = paramByteBuffer.getLong();
    this.appId = paramByteBuffer.getInt();
    this.uid = paramByteBuffer.getInt();
    this.seqId = paramByteBuffer.getInt();
    this.pinCode = paramByteBuffer.getInt();
  }
}
