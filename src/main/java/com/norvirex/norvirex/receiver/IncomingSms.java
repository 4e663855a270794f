/*
 * Reads incoming SMS broadcasts and passes the body of each message part to the verification
 * screen, when VerificationActivity.instance() returns one. Every part is forwarded on its own, so
 * a message split into several parts reaches recivedSms several times.
 */
package com.norvirex.norvirex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.norvirex.norvirex.login.VerificationActivity;

public class IncomingSms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                // A missing "pdus" extra makes this line throw, and the outer catch only prints
                // the stack trace.
                if (pdusObj.length > 0) {
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                        currentMessage.getDisplayOriginatingAddress();
                        String message = currentMessage.getDisplayMessageBody();

                        try {

                            // A null instance means no verification screen is waiting, and the
                            // text is dropped.
                            VerificationActivity verificationActivity = VerificationActivity.instance();

                            if (verificationActivity != null) {
                                verificationActivity.recivedSms(message);
                            }

                        } catch (Exception e) {
                            // Ignored: the verification screen may no longer be usable
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
