package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class UserInfoMixed
  implements Marshallable
{
  public long uid;
  public int appId;
  public short platform;
  public int timestamp;

  @Override
  public final int size2()
  {
    // 8 bytes for the long uid, plus 4 + 2 + 4 for appId, platform and timestamp.
    return 18;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putLong(this.uid);
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putShort(this.platform);
    paramByteBuffer.putInt(this.timestamp);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    this.uid = paramByteBuffer.getLong();
    this.appId = paramByteBuffer.getInt();
    this.platform = paramByteBuffer.getShort();
    this.timestamp = paramByteBuffer.getInt();
  }
}
