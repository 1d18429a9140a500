/*
 * Uses the same layout as UserNameInfo plus a trailing one-byte result: appId, uid, name bytes,
 * seqId, sid, timestamp, opRes. marshall and unmarshall share this order, and underflow becomes
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserNameOpRes
  implements Marshallable
{
  public int appId;
  public byte opRes;
  public int seqId;
  public int sid;
  public int timestamp;
  public int uid;
  public byte[] userName;
  
  @Override
  public final int size()
  {
    // Five 4-byte ints (8 bytes before the name, 12 after it) plus 1 for opRes.
    return PacketCodec.sizeOf(this.userName) + 8 + 4 + 4 + 4 + 1;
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
    out.put(this.opRes);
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
      this.seqId = in.getInt();
      this.sid = in.getInt();
      this.timestamp = in.getInt();
      // opRes is the last byte, and a packet without it fails the whole decode with
      // InvalidProtocolData.
      this.opRes = in.get();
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
    // Unlike UserNameInfo, only uid is masked here, so a seqId of -1 prints as -1; the name uses
    // the platform default charset.
    return "appId = " + this.appId + " uid = " + (0xFFFFFFFFL & this.uid) + " userName = " + new String(this.userName) + " seqId = " + this.seqId + " sid = " + this.sid + " timestamp = " + this.timestamp + " opRes = " + this.opRes;
  }
}
