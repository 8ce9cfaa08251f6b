/*
 * Covers push display and the notification-permission flow. One test drives a OneSignal payload
 * through the received-handler the app registered and checks the one notification that comes out.
 * The others run NotificationPermissionActivity with notifications off or on, and MainActivity's
 * permission request on resume. OneSignal's handler field and its constructors are private, so
 * they are reached by reflection, and these tests rely on those signatures.
 */
package syreto.matka.vip

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.onesignal.OSNotification
import com.onesignal.OSNotificationController
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import syreto.matka.vip.notification.NotificationServiceExtension
import syreto.matka.vip.ui.notification.NotificationPermissionActivity

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)

    @Test
    fun pushReceivedThroughTheExtensionIsPostedOnceInTheCustomViews() {
        // OneSignal registers the extension it finds in the manifest when the application starts.
        val extension = OneSignal::class.java.getDeclaredField("remoteNotificationReceivedHandler")
            .apply { isAccessible = true }.get(null) as OneSignal.OSRemoteNotificationReceivedHandler
        assertTrue(extension is NotificationServiceExtension)

        // Payload keys as OneSignal reads them: title, alert for the body, and custom carrying the
        // notification id under i.
        val payload = JSONObject().put("title", "Result").put("alert", "Open 123")
            .put("custom", JSONObject().put("i", "push-1").toString())
        // The third constructor argument, 7, is the android notification id that
        // showCustomNotification posts under.
        val notification = OSNotification::class.java
            .getDeclaredConstructor(List::class.java, JSONObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(null, payload, 7)
        // The controller wraps the notification in the received event the handler expects. The two
        // false flags and the current time in seconds complete its constructor.
        val controller = OSNotificationController::class.java.getDeclaredConstructor(
            Context::class.java, OSNotification::class.java, JSONObject::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, java.lang.Long::class.java,
        ).apply { isAccessible = true }.newInstance(app, notification, payload, false, false, System.currentTimeMillis() / 1000)
        extension.remoteNotificationReceived(app, controller.notificationReceivedEvent)

        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        // The channel must exist by now, which shows that the channel was created before the post.
        assertNotNull(manager.getNotificationChannel(posted.channelId))
        assertEquals(R.layout.notification_custom_small, posted.contentView.layoutId)
        assertEquals(R.layout.notification_custom_big, posted.bigContentView.layoutId)
        for (views in listOf(posted.contentView, posted.bigContentView)) {
            // Inflating each RemoteViews into a throwaway parent shows that both layouts received
            // the title and the body.
            val shown = views.apply(app, FrameLayout(app))
            assertEquals("Result", shown.findViewById<TextView>(R.id.notif_title).text.toString())
            assertEquals("Open 123", shown.findViewById<TextView>(R.id.notif_body).text.toString())
        }
    }

    @Test
    fun permissionScreenOpensSettingsOrExitsWhileNotificationsAreOff() {
        // With notifications off, the screen stays open and offers its two buttons.
        shadowOf(manager).setNotificationsEnabled(false)
        val screen = Robolectric.buildActivity(NotificationPermissionActivity::class.java).setup().get()

        screen.findViewById<TextView>(R.id.btn_allow_notification).performClick()
        val settings = shadowOf(screen).nextStartedActivity
        // Allow opens the system's notification settings for this app's package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        screen.findViewById<android.view.View>(R.id.btn_exit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Exit asks for confirmation first. Only the positive button finishes the screen, and only
        // after the main looper runs the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun permissionScreenMovesOnToMainOnceNotificationsAreOn() {
        // Notifications are enabled by default here, so the screen forwards to MainActivity at
        // once and finishes.
        val screen = Robolectric.buildActivity(NotificationPermissionActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mainAsksForNotificationsOnResumeWhileTheyAreOffAndLogsARefusal() {
        shadowOf(manager).setNotificationsEnabled(false)
        setOnline(true)
        val main = startMain()
        val request = shadowOf(main).lastRequestedPermission
        // The request is made on resume because notifications are off.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial is only logged under the MainActivity tag, and that log line is all that is
        // checked.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "Notification permission denied" })
    }
}
