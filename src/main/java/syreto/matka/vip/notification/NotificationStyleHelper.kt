/*
 * Builds and posts OneSignal pushes on one high-importance channel, with the collapsed and
 * expanded forms drawn from the app's own RemoteViews layouts. showCustomNotification does not
 * create the channel itself, so ensureChannel has to have run first on API 26 and above. Both
 * layouts get the same title and body text.
 */
package syreto.matka.vip.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.onesignal.OSNotification

import syreto.matka.vip.R

object NotificationStyleHelper {

    /**
     * ensureChannel and the builder share this id, so a different value in one place would post to
     * a channel that was never created.
     */
    private const val CHANNEL_ID = "syreto_matka_vip_notifications"

    fun ensureChannel(context: Context) {
        // Channels exist from API 26; creating one that exists already changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    /**
     * Posts the push on the app's channel, collapsed and expanded in the app's own layouts.
     */
    fun showCustomNotification(context: Context, notification: OSNotification) {
        val collapsed = customViews(context, R.layout.notification_custom_small, notification)
        val expanded = customViews(context, R.layout.notification_custom_big, notification)
        // setAutoCancel removes the notification from the shade once the user taps it.
        val built = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setCustomContentView(collapsed)
            .setCustomBigContentView(expanded)
            .setAutoCancel(true)
            .build()
        // OneSignal's android notification id is reused as the post id, so a second post with the
        // same id replaces the first rather than adding another.
        NotificationManagerCompat.from(context).notify(notification.androidNotificationId, built)
    }

    /**
     * Called once per layout, so the collapsed and expanded views always carry the same title and
     * body.
     */
    private fun customViews(context: Context, layout: Int, notification: OSNotification): RemoteViews {
        return RemoteViews(context.packageName, layout).apply {
            setTextViewText(R.id.notif_title, notification.title)
            setTextViewText(R.id.notif_body, notification.body)
        }
    }
}
