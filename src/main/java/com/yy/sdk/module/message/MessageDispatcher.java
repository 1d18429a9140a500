package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;

/**
 * Where OneToOneMsgCache hands the messages it has put in chain order, and how it asks for the
 * ones missing from a chain. ChatMsgHandler implements it.
 */
public interface MessageDispatcher {
    void dispatch(YYMessage message, long chatId);

    void requestMissedMessages(int requestId, int uid, int prevSeq);
}
