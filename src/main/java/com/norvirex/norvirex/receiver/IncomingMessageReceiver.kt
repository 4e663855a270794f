/*
 * Listens for SMS Retriever broadcasts and, on a successful retrieval, takes the first run of five
 * digits from the message and hands it to the current VerificationActivity through recivedSms.
 * When the message holds no five-digit run, an empty string is passed instead.
 */
package com.norvirex.norvirex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvirex.norvirex.login.VerificationActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.orhanobut.logger.Logger
import java.util.regex.Pattern

class IncomingMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context,
                           intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {

            val extras = intent.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?

            Logger.d("IncomingMessageReceiver retriever " + status?.statusCode)

            // Only SUCCESS is acted on; any other status code, or no status at all, just leaves
            // the log line above.
            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {

                    // Get SMS message contents
                    var message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    val plainCode = "(\\d{5})"
                    val pattern = Pattern.compile(plainCode)

                    val matcher = pattern.matcher(message)

                    // Example: "Code 12345 for login" gives "12345", and "9876543" gives "98765"
                    // because find() takes the first five digits it meets.
                    if (matcher.find()) {
                        message = matcher.group(1)
                    } else {
                        message = ""
                    }
                    Logger.d("IncomingMessageReceiver retriever message received")

                    // When instance() returns null, the ?. call drops the code and nothing else
                    // happens.
                    VerificationActivity.instance()?.recivedSms(message)
                }
            }
        }
    }
}
