package com.yy.sdk.proto.call;

/**
 * Same body as PCheckConnection: uid, sid, dsrcId.
 */
public final class PStartCallConfirmAck extends PCheckConnection {
}
