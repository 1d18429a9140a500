/*
 * Encodes and decodes a user record: appId and uid, then a user-name byte array from PacketCodec,
 * then seqId, sid and timestamp. Both directions use this order, and a short buffer is reported as
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserNameInfo
  implements Marshallable
{
  public int appId;
  public int seqId;
  public int sid;
  public int timestamp;
  public int uid;
  public byte[] userName;
  
  @Override
  public final int size()
  {
    // The 20 fixed bytes are five ints: two before the name and three after it.
    return PacketCodec.sizeOf(this.userName) + 8 + 4 + 4 + 4;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.uid);
    PacketCodec.writeBytes(out, this.userName);
    out.putInt(this.seqId);
    out.putInt(this.sid);
    out.putInt(this.timestamp);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.appId = in.getInt();
      this.uid = in.getInt();
      this.userName = PacketCodec.readBytes(in);
      // These ints follow the name, so they can only be located after readBytes has consumed it.
      this.seqId = in.getInt();
      this.sid = in.getInt();
      this.timestamp = in.getInt();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
  
  @Override
  public final String toString()
  {
    // The name is decoded with the platform default charset, and the ids are masked to print
    // unsigned.
    return "appId = " + this.appId + " uid = " + (0xFFFFFFFFL & this.uid) + " userName = " + new String(this.userName) + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp);
  }
}
