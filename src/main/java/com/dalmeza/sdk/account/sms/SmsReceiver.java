/*
 * Reads incoming SMS broadcasts and passes the verification code from matching messages to one
 * static listener shared by every receiver instance.
 */
package com.dalmeza.sdk.account.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public final class SmsReceiver extends BroadcastReceiver {

    private static SmsCodeListener listener;

    public static void setListener(SmsCodeListener _listener) {
        listener = _listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            SmsMessage[] messages = null;
            // pdus holds one raw PDU per message part, and each part is parsed and checked on its
            // own.
            Object[] smsArr = (Object[]) bundle.get("pdus");
            messages = new SmsMessage[smsArr.length];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) smsArr[i]);
            }
            for (SmsMessage message : messages) {
                String content = message.getMessageBody();
                String[] str = content.split("：");
                // For example, a body containing DalmeZa.com and then "：123456【..." splits so that
                // str[1] starts with 123456, and the text before 【, trimmed, gives 123456.
                if (content.contains("DalmeZa.com") && str.length > 1 && str[1].contains("【")) {
                    content = str[1].substring(0, str[1].indexOf("【")).trim();
                    // setListener must be called first, because a null listener throws here.
                    listener.onCodeReceived(content);
                }


            }


        }


    }
}
