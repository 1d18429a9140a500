/*
 * Decodes an invite reply that also carries the inviter. Five ints and a required list of users
 * not invited are read first. A blacklist, a result code and a number limit follow only if enough
 * bytes remain, each check made after the previous read. It is decode-only, since size and
 * marshall throw, and underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

public final class GroupInviteInvitorRes
  implements Marshallable
{
  public int appId;
  public int invitor;
  public int resCode;
  public int seqId;
  public int sid;
  public int timestamp;
  public Vector vecBlacklist = new Vector();
  public Vector vecNotInvited = new Vector();
  /**
   * -1 stays in place when the packet ends before this field.
   */
  public int numberLimit = -1;
  
  @Override
  public final int size()
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    throw new UnsupportedOperationException();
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
      PacketCodec.readList(in, this.vecNotInvited, UserName.class);
      // The remaining fields are optional and read only when present.
      if (in.remaining() >= 2) {
        PacketCodec.readList(in, this.vecBlacklist, UserName.class);
      }
      // resCode keeps its previous value (0 on a new object) when fewer than 4 bytes are left.
      if (in.remaining() >= 4) {
        this.resCode = in.getInt();
      }
      // Example: with exactly 4 bytes left after the blacklist, resCode takes them and numberLimit
      // keeps -1.
      if (in.remaining() >= 4) {
        this.numberLimit = in.getInt();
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
    sb.append(" appId = " + this.appId + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp) + " invitor = " + (0xFFFFFFFFL & this.invitor));
    // Empty lists are left out of the text; each element is cast to UserName, the type both lists
    // are decoded with.
    if ((this.vecNotInvited != null) && (!this.vecNotInvited.isEmpty()))
    {
      sb.append(" vecNotInvited = ");
      Iterator it = this.vecNotInvited.iterator();
      while (it.hasNext()) {
        sb.append(((UserName)it.next()).toString() + " : ");
      }
    }
    if ((this.vecBlacklist != null) && (!this.vecBlacklist.isEmpty()))
    {
      sb.append(" vecBlacklist = ");
      Iterator it = this.vecBlacklist.iterator();
      while (it.hasNext()) {
        sb.append(((UserName)it.next()).toString() + " : ");
      }
    }
    // resCode and numberLimit are always printed, even when the packet did not carry them.
    sb.append(", resCode:").append(this.resCode);
    sb.append(", numberLimit:").append(this.numberLimit);
    return sb.toString();
  }
}
