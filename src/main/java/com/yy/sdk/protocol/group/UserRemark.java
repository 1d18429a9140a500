/*
 * Holds a user name and a remark as raw bytes plus an int flag, encoded as flag, then name, then
 * remark through PacketCodec. The string constructor turns null or empty text into null arrays.
 * isSameAs compares both arrays as strings, with null and zero-length arrays mapped to the same
 * value, so the two compare equal.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UserRemark implements Marshallable {
	public int flag;

	public byte[] remark;
	public byte[] userName;

	public UserRemark() {
		// Default flag for the no-argument constructor until unmarshall overwrites it; the string
		// constructor takes its flag from the caller instead.
		this.flag = 65536;
	}

	public UserRemark(String userName, String remark, int flag) {
		if (userName == null || userName.isEmpty()) {
			this.userName = null;
		} else {
			// Encoded with the platform default charset, the same one isSameAs and toString use to
			// turn the bytes back into text.
			this.userName = userName.getBytes();
		}

		if (remark == null || remark.isEmpty()) {
			this.remark = null;
		} else {
			this.remark = remark.getBytes();
		}

		this.flag = flag;
	}

	/**
	 * Compares name, remark and flag. Each side's bytes become a String, with null or zero-length
	 * arrays mapped to the same empty value, so for example a null name equals a zero-length one.
	 * other must be non-null.
	 */
	public final boolean isSameAs(UserRemark other) {
		String userName1 = "";
		if (other.userName != null && other.userName.length != 0) {
			userName1 = new String(other.userName);
		}

		String userName2 = "";
		if (userName != null && userName.length != 0) {
			userName2 = new String(userName);
		}

		if (!userName1.equals(userName2)) {
			return false;
		}

		// The two name variables are reused to hold the remark strings for the second comparison.
		userName1 = "";
		if (other.remark != null && other.remark.length != 0) {
			userName1 = new String(other.remark);
		}

		userName2 = "";
		if (remark != null && remark.length != 0) {
			userName2 = new String(remark);
		}

		return userName1.equals(userName2) && flag == other.flag;
	}

	@Override
	public final int size() {
		// 4 bytes for flag, plus the PacketCodec sizes of the two arrays, in the same order
		// marshall writes them.
		int res = 4;
		res += PacketCodec.calcMarshallSize(userName);
		res += PacketCodec.calcMarshallSize(remark);
		return res;
	}

	@Override
	public final ByteBuffer marshall(final ByteBuffer buffer) {
		buffer.putInt(flag);
		PacketCodec.marshall(buffer, userName);
		PacketCodec.marshall(buffer, remark);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		try {
			flag = buffer.getInt();
			userName = PacketCodec.unmarshallBytes(buffer);
			remark = PacketCodec.unmarshallBytes(buffer);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[flag=").append(flag);
		// null is printed literally, so a missing name can be told apart from a zero-length one,
		// which prints nothing.
		sb.append(", userName=").append(userName == null ? "null" : new String(userName));
		sb.append(", remark=").append(remark == null ? "null" : new String(remark));
		sb.append("]");
		return sb.toString();
	}
}
