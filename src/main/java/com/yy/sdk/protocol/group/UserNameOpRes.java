package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Same layout as UserNameInfo with one opRes byte appended.
 */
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
    // 20 bytes of ints, the encoded name, and 1 byte for opRes.
    return PacketCodec.sizeOf(this.userName) + 8 + 4 + 4 + 4 + 1;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.uid);
    PacketCodec.writeBytes(paramByteBuffer, this.userName);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.sid);
    paramByteBuffer.putInt(this.timestamp);
    paramByteBuffer.put(this.opRes);
    return paramByteBuffer;
  }
  
  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      this.appId = paramByteBuffer.getInt();
      this.uid = paramByteBuffer.getInt();
      this.userName = PacketCodec.readBytes(paramByteBuffer);
      this.seqId = paramByteBuffer.getInt();
      this.sid = paramByteBuffer.getInt();
      this.timestamp = paramByteBuffer.getInt();
      // opRes is the last field read. Any bytes after it are left in the buffer.
      this.opRes = paramByteBuffer.get();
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
    // Only uid is masked to unsigned; seqId, sid and timestamp print signed. userName must be
    // non-null.
    return "appId = " + this.appId + " uid = " + (0xFFFFFFFFL & this.uid) + " userName = " + new String(this.userName) + " seqId = " + this.seqId + " sid = " + this.sid + " timestamp = " + this.timestamp + " opRes = " + this.opRes;
  }
}
