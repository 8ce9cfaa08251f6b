/*
 * Sets up Firebase, a notification channel and OneSignal at application start, logging each
 * failure instead of crashing. startWebSocket then opens an authenticated socket using the stored
 * token. The listener callbacks keep the connection flag current, and any failure schedules a
 * retry on the main thread after five seconds. startWebSocket must not run before onCreate,
 * because it reads pref.
 */
package syreto.matka.vip

import android.app.Application
import android.os.Looper
import android.util.Log

import okhttp3.Request

import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal

import syreto.matka.vip.notification.NotificationStyleHelper
import syreto.matka.vip.utils.SharePrefManager

import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class MainApplication : Application() {

    // WebSocket related variables
    private lateinit var pref: SharePrefManager
    /**
     * One client is shared by every connection attempt, including retries.
     */
    private val client = OkHttpClient()
    private var webSocket: WebSocket? = null
    /**
     * Only onOpen sets this; the closing, closed and failure callbacks clear it, and
     * startWebSocket returns early while it is true.
     */
    private var isWebSocketConnected = false
    private var isWebSocketClosed = false

    override fun onCreate() {
        super.onCreate()
        pref = SharePrefManager.getPrefInstance(this)
        try {
            // A Firebase failure is only logged, so OneSignal setup below still runs.
            FirebaseApp.initializeApp(this)
        } catch (e: Exception) {
            Log.e(TAG, "Firebase init failed", e)
        }

        // OneSignal initialization with ONE initWithContext call
        try {
            NotificationStyleHelper.ensureChannel(this)

            // Set log level
            OneSignal.setLogLevel(
                OneSignal.LOG_LEVEL.VERBOSE,
                OneSignal.LOG_LEVEL.NONE
            )

            // Initialize OneSignal only once
            OneSignal.initWithContext(this)
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

            // Runs for notifications that arrive while the app is in the foreground. Completing
            // with null suppresses the default display, so only the custom one is shown.
            OneSignal.setNotificationWillShowInForegroundHandler { event ->
                // Show custom UI
                NotificationStyleHelper.showCustomNotification(this, event.notification)
                // Stop default system notification
                event.complete(null) // null means don't show default
            }

            Log.d(TAG, "OneSignal initialized: YOUR_ONESIGNAL_APP_ID")

        } catch (e: Exception) {
            Log.e(TAG, "OneSignal init failed", e)
        }
    }

     fun startWebSocket() {
        if (isWebSocketConnected) return

        // If getString returns null, toString() yields the text "null", which is why the next
        // check rejects that literal as well as a blank token.
        val token = pref.getString("token").toString()
        // Without a token, no socket is opened and no retry is scheduled.
        if (token.orEmpty().isBlank() || token == "null") {
            return
        }

        try {
            val requestBuilder = Request.Builder()
            // The system property points the socket elsewhere (a local server in a run or test).
            requestBuilder.url(System.getProperty("syreto.matka.vip.WEBSOCKET_URL", WEBSOCKET_URL))
            requestBuilder.addHeader("token", token)
            requestBuilder.addHeader("userType", "companyUsers")

            val request = requestBuilder.build()
            // OkHttp invokes these callbacks on its own threads, not on the main thread.
            webSocket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    isWebSocketConnected = true
                    Log.e("websocket","connected")

                }

                // Incoming text messages are ignored.
                override fun onMessage(webSocket: WebSocket, text: String) {

                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    isWebSocketConnected = false

                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    isWebSocketConnected = false
                    Log.e("websocket","closed")
                }

                // Only a failure triggers a reconnect; a normal close does not.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    isWebSocketConnected = false
                    reconnectWebSocket()
                }
            })
        } catch (e: Exception) {
            // Request-building errors, such as a malformed URL from the system property, are
            // logged and never retried.
            Log.e(TAG, "WebSocket start failed", e)
        }
    }

    private fun reconnectWebSocket() {
        // The flags are checked again when the 5000 ms delay ends, so a connection that opened in
        // the meantime is not duplicated. Each failure schedules one retry, giving at most one
        // attempt every five seconds.
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            if (!isWebSocketConnected && !isWebSocketClosed) {
                startWebSocket()
            }
        }, 5000)
    }

    companion object {
        private const val TAG = "MainApplication"
        /**
         * Used only when the system property is not set.
         */
        private const val WEBSOCKET_URL = "wss://status.service.example"
    }
}
