package syreto.matka.vip.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import syreto.matka.vip.MainActivity
import syreto.matka.vip.MainApplication

import org.json.JSONException
import org.json.JSONObject

class MyWebViewClient(
    private val context: Context,
    private val webView: WebView,
    private val swipeToRefresh: SwipeRefreshLayout,
    private val progressBar: ProgressBar,
    private val defaultUrl: String,
    private val backOnLoginComplete: Boolean = false,
    private val idHideLeftSideBack: Boolean = false,
    private val onAction: (() -> Unit)? = null,
    private val mcUploadFcm: (() -> Unit)? = null,
    private val onPlanExpired: ((Boolean) -> Unit)? = null
) : WebViewClient() {

    companion object {
        /**
         * Matching uses contains on the lowercased URL, so these markers match anywhere in the
         * URL, including inside query strings.
         */
        private val EXTERNAL_MARKERS = listOf(
            "https://wa.me/",           // WhatsApp link
            "whatsapp://",              // WhatsApp app deep link
            "telegram.me/",             // Telegram link
            "tg:msg_url?",              // Native Telegram intent
            "tel:",                     // Phone dialer
            "mailto:",                  // Email
            "sms:",                     // SMS
            "phonepe://",               // PhonePe
            "gpay://",                  // Google Pay
            "paytmmp://",               // Paytm
            "upi://",                   // UPI payment intent
            "intent://",                // Generic Android intent links
            "pay.gowebs.in"             // Payment domain
        )
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Both overloads go through handleUrl so that older and newer WebView versions apply the
        // same routing.
        return handleUrl(view, request.url.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url)
    }

    /**
     * Reads local storage and saves or clears the user token
     */
    private fun domStorage(){
        webView.evaluateJavascript(
            """
            (function() {
                var keys = Object.keys(localStorage);
                var data = {};
                keys.forEach(function(key) {
                    data[key] = localStorage.getItem(key);
                });
                return data;
            })();
        """
        ) { result ->
            if (result != null && result != "null") {
                try {
                    // Parse the JSON string into a JSONObject
                    val jsonObject = JSONObject(result)
                    // A missing or null user_token clears all stored preferences, not only the
                    // token.
                    if (jsonObject.has("user_token") && !jsonObject.isNull("user_token")) {
                        val uToken = jsonObject.getString("user_token")
                        SharePrefManager.getPrefInstance(context).saveString("token", uToken)

                        // When this screen was opened only to log in, onAction fires every time a
                        // page finishes with a token present.
                        if(backOnLoginComplete){
                            onAction?.invoke()
                        }
                    } else {
                        SharePrefManager.getPrefInstance(context).clearData()
                    }

                } catch (e: JSONException) {
                    Log.e("DomStorage", "Error parsing JSON: ${e.message}")
                }
            }
        }
    }

    private fun forceSameWindowLinks(view: WebView) {
        // Rewrites _blank targets and window.open so that popups load in this WebView instead of
        // opening a new window.
        val js = """
        (function() {
          try {
            document.querySelectorAll('a[target="_blank"]').forEach(function(a) {
              a.setAttribute('target', '_self');
            });
            window.open = function(url) {
              if (url) { window.location.href = url; }
              return window;
            };
          } catch (e) {}
        })();
    """.trimIndent()
        view.evaluateJavascript(js, null)
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        val target = url.trim()
        // Returning true consumes empty and about:blank navigations, so nothing loads.
        if (target.isEmpty() || target.contains("about:blank")) return true

        Log.d("WebViewClient", "Navigate: $target")

        // 1) Offline guard
        if (!NetworkUtil.isOnline(context)) {
            // The retry callback loads defaultUrl rather than the URL the user requested.
            GeneralFunctions.showNoInternet(context) {
                // On retry from dialog, return to the default page
                view.loadUrl(defaultUrl)
            }
            return true
        }

        // 2) Block demo/placeholder URLs
        if (isBlockedDemoUrl(target)) {
            Log.w("WebViewClient", "Blocked demo URL → $defaultUrl")
            view.loadUrl(defaultUrl)
            return true
        }

        // 3) Plan-expired flag (report it, but don't navigate away from WebView)
        if (target.contains("plan_expire")) {
            Log.e("WebViewClient", "Plan expire flag in URL")
            onPlanExpired?.invoke(true)
        }

        // 4) Open known external apps/links (WhatsApp/Telegram/UPI/tel etc.)
        if (isExternalAppUrl(target)) {
            openExternal(target)
            return true
        }

        // 5) Keep http/https loads inside this WebView
        if (target.startsWith("http://", true) || target.startsWith("https://", true)) {
            // Returning false lets the WebView load the page itself.
            return false
        }

        // 6) Anything else (custom schemes) -> external
        openExternal(target)
        return true
    }

    private fun hideLeftSideBack() {
        // Hide the left side element in the page
        webView.evaluateJavascript(
            "document.getElementById('left_side')?.classList.add('d-none');",
            null
        )
    }

    /** Demo/placeholder domains we never want to open */
    private fun isBlockedDemoUrl(u: String): Boolean {
        val s = u.lowercase()
        // The third check is already covered by the first.
        return  s.contains("median.co") ||
                s.contains("gonative.io") ||
                s.contains("median.co/demo")
    }

    /** Known external app URLs we want to launch via Intent */
    private fun isExternalAppUrl(u: String): Boolean {
        val s = u.lowercase()
        return EXTERNAL_MARKERS.any { s.contains(it) }
    }

    private fun openExternal(u: String) {
        try {
            // An intent: link carries its own intent (scheme, package, extras); it is opened as a
            // browser would, with no component or selector of its own.
            val i = (if (u.startsWith("intent:", true)) Intent.parseUri(u, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            } else Intent(Intent.ACTION_VIEW, Uri.parse(u))).apply {
                // NEW_TASK is needed because the context may not be an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(i)
        } catch (e: Exception) {
            Log.e("WebViewClient", "Cannot open: $u", e)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Log.d("WebViewClient", "Finished: $url")


        // The refresh indicator and progress bar are reset before the demo-URL bounce, so a
        // redirect still clears them.
        swipeToRefresh.isRefreshing = false
        progressBar.visibility = View.GONE

        forceSameWindowLinks(view)
        // Reads storage on every page finish, so a logout that removes the token clears saved data
        // on the next load.
        domStorage()

        // If we landed on a demo URL after load, bounce back
        if (isBlockedDemoUrl(url)) {
            view.loadUrl(defaultUrl)
            return
        }

        // Starts the socket only when the context is MainActivity and its application is
        // MainApplication; any exception is ignored.
        try {
            (context as? MainActivity)?.applicationContext?.let {
                (it as? MainApplication)?.startWebSocket()
            }
        } catch (_: Exception) {}

        // Only run hide-left-side JS when requested
        if (idHideLeftSideBack) {
            hideLeftSideBack()
        }

        // Upload FCM if the hook exists
        mcUploadFcm?.invoke()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Passes a 1x1 placeholder bitmap to the superclass when the page gives no favicon.
        val safeFavicon = favicon
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

        super.onPageStarted(view, url, safeFavicon)
        progressBar.visibility = View.VISIBLE
    }

}
