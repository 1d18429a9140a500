package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

/**
 * Response decoded from the wire only. size and marshall throw, so this class is never used to
 * send.
 */
public final class GroupInviteRes
  implements Marshallable
{
  public int appId;
  public int resCode;
  public int seqId;
  public int sid;
  public int timestamp;
  public Vector vecBlacklist = new Vector();
  public Vector vecNotInvited = new Vector();
  /**
   * Stays -1 when the packet ends before this field, so -1 means no limit was sent.
   */
  public int numberLimit = -1;
  
  @Override
  public final int size()
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    throw new UnsupportedOperationException();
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
      this.timestamp = paramByteBuffer.getInt();
      PacketCodec.readList(paramByteBuffer, this.vecNotInvited, UserName.class);
      // The remaining fields are optional and read only when present.
      if (paramByteBuffer.remaining() >= 2) {
        PacketCodec.readList(paramByteBuffer, this.vecBlacklist, UserName.class);
      }
      // Fields are taken strictly in order. If only 4 to 7 bytes are left they go to resCode, and
      // numberLimit keeps -1.
      if (paramByteBuffer.remaining() >= 4) {
        // When absent, resCode is not reset and keeps its current value, 0 on a fresh object.
        this.resCode = paramByteBuffer.getInt();
      }
      if (paramByteBuffer.remaining() >= 4) {
        this.numberLimit = paramByteBuffer.getInt();
      }
      return;
    }
    catch (BufferUnderflowException e)
    {
      // A read past the buffer end surfaces as InvalidProtocolData instead of the unchecked
      // underflow.
      throw new InvalidProtocolData(e);
    }
  }
  
  @Override
  public final String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // Masking with 0xFFFFFFFFL prints the ints as unsigned, so a seqId of -1 shows as 4294967295.
    localStringBuilder.append(" appId = " + this.appId + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp));
    if ((this.vecNotInvited != null) && (!this.vecNotInvited.isEmpty()))
    {
      localStringBuilder.append(" vecNotInvited = ");
      Iterator localIterator = this.vecNotInvited.iterator();
      while (localIterator.hasNext()) {
        localStringBuilder.append(((UserName)localIterator.next()).toString() + " : ");
      }
    }
    if ((this.vecBlacklist != null) && (!this.vecBlacklist.isEmpty()))
    {
      localStringBuilder.append(" vecBlacklist = ");
      Iterator localIterator = this.vecBlacklist.iterator();
      while (localIterator.hasNext()) {
        localStringBuilder.append(((UserName)localIterator.next()).toString() + " : ");
      }
    }
    localStringBuilder.append(", resCode:").append(this.resCode);
    localStringBuilder.append(", numberLimit:").append(this.numberLimit);
    return localStringBuilder.toString();
  }
}
