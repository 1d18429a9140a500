package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * An invite in flight: group id (sessionId), sid (status) and the invited members.
 */
final class GroupSession {
    long sessionId;
    Vector members;
    int status;

    GroupSession() {
    }
}
