package com.yy.sdk.module.exchange;

import com.yy.iheima.datatypes.YYExchangeMessage;

/**
 * Hears each incoming exchange chat message before the message module stores and dispatches it.
 */
public interface ExchangeListener {
    void onExchangeMessage(YYExchangeMessage message);
}
