/*
 * CallContext variant that also carries a ByteBuffer payload.
 */
package com.yy.sdk.call;

import java.nio.ByteBuffer;

final class BufferedContext extends CallContext {
    BufferedContext(QaManager qaManager) {
      super(qaManager);
    }

    ByteBuffer buffer;
}
