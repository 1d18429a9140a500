/*
 * Encodes a member-list packet of four ints, a list of UserName entries, then one trailing int; it
 * is encode-only, since unmarshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.Vector;

public final class GroupMemberList
  implements Marshallable
{
  public int appId;
  public int members_reserved;
  public int seqId;
  public int sid;
  public int timestamp;
  public Vector vecMembers = new Vector();
  
  @Override
  public final int size()
  {
    // 16 is the four ints before the list, and 4 is the trailing members_reserved int.
    return 16 + PacketCodec.sizeOf(this.vecMembers) + 4;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    out.putInt(this.sid);
    out.putInt(this.timestamp);
    PacketCodec.writeList(out, this.vecMembers, UserName.class);
    // This int is written after the list, so a reader must decode the list before reaching it.
    out.putInt(this.members_reserved);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
  {
    throw new UnsupportedOperationException();
  }
}
