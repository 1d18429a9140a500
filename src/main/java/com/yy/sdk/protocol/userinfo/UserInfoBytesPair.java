package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Layout is seq, flags, then two length-encoded byte arrays in that order.
 */
public final class UserInfoBytesPair
  implements Marshallable
{
  public int seq;
  public int flags;
  public byte[] firstBlob;
  public byte[] secondBlob;

  @Override
  public final int size2()
  {
    // 8 is seq plus flags. Each blob adds its own encoded size as given by PacketCodec.
    return 8 + PacketCodec.calcMarshallSize(this.firstBlob) + PacketCodec.calcMarshallSize(this.secondBlob);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.seq);
    paramByteBuffer.putInt(this.flags);
    PacketCodec.marshall(paramByteBuffer, this.firstBlob);
    PacketCodec.marshall(paramByteBuffer, this.secondBlob);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      this.seq = paramByteBuffer.getInt();
      this.flags = paramByteBuffer.getInt();
      // firstBlob must be read before secondBlob, because only their position tells them apart.
      this.firstBlob = PacketCodec.unMarshallBytes(paramByteBuffer);
      this.secondBlob = PacketCodec.unMarshallBytes(paramByteBuffer);
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
