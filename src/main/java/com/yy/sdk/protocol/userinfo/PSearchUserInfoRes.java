package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Wire layout is resCode, seqId, flags, key, extra, then userInfos with Integer keys and
 * AppUserInfoMap values. Marshall and unmarshall must keep this order.
 */
public final class PSearchUserInfoRes implements Marshallable
{
  public int resCode;
  public int seqId;
  public int flags;
  public String key;
  public int extra;
  public HashMap userInfos = new HashMap();

  @Override
  public final int size()
  {
    // The 16 covers the four fixed ints: resCode, seqId, flags and extra.
    return PacketCodec.calcMarshallSize(this.key) + 16 + PacketCodec.calcMarshallSize(this.userInfos);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.resCode);
    out.putInt(this.seqId);
    out.putInt(this.flags);
    PacketCodec.marshall(out, this.key);
    out.putInt(this.extra);
    PacketCodec.marshall(out, this.userInfos, AppUserInfoMap.class);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try {
      this.resCode = in.getInt();
      this.seqId = in.getInt();
      this.flags = in.getInt();
      this.key = PacketCodec.unMarshallString(in);
      this.extra = in.getInt();
      PacketCodec.unMarshall(in, this.userInfos, Integer.class, AppUserInfoMap.class);
      return;
    } catch (BufferUnderflowException e) {
      // Running out of bytes anywhere in the record is reported as InvalidProtocolData.
      throw new InvalidProtocolData(e);
    }
  }
}
