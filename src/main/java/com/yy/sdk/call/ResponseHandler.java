package com.yy.sdk.call;

import java.nio.ByteBuffer;

/**
 * Handles one inner call message that CallMessageDispatcher unwrapped. fromToken is the envelope's
 * sender name (empty unless the message came in a 512292 forward) and seq its sequence number.
 */
interface ResponseHandler {
    void handle(ByteBuffer data, String fromToken, int seq);
}
