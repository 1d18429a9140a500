package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Layout is seqId, uid, then two length-encoded byte arrays in that order.
 */
public final class PAppUpdatePasswordReq
  implements Marshallable
{
  public int seqId;
  public int uid;
  public byte[] oldPassword;
  public byte[] newPassword;

  @Override
  public final int size()
  {
    // 8 is seqId plus uid. Each blob adds its own encoded size as given by PacketCodec.
    return 8 + PacketCodec.calcMarshallSize(this.oldPassword) + PacketCodec.calcMarshallSize(this.newPassword);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.uid);
    PacketCodec.marshall(paramByteBuffer, this.oldPassword);
    PacketCodec.marshall(paramByteBuffer, this.newPassword);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      this.seqId = paramByteBuffer.getInt();
      this.uid = paramByteBuffer.getInt();
      // oldPassword must be read before newPassword, because only their position tells them apart.
      this.oldPassword = PacketCodec.unMarshallBytes(paramByteBuffer);
      this.newPassword = PacketCodec.unMarshallBytes(paramByteBuffer);
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
