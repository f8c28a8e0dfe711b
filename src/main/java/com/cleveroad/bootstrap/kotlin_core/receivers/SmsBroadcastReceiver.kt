/*
 * Turns an SMS-received broadcast into per-message callbacks for subclasses. onReceive decodes
 * each PDU in the intent extras into an SmsMessage and passes each message with a non-empty body
 * to onMessageReceived(SmsMessage), whose default forwards the body text to the abstract
 * onMessageReceived(String).
 */
package com.cleveroad.bootstrap.kotlin_core.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Telephony
import android.telephony.SmsMessage

/**
 * Basic class for receiving SMS messages
 */
abstract class SmsBroadcastReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || Telephony.Sms.Intents.SMS_RECEIVED_ACTION != intent.action) {
            return
        }
        val bundle = intent.extras ?: return
        // A missing or non-array "pdus" extra ends handling silently, and each element is cast to
        // ByteArray.
        val pdus = bundle.getSerializable("pdus") as? Array<*> ?: return
        val format = intent.getStringExtra("format")
        val messages = arrayOfNulls<SmsMessage>(pdus.size)
        for (i in messages.indices) {
            // From Marshmallow on, the overload that takes the intent's "format" extra is used;
            // earlier versions use the one-argument overload.
            messages[i] = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SmsMessage.createFromPdu(pdus[i] as ByteArray)
            } else {
                SmsMessage.createFromPdu(pdus[i] as ByteArray, format)
            }
            messages[i]
                    .takeIf { it?.messageBody?.isNotEmpty() ?: false }
                    ?.let { onMessageReceived(it) }
        }
    }

    protected open fun onMessageReceived(smsMessage: SmsMessage) = onMessageReceived(smsMessage.messageBody)

    /**
     * Invoked when sms message received
     * @param msgBody - message
     */
    protected abstract fun onMessageReceived(msgBody: String)
}
