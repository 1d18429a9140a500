/*
 * Holds a group-chat invite application and converts it to and from a ByteBuffer. marshall writes
 * five ints, then the invite list, then the group name, and unmarshall reads them back in the same
 * order. unmarshall then reads two trailing longs, but only when at least 16 bytes are left. Those
 * two longs appear in neither size nor marshall. Buffer underflow while reading is turned into
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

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
    // 20 is the five 4-byte ints written before the list; the codec sizes the list and the name.
    return PacketCodec.sizeOf(this.vecInvites) + 20 + PacketCodec.sizeOf(this.groupName);
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    out.putInt(this.sid);
    out.putInt(this.timestamp);
    out.putInt(this.invitor);
    // Elements are written as UserName, and the field order here must match unmarshall byte for
    // byte.
    PacketCodec.writeList(out, this.vecInvites, UserName.class);
    PacketCodec.writeBytes(out, this.groupName);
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
      this.timestamp = in.getInt();
      this.invitor = in.getInt();
      PacketCodec.readList(in, this.vecInvites, UserName.class);
      this.groupName = PacketCodec.readBytes(in);
      // A missing name is replaced with an empty byte array, so later readers of groupName get an
      // array instead of null.
      if (this.groupName == null)
      {
        Logger.verbose("yymeet-group", "PCS_AppApplyInviteGroupChat unmarshall groupName == null.");
        this.groupName = "".getBytes();
      }
      // The two trailing longs are optional.
      if (in.remaining() >= 16)
      {
        this.extraLong1 = in.getLong();
        this.extraLong2 = in.getLong();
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
    StringBuilder sb = new StringBuilder();
    // Masking with 0xFFFFFFFFL prints each id as unsigned, so an int of -1 shows as 4294967295;
    // appId is printed signed.
    sb.append("appId = " + this.appId + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp) + " invitor = " + (0xFFFFFFFFL & this.invitor));
    sb.append(new StringBuilder(" groupName = ").append(this.groupName == null ? "null" : new String(this.groupName)).toString());
    if (this.vecInvites != null)
    {
      sb.append(" vecInvites = ");
      Iterator it = this.vecInvites.iterator();
      while (it.hasNext()) {
        // Each element is cast to UserName, the type the list is decoded with.
        sb.append(((UserName)it.next()).toString() + " : ");
      }
    }
    return sb.toString();
  }
}
