/*
 * Encodes and decodes a record of five fixed fields, a byte array written by PacketCodec, and a
 * trailing int, using the same order in both directions. Underflow while reading becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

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
    // 18 is appId, seqId and sid (4 each), flag (2) and reserved (4); the extra 4 is the tail int
    // after the array.
    return PacketCodec.sizeOf(this.data) + 18 + 4;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    out.putInt(this.sid);
    out.putShort(this.flag);
    out.putInt(this.reserved);
    PacketCodec.writeBytes(out, this.data);
    out.putInt(this.tail);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.appId = in.getInt();
      this.seqId = in.getInt();
      this.sid = in.getInt();
      this.flag = in.getShort();
      this.reserved = in.getInt();
      this.data = PacketCodec.readBytes(in);
      // tail is read after the array, so where it starts depends on how many bytes readBytes
      // consumed.
      this.tail = in.getInt();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
}
