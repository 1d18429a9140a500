/*
 * Encodes and decodes appId, seqId, a byte payload and two lists of Integers, in that order in
 * both directions. unmarshall has no throws clause, so it wraps underflow in InvalidProtocolData.
 * It then throws that through the generic rethrow helper, which hides the checked type from the
 * compiler.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class IntListInfo
  implements Marshallable
{
  public int appId;
  public int seqId;
  public Vector listA = new Vector();
  public Vector listB = new Vector();
  public byte[] payload;
  
  @Override
  public final int size()
  {
    // 8 covers appId and seqId; the codec sizes the payload and the two lists.
    return PacketCodec.sizeOf(this.payload) + 8 + PacketCodec.sizeOf(this.listA) + PacketCodec.sizeOf(this.listB);
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    PacketCodec.writeBytes(out, this.payload);
    // Both lists use the Integer element type, so only their position tells them apart; swapping
    // these calls would swap listA and listB at the receiver.
    PacketCodec.writeList(out, this.listA, Integer.class);
    PacketCodec.writeList(out, this.listB, Integer.class);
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
        this.seqId = in.getInt();
        this.payload = PacketCodec.readBytes(in);
        PacketCodec.readList(in, this.listA, Integer.class);
        PacketCodec.readList(in, this.listB, Integer.class);
        return;
      }
      catch (BufferUnderflowException e)
      {
        throw new InvalidProtocolData(e);
      }
    }
    catch (Throwable thrown)
    {
      // rethrow never returns; the throw here only lets the compiler see that the method ends on
      // this path.
      throw rethrow(thrown);
    }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // After erasure this cast does nothing, so the throwable passed in is the one that propagates.
    throw (T) thrown;
  }
}
