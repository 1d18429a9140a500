/*
 * Identifies one queued outgoing message by chat id, sequence and previous sequence, so acks
 * decoded in MessageSender can find the matching pending entry; equals and hashCode both use all
 * three fields, so keys behave consistently in HashMap and HashSet.
 */
package com.yy.sdk.module.message;

final class MessageKey {
    public int chatId;
    public int prevSeq;
    public int seq;

    MessageKey() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        MessageKey that = (MessageKey) other;
        if (this.prevSeq != that.prevSeq) {
            return false;
        }
        if (this.seq == that.seq && this.chatId == that.chatId) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.chatId * 31) + this.seq) * 31 + this.prevSeq;
    }
}
