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
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.seqId);
    out.putInt(this.uid);
    PacketCodec.marshall(out, this.oldPassword);
    PacketCodec.marshall(out, this.newPassword);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.seqId = in.getInt();
      this.uid = in.getInt();
      // oldPassword must be read before newPassword, because only their position tells them apart.
      this.oldPassword = PacketCodec.unMarshallBytes(in);
      this.newPassword = PacketCodec.unMarshallBytes(in);
      return;
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }
}
