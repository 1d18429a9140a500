/*
 * Contract for types encoded to and decoded from a ByteBuffer.
 */
package com.yy.sdk.proto;

import java.nio.ByteBuffer;

public interface Marshallable {
    ByteBuffer marshall(ByteBuffer byteBuffer);

    void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData;

    int size();
}
