package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same layout both ways: three ints, a short flag, reserved, the data bytes, then tail.
 */
public final class NamedBlob
  implements Marshallable
{
  public int appId;
  public byte[] data;
  public short flag;
  public int reserved;
  public int seqId;
  public int sid;
  public int tail;
  
  @Override
  public final int size()
  {
    // 18 is three ints (12) plus flag (2) plus reserved (4), and the extra 4 is tail. With
    // sizeOf(data) of 6 the total is 28.
    return PacketCodec.sizeOf(this.data) + 18 + 4;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.sid);
    // flag is 2 bytes, so reserved starts at offset 14.
    paramByteBuffer.putShort(this.flag);
    paramByteBuffer.putInt(this.reserved);
    PacketCodec.writeBytes(paramByteBuffer, this.data);
    paramByteBuffer.putInt(this.tail);
    return paramByteBuffer;
  }
  
  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      this.appId = paramByteBuffer.getInt();
      this.seqId = paramByteBuffer.getInt();
      this.sid = paramByteBuffer.getInt();
      this.flag = paramByteBuffer.getShort();
      this.reserved = paramByteBuffer.getInt();
      this.data = PacketCodec.readBytes(paramByteBuffer);
      // tail follows the variable-length data, so its position depends on the data length.
      this.tail = paramByteBuffer.getInt();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
}
