/*
 * Holds a fixed 20-byte reply of resCode, extra, telNo and pin, with marshall and unmarshall
 * sharing that field order. toString prints resCode, telNo and pin for logging.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class PUpdateTelGetPINRes
  implements Marshallable
{
  public int resCode;
  public int extra;
  /**
   * Held as a long, taking 8 of the 20 bytes.
   */
  public long telNo;
  public int pin;

  @Override
  public final int size()
  {
    // 4 + 4 + 8 + 4: resCode, extra, the long telNo and pin.
    return 20;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.resCode);
    out.putInt(this.extra);
    out.putLong(this.telNo);
    out.putInt(this.pin);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in) {
    // Reads in marshall order. A short buffer throws BufferUnderflowException unwrapped.
    this.resCode = in.getInt();
    this.extra = in.getInt();
    this.telNo = in.getLong();
    this.pin = in.getInt();
  }

  @Override
  public final String toString()
  {
    return "PUpdateTelGetPINRes resCode=" + this.resCode + ", telNo=" + (this.telNo & 0xFFFFFFFF) + ", pin=" + this.pin;
  }
}
