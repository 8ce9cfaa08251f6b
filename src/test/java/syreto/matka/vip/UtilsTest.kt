/*
 * Checks GeneralFunctions' intent and permission helpers, WebViewFragmentArgs' round trips through
 * a bundle and a saved-state handle, and GenericViewModelFactory, against a MainActivity that is
 * created but not started. State built up within a test carries through its later calls: makeCall
 * first finds no dialer, then a dialer without the permission, then a dialer with it.
 */
package syreto.matka.vip

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import syreto.matka.vip.ui.webview.WebViewFragmentArgs
import syreto.matka.vip.utils.GeneralFunctions
import syreto.matka.vip.utils.GenericViewModelFactory

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

    @Test
    fun makeCallCallsWithThePermissionAsksWithoutAndToastsWithNoDialer() {
        // No activity resolves a call intent yet, so makeCall shows the generic error toast.
        GeneralFunctions.makeCall("9000000001", activity)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())

        val dialer = ComponentName("com.example.dialer", "com.example.dialer.Call")
        // Registers an activity that handles ACTION_CALL for tel: URIs, so the call intent now
        // resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_CALL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        GeneralFunctions.makeCall("9000000001", activity)
        // Without CALL_PHONE granted, makeCall asks for it instead of calling. The permission
        // request is the only activity started, and nothing follows it.
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity).peekNextStartedActivity())

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Once the permission is granted, the same call dials the number as a tel: URI.
        GeneralFunctions.makeCall("9000000001", activity)
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:9000000001", call.dataString)
    }

    @Test
    fun whatsappOpensTheNumberWithIndiasCode() {
        GeneralFunctions.whatsappHandle("9000000001", activity)
        // The ten-digit number is prefixed with the country code 91 before it is opened.
        assertEquals("https://wa.me/919000000001", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun hapticFeedbackVibratesFor15Ms() {
        // The decor view is passed as the view the feedback is for; the vibrator records the 15 ms
        // duration.
        GeneralFunctions.performHapticFeedback(activity, activity.window.decorView)
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(15L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun notificationPermissionIsCheckedAndAskedFor() {
        // POST_NOTIFICATIONS is checked as a runtime permission, so denying and then granting it
        // flips the answer.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(GeneralFunctions.hasNotificationPermission(activity))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(GeneralFunctions.hasNotificationPermission(activity))

        GeneralFunctions.requestNotificationPermission(activity)
        val request = shadowOf(activity).lastRequestedPermission
        // The request uses the helper's own request code, which is what a result handler has to
        // match.
        assertEquals(GeneralFunctions.READ_NOTIFICATION_PERMISSION, request.requestCode)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
    }

    @Test
    fun webViewArgsRoundTripWithDefaultsAndRefuseNulls() {
        val args = WebViewFragmentArgs("https://web.example/login", true)
        assertEquals(args, WebViewFragmentArgs.fromBundle(args.toBundle()))
        assertEquals(args, WebViewFragmentArgs.fromSavedStateHandle(args.toSavedStateHandle()))
        // An empty bundle and an empty handle both give the default args.
        assertEquals(WebViewFragmentArgs(), WebViewFragmentArgs.fromBundle(Bundle()))
        assertEquals(WebViewFragmentArgs(), WebViewFragmentArgs.fromSavedStateHandle(SavedStateHandle()))

        // A URL stored explicitly as null is refused, not replaced by the default.
        val nullUrl = Bundle().apply { putString("ARG_PARAM_URL", null) }
        assertThrows(IllegalArgumentException::class.java) { WebViewFragmentArgs.fromBundle(nullUrl) }
        // A saved-state handle refuses null under either key, the boolean one included.
        for (key in listOf("ARG_PARAM_URL", "ARG_PARAM_BACK_ON_LOGIN_COMPLETE")) {
            val handle = SavedStateHandle().apply { set(key, null) }
            assertThrows(IllegalArgumentException::class.java) { WebViewFragmentArgs.fromSavedStateHandle(handle) }
        }
    }

    @Test
    fun viewModelFactoryBuildsMainViewModelAndRefusesAnother() {
        val factory = GenericViewModelFactory<MainViewModel> { MainViewModel() }
        assertTrue(factory.create(MainViewModel::class.java) is MainViewModel)
        // The factory builds only MainViewModel; asking for any other class throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { factory.create(AndroidViewModel::class.java) }
    }
}
