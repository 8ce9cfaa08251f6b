/*
 * Exercises the app's server traffic against a local SiteServer: the FCM upload after a page
 * finishes, skipping that upload on an expired plan, and the web socket's token gate and retry.
 * Before each test the system properties for the base and socket URLs and a OneSignal player id
 * are set, and the After method clears the properties and stops the server, so one test does not
 * carry into the next.
 */
package syreto.matka.vip

import android.os.Build
import android.os.Looper
import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.SiteServer
import syreto.matka.vip.utils.SharePrefManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private lateinit var site: SiteServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        setOnline(true)
        site = SiteServer()
        useStandIns(site, "player-1")
        // This device id becomes the imei field of the upload.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-1")
    }

    @After
    fun stop() {
        site.stop()
        System.clearProperty("syreto.matka.vip.BASE_URL")
        System.clearProperty("syreto.matka.vip.WEBSOCKET_URL")
    }

    @Test
    fun finishedPageOpensTheSocketAndUploadsOnceThePageAnswersItsUserId() {
        SharePrefManager.getPrefInstance(app).saveString("token", "tok-1")
        val webView = startMain().webViewFragment.webView
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://web.example/home")
        // evaluateJavascript hands back a JSON string literal, so the page's object arrives quoted
        // and escaped, and the app must unwrap it twice to read user_id 42.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"{\\\"user_id\\\":\\\"42\\\"}\"")

        val registration = await { site.registrations.firstOrNull() }
        // Every field the upload sends: the player id as fcm, the secure android id, the lowercase
        // manufacturer, contact permission 0, the page's user id and the saved token.
        val expected = mapOf(
            "fcm" to "player-1", "imei" to "android-1", "device" to Build.MANUFACTURER.lowercase(),
            "contact_permission" to "0", "user_id" to "42", "token" to "tok-1",
        )
        assertEquals(expected, registration)
        // The same finished page also opens the socket, carrying the saved token.
        assertEquals("tok-1", await { site.sockets.firstOrNull() }["token"])
    }

    @Test
    fun uploadIsSkippedOnceThePlanIsExpired() {
        val fragment = startMain().webViewFragment
        val webView = fragment.webView
        val client = shadowOf(webView).webViewClient
        // The expire page still loads normally (false) but marks the fragment as expired, and the
        // next finished page then does not ask for the user id.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://web.example/plan_expire"))
        assertTrue(fragment.isPlanExpired())

        client.onPageFinished(webView, "https://web.example/plan_expire")
        assertFalse(shadowOf(webView).lastEvaluatedJavascript.contains("user_id"))
    }

    @Test
    fun socketOpensWithBothHeadersOnlyOnceATokenIsSaved() {
        val application = app as MainApplication
        application.startWebSocket()
        // Without a token, startWebSocket makes no request. The sleep gives a stray connection
        // time to show up before the count is checked.
        Thread.sleep(200)
        assertEquals(0, site.requestCount)

        SharePrefManager.getPrefInstance(app).saveString("token", "tok-2")
        application.startWebSocket()
        // Once a token is saved, the socket sends it along with a fixed userType header.
        assertEquals(mapOf("token" to "tok-2", "userType" to "companyUsers"), await { site.sockets.firstOrNull() })
    }

    @Test
    fun refusedSocketIsRetriedFiveSecondsLater() {
        // Stopping the server makes the connection get refused, while its port number is kept for
        // the second server.
        val port = site.port
        site.stop()
        SharePrefManager.getPrefInstance(app).saveString("token", "tok-3")
        (app as MainApplication).startWebSocket()
        // The refusal schedules the retry on the main looper.
        await { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis().takeIf { it > 0 } }

        site = SiteServer(port)
        // Five seconds of looper time reach the scheduled retry, which now finds the new server on
        // the same port.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("tok-3", await { site.sockets.firstOrNull() }["token"])
    }
}
