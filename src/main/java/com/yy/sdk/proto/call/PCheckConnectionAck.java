package com.yy.sdk.proto.call;

/**
 * Same body as PCheckConnection: uid, sid, dsrcId.
 */
public final class PCheckConnectionAck extends PCheckConnection {
}
