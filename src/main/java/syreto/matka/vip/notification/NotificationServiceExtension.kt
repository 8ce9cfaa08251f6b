/*
 * Handles each remote OneSignal notification by drawing it through NotificationStyleHelper. It
 * then completes the event with null, so OneSignal does not show its own copy as well.
 */
package syreto.matka.vip.notification

import android.content.Context
import android.util.Log

import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class NotificationServiceExtension: OneSignal.OSRemoteNotificationReceivedHandler {

    companion object {
        private const val TAG = "NotificationStyle"
    }

    override fun remoteNotificationReceived(
        context: Context,
        notificationReceivedEvent: OSNotificationReceivedEvent
    ) {
        Log.d(TAG, "Custom notification extension invoked")
        val notification = notificationReceivedEvent.notification
        NotificationStyleHelper.showCustomNotification(context, notification)
        // Required to finish the event; null tells OneSignal not to display the notification
        // itself.
        notificationReceivedEvent.complete(null)
    }
}
