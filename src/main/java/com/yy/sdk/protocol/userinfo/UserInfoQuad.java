package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Fixed layout of four ints, 16 bytes: uid, appId, timestamp, state.
 */
public final class UserInfoQuad
  implements Marshallable
{
  public int uid;
  public int appId;
  public int timestamp;
  public int state;

  @Override
  public final int size()
  {
    return 16;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.uid);
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.timestamp);
    paramByteBuffer.putInt(this.state);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
    throws InvalidProtocolData
  {
    try
    {
      // The fields carry no tags, so the read order must mirror marshall exactly.
      this.uid = paramByteBuffer.getInt();
      this.appId = paramByteBuffer.getInt();
      this.timestamp = paramByteBuffer.getInt();
      this.state = paramByteBuffer.getInt();
      return;
    } catch (BufferUnderflowException localBufferUnderflowException) {
      // Short input is reported as InvalidProtocolData.
      throw new InvalidProtocolData(localBufferUnderflowException);
    }
  }
}
