/*
 * Decodes an invite reply: four ints and a required list of users not invited, then a blacklist, a
 * result code and a number limit, each read only when enough bytes are left. Its layout matches
 * GroupInviteInvitorRes without the invitor int. size and marshall throw, so it is decode-only,
 * and underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Vector;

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
   * Stays -1 on a new object when the packet stops before this field.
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
      // The not-invited list is read unconditionally; only the fields after it are optional.
      PacketCodec.readList(in, this.vecNotInvited, UserName.class);
      // The remaining fields are optional and read only when present.
      if (in.remaining() >= 2) {
        PacketCodec.readList(in, this.vecBlacklist, UserName.class);
      }
      // The checks run in order, so with 6 bytes left after the blacklist, resCode is read and
      // numberLimit, needing 4 of the 2 that remain, is skipped.
      if (in.remaining() >= 4) {
        this.resCode = in.getInt();
      }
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
    sb.append(" appId = " + this.appId + " seqId = " + (0xFFFFFFFFL & this.seqId) + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp));
    // Empty lists are left out; elements are cast to UserName, matching how they are decoded.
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
    // Printed unconditionally, so on a new object an absent result shows as 0 and an absent limit
    // as -1.
    sb.append(", resCode:").append(this.resCode);
    sb.append(", numberLimit:").append(this.numberLimit);
    return sb.toString();
  }
}
