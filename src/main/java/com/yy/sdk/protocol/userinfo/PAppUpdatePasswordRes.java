package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Three ints only, 12 bytes: resCode, seq, flags. This is the same prefix that UserInfoNameRes and
 * PSearchUserInfoRes start with.
 */
public final class PAppUpdatePasswordRes
  implements Marshallable
{
  public int resCode;
  public int seq;
  public int flags;

  @Override
  public final int size()
  {
    return 12;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.resCode);
    paramByteBuffer.putInt(this.seq);
    paramByteBuffer.putInt(this.flags);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      this.resCode = paramByteBuffer.getInt();
      this.seq = paramByteBuffer.getInt();
      this.flags = paramByteBuffer.getInt();
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      // Short input becomes InvalidProtocolData.
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
