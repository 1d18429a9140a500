/*
 * Encodes and decodes appId, a long gid, sid, a short flag and a list of Integers, in that byte
 * order in both directions. unmarshall declares no checked exception, so it wraps underflow in
 * InvalidProtocolData and passes it through the rethrow helper, leaving its signature unchanged.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class GidIntListInfo
  implements Marshallable
{
  public int appId;
  public short flag;
  public long gid;
  public int sid;
  public Vector intList = new Vector();
  
  @Override
  public final int size()
  {
    // 18 is 4 (appId) + 8 (gid) + 4 (sid) + 2 (flag), added to the list's size.
    return PacketCodec.sizeOf(this.intList) + 18;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putLong(this.gid);
    out.putInt(this.sid);
    out.putShort(this.flag);
    PacketCodec.writeList(out, this.intList, Integer.class);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
  {
    try
    {
      try
      {
        this.appId = in.getInt();
        this.gid = in.getLong();
        this.sid = in.getInt();
        this.flag = in.getShort();
        PacketCodec.readList(in, this.intList, Integer.class);
        return;
      }
      catch (BufferUnderflowException e)
      {
        throw new InvalidProtocolData(e);
      }
    }
    catch (Throwable thrown)
    {
      // rethrow never returns; writing throw before the call tells the compiler this path ends,
      // and T is inferred as an unchecked type, so no throws clause is required.
      throw rethrow(thrown);
    }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // The cast is unchecked and erased at run time, so the original throwable propagates as it is.
    throw (T) thrown;
  }
}
