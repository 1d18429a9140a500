package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PUpdateTelGetPINRes
  implements Marshallable
{
  public int resCode;
  public int extra;
  public long telNo;
  public int pin;

  @Override
  public final int size()
  {
    // 4 + 4 + 8 + 4: resCode, extra, the long telNo and pin.
    return 20;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.resCode);
    paramByteBuffer.putInt(this.extra);
    paramByteBuffer.putLong(this.telNo);
    paramByteBuffer.putInt(this.pin);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    // Reads in marshall order. A short buffer throws BufferUnderflowException unwrapped.
    this.resCode = paramByteBuffer.getInt();
    this.extra = paramByteBuffer.getInt();
    this.telNo = paramByteBuffer.getLong();
    this.pin = paramByteBuffer.getInt();
  }

  @Override
  public final String toString()
  {
    return "PUpdateTelGetPINRes resCode=" + this.resCode + ", telNo=" + (this.telNo & 0xFFFFFFFF) + ", pin=" + this.pin;
  }
}
