/*
 * Stand-in for the site's server (its API and its status WebSocket), which cannot be had here. It runs
 * on this machine on okhttp's MockWebServer:
 * - POST /api/application/mc_upload_fcm.php stores the push-id registration it receives (the form
 *   fields and the token header) and answers a BaseResponse-shaped JSON body computed from it;
 * - a WebSocket upgrade is accepted when a token header is present and refused (401) otherwise.
 */
package stubs

import com.google.gson.Gson
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class SiteServer(port: Int = 0) : Dispatcher() {

    private val server = MockWebServer()

    /** Each registration received: its form fields, and its token header under "token". */
    val registrations = CopyOnWriteArrayList<Map<String, String?>>()

    /** The headers (token, userType) of each socket opened. */
    val sockets = CopyOnWriteArrayList<Map<String, String?>>()

    init {
        server.dispatcher = this
        server.start(port)
    }

    /** The API base, as UrlHelper.BASE_URL gives the site's. */
    val baseUrl: String get() = server.url("/").toString()

    val webSocketUrl: String get() = baseUrl.replaceFirst("http", "ws") + "status"

    val port: Int get() = server.port

    val requestCount: Int get() = server.requestCount

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) {
            val token = request.getHeader("token")
            if (token.isNullOrBlank()) return MockResponse().setResponseCode(401)
            val headers = mapOf("token" to token, "userType" to request.getHeader("userType"))
            return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    sockets += headers
                }
            })
        }
        if (request.method == "POST" && request.path == "/api/application/mc_upload_fcm.php") {
            val form = request.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
                val (name, value) = it.split("=", limit = 2)
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
            registrations += form + ("token" to request.getHeader("token"))
            val missing = REGISTRATION_FIELDS.filter { form[it].isNullOrEmpty() }
            val body = mapOf(
                "status" to missing.isEmpty(),
                "msg" to if (missing.isEmpty()) "Registered ${form["user_id"]}" else "Missing $missing",
                "data" to form,
            )
            return MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))
        }
        return MockResponse().setResponseCode(404)
    }

    companion object {
        val REGISTRATION_FIELDS = listOf("fcm", "imei", "device", "contact_permission", "user_id")
    }
}
