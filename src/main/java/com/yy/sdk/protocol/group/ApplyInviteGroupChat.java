package com.yy.sdk.protocol.group;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

/**
 * Sent and received in one layout: five ints, the invite list, then groupName. On receipt two
 * optional longs may follow.
 */
public final class ApplyInviteGroupChat
  implements Marshallable
{
  public int appId;
  public byte[] groupName;
  public int invitor;
  public int seqId;
  public int sid;
  public int timestamp;
  public Vector vecInvites = new Vector();
  public long extraLong1;
  public long extraLong2;
  
  @Override
  public final int size()
  {
    // 20 covers the five leading ints. The trailing longs are never written, so they are not
    // counted.
    return PacketCodec.sizeOf(this.vecInvites) + 20 + PacketCodec.sizeOf(this.groupName);
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.sid);
    paramByteBuffer.putInt(this.timestamp);
    paramByteBuffer.putInt(this.invitor);
    PacketCodec.writeList(paramByteBuffer, this.vecInvites, UserName.class);
    // Field order must match unmarshall, with groupName after the list on both sides.
    PacketCodec.writeBytes(paramByteBuffer, this.groupName);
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
      this.timestamp = paramByteBuffer.getInt();
      this.invitor = paramByteBuffer.getInt();
      PacketCodec.readList(paramByteBuffer, this.vecInvites, UserName.class);
      this.groupName = PacketCodec.readBytes(paramByteBuffer);
      if (this.groupName == null)
      {
        Logger.verbose("yymeet-group", "PCS_AppApplyInviteGroupChat unmarshall groupName == null.");
        // Replaces a missing name with an empty array so later code and toString never see null.
        this.groupName = "".getBytes();
      }
      // The two trailing longs are optional.
      if (paramByteBuffer.remaining() >= 16)
      {
        // Read only as a pair. With 8 to 15 bytes left, neither is read and both keep their
        // current values.
        this.extraLong1 = paramByteBuffer.getLong();
        this.extraLong2 = paramByteBuffer.getLong();
      }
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
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("appId = " + this.appId + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp) + " invitor = " + (0xFFFFFFFFL & this.invitor));
    // new String decodes with the platform default charset.
    localStringBuilder.append(new StringBuilder(" groupName = ").append(this.groupName == null ? "null" : new String(this.groupName)).toString());
    // The label is printed even when the list is empty.
    if (this.vecInvites != null)
    {
      localStringBuilder.append(" vecInvites = ");
      Iterator localIterator = this.vecInvites.iterator();
      while (localIterator.hasNext()) {
        localStringBuilder.append(((UserName)localIterator.next()).toString() + " : ");
      }
    }
    return localStringBuilder.toString();
  }
}
