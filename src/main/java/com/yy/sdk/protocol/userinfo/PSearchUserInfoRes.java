package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Wire layout is resCode, seqId, flags, key, extra, then userInfos with Integer keys and
 * AppUserInfoMap values. Marshall and unmarshall must keep this order.
 */
public final class PSearchUserInfoRes implements Marshallable
{
  public int resCode;
  public int seqId;
  public int flags;
  public String key;
  public int extra;
  public HashMap userInfos = new HashMap();

  @Override
  public final int size()
  {
    // The 16 covers the four fixed ints: resCode, seqId, flags and extra.
    return PacketCodec.calcMarshallSize(this.key) + 16 + PacketCodec.calcMarshallSize(this.userInfos);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.resCode);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.flags);
    PacketCodec.marshall(paramByteBuffer, this.key);
    paramByteBuffer.putInt(this.extra);
    PacketCodec.marshall(paramByteBuffer, this.userInfos, AppUserInfoMap.class);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try {
      this.resCode = paramByteBuffer.getInt();
      this.seqId = paramByteBuffer.getInt();
      this.flags = paramByteBuffer.getInt();
      this.key = PacketCodec.unMarshallString(paramByteBuffer);
      this.extra = paramByteBuffer.getInt();
      PacketCodec.unMarshall(paramByteBuffer, this.userInfos, Integer.class, AppUserInfoMap.class);
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      // Running out of bytes anywhere in the record is reported as InvalidProtocolData.
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
