/*
 * Receives SMS broadcasts and passes the joined text of their messages to fillSmsCode.
 */
package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * Broadcast receiver for receiving SMS messages.
 * 
 * @see LoginBySmsActivity
 */
final class SmsReceiver extends BroadcastReceiver {
    final LoginBySmsActivity activity;

    SmsReceiver(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // raw PDUs of the received messages are stored under the key "pdus"
        Bundle bundle = intent.getExtras();

        // An intent without extras is ignored; otherwise fillSmsCode runs every time, even with an
        // empty string.
        if (bundle != null) {
            Object[] objArray = (Object[]) bundle.get("pdus");
            SmsMessage[] sms = new SmsMessage[objArray.length];
            StringBuilder builder = new StringBuilder();
            // A parse failure ends the loop silently, and the text gathered before that PDU is
            // still passed on.
            try {
                // The bodies of all PDUs are joined in order, so a message split into parts reads
                // as one text; empty bodies are skipped.
                for (int i = 0; i < objArray.length; i++) {
                    sms[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
                    String content = sms[i].getMessageBody();
                    if (!TextUtils.isEmpty(content)) {
                        builder.append(content);
                    }
                }
            } catch (Exception e) {
            }
            LoginBySmsActivity.fillSmsCode(activity, builder.toString());
        }
    }
}
