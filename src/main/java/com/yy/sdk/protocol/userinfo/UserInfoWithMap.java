package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Wire layout is resCode, seq, flags, name, extra, then infoMap with Integer keys and
 * AppUserInfoMap values. Marshall and unmarshall must keep this order.
 */
public final class UserInfoWithMap implements Marshallable
{
  public int resCode;
  public int seq;
  public int flags;
  public String name;
  public int extra;
  public HashMap infoMap = new HashMap();

  @Override
  public final int size2()
  {
    // The 16 covers the four fixed ints: resCode, seq, flags and extra.
    return PacketCodec.calcMarshallSize(this.name) + 16 + PacketCodec.calcMarshallSize(this.infoMap);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.resCode);
    paramByteBuffer.putInt(this.seq);
    paramByteBuffer.putInt(this.flags);
    PacketCodec.marshall(paramByteBuffer, this.name);
    paramByteBuffer.putInt(this.extra);
    PacketCodec.marshall(paramByteBuffer, this.infoMap, AppUserInfoMap.class);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try {
      this.resCode = paramByteBuffer.getInt();
      this.seq = paramByteBuffer.getInt();
      this.flags = paramByteBuffer.getInt();
      this.name = PacketCodec.unMarshallString(paramByteBuffer);
      this.extra = paramByteBuffer.getInt();
      PacketCodec.unMarshall(paramByteBuffer, this.infoMap, Integer.class, AppUserInfoMap.class);
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      // Running out of bytes anywhere in the record is reported as InvalidProtocolData.
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
